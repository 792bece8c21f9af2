/*
 * Checks two helpers under Robolectric. A request body encoded with a shuffled alphabet must
 * differ from plain Base64 of the same bytes, yet decode back to the same text. The network-type
 * helper must move from a missing-permission answer, to Wi-Fi, to a mobile generation label as the
 * shadowed connectivity and telephony state changes step by step.
 */
package com.sollalio.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.fenvovia.network.client.EncryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    /** Any arrangement of the 64 Base64 characters and the padding sign. */
    private static final String SHUFFLE = "zyxwvutsrqponmlkjihgfedcba9876543210ZYXWVUTSRQPONMLKJIHGFEDCBA+/=";

    @Test
    public void requestBodyEncodingIsShuffledBase64ThatDecodesBack() {
        String body = "{\"bundle_id\":\"com.example\",\"uid\":\"u-1\",\"adwaynum\":12}";
        // Encoding and decoding must get the same alphabet string, so the test passes SHUFFLE to
        // both. It compares against NO_WRAP Base64 so that a line break cannot be the only
        // difference.
        String encoded = EncryptUtils.enCode(body, SHUFFLE);
        assertNotEquals(android.util.Base64.encodeToString(body.getBytes(), android.util.Base64.NO_WRAP), encoded);
        assertEquals(body, EncryptUtils.deCode(encoded.getBytes(), SHUFFLE));
    }

    @Test
    public void networkTypePrefersWifiThenNamesTheMobileGeneration() {
        Application app = RuntimeEnvironment.getApplication();
        // This check has to run before grantPermissions: without ACCESS_NETWORK_STATE the helper
        // is expected to answer "NoPermission" rather than read the connectivity service.
        assertEquals("NoPermission", EmmInitInfoUtils.getNetworkType(app));
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // A connected TYPE_WIFI entry is expected to give "WIFI" even though no mobile type has
        // been set yet.
        assertEquals("WIFI", EmmInitInfoUtils.getNetworkType(app));

        // Clearing the Wi-Fi entry makes the helper fall through to telephony. LTE is set as both
        // the network type and the data network type, and the expected label is "4G".
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(telephony).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("4G", EmmInitInfoUtils.getNetworkType(app));
    }
}
