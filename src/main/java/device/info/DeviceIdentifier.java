/*
 * Derives one persistent device identifier and stores it. On the first call, getUniqueId fills the
 * public static fields with the device ID, Wi-Fi MAC address and Android ID, and blanks any value
 * that fails validation. It then MD5-hashes the result and saves the hex string in private
 * SharedPreferences, and later calls return the stored value. The MAC lookup tries WifiManager,
 * then a shell read of the wlan0 sysfs address, then the eth0 sysfs file. Exceptions are swallowed
 * throughout, so failures show up as empty or null fields rather than errors.
 */
package device.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final public class DeviceIdentifier {

    /**
     * Result of the last getUniqueId call; it stays empty when reading preferences throws.
     */
    public static String uniqueId = "";
    /**
     * Written by loadDeviceId and may hold null, which isValidDeviceId rejects.
     */
    public static String cachedDeviceId = "";
    public static String cachedAndroidId = "";
    /**
     * Written by loadMacAddress; getUniqueId blanks it when it fails isValidMacAddress.
     */
    public static String cachedMacAddress = "";
    /**
     * Changing either the file name or the key makes existing installs compute and store a new
     * identifier, because the old stored value is no longer found.
     */
    private static final String PREF_FILE = "345764sgwery_abw_90219891";
    private static final String PREF_UNIQUE_ID = "ddd1.0.0";

    public static String getUniqueId(Context context) {
        // Reset first so that a failure returns an empty string rather than the previous call's
        // value.
        uniqueId = "";
        try {
            SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
            uniqueId = sharedPrefs.getString(PREF_UNIQUE_ID, "");

            // The preference default is "", so the identifiers are gathered only while nothing has
            // been stored yet.
            if ("".equals(uniqueId)) {
                loadDeviceId(context);
                loadMacAddress(context);
                loadAndroidId(context);

                boolean isDeviceIdValid = isValidDeviceId(cachedDeviceId);
                if (!isDeviceIdValid) {
                    cachedDeviceId = "";
                }

                // loadMacAddress does not validate its eth0 fallback, so this check is the one
                // that covers that value.
                boolean isMacAddressValid = isValidMacAddress(cachedMacAddress);
                if (!isMacAddressValid) {
                    cachedMacAddress = "";
                }

                // Falls back to the Android ID only when neither the device ID nor the MAC address is usable.
                uniqueId = md5(isDeviceIdValid || isMacAddressValid ? cachedDeviceId + cachedMacAddress : cachedAndroidId);

                // When md5 returns "", that empty value is stored, and the next call sees "" and
                // recomputes.
                SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
                editor.putString(PREF_UNIQUE_ID, uniqueId);
                editor.commit();
            }
        } catch (Exception ignored) {
        }

        return uniqueId;
    }

    /**
     * Tries three sources in order and moves to the next only when the current value fails
     * isValidMacAddress; the result is left in cachedMacAddress and also returned.
     */
    public static String loadMacAddress(Context context) {
        cachedMacAddress = "";

        try {
            // A null manager or null connection info throws here and is caught, leaving the empty
            // value to fail validation.
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            cachedMacAddress = wifiInfo.getMacAddress();
        } catch (Exception ignored) {
        }

        boolean isMacAddrValid = isValidMacAddress(cachedMacAddress);
        if (!isMacAddrValid) {
            cachedMacAddress = "";

            Process process = null;
            LineNumberReader reader = null;
            try {
                process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
                InputStreamReader ir = new InputStreamReader(process.getInputStream());
                reader = new LineNumberReader(ir);
                // Stops after the first non-null line is trimmed; at end of output readLine gives
                // null, which the next validity check turns into "".
                while (null != cachedMacAddress) {
                    cachedMacAddress = reader.readLine();
                    if (null != cachedMacAddress) {
                        cachedMacAddress = cachedMacAddress.trim();
                        break;
                    }
                }
            } catch (Exception ignored) {
            } finally {
                // Runs whether or not the read succeeded, so the reader is closed and the child
                // process destroyed on every path.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
                if (process != null) {
                    process.destroy();
                }
            }

            isMacAddrValid = isValidMacAddress(cachedMacAddress);
            if (!isMacAddrValid) {
                cachedMacAddress = "";

                try {
                    FileReader fileReader = new FileReader("/sys/class/net/eth0/address");
                    String macAddr = readAll(fileReader);
                    fileReader.close();
                    // Keeps 17 characters, e.g. "aa:bb:cc:dd:ee:ff\n" becomes "AA:BB:CC:DD:EE:FF";
                    // shorter content throws and is caught, leaving "".
                    cachedMacAddress = macAddr.toUpperCase().substring(0, 17);
                } catch (Exception ignored) {
                }
            }
        }
        return cachedMacAddress;
    }

    /**
     * Returns 32 lowercase hex characters of the UTF-8 bytes, or "" if MD5 or UTF-8 is
     * unavailable; a null argument throws NullPointerException, which getUniqueId's catch absorbs.
     */
    public static String md5(String str) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes("UTF-8"));

            byte[] md5Bytes = md5.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < md5Bytes.length; i++) {
                // toHexString(0x0A) gives "a", so one-digit bytes get a leading zero ("0a") to
                // keep two characters per byte.
                if (Integer.toHexString(0xFF & md5Bytes[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & md5Bytes[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & md5Bytes[i]));
                }
            }

            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException Exception) {
            return "";
        }
    }

    public static boolean isValidDeviceId(String imei) {
        // Rejects null, empty, fifteen zeros, and "null" in any letter case.
        return null != imei && !"".equals(imei) && !"000000000000000".equals(imei) && !"NULL".equals(imei.toUpperCase());
    }

    /**
     * Reads 4096-character chunks until read returns -1; it does not close the reader, so the
     * caller must.
     */
    public static String readAll(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        while (true) {
            int count = reader.read(buf);
            if (count < 0) {
                break;
            }
            sb.append(buf, 0, count);
        }
        return sb.toString();
    }

    public static String loadDeviceId(Context context) {
        try {
            // DeviceInfo.getDeviceId returns null when permission is missing or no ID exists, and
            // that null is cached as is.
            cachedDeviceId = DeviceInfo.getDeviceId(context);
        } catch (Exception ignored) {
        }
        return cachedDeviceId;
    }

    public static boolean isValidMacAddress(String macAddr) {
        // The FF and NULL comparisons ignore case; the two zero-pattern comparisons are exact.
        return null != macAddr && !"".equals(macAddr) && !"FF:FF:FF:FF:FF:FF".equals(macAddr.toUpperCase())
                && !"02:00:00:00:00:00".equals(macAddr)
                && !"00:00:00:00:00:00".equals(macAddr)
                && !"NULL".equals(macAddr.toUpperCase());
    }

    public static String loadAndroidId(Context context) {
        try {
            // Settings.Secure.getString can return null, and that null is cached unchanged.
            cachedAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        return cachedAndroidId;
    }
}
