/*
 * Tests FileDownloader against an in-process com.sun HttpServer on a loopback port. The three
 * cases are a full download checked byte for byte along with its progress values, a 404 that must
 * reach onError, and a stopped server that must also reach onError. Each test records listener
 * callbacks into one-element arrays, starts the download, then polls until a result arrives or ten
 * seconds pass. The first two tests idle Robolectric's main looper while polling, so callbacks
 * queued on the main thread get delivered. The unreachable-server test only sleeps.
 */
package api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * 50,000 bytes, refilled before every test from the fixed seed 3, so each run serves identical
     * content; the size lets the first test expect more than one progress value.
     */
    private final byte[] payload = new byte[50_000];

    @Before
    public void startServer() throws Exception {
        new Random(3).nextBytes(payload);
        // Port 0 lets the system choose a free port, which the tests read back with
        // getAddress().getPort(); a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", exchange -> {
            // A fixed content length equal to the payload size is sent before the body; closing
            // the body stream in try-with-resources completes the exchange.
            exchange.sendResponseHeaders(200, payload.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(payload);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stops with no delay so the port is released before the next test creates a new server.
        server.stop(0);
    }

    @Test
    public void downloadsIntoTheFileAndReportsProgressOnTheMainThread() throws Exception {
        File target = new File(tmp.getRoot(), "out.bin");
        List<Integer> progress = new ArrayList<>();
        // One-element arrays let the anonymous listener store results that the test thread reads
        // later, since captured locals must be effectively final.
        File[] done = new File[1];
        Throwable[] failed = new Throwable[1];
        FileDownloader downloader = new FileDownloader();
        downloader.setListener(new FileDownloader.DownloadListener() {
            @Override
            public void onProgress(int p) {
                progress.add(p);
            }

            @Override
            public void onSuccess(File file) {
                done[0] = file;
            }

            @Override
            public void onError(Throwable e) {
                failed[0] = e;
            }
        });
        downloader.downloadFile("http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin", target);

        // Polls for up to ten seconds: each pass runs whatever is queued on the paused main
        // looper, then sleeps 10 ms while the download proceeds.
        long deadline = System.currentTimeMillis() + 10_000;
        while (done[0] == null && failed[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle delivers any callback still queued when the loop saw its result, so the
        // progress list is complete before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(failed[0]);
        assertEquals(target, done[0]);
        assertArrayEquals(payload, Files.readAllBytes(target.toPath()));
        // Progress needs more than one report, must end at 100 and never go down: 10, 10, 55, 100
        // passes, while 10, 55, 40, 100 fails.
        assertTrue(progress.size() > 1);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) >= progress.get(i - 1));
        }
    }

    @Test
    public void anErrorStatusReachesOnErrorInsteadOfSavingItsPage() throws Exception {
        // Adds a second path to the already running server that answers 404 with a small HTML
        // body.
        server.createContext("/gone.bin", exchange -> {
            byte[] page = "<html>404</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(404, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        File[] done = new File[1];
        Throwable[] failed = new Throwable[1];
        FileDownloader downloader = new FileDownloader();
        downloader.setListener(new FileDownloader.DownloadListener() {
            @Override
            public void onProgress(int p) {
            }

            @Override
            public void onSuccess(File file) {
                done[0] = file;
            }

            @Override
            public void onError(Throwable e) {
                failed[0] = e;
            }
        });
        downloader.downloadFile("http://127.0.0.1:" + server.getAddress().getPort() + "/gone.bin",
                new File(tmp.getRoot(), "gone.bin"));
        long deadline = System.currentTimeMillis() + 10_000;
        while (done[0] == null && failed[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(done[0]);
        // The error page must not count as a download: onSuccess stays unset and onError receives
        // an IOException.
        assertTrue(failed[0] instanceof java.io.IOException);
    }

    @Test
    public void anUnreachableServerReachesOnError() throws Exception {
        // The port is read before stopping, so the URL targets a port where nothing listens any
        // more.
        int port = server.getAddress().getPort();
        server.stop(0);
        Throwable[] failed = new Throwable[1];
        FileDownloader downloader = new FileDownloader();
        downloader.setListener(new FileDownloader.DownloadListener() {
            @Override
            public void onProgress(int p) {
            }

            @Override
            public void onSuccess(File file) {
            }

            @Override
            public void onError(Throwable e) {
                failed[0] = e;
            }
        });
        downloader.downloadFile("http://127.0.0.1:" + port + "/file.bin", new File(tmp.getRoot(), "x"));
        long deadline = System.currentTimeMillis() + 10_000;
        // Only onError is awaited here, and the main looper is never idled in this loop.
        while (failed[0] == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertTrue(failed[0] instanceof java.io.IOException);
    }
}
