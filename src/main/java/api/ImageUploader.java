/*
 * Uploads local files to an OSS bucket and then derives processed copies of each image: a 400x400
 * thumbnail, an optional watermarked original, and a blurred copy. Each upload or image-persist
 * call is asynchronous, and its callback starts the next step. One Bundle is carried through the
 * whole chain and collects objectKey, localPath, originId, thumbnailId and blurId. The chain ends
 * by posting a Message to the shared UploadProgressHandler: what 0 when the last step succeeds,
 * what 1 when any step fails or the file is missing, and what 4 for progress. Video uploads first
 * extract a frame, upload it as a sibling ".png", and run the image steps on that frame.
 */
package api;

import io.reactivex.disposables.Disposable;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ImagePersistRequest;
import com.alibaba.sdk.android.oss.model.ImagePersistResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.callelio.mjpd.bean.UploadFileType;
import com.callelio.mjpd.exception.ForestException;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import api.callback.NetworkErrorHandler;

import app.ui.ResponseCallback;

import app.util2.MediaFileUtils;
import app.util2.AppLog;
import app.util2.KvStore;

/**
 * Process-wide singleton reached through getInstance. Every caller shares one handler and one
 * uploadTask, so starting a new upload replaces the task that cancelUpload can reach.
 */
public class ImageUploader {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile ImageUploader instance = null;

    /**
     * Stays null when the constructor had to fetch the bucket and endpoint first. putObject then
     * reports every file as failed (what 1), and getInstance builds a new instance on its next
     * call.
     */
    public OSSClient ossClient = null;
    public String bucketName = null;

    public Disposable disposable;

    /**
     * Created last in the constructor, so it is never null once an instance exists. Every callback
     * below posts its result here.
     */
    public UploadProgressHandler handler;
    /**
     * Only the most recently started put is kept, whether from putObject or putObjectAs.
     */
    public OSSAsyncTask uploadTask;

    public static ImageUploader getInstance(ImageCallback listener) {
        // Also recreates the singleton when ossClient is null, so a later call can pick up config
        // that has arrived since. Both checks are repeated inside the lock so that two threads do
        // not both build an instance.
        if (instance == null || instance.ossClient == null) {
            synchronized (ImageUploader.class) {
                if (instance == null || instance.ossClient == null) {
                    instance = new ImageUploader();
                }
            }
        }
        // The listener is replaced on every call, so only the latest caller receives messages from
        // uploads that are still running.
        instance.handler.setListener(listener);
        return instance;
    }

    public ImageUploader() {
        bucketName = KvStore.getString("bucket");

        // Both "bucket" and "endPoint" must be present in KvStore before a client is taken from
        // OssClientManager. Otherwise only the config fetch starts, and this instance keeps a null
        // client.
        if (TextUtils.isEmpty(bucketName) ||
            TextUtils.isEmpty(KvStore.getString("endPoint"))) {
            subscribeEvents();
        } else {
            ossClient = OssClientManager.getInstance().getOssClient();
        }

        handler = new UploadProgressHandler();
    }


    public final void persistBlur(Bundle bundle) {
        String objectKey = bundle.getString("objectKey");

        // A video key (mp4, flv, avi, rmvb, rm or wmv) is rewritten to its ".png" sibling, which is
        // where putObjectAs stored the extracted cover frame. For example, "x/A/BC/ID.mp4" becomes
        // "x/A/BC/ID.png". The check is case-insensitive and "mp4" has no leading dot.
        objectKey = null == objectKey ? null :
                (objectKey.toLowerCase().matches(".*(mp4|\\.flv|\\.avi|\\.rmvb|\\.rm|\\.wmv)$") ?
                        (objectKey.substring(0, objectKey.lastIndexOf(".")) + ".png") : objectKey);

        // Auto-orients, re-encodes at quality 70 and applies a strong blur. The result is written
        // under the "blur/" prefix, so "img/A/BC/ID.jpg" becomes "blur/img/A/BC/ID.jpg".
        String process = "image/auto-orient,1/quality,q_70/" + "blur,r_45,s_25";
        ImagePersistRequest request = new ImagePersistRequest(bucketName, objectKey,
                bucketName, "blur/" + objectKey, process);

        // BlurCallback ends the chain: what 0 on success, what 1 on failure.
        ossClient.asyncImagePersist(request, new ImageUploader.BlurCallback(bundle));
    }

    public final void persistWatermark(UploadFileType fileType, Bundle bundle) {
        String objectKey = bundle.getString("objectKey");

        // Only keys ending in "mp4" are mapped to their ".png" frame here. Other video extensions
        // keep their key unchanged.
        objectKey = null == objectKey ? null :
                (objectKey.toLowerCase().endsWith("mp4") ?
                        (objectKey.substring(0, objectKey.lastIndexOf(".")) + ".png") : objectKey);

        // Re-encodes at quality 90 and overlays a watermark image near the east edge, 26 px in
        // from the side and 1 px off the centre line.
        String process = "image/auto-orient,1/quality,q_90/" + "watermark,"  + "image_eXVla2UucG5nP3gtb3NzLXByb2Nlc3M9aW1hZ2UvcmVzaXplLFBfMjY," +
                         "g_east,x_26,y_1";

        // Source and target key are the same, so the watermarked image overwrites the stored
        // original.
        ImagePersistRequest request = new ImagePersistRequest(bucketName, objectKey, bucketName,
                objectKey, process);

        ossClient.asyncImagePersist(request, new ImageUploader.PersistCallback(fileType, bundle));
    }

    public final void persistThumbnail(UploadFileType fileType, Bundle bundle, boolean isMp4) {
        String objectKey = bundle.getString("objectKey");

        objectKey = null == objectKey ? null :
                (objectKey.toLowerCase().matches(".*(mp4|\\.flv|\\.avi|\\.rmvb|\\.rm|\\.wmv)$") ?
                        (objectKey.substring(0, objectKey.lastIndexOf(".")) + ".png") : objectKey);

        // Resizes to exactly 400x400 by filling and cropping. The result is written under the
        // "thumbnail/" prefix.
        String process = "image/resize,m_fill,h_400,w_400";
        ImagePersistRequest request = new ImagePersistRequest(bucketName, objectKey,
                bucketName, "thumbnail/" + objectKey, process);

        // isMp4 becomes ThumbnailCallback.persistAfter and decides whether the watermark step runs
        // next.
        ossClient.asyncImagePersist(request, new ImageUploader.ThumbnailCallback(fileType, bundle, isMp4));
    }

    // detach the listener and cancel the running upload
    public static void release() {
        if (null != instance) {
            if (null != instance.handler) {
                instance.handler.setListener(null);
            }
            instance.cancelUpload();
        }
    }

    // fetch the global config once, then drop the subscription
    public final void subscribeEvents() {
        // Both the success and the error path dispose the subscription after one result. The
        // config bean itself is not read here.
        disposable =  ApiService.getInstance().fetchGlobalConfig()
                .subscribe(
                bean -> {
                    if (null != disposable && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                },
                new NetworkErrorHandler("/n3/gjkivj/bfwch") {
                    @Override
                    public void handleForestException(ForestException exception) {
                        if (null != disposable && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                }
        );
    }

    public void uploadFile(UploadFileType fileType, String file) {
        // Tells the handler how many uploads to expect: one here, and the list size in
        // uploadFiles.
        handler.reset(1);

        this.putObject(fileType, file, false);
    }

    public void uploadFiles(UploadFileType fileType, @NonNull List<String> files) {
        // Each file gets its own put and its own callback chain, all started at once. uploadTask
        // ends up holding only the last file's task.
        handler.reset(files.size());

        for (String file : files) {
            this.putObject(fileType, file, false);
        }
    }


    /**
     * Entry point for each file upload. A missing file or a null client is reported at once with
     * what 1 and no network call.
     */
    public final void putObject(UploadFileType fileType, String file, boolean isMp4) {
        OSSLog.logDebug("upload start");

        File local_file = new File(file);
        if (local_file.exists() && ossClient != null) {
            int extPos = file.lastIndexOf(".");
            // The extension counts only when the last dot comes after the last slash. For example,
            // "/a.b/photo" gives "" and "/sd/p.JPG" gives ".JPG". The dot is kept and the case is
            // unchanged.
            String ext = extPos > file.lastIndexOf('/') ? file.substring(extPos) : "";

            // nameUUIDFromBytes is deterministic, so the same local path always maps to the same
            // key. Uploading that path again overwrites the earlier object.
            String objectId = UUID.nameUUIDFromBytes(file.getBytes()).toString().toUpperCase();
            // The key is sharded by the first character and the next two characters of the ID. For
            // example, ID "3F2A…" with type "img" and ".jpg" gives "img/3/F2/3F2A….jpg".
            String objectKey = String.format(Locale.CHINESE, "%s/%s/%s/%s",
                    fileType.getType(), objectId.charAt(0), objectId.substring(1, 3), objectId + ext);

            PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, file);
            // Asks the SDK to verify the upload with a CRC64 checksum.
            put.setCRC64(OSSRequest.CRC64Config.YES);
            put.setProgressCallback(new ImageUploader.ProgressCallback(objectKey));

            uploadTask = ossClient.asyncPutObject(put, new ImageUploader.UploadCallback(fileType, isMp4, file));

        } else {
            AppLog.warn("AsyncPutImage", "FileNotExist\tfileName = " + file);

            // No object key was built, so the local path fills both the "objectKey" and
            // "localPath" fields of the failure message.
            Message msg = handler.obtainMessage(1);
            Bundle bundle = new Bundle();
            bundle.putString("objectKey", file);
            bundle.putString("localPath", file);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    /**
     * Uploads a file under a key chosen by the caller and reuses the caller's Bundle. Here it is
     * used for the video cover frame, whose key replaces the video's extension with ".png".
     */
    public final void putObjectAs(UploadFileType fileType, Bundle bundle, String file, String objectKey) {
        File local_file = new File(file);
        if (local_file.exists()) {
            PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, file);
            put.setCRC64(OSSRequest.CRC64Config.YES);

            // Unlike putObject, this put has no progress callback and does not check ossClient for
            // null.
            uploadTask = ossClient.asyncPutObject(put, new PutFileCallback(fileType, bundle));

        } else {
            // A missing frame file fails the whole item, using the original video's Bundle.
            Message msg = handler.obtainMessage(1);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }


    public void cancelUpload() {
        // Skips tasks that are already done or cancelled. Only the single task held in uploadTask
        // can be cancelled.
        if (null != uploadTask && !uploadTask.isCompleted() && !uploadTask.isCanceled()) {
            uploadTask.cancel();
        }
    }

    /**
     * Converts raw byte counts into what 4 messages tagged with the object key, so the listener
     * can tell parallel uploads apart.
     */
    public class ProgressCallback implements OSSProgressCallback<PutObjectRequest> {

        public String objectKey;

        public ProgressCallback(String objectKey) {
            this.objectKey = objectKey;
        }

        @Override
        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            Message msg = handler.obtainMessage(4);
            Bundle bundle = new Bundle();
            bundle.putString("objectKey", objectKey);
            // Multiplying as long before dividing keeps the precision and avoids overflow. For
            // example, 512 of 2048 bytes gives 51200 / 2048 = 25.
            bundle.putInt("progress", (int)(currentSize * 100 / totalSize));
            msg.setData(bundle);
            msg.sendToTarget();

            AppLog.debug("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
        }
    }

    /**
     * First callback of each chain. It builds the Bundle from the put request and chooses the
     * audio, video or image path.
     */
    public class UploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

        public UploadFileType fileType;
        public boolean isMp4;
        public String  localPath;


        public UploadCallback(UploadFileType fileType, boolean isMp4, String localPath) {
            this.fileType  = fileType;
            this.isMp4 = isMp4;
            this.localPath = localPath;
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            String objectKey = request.getObjectKey();
            // This local isMp4 is worked out from the key's extension and shadows the field. The
            // field is still what goes to persistThumbnail below.
            boolean isMp4 = objectKey.toLowerCase().endsWith(".mp4") ||
                            objectKey.toLowerCase().endsWith(".flv") ||
                            objectKey.toLowerCase().endsWith(".avi") ||
                            objectKey.toLowerCase().endsWith(".rmvb")||
                            objectKey.toLowerCase().endsWith(".rm")  ||
                            objectKey.toLowerCase().endsWith(".wmv");

            Bundle bundle = new Bundle();
            bundle.putString("objectKey", objectKey);
            // originId starts as the upload's request ID. Later steps may overwrite it:
            // PutFileCallback for a video cover, PersistCallback for a watermark.
            bundle.putString("originId", result.getRequestId());
            bundle.putString("localPath", request.getUploadFilePath());

            // Audio skips all image processing and finishes straight away.
            if (this.fileType == UploadFileType.AUDIO) {
                Message msg = handler.obtainMessage(0);
                msg.setData(bundle);
                msg.sendToTarget();
            } else {
                // The frame is written next to nothing in OSS until putObjectAs stores it. A
                // failed extraction reports the whole item as failed.
                if (isMp4) {
                    // upload a frame of the video as its cover image
                    MediaFileUtils.extractVideoFrame(localPath, new File(localPath).getName() + ".png", new ResponseCallback() {
                        @Override
                        public void onSuccess(String file) {
                            // The frame's key is the video key with its extension replaced by
                            // ".png". This is the same key that persistThumbnail and persistBlur
                            // later derive.
                            putObjectAs(UploadCallback.this.fileType, bundle, file,
                                                        objectKey.substring(0, objectKey.lastIndexOf(".")) + ".png");
                        }

                        @Override
                        public void onError(String err) {
                            Message msg = handler.obtainMessage(1);
                            msg.setData(bundle);
                            msg.sendToTarget();
                        }
                    });
                } else {
                    // Plain images go straight to the thumbnail. A true field value adds the
                    // watermark step after it.
                    persistThumbnail(this.fileType, bundle, this.isMp4);
                }
            }
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            Message msg = handler.obtainMessage(1);
            Bundle bundle = new Bundle();
            bundle.putString("objectKey", request.getObjectKey());
            bundle.putString("localPath", request.getUploadFilePath());
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    /**
     * Records thumbnailId. Then it either runs the watermark step, or goes straight to the final
     * step, which depends on fileType.
     */
    public class ThumbnailCallback implements OSSCompletedCallback<ImagePersistRequest, ImagePersistResult> {
        public UploadFileType fileType;
        public Bundle bundle;
        public boolean persistAfter;

        public ThumbnailCallback(UploadFileType fileType, Bundle bundle, boolean persistAfter) {
            this.fileType = fileType;
            this.bundle = bundle;
            this.persistAfter = persistAfter;
        }

        @Override
        public void onSuccess(ImagePersistRequest imagePersistRequest, ImagePersistResult imagePersistResult) {
            this.bundle.putString("thumbnailId", imagePersistResult.getRequestId());
            // persistAfter routes the chain to watermark, and only then to blur or finish.
            if (this.persistAfter) {
                persistWatermark(fileType, this.bundle);
            } else {
                // Avatars finish without a blurred copy. Every other type gets one.
                switch (this.fileType) {
                    case AVATAR:
                        Message msg = handler.obtainMessage(0);
                        msg.setData(bundle);
                        msg.sendToTarget();
                        break;
                    default:
                        persistBlur(bundle);
                        break;
                }
            }
        }

        @Override
        public void onFailure(ImagePersistRequest imagePersistRequest, ClientException clientException, ServiceException serviceException) {
            Message msg = handler.obtainMessage(1);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    /**
     * Runs after the watermark. It stores that step's request ID as originId, then finishes
     * avatars or blurs everything else.
     */
    public class PersistCallback implements OSSCompletedCallback<ImagePersistRequest, ImagePersistResult> {
        public UploadFileType fileType;
        public Bundle bundle;

        public PersistCallback(UploadFileType fileType, Bundle bundle) {
            this.fileType = fileType;
            this.bundle = bundle;
        }

        @Override
        public void onSuccess(ImagePersistRequest imagePersistRequest, ImagePersistResult imagePersistResult) {
            this.bundle.putString("originId", imagePersistResult.getRequestId());
            switch (this.fileType) {
                case AVATAR:
                    Message msg = handler.obtainMessage(0);
                    msg.setData(bundle);
                    msg.sendToTarget();
                    break;
                default:
                    persistBlur(bundle);
                    break;
            }
        }

        @Override
        public void onFailure(ImagePersistRequest imagePersistRequest, ClientException clientException, ServiceException serviceException) {
            Message msg = handler.obtainMessage(1);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    /**
     * Last image step. It records blurId and reports success with the completed Bundle.
     */
    public class BlurCallback implements OSSCompletedCallback<ImagePersistRequest, ImagePersistResult> {
        public Bundle bundle;

        public BlurCallback(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void onSuccess(ImagePersistRequest imagePersistRequest, ImagePersistResult imagePersistResult) {
            this.bundle.putString("blurId", imagePersistResult.getRequestId());
            Message msg = handler.obtainMessage(0);
            msg.setData(bundle);
            msg.sendToTarget();
        }

        @Override
        public void onFailure(ImagePersistRequest imagePersistRequest, ClientException clientException, ServiceException serviceException) {
            Message msg = handler.obtainMessage(1);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    /**
     * Runs after a video's cover frame is uploaded. It sends the frame into the thumbnail step
     * with the watermark off.
     */
    public class PutFileCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        public UploadFileType fileType;
        public Bundle bundle;

        public PutFileCallback(UploadFileType fileType, Bundle bundle) {
            this.fileType = fileType;
            this.bundle = bundle;
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            // Replaces the video upload's request ID with the frame upload's.
            this.bundle.putString("originId", result.getRequestId());

            // false means that ThumbnailCallback goes to blur or finish without a watermark.
            persistThumbnail(this.fileType, bundle, false);
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            Message msg = handler.obtainMessage(1);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }
}
