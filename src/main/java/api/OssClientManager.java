package api;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.callelio.mjpd.App;

import app.util2.KvStore;

/**
 * Holds one OSSClient, created eagerly when the class loads and shared through INSTANCE. It uses
 * credentials from OssCredentialProvider, 15-second connection and socket timeouts, at most 5
 * concurrent requests and 2 retries, and turns SDK logging on in every build.
 */
public class OssClientManager {
    public static final OssClientManager INSTANCE = new OssClientManager();

    public OSSClient ossClient;

    public OssClientManager() {
        OssCredentialProvider credentialProvider = new OssCredentialProvider();
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        OSSLog.enableLog();
        // The endpoint is read from KvStore once, at construction, so a later change to the stored
        // value never reaches this client.
        ossClient = new OSSClient(App.getInstance(), KvStore.getString("endPoint"), credentialProvider, conf);
    }

    public static OssClientManager getInstance() {
        return INSTANCE;
    }

    public OSSClient getOssClient() {
        return ossClient;
    }
}
