package api;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import com.callelio.mjpd.R;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util2.KvStore;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Okio;

/**
 * The pinned certificate (res/raw/cityforest) trusts a server that serves stubs/tls/cityforest.p12
 * on 127.0.0.1, and the interceptors ApiClient adds give an unsigned request the stored token.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpInterceptorsTest {
    private HttpsServer server;
    private OkHttpClient client;

    @Before
    public void start() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        char[] password = Okio.buffer(Okio.source(res.openRawResource(R.raw.cityforest_key)))
                .readUtf8().toCharArray();

        KeyStore serverStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/tls/cityforest.p12")) {
            serverStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(serverStore, password);
        SSLContext serverTls = SSLContext.getInstance("TLS");
        serverTls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverTls));
        server.createContext("/", exchange -> {
            byte[] body = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();

        // the client trusts only the pinned certificate, as ApiClient does
        Certificate pinned = CertificateFactory.getInstance("X.509")
                .generateCertificate(res.openRawResource(R.raw.cityforest));
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        trustStore.load(null, password);
        trustStore.setCertificateEntry("0", pinned);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        SSLContext clientTls = SSLContext.getInstance("TLS");
        clientTls.init(null, tmf.getTrustManagers(), null);
        client = new OkHttpClient.Builder()
                .sslSocketFactory(clientTls.getSocketFactory(), (X509TrustManager) tmf.getTrustManagers()[0])
                .addInterceptor(new HttpInterceptors.CommonParamsInterceptor())
                .addInterceptor(new HttpInterceptors.ResponseInterceptor())
                .build();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String send(Request.Builder builder) throws Exception {
        try (Response response = client.newCall(builder.build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void anUnsignedRequestGetsTheStoredTokenOverTheTrustedConnection() throws Exception {
        KvStore.putString("token", "t0k3n");
        String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/n3/x";
        assertEquals("token t0k3n", send(new Request.Builder().url(url)));
        // a request that already carries ApiService's header keeps it
        assertEquals("token other", send(new Request.Builder().url(url).header("Authorization", "token other")));
    }
}
