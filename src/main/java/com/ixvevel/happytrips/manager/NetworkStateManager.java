/*
 * One shared instance answers whether the active network is connected, using the Context last
 * handed to setContext.
 */
package com.ixvevel.happytrips.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network. BaseActivity hands it its Context.
 */
public class NetworkStateManager {

    private static final NetworkStateManager INSTANCE = new NetworkStateManager();

    private Context mContext;

    public static NetworkStateManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        // It keeps the application Context rather than the activity, so the singleton does not
        // hold a closed screen.
        mContext = context.getApplicationContext();
    }

    /**
     * setContext must have run first. No active network counts as unavailable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
