package com.aldabex.teachmaxapp.Util;

/**
 * A static shared by every screen. It is null until something assigns it.
 */
public class AppConstants {

    /** The device's address on the network it is connected by, set by SingleSubjetVideos. */
    public static String IP_ADDRESS;
}
