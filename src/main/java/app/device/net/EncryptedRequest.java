/*
 * Wraps another ChainBase link, handed to the superclass, and does its encrypt step by delegating
 * to a DefaultCodec built in the constructor.
 */
package app.device.net;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 请求(加密)
 */
public final class EncryptedRequest extends ChainBase {

    /**
     * Public and non-final, so it can be replaced after construction; encrypt uses whichever codec
     * is set when it is called.
     */
    public ByteTransformer codec ;

    public EncryptedRequest(ChainBase base) {
        super(base);
        codec = new DefaultCodec();
    }

    @Override
    public final byte[] encrypt(byte[] src) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        return codec.encrypt(src);
    }
}
