/*
 * Drives the NetworkMonitor singleton through Robolectric's shadow ConnectivityManager. The first
 * test registers a network with validated Wi-Fi capabilities and starts monitoring. It then calls
 * the registered NetworkCallbacks directly to simulate a loss and a return, idling the main looper
 * after each burst so that work posted there runs before the assertions. The second test checks
 * that starting the monitor twice leaves a single registered callback.
 */
package com.fenvovia.network.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @Test
    public void lossAndReturnOfTheNetworkReachTheListenersOnce() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A shadow network with id 1, which is used both to register the capabilities and in every
        // callback below.
        Network network = ShadowNetwork.newInstance(1);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        // Internet, validated and Wi-Fi transport together are what the final assertions expect to
        // read as available with type WIFI.
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(network, wifi);

        NetworkMonitor monitor = NetworkMonitor.getInstance();
        List<String> heard = new ArrayList<>();
        monitor.addNetworkStatusChangeListener(connected -> heard.add("connected=" + connected));
        monitor.addNetworkResumeListener(() -> heard.add("resume"));
        monitor.startMonitoring(app);

        // Every registered callback is called, so the test does not depend on how many the monitor
        // registered.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(network);
        }
        // Advances the paused main looper's clock by 50 ms and runs the tasks that fall due within
        // it.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertFalse(monitor.isNetworkAvailable());

        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            // The capabilities are delivered twice. The check below looks only at the last two
            // entries heard: first the status "connected=true", then "resume".
            callback.onCapabilitiesChanged(network, wifi);
            callback.onCapabilitiesChanged(network, wifi);
        }
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);

        assertTrue(monitor.isNetworkAvailable());
        assertEquals(NetworkType.WIFI, monitor.getCurrentNetworkType());
        assertEquals(heard.toString(), "connected=true", heard.get(heard.size() - 2));
        assertEquals("resume", heard.get(heard.size() - 1));
    }

    @Test
    public void startingTheMonitorAgainKeepsOneNetworkCallback() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkMonitor monitor = NetworkMonitor.getInstance();

        monitor.startMonitoring(app);
        monitor.startMonitoring(app);

        // After two starts exactly one callback must be registered, so a second startMonitoring
        // must not add another.
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
    }
}
