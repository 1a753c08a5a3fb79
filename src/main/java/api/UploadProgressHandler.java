/*
 * Gathers the outcome of a batch of uploads on the main thread and reports it to an ImageCallback.
 * reset(count) starts a batch. Message codes 0 and 2 add an OSSImageBean built from the message
 * Bundle, and codes 1 and 3 count an error. Every code except 4, including codes not listed,
 * advances finishedCount toward totalCount, and when it gets there onSuccess receives the images
 * and the error count. Code 4 carries per-file progress and never counts toward completion.
 */
package api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.callelio.mjpd.bean.OSSImageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadProgressHandler extends Handler {


    public ImageCallback listener;

    public List<OSSImageBean> images = new ArrayList<>();

    public HashMap<String, Integer> progressMap = new HashMap<>();

    public int finishedCount;

    public int errorCount;

    public int totalCount;

    public UploadProgressHandler() {
        // Binding to the main looper makes handleMessage run on the UI thread, whichever thread
        // posts the message.
        super(Looper.getMainLooper());
    }

    public void setListener(ImageCallback listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0 :
            case 2 :
                OSSImageBean image = new OSSImageBean();
                Bundle data = msg.getData();
                image.setUrl(data.getString("objectKey"));
                image.setPath(data.getString("localPath"));
                image.setOriginId(data.getString("originId"));
                image.setBlurId(data.getString("blurId"));
                image.setThumbnailId(data.getString("thumbnailId"));
                images.add(image);
                break;
            case 1 :
            case 3 :
                errorCount++;
                break;
            case 4 :
                if (listener != null) {
                    Bundle bundle = msg.getData();
                    String path = bundle.getString("objectKey");
                    int progress = bundle.getInt("progress");
                    // Progress is keyed by objectKey, so a newer report for the same file replaces
                    // the old one. The average is the summed progress divided by totalCount with
                    // integer division: for example, 100, 50 and 0 over 3 files gives 50. A
                    // totalCount of 0 makes this division throw ArithmeticException.
                    progressMap.put(path, progress);
                    int totalProgress = 0;
                    for(Integer progressValue : progressMap.values()){
                        totalProgress+=progressValue;
                    }
                    listener.onFailure(totalProgress/totalCount);
                }
                return;
        }
        finishedCount++;
        // Because the test is >=, every finishing message that arrives after the batch is complete
        // calls onSuccess again with the same list.
        if (finishedCount >= totalCount) {
            if (listener != null) {
                listener.onSuccess(images, errorCount);
            }
        }
    }

    public void reset(int count){
        totalCount = count;
        images.clear();
        progressMap.clear();
        errorCount = 0;
        finishedCount = 0;
    }
}
