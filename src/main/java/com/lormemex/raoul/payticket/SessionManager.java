package com.lormemex.raoul.payticket;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps the logged user in the default SharedPreferences: the profile code, and the user id
 * under "au", the key that the client screens read.
 */
public class SessionManager {
    private static final String PROFIL = "profil";
    private static final String ID_USER = "au";
    private final SharedPreferences preferences;

    public SessionManager(Context ctx) {
        preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public void insertUser(String profil, String id_user) {
        preferences.edit().putString(PROFIL, profil).putString(ID_USER, id_user).apply();
    }

    /**
     * The profile code stored by insertUser.
     */
    public String getId() {
        return preferences.getString(PROFIL, null);
    }

    public boolean isLogged() {
        return preferences.contains(PROFIL);
    }
}
