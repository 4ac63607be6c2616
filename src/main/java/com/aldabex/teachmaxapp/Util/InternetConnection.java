/*
 * Checks for a connected network and shows a no-connection alert. The check is static; the dialog
 * needs an instance built with a Context that can show windows.
 */
package com.aldabex.teachmaxapp.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.aldabex.teachmaxapp.R;

public class InternetConnection {

    Context context;

    public InternetConnection(Context context) {
        this.context = context;
    }

    public static boolean checkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no network at all, getActiveNetworkInfo returns null, which counts as offline, as
        // does a network that exists but isn't connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void showNoInternetConnDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setTitle("No Internet Connection");
        builder.setMessage("Please check your internet connection and try again.");
        // With a null listener, OK only dismisses the dialog.
        builder.setPositiveButton("OK", null);
        builder.show();
    }
}
