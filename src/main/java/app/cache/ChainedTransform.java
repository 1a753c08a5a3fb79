/*
 * Base for byte-array transforms linked into a chain through next. apply recurses into next first
 * and then passes that result to this object's transform. So for A whose next is B, whose next is
 * C, A.apply(x) computes A.transform(B.transform(C.transform(x))).
 */
package app.cache;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class ChainedTransform {
    /**
     * The inner transform that runs before this one; null ends the chain.
     */
    public ChainedTransform next;

    public ChainedTransform() {
    }

    public ChainedTransform(ChainedTransform chainedTransform) {
        this.next = chainedTransform;
    }

    // 先执行链上的前一个变换，再执行本变换
    public final byte[] apply(byte[] data) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        ChainedTransform chainedTransform = this.next;
        byte[] input = data;
        if (chainedTransform != null) {
            input = chainedTransform.apply(data);
        }
        return transform(input);
    }

    public abstract byte[] transform(byte[] data) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException;
}
