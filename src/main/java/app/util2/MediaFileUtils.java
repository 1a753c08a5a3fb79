/*
 * Gathers file and media helpers: choosing camera and audio locations, saving bitmaps as PNG into
 * ImagePaths.imageDir, publishing JPEGs to the system gallery, extracting a video frame, measuring
 * and clearing caches, and recursive deletion. saveImageFromUrl drives the main flow. Glide
 * decodes the local file into a bitmap for saveBitmap, and if decoding or writing fails, the same
 * file is treated as a video and one frame is saved under the same name through extractVideoFrame.
 * Results reach the caller only through ResponseCallback, and onError is always given an empty
 * message.
 */
package app.util2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ResponseCallback;

import com.callelio.mjpd.App;
import com.callelio.mjpd.bean.Province;
import com.luck.picture.lib.entity.LocalMedia;

import config.ImagePaths;
import com.bumptech.glide.Glide;
import okio.BufferedSource;
import okio.Okio;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.URLConnection;
import java.util.List;

/**
 * 关于文件操作
 */
public class MediaFileUtils {

    /**
     * 拍照目录
     */
    public static String getCameraDirectory(Context context) {
        File file;
        // With storage mounted, the path is the public DCIM/Camera folder; otherwise it is Camera
        // under the app's Movies folder. The directory itself is not created here.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            file = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        }
        File cameraDir = new File(file, File.separator + "Camera" + File.separator);
        return cameraDir.getAbsolutePath();
    }

    /**
     * 录音 文件创建
     */
    public static File createAudioFile(Context context) {
        // The file is named by the current millisecond with an .m4a extension. The method returns
        // null when there is no external files dir or the file cannot be created, and reuses a
        // file that already exists.
        File file = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (file != null) {
            File audioFile = new File(file, System.currentTimeMillis() + ".m4a");
            if (audioFile.exists()) return audioFile;
            try {
                audioFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return audioFile;
        }
        return null;
    }

    /**
     * 保存视频帧
     */
    public static void saveVideoFrame(String url, String fileName, ResponseCallback callback) {
        extractVideoFrame(url, fileName, callback);
    }

    /**
     * 抽取视频帧
     */
    public static void extractVideoFrame(String url, String fileName, ResponseCallback callback) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            Bitmap bitmap;
            try {
                // The finally block releases the retriever even when setDataSource rejects the
                // url. The no-argument getFrameAtTime lets the retriever choose which frame to
                // return.
                mediaMetadataRetriever.setDataSource(url);
                bitmap = mediaMetadataRetriever.getFrameAtTime();
            } finally {
                mediaMetadataRetriever.release();
            }
            if (bitmap == null) {
                callback.onError("");
            } else {
                // saveBitmap recycles the frame after writing. The reported path joins imageDir
                // and fileName directly, with no separator added.
                boolean isSave = MediaFileUtils.saveBitmap(bitmap, ImagePaths.imageDir, fileName);
                if (isSave) {
                    callback.onSuccess(ImagePaths.imageDir + fileName);
                } else {
                    callback.onError("");
                }
            }
        } catch (IllegalArgumentException | java.io.IOException e) {
            e.printStackTrace();
            callback.onError("");
        }
    }

    /**
     * 删除文件或目录
     *
     * @param path            路径
     * @param deleteDirectory 是否删除目录
     */
    public static void deleteFiles(String path, boolean deleteDirectory) {
        // Children of a directory are always removed, because the recursive call passes true. The
        // path itself is removed only when deleteDirectory is true, and a directory only once it
        // is empty. Example: deleteFiles("/a", false) with /a/b.txt and /a/sub/c.txt deletes both
        // files and sub, but keeps /a. A null listFiles result ends up in the catch.
        if (TextUtils.isEmpty(path)) return;
        try {
            File file = new File(path);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    deleteFiles(f.getAbsolutePath(), true);
                }
            }
            if (deleteDirectory) {
                if (file.isDirectory()) {
                    if (file.listFiles().length == 0) file.delete();
                } else {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否存在
     */
    public static boolean isFileExists(File file) {
        // Null-safe: a null file counts as not existing.
        return file != null && file.exists();
    }

    /**
     * 获取文件类型
     */
    public static String getMimeType(File file) {
        // The type comes only from the file-name extension via the JDK's FileNameMap and can be
        // null for an unmapped extension.
        return URLConnection.getFileNameMap().getContentTypeFor(file.getName());
    }

    /**
     * 获取存入图库的真实路径 android 10.0相册
     */
    public static String getRealFilePath(LocalMedia media) {
        String path;
        // Picks the compressed path if the media was compressed, otherwise the real path. On
        // Android 10 and later a non-empty AndroidQToPath overrides both, and an empty result
        // falls back to getPath.
        if (media.isCompressed()) {
            path = media.getCompressPath();
        } else {
            path = media.getRealPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !TextUtils.isEmpty(media.getAndroidQToPath())) {
            path = media.getAndroidQToPath();
        }
        return TextUtils.isEmpty(path) ? media.getPath() : path;
    }

    /**
     * 加载城市数据
     */
    public static List<Province> loadProvinces() {
        BufferedSource source = null;
        try {
            // Reads the bundled region.json asset fully as UTF-8. The TypeToken keeps the
            // List<Province> generic type for Gson, and the finally block closes the source on
            // every path.
            source = Okio.buffer(Okio.source(App.getInstance().getAssets().open("region.json")));
            String json = source.readByteString().utf8();
            Type type = new TypeToken<List<Province>>() {
            }.getType();
            List<Province> provinces = new Gson().fromJson(json, type);
            return provinces;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 保存图片到本地
     */
    public static void saveImageFromUrl(String url, ResponseCallback callback) {
        // The name is fixed before loading, so the image path and the video-frame fallback both
        // write under the same name.
        final String fileName = System.currentTimeMillis() + ".png";
        Glide.with(App.getInstance())
                .asBitmap()
                .load(new File(url))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (MediaFileUtils.saveBitmap(resource, ImagePaths.imageDir, fileName)) {
                            callback.onSuccess(ImagePaths.imageDir + fileName);
                        } else {
                            // 当作视频取帧保存
                            saveVideoFrame(url, fileName, callback);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        saveVideoFrame(url, fileName, callback);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * 保存图片到指定目录
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, String fileName) {
        // Creates the directory and file when absent and logs each creation result. The bitmap is
        // then written as PNG; PNG is lossless, so the quality value has no effect.
        try {
            File directory = new File(path);
            if (!directory.exists()) {
                AppLog.error("FileUtils", "创建图片路径" + directory.mkdirs());
            }
            File imageFile = new File(path, fileName);
            if (!imageFile.exists()) {
                AppLog.error("FileUtils", "创建图片文件" + imageFile.createNewFile());
            }
            FileOutputStream fos = new FileOutputStream(imageFile);
            boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // The bitmap is recycled whether or not compress succeeded, so callers must not use it
            // after this call.
            if (!bitmap.isRecycled()) bitmap.recycle();
            return saved;
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.error("FileUtils", "saveBitmap: 在保存图片时出错：" + e.toString());
        }
        return false;
    }

    /**
     * 获取缓存大小
     */
    public static String getCacheSize() {
        try {
            // The reported total is Glide's photo cache directory plus ImagePaths.cacheDir.
            long length = getFolderSize(Glide.getPhotoCacheDir(App.getInstance())) + getFolderSize(new File(ImagePaths.cacheDir));
            return formatSize(length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取文件大小
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // listFiles returns null for a missing path or a plain file; the resulting exception
            // is caught, and the size counted so far (0 at the top level) is returned.
            for (File file1 : file.listFiles()) {
                if (file1.isDirectory()) {
                    size += getFolderSize(file1);
                } else {
                    size += file1.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 计算具体值
     */
    public static String formatSize(double size) {
        // Divides by 1024 at each step and stops at the first unit under 1024. For example, 512
        // gives "512.0B" because the raw double is printed, and 1536 gives 1.5 KB, which is
        // formatted as "1.50KB". setScale(2, 4) rounds half up to two decimals.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, 4).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, 4).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, 4).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, 4).toPlainString() + "TB";
    }

    /**
     * 删除文件或者目录
     *
     * @param project 要删除文件对象
     */
    public static boolean deleteFile(File project) {
        // Returns false for null; otherwise it delegates to deleteDirectory or deleteSingleFile by
        // type.
        if (project == null) {
            return false;
        }
        boolean result;
        if (project.isDirectory()) {
            result = deleteDirectory(project);
        } else {
            result = deleteSingleFile(project);
        }
        return result;
    }

    /**
     * 图片保存到相册
     */
    public static boolean saveBitmapToAlbum(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) return false;
        FileOutputStream fos = null;
        // The JPEG goes to DCIM/Camera under the external storage root. The folder is not created
        // here, so a missing folder fails the open with an IOException that is logged.
        String pathDCIM = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        // 首先保存图片到sd卡中
        File file = new File(pathDCIM, fileName + ".jpg");
        try {
            fos = new FileOutputStream(file);
            boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            if (!isSuccess) return false;
            // Returns true once the JPEG is written, because insertImageToAlbum reports no result.
            insertImageToAlbum(context, file);
            return true;
        } catch (IOException e) {
            AppLog.error("FileUtils", "saveBitmap2Album: 在保存图片时出错：" + e.toString());
        }
        return false;
    }


    public static void insertImageToAlbum(Context context, File file) {
        // On Android 10 and later a new MediaStore entry under DCIM receives a byte copy of the
        // file, and the original file stays in place. Older releases instead ask the media scanner
        // to index the file where it is, as image/jpeg.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// android 10.0相册
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, MediaFileUtils.getMimeType(file));
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // If the MediaStore insert returns null, the gallery copy is silently skipped.
            if (uri == null) return;
            try (OutputStream outputStream = contentResolver.openOutputStream(uri);
                 FileInputStream inputStream = new FileInputStream(file)) {
                FileUtils.copy(inputStream, outputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // android 10.0 以下
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        }
    }

    /**
     * 清空图片缓存
     */
    public static void clearImageCache() {
        // image_manager_disk_cache is Glide's default disk cache folder name, here under the app's
        // external cache dir.
        deleteFiles(App.getInstance().getExternalCacheDir() + File.separator + "image_manager_disk_cache", true);
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param dir 要删除的目录
     */
    public static boolean deleteDirectory(File dir) {
        // A missing directory counts as deleted (true). Deletion stops at the first entry that
        // fails, leaving the earlier entries removed, and entries that are neither files nor
        // directories are passed over.
        if (dir == null) {
            return false;
        }
        // 目录不存在返回true
        if (!dir.exists()) {
            return true;
        }
        // 不是目录返回false
        if (!dir.isDirectory()) {
            return false;
        }
        // 现在删除目录
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return dir.delete();
        }
        // 遍历删除目录中的所有文件
        for (File file : files) {
            if (file.isFile()) {
                if (!file.delete()) {
                    return false;
                }
            } else if (file.isDirectory()) {
                if (!deleteDirectory(file)) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * 删除单个文件
     *
     * @param project 要删除的文件
     */
    public static boolean deleteSingleFile(File project) {
        // A missing file counts as deleted (true), while an existing directory returns false
        // without deleting anything.
        if (project == null) {
            return false;
        }
        if (!project.exists()) {
            return true;
        }
        if (!project.isFile()) {
            return false;
        }
        boolean flag = false;
        if (project.isFile() && project.exists()) {
            flag = project.delete();
        }
        return flag;
    }
}
