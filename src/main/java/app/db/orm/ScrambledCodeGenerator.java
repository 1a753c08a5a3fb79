/*
 * Produces an eight-character code: a five-digit number encoded with a digit alphabet shuffled
 * from a random seed, followed by the plain offset digit and the two seed digits.
 * AlphabetScrambler shuffles its alphabet once in its constructor with a linear congruential
 * sequence. It then shifts each character of the text by the offset plus its position within that
 * alphabet.
 */
package app.db.orm;

import java.util.Locale;
import java.util.Random;

public final class ScrambledCodeGenerator {
    public static String digits = "0123456789";

    public static String generateCode() {
        Random random = new Random();
        int value = random.nextInt(10);
        // value is 0 to 9, so plain is four zeros then one digit, e.g. 7 gives 00007.
        String plain = String.format(Locale.US, "%05d", value);
        int offset = random.nextInt(10);
        int seed = random.nextInt(100);
        AlphabetScrambler scrambler = new AlphabetScrambler(digits, seed);
        String encoded = scrambler.encodeDigits(offset, plain);
        String offsetText = String.format(Locale.US, "%01d", offset);
        String seedText = String.format(Locale.US, "%02d", seed);
        // For example, offset 4 and seed 7 append 4 and 07, giving five encoded characters
        // followed by 407. Since scramble is deterministic, the same seed rebuilds the same
        // alphabet.
        encoded = String.valueOf(encoded) + offsetText + seedText;
        return encoded;
    }

    public static final class AlphabetScrambler {
        public int multiplier = 1103515245;
        public int increment = 12345;
        public String alphabet;

        public AlphabetScrambler(String source, int seed) {
            this.alphabet = this.scramble(source, seed, source.length());
        }

        public final char alphabetAt(int index) {
            return this.alphabet.charAt(index);
        }

        public final String encode(int offset, String text) {
            StringBuilder builder = new StringBuilder();
            int alphabetLength = this.alphabet.length();
            int textLength = text.length();

            for (int i = 0; i < textLength; ++i) {
                int index = this.indexOfChar(text.charAt(i));
                if (index < 0) {
                    break;
                }

                // The shift wraps around the alphabet: index 3, offset 4 and position 2 in a
                // ten-character alphabet give (3+4+2)%10 = 9.
                char encodedChar = this.alphabetAt((index + offset + i) % alphabetLength);
                builder.append(encodedChar);
            }

            String result = builder.toString();
            // Characters outside the alphabet make the whole encoding fail
            if (result.length() != textLength) {
                result = null;
            }

            return result;
        }

        public final String encodeDigits(int offset, String text) {
            return this.encode(offset, text);
        }

        public final int indexOfChar(char c) {
            // scramble only swaps characters, so for the digit alphabet each character appears
            // once and the index is unique.
            return this.alphabet.indexOf(c, 0);
        }

        public final String scramble(String source, int seed, int rounds) {
            StringBuffer buffer = new StringBuffer(source);
            int length = source.length();
            int state = seed;
            int first = length;

            // Swap pairs of positions chosen by the pseudo-random sequence
            for (int round = 0; round < rounds; ++round) {
                state = this.nextSeed(state);
                // first was reset to length, so this is state % length. Since state is
                // non-negative, it picks a position from 0 to length-1.
                first = state % first;
                state = this.nextSeed(state);
                int second = state % length;
                char swapped = buffer.charAt(first);
                buffer.setCharAt(first, buffer.charAt(second));
                buffer.setCharAt(second, swapped);
                first = length;
            }

            return buffer.toString();
        }

        // Linear congruential step, kept non-negative
        public final int nextSeed(int seed) {
          // For example, seed 1 gives 1103515245 + 12345 = 1103527590, below 2^31, so the mask
          // leaves it unchanged. The product is taken in long so it does not overflow int before
          // masking.
          return ((int)(((long)seed * multiplier + increment) & 0x7fffffff));
      }
    }
}
