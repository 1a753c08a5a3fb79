/*
 * Pairs sealed bytes with the flag that tells LetterCodec.open whether to gunzip the body after
 * deciphering.
 */
package app.letter;

/**
 * 封装编码后的数据类,包括压缩标志
 */
public final class Packet {

    public final boolean compressed;
    public final byte[] data;

    public Packet(boolean compressed, byte[] data) {
        this.compressed = compressed;
        this.data = data;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public byte[] getData() {
        return data;
    }
}
