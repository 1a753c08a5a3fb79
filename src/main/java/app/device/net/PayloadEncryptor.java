/*
 * Wraps a byte payload in a JSON envelope. A header string, built from a format template and
 * arguments, is passed through the ByteTransformer and placed in "pinfo". The payload text goes
 * into the "els" array.
 */
package app.device.net;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class PayloadEncryptor extends ChainBase {
    public ByteTransformer transformer;

    public String formatString;

    public Object[] formatArgs;

    public PayloadEncryptor(Context context, ChainBase chainBase, ByteTransformer iEncrypter,
                     String format, Object... args) {
        super(chainBase);
        this.formatString = format;
        this.transformer = iEncrypter;
        this.formatArgs = args;
    }

    /**
     * formatString passes through CodecUtil.decode before String.format fills in formatArgs. Any
     * failure is reported and yields an empty string, so process still builds an envelope with an
     * empty header.
     */
    public final String formatTemplate() {
        try {
            return String.format(CodecUtil.decode(this.formatString), this.formatArgs);
        } catch (Throwable th) {
            th.printStackTrace();
            ErrorReporter.report(th, "ofm", "gpj");
            return "";
        }
    }

    // Wraps the payload in a JSON envelope whose "pinfo" field carries the transformed header.
    @Override
    public final byte[] process(byte[] data)
            throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        // An empty converted payload yields null instead of an envelope. The payload string is
        // inserted unquoted between the brackets, so it must already be JSON element text.
        String encodedString = CodecUtil.toEncodedString(data);
        if (TextUtils.isEmpty(encodedString)) {
            return null;
        }
        String formatTemplate = formatTemplate();
        return CodecUtil.decodeToBytes("{\"pinfo\":\""
                + CodecUtil.toEncodedString(this.transformer.transform(CodecUtil.decodeToBytes(formatTemplate)))
                + "\",\"els\":[" + encodedString + "]}");
    }
}
