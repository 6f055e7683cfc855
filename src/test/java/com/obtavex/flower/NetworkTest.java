/*
 * Drives MainActivity's connectivity handling with the main looper's simulated clock. For Wi-Fi,
 * mobile and Ethernet in turn, losing the network and getting it back within one second must
 * cancel the no-network toast. A disconnected network that stays down must show the toast once two
 * seconds have passed.
 */
package com.obtavex.flower;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class NetworkTest extends AppTest {

    @Test
    public void noNetworkToastsAfterTwoSecondsUnlessItComesBack() {
        startApp();
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET}) {
            // A null active network counts as lost. Reconnecting after one second must stop the
            // toast that is due at two seconds.
            change(null);
            idleFor(1);
            change(network(type, NetworkInfo.State.CONNECTED));
            idleFor(2);
            assertNotEquals(type + " came back", "没有网络", ShadowToast.getTextOfLatestToast());
        }

        change(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
        // At one second nothing has been shown; the next idleFor reaches the two-second mark.
        idleFor(1);
        assertNotEquals("没有网络", ShadowToast.getTextOfLatestToast());
        idleFor(1);
        assertEquals("没有网络", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds an available network of the given type whose detailed state follows the state given:
     * CONNECTED for CONNECTED, and DISCONNECTED for anything else.
     */
    private static NetworkInfo network(int type, NetworkInfo.State state) {
        NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        return ShadowNetworkInfo.newInstance(detailed, type, 0, true, state);
    }

    /**
     * Sets the active network, then broadcasts CONNECTIVITY_ACTION so the app's receiver sees the
     * change, and runs the looper.
     */
    private void change(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
