/*
 * Acts as one step in a ChainedTransform chain whose transform passes the input bytes through
 * FieldCipher.encode and returns the encoded bytes. The no-argument constructor sets no next step;
 * the other hands a following step to the ChainedTransform base.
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
import app.cache.FieldCipher;

public final class DefaultTransformer extends ChainedTransform {
    public DefaultTransformer() {
    }

    @Override
    public final byte[] transform(final byte[] bKey) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        // Checked exceptions from the cipher are not caught here and reach the caller unchanged.
        byte[] bRet = FieldCipher.encode(bKey);
        return bRet;
    }

    // Wraps another transformer in the chain.
    public DefaultTransformer(ChainedTransform next) {
        super(next);
    }
}
