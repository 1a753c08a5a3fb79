/*
 * Tests three parts of the device-info code. DeviceIdentifier builds an MD5-shaped unique id that
 * stays the same once computed, and it has rules for valid MAC addresses and device ids.
 * WbaFacade.init stores the analytics configuration in AppInfo only while WbaSettings is enabled.
 * The tear-down turns WbaSettings back on, because the last test switches it off.
 */
package device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @After
    public void reset() {
        // The last test switches analytics off; turning it back on keeps that setting from
        // carrying into later tests.
        WbaSettings.setEnabled(true);
    }

    @Test
    public void uniqueIdIsAnMd5KeptAcrossCalls() {
        Context context = RuntimeEnvironment.getApplication();
        // The Android id is set through the shadow settings provider before the first call.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // the host's own network address may take part, so only the form is fixed
        String id = DeviceIdentifier.getUniqueId(context);
        // The id is passed as the assertion message, so a failure shows its actual form: 32
        // lower-case hex digits.
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        // After the Android id changes, the second call still returns the first id, so the value
        // is kept rather than recomputed.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        assertEquals(id, DeviceIdentifier.getUniqueId(context));
    }

    @Test
    public void addressRules() {
        // The all-zero address with the 02 prefix and the broadcast address are rejected, while an
        // ordinary address in upper case is accepted.
        assertFalse(DeviceIdentifier.isValidMacAddress("02:00:00:00:00:00"));
        assertFalse(DeviceIdentifier.isValidMacAddress("ff:ff:ff:ff:ff:ff"));
        assertTrue(DeviceIdentifier.isValidMacAddress("3C:22:FB:01:02:03"));
        // A device id made only of zeros is rejected.
        assertFalse(DeviceIdentifier.isValidDeviceId("000000000000000"));
        // The well-known MD5 digest of "abc", in lower-case hex, checks the encoding and letter
        // case of md5().
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DeviceIdentifier.md5("abc"));
    }

    @Test
    public void analyticsInitKeepsTheConfigWhileEnabled() {
        Context context = RuntimeEnvironment.getApplication();
        // getServiceName returns the builder's first argument.
        WbaConfig config = new WbaConfig.WbaConfigBuilder("app1", "open1", "https://127.0.0.1/").build();
        assertEquals("app1", config.getServiceName());
        // A successful init puts the app id and the context's package name into AppInfo.
        assertTrue(WbaFacade.init(context, config));
        assertEquals("app1", AppInfo.getAppId());
        assertEquals(context.getPackageName(), AppInfo.getAppBundleId());
        WbaSettings.setEnabled(false);
        // Once analytics is disabled, init refuses the same configuration.
        assertFalse(WbaFacade.init(context, config));
    }
}
