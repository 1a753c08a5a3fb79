/*
 * Runs a singly linked chain of byte-array steps: the caller sets data on the head and calls
 * process, which transforms it and forwards the result down the next links until one has no
 * successor. Each subclass supplies transform, and its checked exceptions propagate, so a failing
 * step ends the run.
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

public abstract class ChainedProcessor {
    public byte[] data = null;
    public ChainedProcessor next;

    public ChainedProcessor() {
    }

    public ChainedProcessor(ChainedProcessor chainedProcessor) {
        this.next = chainedProcessor;
    }

    public abstract byte[] transform(byte[] bArr) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException;

    // runs this step, then hands the result on to the next one in the chain
    public final byte[] process() throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        byte[] transformed = transform(this.data);
        ChainedProcessor chainedProcessor = this.next;
        if (chainedProcessor == null) {
            return transformed;
        }
        // The result goes into the successor's data field, overwriting whatever it held, before
        // that successor runs.
        chainedProcessor.data = transformed;
        return chainedProcessor.process();
    }

    public void onData(byte[] bArr) {
    }
}
