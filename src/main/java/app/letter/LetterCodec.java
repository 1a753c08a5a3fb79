/*
 * Turns a Letter into a Packet and back, framing each segment with a five-digit decimal length.
 * seal optionally gzips the body, then packs the header and body; with encrypt set, it packs the
 * header, a segment derived from key and CryptoConfig.SALT, and the ciphered body. open walks the
 * same layout, skipping the derived segment, then deciphers and decompresses. Both directions read
 * the key and encrypt fields, and the flag decides whether open skips a segment, so opening needs
 * a codec set the same way as the sealing one.
 */
package app.letter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Locale;

import codec.Base64Utils;
import codec.CipherUtils;
import codec.GzipUtils;
import config.CryptoConfig;
import util.ErrorLog;
import util.NullChecks;

/**
 * 通信协议编码解码类
 * 每段数据前用5个字节表示其长度，长度是十进制字符串格式
 * 先是header，再接着body；加密时两者之间还有一段由key生成的数据
 */
public final class LetterCodec {
    public String key;
    public boolean encrypt;

    public LetterCodec(boolean encrypt) {
        this.encrypt = encrypt;
        this.key = NullChecks.createKey(24);
    }


    public Packet seal(Letter letter, boolean compress, String userKey) {
        if (letter == null)
            return null;
        // Header and body are encoded with the platform default charset, matching new String in
        // open; a null header or body throws here rather than returning null.
        byte[] envelopBytes = letter.getHeader().getBytes();
        byte[] body = letter.getBody().getBytes();
        if (compress) {
            try {
                body = GzipUtils.compress(body);
            } catch (Exception e) {
                // If gzip fails, the raw body is sent and the flag is cleared, so open will not
                // try to decompress it.
                compress = false;
            }
        }
        byte[] letterBytes;
        if (encrypt)
            letterBytes = pack(envelopBytes, deriveBytes(key, CryptoConfig.SALT), encryptBytes(key, body, userKey));
        else
            letterBytes = pack(envelopBytes, body);
        return new Packet(compress, letterBytes);
    }

    public Letter open(Packet letter, String userKey) {
        ByteArrayInputStream reader = null;
        String envelop = null, body = null;
        try {
            reader = new ByteArrayInputStream(letter.getData());
            byte[] lpre = new byte[5];
            reader.read(lpre);
            String llen = new String(lpre);
            // A prefix of "00005" gives a five-byte header; a non-digit prefix throws
            // NumberFormatException and falls to the catch.
            byte[] envelopBytes = new byte[parseLength(llen)];
            reader.read(envelopBytes);
            envelop = new String(envelopBytes);
            lpre = new byte[5];
            reader.read(lpre);
            // Without encryption this is the body length; with encryption it is the length of the
            // derived segment.
            int blen = parseLength(new String(lpre));
            // 加密时header之后先是由key生成的那段数据，跳过它再读body
            if (encrypt) {
                reader.skip(blen);
                reader.read(lpre);
                blen = parseLength(new String(lpre));
            }
            // A zero-length body, as from sealing an empty string, leaves body null rather than
            // empty.
            if (blen > 0) {
                byte[] bodyBytes = new byte[blen];
                reader.read(bodyBytes);
                if (encrypt)
                    bodyBytes = decryptBytes(key, bodyBytes, userKey);
                // Deciphering comes before decompression, the reverse of seal, which compresses
                // before encrypting.
                if (letter.isCompressed())
                    bodyBytes = GzipUtils.decompress(bodyBytes);
                body = new String(bodyBytes);
            }
        } catch (Exception e) {
            ErrorLog.log(e);
        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (Exception e) {
                }
        }
        // A failure after the header was read still returns a Letter with a null body; null comes
        // back only when the header was never read.
        if (envelop == null && body == null)
            return null;
        return new Letter(envelop, body);
    }

    /**
     * Each segment is written as a five-digit length followed by its bytes, so {'a','b'} becomes
     * "00002ab". A null segment, or one longer than 99999 bytes, throws inside the try, and the
     * result is then null.
     */
    public static byte[] pack(byte[]... data) {
        if (data == null || data.length == 0)
            return null;
        byte[] result = null;
        ByteArrayOutputStream baos = null;
        DataOutputStream writer = null;
        try {
            baos = new ByteArrayOutputStream();
            writer = new DataOutputStream(baos);
            for (byte[] arr : data) {
                if (arr.length > 99999)
                    throw new IllegalArgumentException("segment longer than 99999 bytes");
                writer.write(formatLength(arr.length).getBytes());
                writer.write(arr);
            }
            writer.flush();
            result = baos.toByteArray();
        } catch (Exception e) {
            ErrorLog.log(e);
        } finally {
            if (baos != null)
                try {
                    baos.close();
                } catch (Exception e) {
                }
            if (writer != null)
                try {
                    writer.close();
                } catch (Exception e) {
                }
        }
        return result;
    }

    public static int parseLength(String str) {
        return Integer.parseInt(str);
    }

    public static String formatLength(int len) {
        // 固定使用ASCII数字，保证长度前缀正好是5个字节
        return String.format(Locale.US, "%05d", len);
    }

    /**
     * Only seal writes the derived segment; open skips it without checking its content.
     */
    public static byte[] deriveBytes(String key, String userKey) {
        return Base64Utils.encrypt(key, userKey);
    }

    public static byte[] encryptBytes(String key, byte[] body, String userKey) {
        return CipherUtils.encrypt(key, body, userKey);
    }

    public static byte[] decryptBytes(String key, byte[] body, String userKey) {
        return CipherUtils.decrypt(key, body, userKey);
    }
}
