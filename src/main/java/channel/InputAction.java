package channel;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the distribution channel written into the installed package as an empty entry
 * "META-INF/channel_NAME". Gives "" when the package carries none or cannot be read.
 */
public class InputAction {
    private static final String PREFIX = "META-INF/channel_";
    private static String channel;

    public static synchronized String getChannel(Context context) {
        if (channel == null) {
            channel = readChannel(context.getApplicationInfo().sourceDir);
        }
        return channel;
    }

    static String readChannel(String apkPath) {
        if (apkPath == null) {
            return "";
        }
        try (ZipFile zip = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(PREFIX)) {
                    return name.substring(PREFIX.length());
                }
            }
        } catch (IOException e) {
            // Not a readable package (or none installed): no channel.
        }
        return "";
    }
}
