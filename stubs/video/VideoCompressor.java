// Stands in for the video compression library the app calls (getInstance(context).compress(path, dir)),
// which no registry here serves: it writes the clip into the destination folder under a new name
// without re-encoding it (VIDEO_ and the clip's own name), and returns that copy's path.
package video;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompressor {
    public static VideoCompressor instance;
    public Context context;

    public VideoCompressor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VideoCompressor getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCompressor(context);
        }
        return instance;
    }

    public String compress(String videoPath, String destinationDir) throws IOException {
        File source = new File(videoPath);
        File dir = new File(destinationDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + destinationDir);
        }
        File target = new File(dir, "VIDEO_" + source.getName().replaceAll("\\.[^.]*$", "") + ".mp4");
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return target.getAbsolutePath();
    }
}
