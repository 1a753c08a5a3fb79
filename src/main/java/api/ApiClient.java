/*
 * Builds one OkHttpClient when constructed, limits its TLS trust to the certificates read from a
 * raw resource, and lazily wraps it in a Retrofit service bound to the static baseUrl. The
 * constructor calls createSslSocketFactory, which reads the keystore password through
 * loadKeyPassword, fills an empty KeyStore from createKeyStore and sets serverTrustManager as a
 * side effect. The socket factory is installed only when both the factory and that field are
 * non-null. changeBaseUrl drops the cached service and the login data, so the next getApiService
 * call rebuilds against the new URL.
 */
package api;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.api.AppApiService;
import app.util2.AppLog;
import app.util2.KvStore;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.BufferedSource;
import okio.Okio;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import user.UserManager;

/**
 * Builds one OkHttpClient that trusts only the certificates in the raw resource, and creates the
 * Retrofit service lazily against baseUrl.
 */
public class ApiClient {
    
    /**
     * Static, so a change made through changeBaseUrl on any instance is seen by every ApiClient;
     * it is read only when getApiService builds a new Retrofit.
     */
    public static String baseUrl = "https://api.service.example";
    
    public final OkHttpClient client;
    
    /**
     * Still holds every setting applied in the constructor after client has been built from it.
     */
    public final OkHttpClient.Builder clientBuilder; //请求构造器
    
    /**
     * Null until the first getApiService call, and set back to null by changeBaseUrl.
     */
    public AppApiService apiService;
    
    /**
     * Assigned only inside createSslSocketFactory; it stays null if that method fails before the
     * assignment, and the constructor then skips the custom socket factory.
     */
    private X509TrustManager serverTrustManager;
    
    public ApiClient() {
        // The logging interceptor is added first, so it logs each request as it is before the
        // interceptors added below run.
        if (App.getInstance().isDebuggable()) {
            clientBuilder = new OkHttpClient.Builder();
            clientBuilder.addInterceptor(createLoggingInterceptor());
        } else {
            clientBuilder = new OkHttpClient.Builder();
        }
        // Must run before the check on serverTrustManager, because that field is assigned only
        // inside this call; if either value is null, OkHttp's default trust setup is kept.
        SSLSocketFactory sslSocketFactory = createSslSocketFactory();
        if (sslSocketFactory != null && serverTrustManager != null) {
            clientBuilder.sslSocketFactory(sslSocketFactory, serverTrustManager);
        }
        clientBuilder.connectTimeout(20, TimeUnit.SECONDS); //连接超时
        clientBuilder.readTimeout(20, TimeUnit.SECONDS); //读取超时
        clientBuilder.writeTimeout(20, TimeUnit.SECONDS); //写入超时
        // 添加公共参数
        clientBuilder.addInterceptor(new HttpInterceptors.CommonParamsInterceptor());
        // Application interceptors run in the order added: logging (debuggable builds only),
        // common parameters, then the response interceptor.
        clientBuilder.addInterceptor(new HttpInterceptors.ResponseInterceptor());
        // client is fixed from here on; a later baseUrl change affects only the Retrofit built on
        // top of it, never this client or its trust settings.
        this.client = clientBuilder.build();
        
    }//初始化
    
    
    //返回请求对象
    public AppApiService getApiService() {
        
        // The service is reused until changeBaseUrl nulls it. Retrofit throws
        // IllegalArgumentException during this build if a base URL that has a path does not end in
        // '/'.
        if (apiService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())  //转化器
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //适配器
                    .build();
            apiService = retrofit.create(AppApiService.class);
        }
        return apiService;
    }
    
    
    public void changeBaseUrl(String newUrl) {
        if (!TextUtils.isEmpty(newUrl) && newUrl.startsWith("http")) {
            baseUrl = newUrl;
            AppLog.error("HttpClient", "doNext: 清理数据 退出到登录界面");
            UserManager.getInstance().clearData();
            KvStore.clearLoginInfo();
            apiService = null;
        }
    }
    
    //获取keystore密码
    public final String loadKeyPassword() {
        // Reads the whole raw resource as UTF-8 and uses the text unchanged as the keystore
        // password, so a trailing newline in the file becomes part of it. On IOException an empty
        // password is returned instead of failing.
        String khd = "";
        try {
            BufferedSource src = Okio.buffer(
                    Okio.source(
                            App.getInstance().getResources().openRawResource(R.raw.cityforest_key)
                    )
            );
            khd = src.readByteString().utf8();
            src.close();
        } catch (IOException e) {
            e.printStackTrace();
            khd = "";
        }
        return khd;
    }
    
    /**
     * Logs full request and response bodies; the constructor attaches it only in debuggable
     * builds.
     */
    public final HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }
    
    /**
     * Creates an {@link SSLSocketFactory} for HTTPS. The socket factory accepts the certificate for our
     * host. It rejects all other certificates.
     */
    public final SSLSocketFactory createSslSocketFactory() {
        // Parses every certificate in the raw resource, stores each in a fresh keystore, builds
        // trust managers from that keystore and initialises an SSLContext. Any
        // GeneralSecurityException or IOException is printed and the method returns null.
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Collection<? extends Certificate> certificates;
            try (InputStream certificateStream = App.getInstance().getResources().openRawResource(R.raw.cityforest)) {
                certificates = certificateFactory.generateCertificates(certificateStream);
            }
            // IllegalArgumentException is not caught below, so an empty certificate resource makes
            // the ApiClient constructor throw.
            if (certificates.isEmpty()) {
                throw new IllegalArgumentException("expected non-empty set of trusted certificates");
            }
            
            char[] password = loadKeyPassword().toCharArray();
            
            // 创建我们证书受信任的密钥库
            KeyStore caKeyStore = createKeyStore(password);
            // Aliases are the 0-based position in the resource; for example, three certificates
            // become the entries "0", "1" and "2".
            int index = 0;
            for (Certificate certificate : certificates) {
                String certificateAlias = Integer.toString(index++);
                caKeyStore.setCertificateEntry(certificateAlias, certificate);
            }
            
            // 创建用于信任我们证书的 TrustManager
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The keystore holds only certificate entries, so the key managers from this factory
            // carry no private key.
            kmf.init(caKeyStore, password);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(caKeyStore);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            // OkHttp's sslSocketFactory(factory, trustManager) takes a single X509TrustManager, so
            // exactly one is required. Any other result throws IllegalStateException, which the
            // catch below does not handle.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            // Set before the SSLContext steps; if those steps then throw, this field is non-null
            // but the method returns null, and the constructor still skips both.
            serverTrustManager = (X509TrustManager) trustManagers[0];
            
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(kmf.getKeyManagers(), trustManagers, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }
        
        // Reached only after a caught exception, leaving the builder's default TLS setup in place.
        return null;
        
    }
    
    /**
     * Creates a KeyStore to be used for certificate, password used to encrypt the
     * keystore.
     */
    public final KeyStore createKeyStore(char[] password) throws GeneralSecurityException {
        // 创建一个初始化为空的密钥库
        try {
            // Loading with a null stream creates an empty keystore of the platform default type;
            // any IOException is rethrown as AssertionError rather than declared.
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, password);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
    
    /**
     * 信任所有主机名
     */
    public static class AllowAllHostnameVerifier implements HostnameVerifier {
        @SuppressLint("BadHostnameVerifier")
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return true;
        }
    }
    
    /**
     * 这里信任所有的服务器证书
     */
    public static class TrustAllManager implements X509TrustManager {
        @SuppressLint("TrustAllX509TrustManager")
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        
        }
        
        @SuppressLint("TrustAllX509TrustManager")
        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        
        }
        
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
    
}//ApiClient结束
