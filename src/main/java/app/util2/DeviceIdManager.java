/*
 * Keeps one device ID per process and mirrors it to storage. getInstance builds a singleton whose
 * constructor picks a static path for a hidden ID file. getDeviceId looks for the ID in memory,
 * then in KvStore, then in that file, and otherwise makes a random UUID. It then writes the result
 * back to the file.
 */
package app.util2;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.callelio.mjpd.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.UUID;

public class DeviceIdManager {
    /**
     * volatile makes the double-checked locking in getInstance see a fully built object.
     */
    public static volatile DeviceIdManager instance;
    public String deviceId;
    /**
     * Static and set only by the constructor. If no Documents directory is available it stays
     * null; reading and writing the file then fail inside their catch blocks.
     */
    public static String idFilePath;

    public DeviceIdManager(Context context){

        File dir;

        // The public Documents directory is used when external storage is mounted; otherwise the
        // app-specific Documents directory, which can itself be null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);

        } else {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        }

        if (dir != null) {
            idFilePath = dir.getAbsolutePath() + File.separator + ".yk_dev_id";
        }

    }

    /**
     * The context is used only by the first call that creates the instance; later calls ignore it.
     */
    public static DeviceIdManager getInstance(Context context){
        if (instance == null){
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager(context);
                }
            }
        }

        return instance;

    }

    public final String generateUuid(){
        return UUID.randomUUID().toString();
    }

    /**
     * Returns only the first line. A missing file, a null path or any read error gives null, and
     * the reader is closed in every case.
     */
    public final String readIdFile(){
        BufferedReader  reader = null;
        try {

            File file =  new File(idFilePath);
            reader = new BufferedReader(new FileReader(file));

            return reader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    synchronized public String getDeviceId() {
        if (! TextUtils.isEmpty(deviceId)){
            return this.deviceId;
        }
        try {

            // Lookup order is the in-memory field, then KvStore "dervice_id", then the file, then
            // a fresh UUID. Only a freshly generated ID is saved back to KvStore.
            this.deviceId = KvStore.getStringOrDefault("dervice_id","");
            if (TextUtils.isEmpty(deviceId)){
                this.deviceId = readIdFile();
                if (TextUtils.isEmpty(this.deviceId)){
                    this.deviceId = generateUuid();
                    KvStore.putString("dervice_id",this.deviceId);
                }
            }
            // The file is rewritten on every lookup, including when the ID came from KvStore, so
            // it follows the current ID.
            writeIdFile(this.deviceId);
        } catch (Exception e) {
            e.printStackTrace();
            // Returns "" on failure, but the field may already hold a value, which the next call
            // will return directly.
            return "";
        }

        return this.deviceId;
    }

    public final void writeIdFile(String id) {
        try {
            // 0 is PERMISSION_GRANTED. On API 23 and above without write permission, the method
            // returns without writing anything.
            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                return;
            }
            File file = new File(idFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            // FileWriter replaces any earlier content, so the file holds only the latest ID.
            FileWriter writer = new FileWriter(file);
            writer.write(id);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
