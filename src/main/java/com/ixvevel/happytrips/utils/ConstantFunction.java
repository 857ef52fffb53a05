package com.ixvevel.happytrips.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Patterns;

/**
 * Stored counters and switches of the app, and the user's e-mail address.
 */
public class ConstantFunction {

    private static final String PREFERENCES = "happytrips";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Returns the int stored under key, 0 when nothing is stored.
     */
    public static int getTypeDownloadStatus(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void setTypeDownloadStatus(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Returns the switch stored under key, off when nothing is stored.
     */
    public static boolean getSwitchStatus(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setSwitchStatus(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns the name of the first account on the device that is an e-mail address, else null.
     */
    public static String getPrimaryEmailId(Context context) {
        for (Account account : AccountManager.get(context).getAccounts()) {
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                return account.name;
            }
        }
        return null;
    }
}
