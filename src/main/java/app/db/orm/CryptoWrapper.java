/*
 * Forwards byte arrays to a replaceable delegate transform, which starts as a DefaultTransformer,
 * and returns its result, letting the delegate's checked crypto and I/O exceptions propagate.
 */
package app.db.orm;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.cache.ChainedTransform;

public final class CryptoWrapper extends ChainedTransform {
    /**
     * Public and non-final, so callers can swap the transform used by every later call.
     */
    public ChainedTransform delegate = new DefaultTransformer();

    public CryptoWrapper(ChainedTransform base) {
        super(base);
    }

    @Override
    public final byte[] transform(byte[] src)
            throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException,
                   IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException
    {
        return delegate.transform(src);
    }
}
