/*
 * Keeps a lock pattern as the SHA-1 digest of its cell indices in gesture.key in the app's files
 * directory, checks entered patterns against it, and tracks whether one is set. The file and the
 * hasGesture flag are static, so all instances share them. The first constructor sets the file and
 * starts a single FileObserver that refreshes the flag whenever the file is written, moved in,
 * created or deleted. Patterns also convert to and from strings using the same one-byte-per-cell
 * encoding.
 */
package app.util2;

import android.os.FileObserver;
import android.util.Log;

import com.callelio.mjpd.App;
import com.callelio.mjpd.widget.LockPatternView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GestureLockManager {
    public static File keyFile;
    public static final AtomicBoolean hasGesture = new AtomicBoolean(false);
    private static KeyFileObserver keyFileObserver;

    public GestureLockManager() {
        String filePath = App.getInstance().getFilesDir().getAbsolutePath();
        if (keyFile == null) {
            keyFile = new File(filePath, "gesture.key");
        }
        // An absent or empty file has length 0, which means no gesture is set.
        hasGesture.set(keyFile.length() > 0);
        // The lock ensures only one observer is started, even if instances are built on several
        // threads.
        synchronized (GestureLockManager.class) {
            if (keyFileObserver == null) {
                keyFileObserver = new KeyFileObserver(filePath, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO | FileObserver.CREATE | FileObserver.DELETE);
                keyFileObserver.startWatching();
            }
        }
    }

    /**
     * 将提供的用户锁定模式散列SHA-1并返回生成的字节数组。
     */
    public static byte[] hashPattern(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return null;
        }

        final int patternSize = pattern.size();

        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            LockPatternView.Cell cell = pattern.get(i);
            // Each cell index is row*3+column; for example, row 1, column 2 gives 5.
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // SHA-1 yields 20 bytes whatever the pattern length.
            byte[] hash = md.digest(res);
            return hash;
        } catch (NoSuchAlgorithmException nsa) {// Should never get here，如果获得，只需返回字节
            return res;
        }
    }

    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        try {
            RandomAccessFile raf = new RandomAccessFile(keyFile, "r");
            byte[] stored = new byte[(int) raf.length()];
            int got = raf.read(stored, 0, stored.length);
            raf.close();
            // A zero-length file means no pattern has been saved, so any input passes.
            if (got <= 0) {
                return true;
            }
            // A null pattern hashes to null, and Arrays.equals then returns false.
            return Arrays.equals(stored, hashPattern(pattern));
        } catch (IOException fnfe) {
            // 让用户进入
            return true;
        }
    }

    public static class KeyFileObserver extends FileObserver {

        public KeyFileObserver(String path, int mask) {
            super(path, mask);
        }

        @Override
        public void onEvent(int event, String path) {
            // The observer reports names relative to the watched directory, so only events for
            // gesture.key refresh the flag.
            if ("gesture.key".equals(path)) {
                GestureLockManager.getHasGestureFlag().set(GestureLockManager.getKeyFile().length() > 0);
            }
        }
    }

    /**
     * Cells are compared in order, so the same cells in a different order count as unequal.
     */
    public boolean patternsEqual(List<LockPatternView.Cell> a, List<LockPatternView.Cell> b) {
        if (a == null || b == null) {
            return false;
        }
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).getColumn() != b.get(i).getColumn() || a.get(i).getRow() != b.get(i).getRow()) {
                return false;
            }
        }
        return true;
    }

    public void clearPattern() {
        savePattern(null);
    }

    public void savePattern(List<LockPatternView.Cell> pattern) {
        byte[] bytes = hashPattern(pattern);
        RandomAccessFile raf = null;
        try {
            // The "rwd" mode writes content synchronously to storage. Writing starts at offset 0
            // without truncating the file, and a null pattern truncates it to length 0.
            raf = new RandomAccessFile(keyFile, "rwd");
            if (pattern == null) {
                raf.setLength(0);
            } else {
                raf.write(bytes, 0, bytes.length);
            }
            raf.close();
            // On success the flag matches what was written; on failure it is re-read from the file
            // length.
            hasGesture.set(pattern != null);
        } catch (IOException ioe) {
            Log.e("GestureLockManager", "Unable to write gesture key file", ioe);
            hasGesture.set(keyFile.length() > 0);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    public boolean isGestureSet() {
        return hasGesture.get();
    }

    public static File getKeyFile() {
        return keyFile;
    }

    public static AtomicBoolean getHasGestureFlag() {
        return hasGesture;
    }

    public static List<LockPatternView.Cell> stringToPattern(String string) {
        List<LockPatternView.Cell> result = new ArrayList<>();

        // Each byte of the string's default-charset encoding becomes one cell; for example, byte 5
        // gives row 1, column 2.
        final byte[] bytes = string.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            result.add(LockPatternView.Cell.of(b / 3, b % 3));
        }
        return result;
    }
    /**
     * 将手势图案转为字符串
     */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        final int patternSize = pattern.size();

        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            LockPatternView.Cell cell = pattern.get(i);
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        // The raw index bytes become a String, and stringToPattern decodes that String back into
        // cells.
        return new String(res);
    }
}
