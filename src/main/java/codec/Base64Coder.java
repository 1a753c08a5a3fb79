/*
 * Converts between bytes and Base64 text using two lookup tables that the static block fills once.
 * encode packs each 3 bytes into 4 table characters and pads a short final group with '='. decode
 * strips whitespace, then reverses the mapping one quadruple at a time and checks padding only in
 * the last one. Null, malformed or wrongly sized input makes decode return null rather than throw.
 */
package codec;

public final class Base64Coder {
    /**
     * Indexed by character code below 128. The value -1 marks codes outside the alphabet, which
     * isBase64 relies on.
     */
    public static final byte[] decodeTable = new byte[128];
    public static final char[] encodeTable = new char[64];

    static {
        int i;
        for (i = 0; i < 128; i++) {
            decodeTable[i] = (byte) -1;
        }
        // Three consecutive code ranges fill the values 0-25, 26-51 and 52-61, and two single
        // codes take 62 and 63; encodeTable below is built as the exact inverse.
        for (i = 65; i <= 90; i++) {
            decodeTable[i] = (byte) (i - 65);
        }
        for (i = 97; i <= 122; i++) {
            decodeTable[i] = (byte) ((i - 97) + 26);
        }
        for (i = 48; i <= 57; i++) {
            decodeTable[i] = (byte) ((i - 48) + 52);
        }
        decodeTable[43] = (byte) 62;
        decodeTable[47] = (byte) 63;
        for (i = 0; i <= 25; i++) {
            encodeTable[i] = (char) (i + 65);
        }
        i = 0;
        for (int j = 26; j <= 51; j++) {
            encodeTable[j] = (char) (i + 97);
            i++;
        }
        i = 0;
        for (int j = 52; j <= 61; j++) {
            encodeTable[j] = (char) (i + 48);
            i++;
        }
        encodeTable[62] = (char) 43;
        encodeTable[63] = (char) 47;
    }

    /**
     * Compacts the non-whitespace characters to the front of the array.
     *
     * @return the number of characters kept
     */
    public static int removeWhitespace(char[] data) {
        // Works in place: entries past the returned count keep their old characters, so callers
        // must use the count and not data.length.
        if (data == null) {
            return 0;
        }

        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

    public static boolean isBase64(char octect) {
        // The range check comes first, so codes of 128 and above never index past decodeTable.
        return octect < '\u0080' && decodeTable[octect] != (byte) -1;
    }

    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }

        // Output has 4 characters per started 24-bit group. For example, 5 bytes are 40 bits, one
        // full triplet plus 16 leftover bits, which gives 8 characters.
        int lengthDataBits = binaryData.length * 8;
        if (lengthDataBits == 0) {
            return "";
        }
        final int fewerThan24bits = lengthDataBits % 24;
        final int numberTriplets = lengthDataBits / 24;
        char encodedData[];
        if (fewerThan24bits != 0) {
            encodedData = new char[(numberTriplets + 1) * 4];
        } else {
            encodedData = new char[numberTriplets * 4];
        }
        byte k, l, b1 = (byte) 0, b2, b3;

        int encodedIndex = 0;
        int dataIndex = 0;

        for (int i = 0; i < numberTriplets; i++) {
            b1 = binaryData[dataIndex++];
            b2 = binaryData[dataIndex++];
            b3 = binaryData[dataIndex++];

            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);
            // Java bytes are signed, so >> on a negative byte fills the top bits with copies of
            // the sign. XOR with 0xc0, and with 0xf0 and 0xfc on the next lines, clears those
            // copies and leaves the unsigned shift. For b1 = -1, -1 >> 2 is still all ones, and
            // after the XOR the low byte is 0x3F, index 63.
            byte val1 = ((b1 & -128) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ (char) 0xc0);
            byte val2 = ((b2 & -128) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ (char) 0xf0);
            byte val3 = ((b3 & -128) == 0) ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ (char) 0xfc);
            encodedData[encodedIndex++] = encodeTable[val1];
            // The second character joins the low 2 bits of b1 (k) with the high 4 bits of b2. The
            // third joins the low 4 bits of b2 (l) with the high 2 bits of b3.
            encodedData[encodedIndex++] = encodeTable[val2 | (k << 4)];
            encodedData[encodedIndex++] = encodeTable[(l << 2) | val3];
            encodedData[encodedIndex++] = encodeTable[b3 & 0x3f];
        }

        // form integral number of 6-bit groups
        if (fewerThan24bits == 8) {
            // One leftover byte gives two characters, with its low 2 bits shifted into the second,
            // followed by two '=' signs.
            b1 = binaryData[dataIndex];
            k = (byte) (b1 & 0x03);
            byte val1 = ((b1 & -128) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ (char) 0xc0);
            encodedData[encodedIndex++] = encodeTable[val1];
            encodedData[encodedIndex++] = encodeTable[k << 4];
            encodedData[encodedIndex++] = '=';
            encodedData[encodedIndex++] = '=';
        } else if (fewerThan24bits == 16) {
            // Two leftover bytes give three characters and one '='.
            b1 = binaryData[dataIndex];
            b2 = binaryData[dataIndex + 1];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            byte val1 = ((b1 & -128) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ (char) 0xc0);
            byte val2 = ((b2 & -128) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ (char) 0xf0);

            encodedData[encodedIndex++] = encodeTable[val1];
            encodedData[encodedIndex++] = encodeTable[val2 | (k << 4)];
            encodedData[encodedIndex++] = encodeTable[l << 2];
            encodedData[encodedIndex++] = '=';
        }

        return new String(encodedData);
    }

    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }

        char[] base64Data = encoded.toCharArray();
        // remove white spaces
        int length = removeWhitespace(base64Data);

        // After whitespace removal the length must be a multiple of 4. For example, 6 characters
        // give null, and 0 characters give an empty array.
        if (length % 4 != 0) {
            return null;
        }

        int numberQuadruple = length / 4;

        if (numberQuadruple == 0) {
            return new byte[0];
        }

        byte decodedData[];
        byte b1 = (byte) 0, b2, b3, b4;
        char d1, d2, d3, d4;

        int i = 0;
        int encodedIndex = 0;
        int dataIndex = 0;
        // Sized for full quadruples. If the last quadruple carries padding, the result is copied
        // into a shorter array.
        decodedData = new byte[(numberQuadruple) * 3];

        // Every quadruple but the last must hold four alphabet characters, so a '=' in an earlier
        // group fails isBase64 and gives null.
        for (; i < numberQuadruple - 1; i++) {

            if (!isBase64((d1 = base64Data[dataIndex++])) || !isBase64((d2 = base64Data[dataIndex++])) || !isBase64((d3 = base64Data[dataIndex++])) || !isBase64((d4 = base64Data[dataIndex++]))) {
                return null;
            }

            b1 = decodeTable[d1];
            b2 = decodeTable[d2];
            b3 = decodeTable[d3];
            b4 = decodeTable[d4];
            // Four 6-bit values rebuild 3 bytes as 6+2, 4+4 and 2+6 bits, and the byte cast drops
            // bits shifted past 8.
            decodedData[encodedIndex++] = (byte) ((b1 << 2) | b2 >> 4);
            decodedData[encodedIndex++] = (byte) ((((b2 & 0xf) << 4)) | ((b3 >> 2) & 0xf));
            decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);
        }

        if (!isBase64((d1 = base64Data[dataIndex++])) || !isBase64((d2 = base64Data[dataIndex++]))) {
            return null;//if found "no data" just return null
        }

        b1 = decodeTable[d1];
        b2 = decodeTable[d2];

        d3 = base64Data[dataIndex++];
        d4 = base64Data[dataIndex++];
        if (!isBase64(d3) || !isBase64(d4)) {//Check if they are PAD characters
            // With "==" only one byte is encoded, so the low 4 bits of b2 must be zero. After the
            // loop, i is numberQuadruple - 1 and encodedIndex is i * 3, so 8 characters ending in
            // "==" decode to 4 bytes.
            if (isPadding(d3) && isPadding(d4)) {
                if ((b2 & 0xf) != 0) //last 4 bits should be zero
                {
                    return null;
                }
                byte[] tmp = new byte[i * 3 + 1];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[encodedIndex] = (byte) (b1 << 2 | b2 >> 4);
                return tmp;
            } else if (!isPadding(d3) && isPadding(d4)) {
                b3 = decodeTable[d3];
                if ((b3 & 0x3) != 0)//last 2 bits should be zero
                {
                    return null;
                }
                byte[] tmp = new byte[i * 3 + 2];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
                tmp[encodedIndex] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                return tmp;
            } else {
                return null;
            }
        } else { //No PAD e.g 3cQl
            b3 = decodeTable[d3];
            b4 = decodeTable[d4];
            decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);

        }
        return decodedData;
    }

    /**
     * Check whether the character is whitespace or not.
     *
     * @param ch the character to be verified.
     * @return true upon a whitespace character, false otherwise.
     */
    public static boolean isWhitespace(char ch) {
        // Only these four characters count; other control characters stay in the data and then
        // fail isBase64 in decode.
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    /**
     * Check whether the character is PAD or not.
     *
     * @param ch the character to be verified.
     * @return true upon a PAD character, false otherwise.
     */
    public static boolean isPadding(char ch) {
        return ch == '=';
    }
}
