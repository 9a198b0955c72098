package com.belsavik.crypto.utils;

import java.math.BigInteger;

/**
 * Base26 text encoding of barcode payloads, with the letters 'A' to 'Z'.
 * <p>
 * The bytes are encoded in chunks: each chunk of n bytes is read as an unsigned big-endian number and written with
 * the fewest letters that can hold any n-byte number, most significant letter first. Every chunk but the last is
 * {@link #CHUNK_SIZE} bytes long; as the letter count grows with n, the length of the last group of letters tells
 * the length of the last chunk.
 */
public class Utilities {

    /**
     * The chunk size in bytes that {@link #encodeBase26_byteArray(byte[], int)} uses: the RSA block size, as given to
     * {@link #decodeBase26Chunks(String, int)} by the payload decoders.
     */
    private static final int CHUNK_SIZE = 128;

    private static final int BASE = 26;
    private static final BigInteger BIG_BASE = BigInteger.valueOf(BASE);

    private Utilities() {
    }

    /**
     * Encodes the bytes of {@code data} from {@code offset} on as base26 letters.
     *
     * @param data   the bytes to encode
     * @param offset the index of the first byte to encode
     * @return the letters, one ASCII byte each
     */
    public static byte[] encodeBase26_byteArray(final byte[] data, final int offset) {
        final StringBuilder letters = new StringBuilder();
        // An offset at or past the end gives no letters.
        for (int start = offset; start < data.length; start += CHUNK_SIZE) {
            final int length = Math.min(CHUNK_SIZE, data.length - start);
            final byte[] chunk = new byte[length];
            System.arraycopy(data, start, chunk, 0, length);

            // Letters per chunk: 1 byte takes 2, 2 bytes take 4, 3 bytes take 6, and a full
            // 128-byte chunk takes 218.
            final char[] chunkLetters = new char[lettersForBytes(length)];
            BigInteger value = new BigInteger(1, chunk);
            // Filled from the last letter back, so short values get leading 'A's: byte 0x01 gives
            // "AB" and 0xFF gives "JV".
            for (int i = chunkLetters.length - 1; i >= 0; i--) {
                final BigInteger[] quotientAndRemainder = value.divideAndRemainder(BIG_BASE);
                chunkLetters[i] = (char) ('A' + quotientAndRemainder[1].intValue());
                value = quotientAndRemainder[0];
            }
            letters.append(chunkLetters);
        }

        final byte[] result = new byte[letters.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) letters.charAt(i);
        }
        return result;
    }

    /**
     * Decodes base26 letters written in chunks of {@code chunkSize} bytes.
     *
     * @param encoded   the letters
     * @param chunkSize the size in bytes of every chunk but the last
     * @return the decoded bytes
     * @throws IllegalArgumentException if a character is not a letter 'A' to 'Z', or the letters do not make whole
     *                                  chunks
     */
    public static byte[] decodeBase26Chunks(final String encoded, final int chunkSize) {
        final int lettersPerChunk = lettersForBytes(chunkSize);
        // With chunkSize 2 (4 letters a chunk), 6 letters make one full chunk plus 2 letters,
        // which map back to 1 byte, so 3 bytes in all. 5 letters leave 1, which no chunk uses, and
        // throw.
        final int fullChunks = encoded.length() / lettersPerChunk;
        final int lastLetters = encoded.length() % lettersPerChunk;
        final int lastChunkSize = lastLetters == 0 ? 0 : bytesForLetters(lastLetters);

        final byte[] result = new byte[fullChunks * chunkSize + lastChunkSize];
        int letterIndex = 0;
        int byteIndex = 0;
        // Runs one pass more than fullChunks for the partial chunk and breaks at once when no
        // letters are left. An empty string gives an empty array.
        for (int chunk = 0; chunk <= fullChunks; chunk++) {
            final int letters = chunk < fullChunks ? lettersPerChunk : lastLetters;
            final int bytes = chunk < fullChunks ? chunkSize : lastChunkSize;
            if (letters == 0) {
                break;
            }

            BigInteger value = BigInteger.ZERO;
            for (int i = 0; i < letters; i++) {
                final char letter = encoded.charAt(letterIndex++);
                if (letter < 'A' || letter > 'Z') {
                    throw new IllegalArgumentException("Not a base26 letter: " + letter);
                }
                value = value.multiply(BIG_BASE).add(BigInteger.valueOf(letter - 'A'));
            }

            // toByteArray may add a 0 sign byte (255 gives 00 FF). Leading zero bytes are dropped
            // down to the chunk size, and a shorter value is right-aligned over zeros. Letters
            // worth more than the chunk holds throw, for example "ZZ" = 675 for one byte.
            final byte[] valueBytes = value.toByteArray();
            int significant = valueBytes.length;
            int from = 0;
            while (significant > bytes && valueBytes[from] == 0) {
                from++;
                significant--;
            }
            if (significant > bytes) {
                throw new IllegalArgumentException("Base26 chunk too large for " + bytes + " bytes");
            }
            System.arraycopy(valueBytes, from, result, byteIndex + bytes - significant, significant);
            byteIndex += bytes;
        }
        return result;
    }

    /**
     * @return the fewest letters whose values cover every number of {@code bytes} bytes
     */
    private static int lettersForBytes(final int bytes) {
        // 2^(8·bytes). Zero bytes need zero letters.
        final BigInteger limit = BigInteger.ONE.shiftLeft(8 * bytes);
        int letters = 0;
        BigInteger capacity = BigInteger.ONE;
        while (capacity.compareTo(limit) < 0) {
            capacity = capacity.multiply(BIG_BASE);
            letters++;
        }
        return letters;
    }

    /**
     * @return the number of bytes that is written with exactly {@code letters} letters
     */
    private static int bytesForLetters(final int letters) {
        int bytes = 0;
        // Each added byte adds at least one letter, so at most one byte count matches a letter
        // count.
        while (lettersForBytes(bytes) < letters) {
            bytes++;
        }
        if (lettersForBytes(bytes) != letters) {
            throw new IllegalArgumentException("No chunk is written with " + letters + " letters");
        }
        return bytes;
    }
}
