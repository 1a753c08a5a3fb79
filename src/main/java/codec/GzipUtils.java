/*
 * Compresses and decompresses whole byte arrays in memory with the JDK GZIP streams, copying
 * through a 4096-byte buffer. Each method closes its streams in a finally block and discards any
 * exception from close. Only failures during the copy reach the caller as an IOException.
 */
package codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * @description Gzip工具类
 * @fileName GzipUtils.java
 */
public class GzipUtils {

    public static byte[] compress(final byte[] data) throws IOException {
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;
        GZIPOutputStream gos = null;

        try {
            byte[] buf = new byte[4096];
            int num = -1;

            bais = new ByteArrayInputStream(data);
            baos = new ByteArrayOutputStream();
            gos = new GZIPOutputStream(baos);
            while ((num = bais.read(buf)) != -1) {
                gos.write(buf, 0, num);
            }
            gos.flush();
            // finish() writes the remaining compressed data and the GZIP trailer into baos, and it
            // must run before toByteArray or the copy is incomplete. The later close of gos cannot
            // change the array, which has already been copied.
            gos.finish();
            byte[] bytes = baos.toByteArray();
            return bytes;
        } finally {
            if (null != bais) {
                try {
                    bais.close();
                } catch (Exception e) {
                }
            }
            if (null != baos) {
                try {
                    baos.close();
                } catch (Exception e) {
                }
            }
            if (null != gos) {
                try {
                    gos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static byte[] decompress(final byte[] data) throws IOException {
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;
        GZIPInputStream gis = null;

        try {
            byte[] buf = new byte[4096];
            int num = -1;

            bais = new ByteArrayInputStream(data);
            // The GZIPInputStream constructor reads the header at once, so data that is not in
            // GZIP format fails here with an IOException before any output is produced.
            gis = new GZIPInputStream(bais);
            baos = new ByteArrayOutputStream();
            while ((num = gis.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, num);
            }
            baos.flush();
            byte[] bytes = baos.toByteArray();
            return bytes;
        } finally {
            if (null != baos) {
                try {
                    baos.close();
                } catch (Exception e) {
                }
            }
            if (null != gis) {
                try {
                    gis.close();
                } catch (Exception e) {
                }
            }
            if (null != bais) {
                try {
                    bais.close();
                } catch (Exception e) {
                }
            }
        }
    }

}
