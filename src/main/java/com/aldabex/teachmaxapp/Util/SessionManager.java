/*
 * Stores the signed-in user's id and name in the login_session preferences. Logging out wipes
 * these and the user_data preferences, then opens SignIn on a fresh task.
 */
package com.aldabex.teachmaxapp.Util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.aldabex.teachmaxapp.Activity.SignIn;

public class SessionManager {

    private static final String PREF_NAME = "login_session";
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final String KEY_ID = "uId";
    public static final String KEY_NAME = "name";

    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // One editor serves the object's whole lifetime; every write goes through it and is
        // committed at once.
        editor = pref.edit();
    }

    public void createLoginSession(String uId, String name) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_ID, uId);
        editor.putString(KEY_NAME, name);
        editor.commit();
    }

    public void logoutUser() {
        editor.clear().commit();
        context.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().clear().commit();

        Intent intent = new Intent(context, SignIn.class);
        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back can't return to a
        // signed-in screen. NEW_TASK also lets a non-Activity context start SignIn.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
