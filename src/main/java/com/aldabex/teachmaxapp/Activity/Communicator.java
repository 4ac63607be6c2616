/*
 * Callback contract whose implementers receive a string through respond and an action name through
 * actionSelected.
 */
package com.aldabex.teachmaxapp.Activity;

public interface Communicator {
    public void respond (String inBund);
    public void actionSelected(String action);
}
