package app.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * File and distance helpers of the location history cache.
 */
public final class CommonUtil {

    /** The key the history file is encrypted with: the app's package name. */
    public static String getCacheKey(Context context) {
        return context.getPackageName();
    }

    /** Distance in metres between {lat1, lng1, lat2, lng2}. */
    public static double distance(double[] points) {
        return GeoDistance.geoDistance(points[1], points[0], points[3], points[2]);
    }

    public static void writeFile(File file, String text) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(text);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }

    /** The file's non-empty lines; none when it is missing or unreadable. */
    public static List<String> readLines(File file) {
        List<String> lines = new ArrayList<>();
        if (file == null || !file.exists()) {
            return lines;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return lines;
    }
}
