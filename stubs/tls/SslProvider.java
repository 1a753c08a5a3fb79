package tls;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the face SDK's TLS helper: hands out a new TLS context for its HTTP client.
 */
public class SslProvider {
    private static final SslProvider INSTANCE = new SslProvider();

    public static SslProvider getInstance() {
        return INSTANCE;
    }

    public SSLContext getSslContext() throws NoSuchAlgorithmException {
        return SSLContext.getInstance("TLS");
    }
}
