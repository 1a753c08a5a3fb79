/*
 * Each test starts a plain-HTTP BackendStandIn, points ApiService at its base URL, and drives
 * ImageUploader through an ImageCallback that stores results in arrays. SplashActivityTest.waitFor
 * blocks until those arrays change. The success test logs in, then fetches the global config, and
 * only after that resets the two singletons. It then checks that the returned key finds the
 * uploaded bytes and a thumbnail on the server. The second test removes the cached bucket and
 * endpoint from KvStore. It shows that an upload without them reports one error and that the
 * config is fetched again.
 */
package api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.util2.KvStore;
import backend.BackendStandIn;

import com.callelio.mjpd.activity.SplashActivityTest;
import com.callelio.mjpd.bean.OSSImageBean;
import com.callelio.mjpd.bean.UploadFileType;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An upload through ImageUploader: the OSS config and credentials from the stand-in, then the real OSS SDK's put. */
@RunWith(RobolectricTestRunner.class)
public class ImageUploaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendStandIn server;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void uploadsTheFileAndReturnsItsObjectKey() throws Exception {
        // Seeds the account that the password login below authenticates against.
        server.addUser("13900000031", "123456", "上传", 2);
        boolean[] ready = new boolean[2];
        // Login must finish before the config request starts, because each waitFor blocks until
        // its own flag is set.
        ApiService.getInstance().loginByPassword("13900000031", "123456").subscribe(b -> ready[0] = true);
        SplashActivityTest.waitFor(() -> ready[0]);
        ApiService.getInstance().fetchGlobalConfig().subscribe(g -> ready[1] = true);
        SplashActivityTest.waitFor(() -> ready[1]);
        // the uploader and its storage client are singletons built against whichever stand-in ran first
        ImageUploader.instance = null;
        OssClientManager.INSTANCE.ossClient = new OssClientManager().ossClient;

        byte[] bytes = "avatar bytes".getBytes("UTF-8");
        File file = tmp.newFile("me.jpg");
        Files.write(file.toPath(), bytes);
        Object[] done = new Object[1];
        ImageUploader.getInstance(new ImageCallback() {
            @Override
            public void onSuccess(List<OSSImageBean> images, int errors) {
                done[0] = images;
            }

            @Override
            public void onFailure(int progress) {
            }
        }).uploadFile(UploadFileType.AVATAR, file.getPath());
        SplashActivityTest.waitFor(() -> done[0] != null);

        @SuppressWarnings("unchecked") List<OSSImageBean> images = (List<OSSImageBean>) done[0];
        assertNotNull(images);
        assertEquals(1, images.size());
        // The image's url holds the object key rather than a full address: the server's file is
        // looked up by that key, and a second object must exist under thumbnail/ plus the same
        // key.
        String key = images.get(0).getUrl();
        assertEquals(file.getPath(), images.get(0).getPath());
        assertArrayEquals(bytes, server.file(key));
        assertNotNull(server.file("thumbnail/" + key));
    }

    @Test
    public void anUploadBeforeTheOssConfigFailsTheFileAndFetchesTheConfig() throws Exception {
        // Without bucket and endPoint in KvStore, the uploader has no storage location for the
        // file.
        KvStore.getMmkv().removeValueForKey("bucket");
        KvStore.getMmkv().removeValueForKey("endPoint");
        ImageUploader.instance = null;
        // -1 means no callback yet; the reported error count may legitimately be 0, so the wait
        // checks for >= 0.
        int[] errors = {-1};
        File file = tmp.newFile("early.jpg");
        ImageUploader.getInstance(new ImageCallback() {
            @Override
            public void onSuccess(List<OSSImageBean> images, int errorCount) {
                errors[0] = errorCount;
            }

            @Override
            public void onFailure(int progress) {
            }
        }).uploadFile(UploadFileType.ALBUM, file.getPath());
        // Waits for both the callback and a non-empty bucket written back to KvStore, since the
        // test needs both before asserting.
        SplashActivityTest.waitFor(() -> errors[0] >= 0 && !KvStore.getString("bucket").isEmpty());
        assertEquals(1, errors[0]);
        // The stored endpoint and bucket, joined as endPoint/bucket/x, must equal the server's URL
        // for key x.
        assertEquals(server.fileUrl("x"), KvStore.getString("endPoint") + "/" + KvStore.getString("bucket") + "/x");
    }
}
