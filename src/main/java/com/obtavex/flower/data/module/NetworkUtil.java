/*
 * Watches connectivity broadcasts for each Context. register creates a receiver that classifies
 * the active network and passes the result to the callback. It also stores that receiver so
 * unregister can remove it for the same Context.
 */
package com.obtavex.flower.data.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;

public class NetworkUtil {
    // 每个Context注册的监听
    private static final HashMap<Context, BroadcastReceiver> receivers = new HashMap<>();

    /**
     * Calls callback on the main thread with the network type at each connectivity change.
     */
    public static void register(Context context, NetworkCallback callback) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                callback.onNetworkChanged(getNetType(ctx));
            }
        };
        receivers.put(context, receiver);
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregister(Context context) {
        BroadcastReceiver receiver = receivers.remove(context);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    private static NetType getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or a network that is not yet connected, counts as NONE. Other
        // transport types, such as Ethernet, map to OTHER.
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetType.MOBILE;
            default:
                return NetType.OTHER;
        }
    }

    public interface NetworkCallback {
        void onNetworkChanged(NetType netType);
    }

    public enum NetType {
        WIFI,
        MOBILE,
        NONE,
        OTHER
    }
}
