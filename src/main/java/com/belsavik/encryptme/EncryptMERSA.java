package com.belsavik.encryptme;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * The EncryptME RSA class.
 */
@SuppressWarnings("UnnecessaryLocalVariable")
public class EncryptMERSA {

    public static final boolean TRACE = false;

    /**
     * Number of exponent tokens.
     */
    private static final int RSA_EXPONENT_LENGTH = 1;

    /**
     * Number of modulus tokens.
     */
    private static final int RSA_MODULUS_LENGTH = 0x20;

    /**
     * Number of tokens in an RSA output block.
     */
    private static final int RSA_OUTPUT_BLOCKSIZE = RSA_MODULUS_LENGTH;

    /**
     * Size of RSA output, in octets.
     */
    private static final int RSA_OUTPUT_SIZE = 0x80;

    /**
     * integer bit mask.
     */
    private static final long IMASK = 0xFFFFFFFFL;

    /**
     * RSA modulus.
     */
    private final int[] rsa_modulae;

    /**
     * RSA precomputed moQ.
     */
    private final long rsa_mQs;

    /**
     * RSA public exponent.
     */
    private final int[] rsa_publicExponents;

    /**
     * Constructor.
     *
     * @param aModulae         the modulae
     * @param aMq              the precomputed moQ as a long
     * @param aPublicExponents the public exponent
     */
    public EncryptMERSA(final int[] aModulae, final long aMq, final int[] aPublicExponents) {
        if (aModulae == null || aPublicExponents == null) {
            throw new IllegalStateException();
        }

        // Copies are kept so later changes to the caller's arrays cannot alter this key. rsa
        // assumes a modulus of exactly RSA_MODULUS_LENGTH words, most significant word first, and
        // at least one exponent word. Neither length is checked here.
        rsa_modulae = dup(aModulae);
        rsa_mQs = aMq;
        rsa_publicExponents = dup(aPublicExponents);
    }

    /**
     * Loads the RSA public key from a data input stream.
     *
     * @param is the input stream
     * @return the RSA key
     * @throws Exception if the key cannot be read
     */
    public static final EncryptMERSA loadRsaKeyFromStream(final DataInputStream is) throws Exception {
        // Stream layout: an 8-byte mQ, then a one-byte word count and that many big-endian modulus
        // ints, then a one-byte count and the exponent ints. Counts range from 0 to 255. At end of
        // stream read() gives -1, and the array allocation then throws.
        final long mQ = is.readLong();
        final int modulus_length = is.read();
        final int[] modulus = new int[modulus_length];

        for (int i = 0; i < modulus_length; i++) {
            modulus[i] = is.readInt();
        }

        final int public_exponent_length = is.read();
        final int[] publicExponent = new int[public_exponent_length];

        for (int i = 0; i < public_exponent_length; i++) {
            publicExponent[i] = is.readInt();
        }

        return new EncryptMERSA(modulus, mQ, publicExponent);
    }

    /**
     * Loads the RSA key from a byte array.
     *
     * @param data the byte array
     * @return the RSA key
     */
    public static final EncryptMERSA loadRsaKeyFromByteArray(final byte[] data) {
        final DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));

        try {
            final EncryptMERSA ret = EncryptMERSA.loadRsaKeyFromStream(input);
            input.close();
            return ret;
        } catch (final Exception e) {
            // Every read or allocation failure, including a truncated array, is reported as this
            // single exception, without the original cause.
            throw new RuntimeException("Failed to load key");
        }
    }

    /**
     * Returns the precomputed moQ.
     *
     * @return the moQ long
     */
    public long getMQ() {
        return rsa_mQs;
    }

    /**
     * Returns the modulae.
     *
     * @return the modulae as an array of ints
     */
    public int[] getModulus() {
        return dup(rsa_modulae);
    }

    /**
     * Returns the public exponents.
     *
     * @return the public exponents
     */
    public int[] getPublicExponent() {
        return dup(rsa_publicExponents);
    }

    /**
     * Encrypts the block of data using RSA.
     *
     * @param data   the byte array
     * @param offset the offset
     */
    public void encrypt(final byte[] data, final int offset) {
        // Clearing the leading byte keeps the block value below 2^1016.
        data[offset] = 0;
        rsa(data, offset);
    }

    /**
     * Decrypts the block of data using RSA.
     *
     * @param data   the byte array
     * @param offset the offset
     */
    public void decrypt(final byte[] data, final int offset) {
        rsa(data, offset);
    }

    /**
     * Performs RSA on a block of data.
     *
     * @param input  the byte array
     * @param offset the offset
     */
    public final void rsa(final byte[] input, final int offset) {
        // Raises the 128-byte big-endian block at offset to the public exponent modulo the modulus
        // and writes 128 bytes back in place, so offset + 128 must lie within input. Big numbers
        // here are int arrays with the most significant word at index 0.
        final int[] public_signature_workspace = new int[RSA_OUTPUT_BLOCKSIZE];
        final int[] public_signature_bignumber = new int[RSA_MODULUS_LENGTH];
        int off = 0;

        int i = offset;

        // Leading zero bytes are skipped. An all-zero block leaves i at the end, and nothing is
        // packed.
        while ((i < offset + RSA_OUTPUT_SIZE) && (input[i] == 0)) {
            i++;
        }

        // t is the byte count of the first, possibly partial, word, so the rest fill whole words.
        // For example, 127 significant bytes give t = 3, followed by 31 full words.
        int t = (offset + RSA_OUTPUT_SIZE - i) & 3;
        if (t == 0) {
            t = 4;
        }
        int q = off;
        int x = 0;

        for (; i < (offset + RSA_OUTPUT_SIZE); i++) {
            x = (x << 8) | (input[i] & 0xFF);

            t--;
            if (t <= 0) {
                public_signature_workspace[q] = x;
                q++;
                t = 4;
                x = 0;
            }
        }

        // Appending 32 zero words multiplies the value by R = 2^1024. Reducing that modulo the
        // modulus gives the Montgomery form that multiplyMonty works on.
        final int[] a = shiftLeft(public_signature_workspace, 1024);

        // Shift-and-subtract reduction of a modulo the modulus. b is the modulus shifted up near
        // a's top bit and is subtracted while a >= b, then shifted right and tried again until a
        // is below the modulus. off and g step past leading zero words of a and b.
        i = compareTo(off, a, off, rsa_modulae);
        if (i > 0) {
            int[] b;
            int g = 0;

            // A gap of more than one bit puts the modulus's top bit one place below a's. Otherwise
            // the modulus is only right-aligned in an array of a's length.
            if ((t = bitLength(off, a) - bitLength(off, rsa_modulae)) > 1) {
                b = shiftLeft(rsa_modulae, t - 1);
            } else {
                b = new int[a.length];
                System.arraycopy(rsa_modulae, 0,
                                 b, (b.length - RSA_MODULUS_LENGTH), RSA_MODULUS_LENGTH);
            }
            subtract(off, a, g, b);

            while (true) {
                if (compareTo(off, a, g, b) >= 0) {
                    subtract(off, a, g, b);
                    continue;
                }

                // The comparison is against the modulus itself, not b, to decide whether reduction
                // continues.
                if ((i = compareTo(off, a, 0, rsa_modulae)) > 0) {
                    if (a[off] == 0) {
                        off++;
                    }
                    // t is how far b's top bit lies above a's. With no gap, b moves right one bit.
                    if ((t = bitLength(g, b) - bitLength(off, a)) == 0) {
                        for (int f = b.length - 1; f >= g + 1; f--) {
                            b[f] = (b[f] >>> 1) | (b[f - 1] << 31);
                        }
                        b[g] >>>= 1;
                    } else {
                        // x is the word index where b's shifted content starts. For example, t =
                        // 37 moves b down one whole word and then 5 bits.
                        x = t >>> 5;
                        if ((x += g) != g) {
                            for (int f = b.length - 1; f >= x; f--) {
                                b[f] = b[f - (x - g)];
                            }
                            for (int f = x - 1; f >= g; f--) {
                                b[f] = 0;
                            }
                        }
                        final int bits = t & 0x1F;
                        if (bits != 0) {
                            final int w = 32 - bits;
                            for (int f = b.length - 1; f > x; f--) {
                                b[f] = (b[f] >>> bits) | (b[f - 1] << w);
                            }
                            b[x] >>>= bits;
                        }
                    }
                    if (b[g] == 0) {
                        g++;
                    }
                    continue;
                }
                if (i == 0) {
                    while (off != a.length) {
                        a[off] = 0;
                        off++;
                    }
                }

                break;
            }
        } else if (i == 0) {
            int f = 0;
            while (f != a.length) {
                a[f] = 0;
                f++;
            }
        }

        i = 0;
        while ((i < a.length) && (a[i] == 0)) {
            i++;
        }

        // Right-aligns the reduced value in 32 words, which requires it to be below the modulus.
        System.arraycopy(a, i, public_signature_bignumber, RSA_MODULUS_LENGTH - (a.length - i), a.length - i);
        // workspace becomes the running result and bignumber keeps the base. Both start as the
        // Montgomery form of the input.
        System.arraycopy(public_signature_bignumber, 0, public_signature_workspace, 0, RSA_MODULUS_LENGTH);

        final int[] public_signature_Z = new int[RSA_MODULUS_LENGTH + 1];
        for (int e = 0; e < RSA_EXPONENT_LENGTH; e++) {
            int tmpexp = rsa_publicExponents[e];
            int j = 0;
            // For the first word, leading zero bits are shifted out, then the top 1 bit as well,
            // because the running result already equals the base. For example, 0x10001 leaves 16
            // bits: 16 squarings and one multiply, on the last bit.
            if (e == 0) {
                while (tmpexp > 0) {
                    tmpexp <<= 1;
                    j++;
                }
                tmpexp <<= 1;
                j++;
            }

            // Left-to-right square-and-multiply, with the sign bit of tmpexp as the current
            // exponent bit. j counts consumed bits; its bound RSA_MODULUS_LENGTH equals the 32
            // bits of an exponent word.
            while (j < RSA_MODULUS_LENGTH) {
                multiplyMonty(public_signature_Z, public_signature_workspace,
                              public_signature_workspace, rsa_modulae, rsa_mQs);

                if ((tmpexp) < 0) {
                    multiplyMonty(public_signature_Z, public_signature_workspace, public_signature_bignumber,
                                  rsa_modulae, rsa_mQs);
                }
                tmpexp <<= 1;
                j++;
            }
        }
        // A Montgomery multiply by a plain 1 divides by R, taking the result out of Montgomery
        // form.
        for (int j = 0; j < RSA_MODULUS_LENGTH; j++) {
            public_signature_bignumber[j] = 0;
        }
        public_signature_bignumber[RSA_MODULUS_LENGTH - 1] = 1;

        multiplyMonty(public_signature_Z,
                      public_signature_workspace, public_signature_bignumber, rsa_modulae, rsa_mQs);

        // The byte count is always bits/8 + 1, so 1016 bits give 128 bytes and 1024 bits give 129.
        // Only word 0 is inspected, so a zero top word yields 992 bits and 125 bytes.
        final int k = (bitLength(0, public_signature_workspace) >> 3) + 1;
        final byte[] o = new byte[k];

        // Bytes come from the least significant word upward, four per word, shifting the word
        // right by 8 for each further byte. w is the number of bytes left in the current word.
        int w = 0;
        q = RSA_MODULUS_LENGTH;
        for (i = k - 1; i >= 0; i--) {
            if (w == 0 && q > 0) {
                q--;
                w = 3;
            } else {
                public_signature_workspace[q] >>>= 8;
                w--;
            }
            o[i] = (byte) public_signature_workspace[q];
        }

        byte[] output = null;
        off = 0;
        // The result is always exactly 128 bytes: shorter values get leading zeros, and surplus
        // leading bytes are dropped.
        if (k < RSA_OUTPUT_SIZE) {
            output = new byte[RSA_OUTPUT_SIZE];
            System.arraycopy(o, 0, output, (RSA_OUTPUT_SIZE - k), k);
        } else {
            if (k > RSA_OUTPUT_SIZE) {
                off = k - RSA_OUTPUT_SIZE;
            }
            output = o;
        }
        System.arraycopy(output, off, input, offset, RSA_OUTPUT_SIZE);
    }

    /**
     * The Montgomery Multiplication function.
     *
     * @param tarray  the result array
     * @param aarray  the A array
     * @param barray  the B array
     * @param narray  the N array
     * @param nprimeC the precomputed nprime
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private final void multiplyMonty(final int[] tarray, final int[] aarray, final int[] barray, final int[] narray,
                                     final long nprimeC) {
        // Stores A·B·R^-1 mod N, with R = 2^1024, into aarray. barray may be the same array, since
        // aarray is written only at the end. tarray needs 33 words, with index 0 holding overflow.
        for (int i = RSA_OUTPUT_BLOCKSIZE; i >= 0; i--) {
            tarray[i] = 0;
        }

        // Words of A are consumed from least significant (index 31) upward.
        for (int i = RSA_MODULUS_LENGTH - 1; i >= 0; i--) {
            long local_temp_long = (tarray[RSA_OUTPUT_BLOCKSIZE] & IMASK)
                    + ((((aarray[i] & IMASK)
                            * (barray[RSA_MODULUS_LENGTH - 1] & IMASK)) & IMASK));
            // nprimeC must be -N^-1 modulo 2^32, so that the lowest word of t + a_i·B + u·N is
            // zero before it is dropped. Only the low 32 bits of nprimeC affect u.
            long u = (local_temp_long & IMASK) * nprimeC;
            u &= IMASK;
            long carry = 0;

            for (int j = RSA_OUTPUT_BLOCKSIZE; j > 0; j--) {

                long mcand = ((barray[j - 1]) & IMASK);
                final long product = (aarray[i] & IMASK) * mcand;
                final long reduction = u * (narray[j - 1] & IMASK);
                local_temp_long = (tarray[j] & IMASK)
                        + (product & IMASK)
                        + (reduction & IMASK)
                        + (carry & IMASK);
                carry = (carry >>> 32)
                        + (product >>> 32)
                        + (reduction >>> 32)
                        + (local_temp_long >>> 32);

                // Each sum word is stored one index higher, dividing by 2^32. The zeroed word at j
                // == 32 is discarded.
                if (j != RSA_OUTPUT_BLOCKSIZE) {
                    tarray[j + 1] = (int) local_temp_long;
                }
            }
            local_temp_long = carry + ((tarray[0]) & IMASK);
            tarray[1] = (int) local_temp_long;
            tarray[0] = (int) ((local_temp_long) >>> 32);
        }

        /* only do a subtract if necessary */
        if (compareTo(0, tarray, 0, narray) >= 0) {
            subtract(0, tarray, 0, narray);
        }

        // With both inputs below N the sum is below 2N, so one subtraction leaves word 0 zero and
        // words 1 to 32 hold the result.
        System.arraycopy(tarray, 1, aarray, 0, RSA_MODULUS_LENGTH);
    }

    /**
     * Returns the bit length.
     *
     * @param from the starting index
     * @param magnitude the magnitude
     * @return the bit length
     */
    private int bitLength(final int from, final int[] magnitude) {
        // Assumes magnitude[from] is the first non-zero word and counts 32 bits for each word
        // after it. For example, length 32, from 0 and magnitude[0] = 1 give 993.
        int Length = ((magnitude.length - from - 1) << 5);
        int max_value_image = magnitude[from];
        while (max_value_image != 0) {
            max_value_image >>>= 1;
            Length++;
        }
        return Length;
    }

    /**
     * Compares two arrays.
     *
     * @param offset_x the offset into the x array
     * @param x        array of ints.
     * @param offset_y the offset into the y array
     * @param y        array of ints.
     * @return 0 for equal values, -ve if a < b, +ve if a > b
     */
    private int compareTo(int offset_x, final int[] x, int offset_y,
                          final int[] y) {
        // Leading zero words are skipped in x only, so y must not start with zero words at
        // offset_y. Different lengths return the word-count difference, not just ±1.
        while (offset_x != x.length && x[offset_x] == 0) {
            offset_x++;
        }

        if (x.length - (offset_x) - (y.length - offset_y) != 0) {
            return x.length - (offset_x) - (y.length - offset_y);
        }

        while (offset_x < x.length) {
            final long t = (x[offset_x++] & IMASK) - (y[offset_y++] & IMASK);
            if (t != 0) {
                return t > 0 ? 1 : -1;
            }
        }

        return 0;
    }

    /**
     * Shifts an array to the left.
     *
     * @param magnitude array of ints.
     * @param shift_left the number of bits to shift left
     * @return shifted array
     */
    private int[] shiftLeft(final int[] magnitude, final int shift_left) {
        // Only the first RSA_MODULUS_LENGTH words are read. Whole words of shift become zero words
        // appended at the low end; for example, a shift of 1024 yields 64 words. One more word is
        // added only when bits would leave magnitude[0].
        final int inner_shift_left = shift_left & 31;
        int outer_shift_left = (32 - inner_shift_left);
        int new_buffer_size = RSA_MODULUS_LENGTH;
        new_buffer_size += shift_left >>> 5;

        int[] temp_buffer = null;

        if (inner_shift_left == 0 || (magnitude[0] >>> outer_shift_left) == 0) {
            temp_buffer = new int[new_buffer_size];
            if (inner_shift_left == 0) {
                System.arraycopy(magnitude, 0, temp_buffer, 0, RSA_MODULUS_LENGTH);
                return temp_buffer;
            }
        } else {
            temp_buffer = new int[++new_buffer_size];
            temp_buffer[RSA_MODULUS_LENGTH] = magnitude[RSA_MODULUS_LENGTH - 1] << inner_shift_left;
        }

        for (int outer_shift_counter = RSA_MODULUS_LENGTH - 1; outer_shift_counter >= 0; outer_shift_counter--) {
            temp_buffer[outer_shift_counter] |= magnitude[outer_shift_counter] >>> outer_shift_left;
            temp_buffer[outer_shift_counter + 1] |= magnitude[outer_shift_counter] << inner_shift_left;
        }

        return temp_buffer;
    }

    /**
     * Subtract two arrays.
     *
     * @param offset_x the offset into the x array
     * @param x        array of ints.
     * @param offset_y the offset into the y array
     * @param y        array of ints.
     */
    private void subtract(final int offset_x, final int[] x,
                          final int offset_y, final int[] y) {
        // Subtracts y from x in place, with both aligned at their least significant words and
        // running over y from its end down to offset_y. x needs at least that many words. At least
        // one word is always processed.
        int k = x.length - 1;
        int m = y.length - 1;

        int gap = 0;
        long error = 0;

        while (true) {
            error = (x[k] & IMASK) - (y[m--] & IMASK) + gap;
            x[k--] = (int) error;
            gap = error < 0 ? (-1) : 0;

            if (m < offset_y) {
                break;
            }
        }

        // the borrow is carried into one further word only
        if (k >= offset_x) {
            x[k] += gap;
        }
    }

    /**
     * Duplicates an array.
     *
     * @param array the array to duplicate
     * @return the duplicate
     */
    private int[] dup(final int[] array) {
        final int[] result = new int[array.length];
        System.arraycopy(array, 0, result, 0, array.length);
        return result;
    }
}
