package com.aldabex.teachmaxapp.Util;

public class ServiceUtility {

    /** The value, or "" when it is null, so that toString() can be called on what it returns. */
    public static Object chkNull(Object value) {
        // A non-null value comes back as the same object, not turned into a string.
        return value == null ? "" : value;
    }
}
