/*
 * Provides AES-256 encryption, CFB mode, CMAC, an AES-based random generator and RSA public-key
 * exponentiation in one class. Per instance, aesInit expands aesKey into the round keys, and a
 * 16-byte aesIV carries chaining state that CFB mode and the random generator both advance. The
 * S-box, the round-constant tables and the RSA keys are static. Loading them through the
 * array-taking constructor, loadAesConstantsFromStream or the loadRsaKey methods therefore changes
 * every instance, and it has to happen before aesInit or rsa are used. rsa raises 128-byte
 * big-endian blocks to a public exponent with Montgomery multiplication, built from the compareTo,
 * subtract, shiftLeft and bigLength helpers. Each random block comes from encrypting aesIV mixed
 * with an encrypted time-and-memory vector, so random draws interleave with any CFB or CMAC use of
 * the same instance.
 */
package com.belsavik.encryptme;

import com.belsavik.pseudorng.PseudoRNG;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class EncryptME implements PseudoRNG {

    /**
     * Empty pre-XOR mask for processBlockAesOnSelfWithPreMutation when a block is to be encrypted
     * with nothing mixed in first.
     */
    private static final byte[] NO_BYTES = new byte[]{};

    public static final boolean TRACE = false;
    public static final boolean FIPS = false;

    /**
     * aesInit reads the 32 key bytes as eight little-endian words, which together with AES_ROUNDS
     * = 14 gives AES-256.
     */
    public static final int AES_KEYLENGTH = 32;
    public static final int AES_BLOCKSIZE = 16;

    private static final int AES_ROUNDS = 14;
    public static final int AES_SBOX_ARRAY_LENGTH = 256;
    public static final int AES_GF_ARRAY_LENGTH = 30;
    /**
     * Indexed by an unsigned byte. It is static, so the array-taking constructor and
     * loadAesConstantsFromStream replace it for every instance, and aesInit and processBlockAES
     * depend on it being filled first.
     */
    private static final byte[] AES_S = new byte[AES_SBOX_ARRAY_LENGTH];
    /**
     * aesInit reads only entries 0 to 6 of these round constants, at index i / 8 - 1 for i = 8,
     * 16, ..., 56.
     */
    public static final int[] AES_GF = new int[AES_GF_ARRAY_LENGTH];

    /**
     * Masks for mcol: AES_M1 selects the top bit of each of the four packed bytes, AES_M2 the low
     * seven bits, and AES_M3 is the reduction byte XORed in where a top bit shifts out.
     */
    private static final int AES_M1 = 0x80808080;
    private static final int AES_M2 = 0x7f7f7f7f;
    private static final int AES_M3 = 0x0000001b;

    /**
     * Masks an int widened to long so the big-number code treats every word as unsigned.
     */
    private static final long IMASK = 0xffffffffL;

    /**
     * aesInit keeps the passed array itself, not a copy. stirRand overwrites it in place with
     * generator output without re-expanding aesWorkingKey.
     */
    public byte[] aesKey;
    /**
     * aesCFB, aesCFBWithCMAC and both nextRand methods all advance this chaining state. Like
     * aesKey, it may be the caller's own array.
     */
    public byte[] aesIV;
    /**
     * aesInit writes the first 60 words (15 round keys of four words), and the cipher reads only
     * those.
     */
    private final int[] aesWorkingKey = new int[896];

    /**
     * Static key tables, with one slot per loaded key indexed by rsa's key argument. rsa expects
     * each modulus as 32 big-endian words (index 0 most significant), paired with its Montgomery
     * constant in rsa_mQs and its exponent words in rsa_publicExponents.
     */
    public static int[][] rsa_modulae;
    public static long[] rsa_mQs;
    public static int[][] rsa_publicExponents;
    private static final int RSA_MODULUS_LENGTH = 32;
    private static final int RSA_EXPONENT_LENGTH = 1;
    /**
     * rsa reads and writes 128 bytes, which fill exactly RSA_MODULUS_LENGTH words of 32 bits.
     */
    private static final int RSA_OUTPUT_SIZE = 16 * 8;
    private static final int RSA_OUTPUT_BLOCKSIZE = RSA_MODULUS_LENGTH;
    /**
     * With this key index, rsa clears the first data byte before use, so at most 127 significant
     * bytes remain.
     */
    public static final int RSA_ENCRYPT_KEY_INDEX = 0;

    /**
     * Scratch block for nextRand, holding clock and free-memory bytes (zeros when locked) that are
     * encrypted before being mixed into aesIV.
     */
    private final byte[] RNG_DATETIME_VECTOR = new byte[AES_BLOCKSIZE];
    public static final int CMAC_SIZE = 8;
    /**
     * computeCmacPaddingMask XORs this into the last byte when doubling shifts a set bit out of
     * the top.
     */
    private static final int CMAC_LAST_BYTE_MASK = 0x87;

    /**
     * finishCMAC rebuilds this on every call; XORing the array with itself clears it before
     * encryption, so earlier contents never matter.
     */
    private byte[] CMAC_L = new byte[AES_BLOCKSIZE];
    /**
     * Running CMAC block state. finishCMAC returns this array itself, so a caller must copy the
     * tag before the next initCMAC clears it.
     */
    private byte[] CMAC_TAGS = new byte[AES_BLOCKSIZE];
    /**
     * Bytes still free in the current CMAC block: 16 after initCMAC, and 0 when a full block is
     * waiting.
     */
    private int CMAC_TAG_SPACE = AES_BLOCKSIZE;

    /**
     * When true, nextRand mixes in zeros instead of the clock and free memory, so its output
     * depends only on the key schedule and aesIV.
     */
    private final boolean locked;

    public EncryptME(final boolean locked) {
        this.locked = locked;
    }

    public EncryptME() {
        this(false);
    }

    /**
     * Copies 256 S-box bytes and 30 round-constant ints into the static tables, replacing them for
     * every instance; shorter arrays make System.arraycopy throw.
     */
    public EncryptME(final byte[] S, final int[] GF, final boolean locked) {
        System.arraycopy(S, 0, AES_S, 0, AES_S.length);
        System.arraycopy(GF, 0, AES_GF, 0, AES_GF.length);
        this.locked = locked;
    }

    /**
     * Appends one key to the static tables. The stream holds an 8-byte mQ, then one byte giving
     * the modulus word count and that many 4-byte big-endian words, then one byte giving the
     * exponent word count and those words. Keys take consecutive indexes from 0 in load order.
     */
    public static final void loadRsaKeyFromStream(final DataInputStream is) throws Exception {
        // Each table is reallocated one slot larger with the old entries copied over, and the new
        // key takes the last index. With one key already loaded, the new arrays have length 2 and
        // keyIndex is 1.
        int nextAvailableIndex = rsa_mQs == null ? 0 : (rsa_mQs.length + 1);
        if (nextAvailableIndex == 0) {
            rsa_mQs = new long[1];
            rsa_modulae = new int[1][];
            rsa_publicExponents = new int[1][];
        } else {
            long[] newModuloQs = new long[nextAvailableIndex];
            System.arraycopy(rsa_mQs, 0, newModuloQs, 0, rsa_publicExponents.length);
            rsa_mQs = newModuloQs;
            int[][] newModulae = new int[nextAvailableIndex][];
            System.arraycopy(rsa_modulae, 0, newModulae, 0, rsa_publicExponents.length);
            rsa_modulae = newModulae;
            int[][] newPublicExponents = new int[nextAvailableIndex][];
            System.arraycopy(rsa_publicExponents, 0, newPublicExponents, 0, nextAvailableIndex - 1);
            rsa_publicExponents = newPublicExponents;
        }
        final int keyIndex = nextAvailableIndex == 0 ? 0 : nextAvailableIndex - 1;

        rsa_mQs[keyIndex] = is.readLong();
        rsa_modulae[keyIndex] = new int[is.read()];
        for (int i = 0; i < rsa_modulae[keyIndex].length; i++) {
            rsa_modulae[keyIndex][i] = is.readInt();
        }
        rsa_publicExponents[keyIndex] = new int[is.read()];
        for (int i = 0; i < rsa_publicExponents[keyIndex].length; i++) {
            rsa_publicExponents[keyIndex][i] = is.readInt();
        }
    }

    /**
     * Any failure, including a truncated array, is rethrown as a RuntimeException that carries no
     * cause.
     */
    public static final void loadRsaKeyFromByteArray(final byte[] encodedKey) {
        DataInputStream masterKeyIs = new DataInputStream(new ByteArrayInputStream(encodedKey));
        try {
            loadRsaKeyFromStream(masterKeyIs);
            masterKeyIs.close();
        } catch (Exception e) {
            throw new RuntimeException("Failed to load key");
        }
    }

    /**
     * Same append as loadRsaKeyFromStream, but the given arrays are copied element by element, so
     * later changes to them do not reach the stored key.
     */
    public static final void loadRsaKeyFromPrimitives(final int[] modulae, final long mQ, final int[] publicExponents) {
        int nextAvailableIndex = rsa_mQs == null ? 0 : (rsa_mQs.length + 1);
        if (nextAvailableIndex == 0) {
            rsa_mQs = new long[1];
            rsa_modulae = new int[1][];
            rsa_publicExponents = new int[1][];
        } else {
            long[] newModuloQs = new long[nextAvailableIndex];
            System.arraycopy(rsa_mQs, 0, newModuloQs, 0, rsa_publicExponents.length);
            rsa_mQs = newModuloQs;
            int[][] newModulae = new int[nextAvailableIndex][];
            System.arraycopy(rsa_modulae, 0, newModulae, 0, rsa_publicExponents.length);
            rsa_modulae = newModulae;
            int[][] newPublicExponents = new int[nextAvailableIndex][];
            System.arraycopy(rsa_publicExponents, 0, newPublicExponents, 0, nextAvailableIndex - 1);
            rsa_publicExponents = newPublicExponents;
        }
        final int keyIndex = nextAvailableIndex == 0 ? 0 : nextAvailableIndex - 1;

        rsa_mQs[keyIndex] = mQ;
        rsa_modulae[keyIndex] = new int[modulae.length];
        for (int i = 0; i < rsa_modulae[keyIndex].length; i++) {
            rsa_modulae[keyIndex][i] = modulae[i];
        }
        rsa_publicExponents[keyIndex] = new int[publicExponents.length];
        for (int i = 0; i < rsa_publicExponents[keyIndex].length; i++) {
            rsa_publicExponents[keyIndex][i] = publicExponents[i];
        }

    }

    /**
     * Reads 256 S-box bytes and then 30 big-endian round-constant ints; readFully throws if the
     * stream ends early.
     */
    public static final void loadAesConstantsFromStream(final DataInputStream is) throws Exception {
        is.readFully(AES_S);
        for (int i = 0; i < AES_GF.length; i++) {
            AES_GF[i] = is.readInt();
        }
    }

    /**
     * Works in place on the 128 bytes at dataOffset. The value is put into Montgomery form by
     * shifting it left 1024 bits and reducing, exponentiated with multiplyMonty, then taken out of
     * Montgomery form by a Montgomery multiply by 1.
     */
    public static final void rsa(final byte[] data, final int dataOffset, final int key) {

        if (key == RSA_ENCRYPT_KEY_INDEX) {
            data[dataOffset] = 0; // ensure positive
        }

        int dataSize = RSA_OUTPUT_SIZE;
        int[] temp = new int[dataSize / 4];
        int dataPosition = dataOffset;
        // Leading zero bytes are skipped, and the rest pack big-endian into words, with the first
        // word taking the count modulo 4 (4 when it divides evenly). For example, 127 significant
        // bytes give a 3-byte first word plus 31 full words, filling all 32 words of temp.
        int position = dataOffset + dataSize; // last position
        while ((dataPosition < position) && (data[dataPosition] == 0)) {
            dataPosition++;
        }
        int bytes = (position - dataPosition) & 3;
        if (bytes == 0) {
            bytes = 4;
        }
        int tempPosition = 0, temp2 = 0;
        while (dataPosition < position) {
            temp2 = (temp2 << 8) | ((int)data[dataPosition] & 0xff);
            if (--bytes <= 0) {
                temp[tempPosition++] = temp2;
                temp2 = 0;
                bytes = 4;
            }
            dataPosition++;
        }

        // now 'temp' contains the number; widen it by 1024 bits before reducing by the modulus
        int[] shiftedData = shiftLeft(temp, 1024);

        // shiftedData is temp times 2^1024 in 64 words; 2^1024 is the radix that multiplyMonty
        // divides out once per call. It is reduced only when it exceeds the modulus and cleared
        // when the two are equal.
        int diff = compareTo(0, shiftedData, 0, rsa_modulae[key]);
        if (diff > 0) // calculate remainder
        {
            // Bit-length gap between the value and the modulus. The modulus is shifted up by one
            // bit less than the gap, or placed unshifted in the low words when the gap is at most
            // 1.
            int shLen = (bigLength(0, shiftedData) - bigLength(0, rsa_modulae[key]));
            int[] shModulo;
            if (shLen > 1) {
                shModulo = shiftLeft(rsa_modulae[key], shLen - 1);
            } else {
                shModulo = new int[shiftedData.length];
                System.arraycopy(rsa_modulae[key], 0, shModulo, shModulo.length - RSA_MODULUS_LENGTH,
                        RSA_MODULUS_LENGTH);
            }
            subtract(0, shiftedData, 0, shModulo);
            boolean dif = false;
            int remainder;
            int startBit = 0, shModOffset = 0;
            // Long division by repeated subtraction: the aligned modulus is subtracted while it
            // fits, otherwise it moves right while the value still exceeds the plain modulus.
            // startBit and shModOffset are word indexes that skip leading zero words. On exit,
            // remainder holds the last comparison with the modulus, which is 0 or negative.
            while ((dif = (compareTo(startBit, shiftedData, shModOffset, shModulo) >= 0))
                    || ((remainder = compareTo(startBit, shiftedData, 0, rsa_modulae[key])) > 0)) {
                if (dif) {
                    subtract(startBit, shiftedData, shModOffset, shModulo); // divide
                    continue;
                }

                // shift bigModulus down a bit
                if (shiftedData[startBit] == 0) {
                    startBit++;
                }
                // When the bit lengths match, the aligned modulus moves right one bit; otherwise
                // it moves right by the whole gap, split into whole words (shLen >>> 5) and
                // leftover bits (shLen & 0x1f). A gap of 40 is one word and 8 bits.
                shLen = (bigLength(shModOffset, shModulo) - bigLength(startBit, shiftedData));
                if (shLen == 0) {
                    int dIndex = shModulo.length - 1;
                    for (int i = dIndex; i >= (shModOffset + 1); i--) {
                        shModulo[i] = (shModulo[i] >>> 1) | (shModulo[i - 1] << 31);
                    }
                    shModulo[shModOffset] = shModulo[shModOffset] >>> 1;
                } else {
                    int numWords = shLen >>> 5;
                    int bitShift = shLen & 0x1f;
                    shLen = shModOffset + numWords;
                    int dIndex = shModulo.length - 1;
                    if (shLen != shModOffset) {
                        int numMoved = shLen - shModOffset;
                        for (int i = dIndex; i >= shLen; i--) {
                            shModulo[i] = shModulo[i - numMoved]; // shift words
                        }
                        for (int i = shLen - 1; i >= shModOffset; i--) {
                            shModulo[i] = 0;
                        }
                    }
                    if (bitShift != 0) {
                        int across = 32 - bitShift;
                        for (int i = dIndex; i > shLen; i--) {
                            shModulo[i] = (shModulo[i] >>> bitShift) | (shModulo[i - 1] << across);
                        }
                        shModulo[shLen] = shModulo[shLen] >>> bitShift;
                    }
                }
                // Once its top word is empty, shModOffset advances so compareTo and bigLength
                // start at the next word.
                if (shModulo[shModOffset] == 0) {
                    shModOffset++;
                }
            }
            // A final comparison of 0 means the value equals the modulus, so the remainder is
            // zero.
            if (remainder == 0) {
                for (; startBit != shiftedData.length; startBit++) {
                    shiftedData[startBit] = 0;
                }
            }

        } else if (diff == 0) {
            for (int i = 0; i != shiftedData.length; i++) {
                shiftedData[i] = 0;
            }
        }

        // Skips leading zero words and right-aligns the rest into a 32-word base, which lValue
        // then copies as the running power.
        int cursor = 0;
        for (cursor = 0; cursor < shiftedData.length; cursor++) {
            if (shiftedData[cursor] != 0) {
                break;
            }
        }

        int[] data2 = new int[RSA_MODULUS_LENGTH];
        System.arraycopy(shiftedData, cursor, data2, data2.length - (shiftedData.length - cursor),
                shiftedData.length - cursor);

        int[] lValue = new int[RSA_MODULUS_LENGTH];
        System.arraycopy(data2, 0, lValue, 0, RSA_MODULUS_LENGTH);
        // Reused as multiplyMonty's scratch buffer, which needs one word more than the modulus.
        temp = new int[RSA_MODULUS_LENGTH + 1];

        // square-and-multiply over the public exponent bits
        for (int e = 0; e < RSA_EXPONENT_LENGTH; e++) {
            // Only word 0 is read because RSA_EXPONENT_LENGTH is 1, and a negative exponent means
            // its top bit is set. lValue already equals the base, which covers the top set bit, so
            // that bit is shifted out. For 65537, 15 shifts raise bit 16 to the sign, bit reaches
            // 16, and the last 16 bits give 16 squarings plus one final multiply: x^(2^16+1).
            int exponent = rsa_publicExponents[key][e];
            int bit;
            if (e == 0) {
                // skip the leading zero bits and the top set bit
                bit = 0;
                while (exponent > 0) {
                    exponent <<= 1;
                    bit++;
                }
                bit++;
                exponent <<= 1;
            } else {
                bit = 0;
            }
            for (; bit < 32; bit++) {
                multiplyMonty(temp, lValue, lValue, rsa_modulae[key], rsa_mQs[key]);
                // if the current bit of the exponent is 1
                if (exponent < 0) {
                    multiplyMonty(temp, lValue, data2, rsa_modulae[key], rsa_mQs[key]);
                }
                exponent <<= 1;
            }
        }

        // Montgomery-multiplying by 1 (only the least significant word set) divides out the 2^1024
        // factor, leaving the plain result in lValue.
        for (int i = 0; i < RSA_MODULUS_LENGTH; i++) {
            data2[i] = 0;
        }
        data2[RSA_MODULUS_LENGTH - 1] = 1;
        multiplyMonty(temp, lValue, data2, rsa_modulae[key], rsa_mQs[key]);

        // Bytes come out from the least significant end, four per word, shifting lValue's words
        // right in place. A 1024-bit value gives 129 bytes, and the extra leading byte is dropped
        // below. A 1000-bit value gives 126 bytes, which get two zero bytes in front.
        int numBytes = (bigLength(0, lValue) / 8) + 1;
        byte[] result = new byte[numBytes];
        cursor = 0;
        int v = RSA_MODULUS_LENGTH;
        for (int i = numBytes - 1; i >= 0; i--) {
            if ((cursor == 0) && (v > 0)) {
                v--;
                cursor = 3;
            } else {
                lValue[v] = lValue[v] >>> 8;
                cursor--;
            }
            result[i] = (byte)lValue[v];
        }

        if (result.length < dataSize) {
            byte[] newDataBytes = new byte[dataSize];
            System.arraycopy(result, 0, newDataBytes, newDataBytes.length - numBytes, numBytes);
            result = newDataBytes;
        }

        int startBytePosition = 0;
        if (result.length > dataSize) {
            startBytePosition = result.length - dataSize;
        }

        System.arraycopy(result, startBytePosition, data, dataOffset, dataSize);

    }

    /*
     * Implements the Montgomery modular multiplication method.
     */

    /** Multiplies x by y modulo n, storing the result in x; q is working space. Unsigned arithmetic assumed */
    private static final void multiplyMonty(final int[] q, final int[] x, final int[] y, final int[] n, final long mQ) {

        // Fill with zero
        int nMacLen = RSA_MODULUS_LENGTH;
        for (int i = nMacLen; i >= 0; i--) {
            q[i] = 0;
        }
        // Takes x one word at a time from index 31 upward. ui makes adding ui * n clear the lowest
        // word of q + x[i] * y, which holds only when mQ is the negated inverse of n's least
        // significant word modulo 2^32. Storing each sum one slot lower (q[j + 1]) drops that
        // word, dividing by 2^32, so 32 passes divide by 2^1024.
        for (int i = nMacLen - 1; i >= 0; i--) {
            long ui = ((((q[nMacLen] & IMASK) + (((x[i] & IMASK) * (y[nMacLen - 1] & IMASK)) & IMASK)) & IMASK) * mQ)
                    & IMASK;
            long c = 0;
            for (int j = nMacLen; j > 0; j--) {
                long tm = (x[i] & IMASK) * (y[j - 1] & IMASK);
                long tn = (n[j - 1] & IMASK) * ui;
                long tq = (q[j] & IMASK) + (tm & IMASK) + (tn & IMASK) + (c & IMASK);
                c = (c >>> 32) + (tm >>> 32) + (tn >>> 32) + (tq >>> 32);
                if (j != nMacLen) {
                    q[j + 1] = (int)tq;
                }
            }
            // The final carry plus the overflow word become the new top two words, q[0] and q[1].
            long top = c + (q[0] & IMASK);
            q[1] = (int)top; // most significant int
            q[0] = (int)(top >>> 32);
        }

        // A conditional subtraction brings q below n before its 32 low words are copied back into
        // x.
        if (compareTo(0, q, 0, n) >= 0) {
            subtract(0, q, 0, n);
        }
        System.arraycopy(q, 1, x, 0, nMacLen);

    }

    /**
     * Bit length of the big-endian number starting at word idx: 32 bits for each later word plus
     * the significant bits of i[idx]. For 64 words with i[0] = 5, that is 63 * 32 + 3 = 2019.
     */
    private static int bigLength(final int idx, final int[] i) {
        int imSB = i[idx];
        int tbl = (((i.length - idx) - 1) << 5);
        while (imSB != 0) {
            imSB = imSB >>> 1;
            tbl++;
        }
        return tbl;
    }

    /**
     * Unsigned compareTo
     */
    private static int compareTo(final int selfOffset, final int[] self, final int valOffset, final int[] val) {
        // Leading zero words are skipped only in self, so val must start with a nonzero word at
        // valOffset. Differing word counts return their difference (33 against 32 words gives 1),
        // so callers test only the sign. Equal counts compare the words as unsigned from the top
        // and return -1, 0 or 1.
        int i;

        for (i = selfOffset; i != self.length; i++) {
            if (self[i] != 0) {
                break;
            }
        }
        if ((self.length - i) - (val.length - valOffset) != 0) {
            return (self.length - i) - (val.length - valOffset);
        }
        for (int j = valOffset; i < self.length; i++, j++) {
            long v1 = self[i] & IMASK;
            long v2 = val[j] & IMASK;
            long difference;
            if ((difference = (v1 - v2)) != 0) {
                return (difference < 0) ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * left shift <uList> by <shift> bits
     */
    private static int[] shiftLeft(final int[] uList, final int shift) {

        // Expects a 32-word input with uList[0] most significant. The word part of the shift
        // appends zero words at the low end, giving 32 + shift / 32 words, plus one when the bit
        // part would carry bits out of uList[0]. rsa's 1024-bit shift has no bit part, giving 64
        // words with the value in the upper 32.
        int lShift = (shift & 0x1f); // bit shift
        int rShift = 32 - lShift;
        int length = RSA_MODULUS_LENGTH + (shift >>> 5); // word shift
        int topBit = 31;
        int[] nList; // new list
        if ((lShift != 0) && ((uList[0] >>> rShift) != 0)) {
            length++;
            nList = new int[(length)];
            nList[topBit + 1] = uList[topBit] << lShift;
        } else {
            nList = new int[(length)];
            if (lShift == 0) // no bit shift
            {
                System.arraycopy(uList, 0, nList, 0, RSA_MODULUS_LENGTH);
                return nList;
            }
        }
        for (int j = topBit; j >= 0; j--) // Shift each reverse word from u to
                                          // new list
        {
            nList[j] |= (uList[j] >>> rShift); // upper bit move right
            nList[j + 1] |= (uList[j] << lShift); // lower bit move left
        }
        return nList;
    }

    /*
     * Subtract value2 from value1 in place, aligned at the least significant word
     */
    private static void subtract(final int valOffset1, final int[] value1, final int valOffset2, final int[] value2) {
        // Subtracts with borrow from the last words back to value2's word at valOffset2. The
        // borrow out of that span goes into the single value1 word just above it, when that word
        // lies at or after valOffset1, and no further.
        int val1 = value1.length - 1;
        int val2 = value2.length - 1;
        long tmp;
        int hBorrowIn = 0;
        do {
            tmp = (long)value1[val1--] & IMASK;
            tmp -= value2[val2--] & IMASK;
            tmp += hBorrowIn;
            value1[val1 + 1] = (int)tmp;
            hBorrowIn = (tmp < 0) ? -1 : 0;
        } while (val2 >= valOffset2);
        if (val1 >= valOffset1) {
            value1[val1] = (int)((value1[val1] & IMASK) + hBorrowIn);
        }
    }

    @Override
    public final void stirRand(final byte[] bytes) {
        // Does nothing until aesInit has set a key. Otherwise the bytes are XORed into aesIV, so
        // bytes must be no longer than aesIV, and aesKey is then overwritten with 32 generator
        // bytes while encryption keeps the schedule from the last aesInit.
        if (aesKey != null) {
            for (int i = 0; i < bytes.length; i++) {
                aesIV[i] ^= bytes[i];
            }

            nextRand(aesKey, 0, aesKey.length);
        }
    }

    /**
     * Fills len bytes at off in 16-byte steps, so len 20 copies 16 bytes and then 4. Each step
     * encrypts a fresh mixing vector, XORs it into aesIV and encrypts to produce the output. It
     * then XORs the vector in and encrypts again, so the state carried into the next step is not
     * the emitted block.
     */
    public final void nextRand(final byte[] dest, int off, final int len) {
        final int maxOff = len + off;
        while (off < maxOff) {
            if (!locked) {
                final long currentTime = System.currentTimeMillis();
                final long freeMem = Runtime.getRuntime().freeMemory();
                for (int i = 0; i < 8; i++) {
                    // Little-endian clock bytes go to the first half and free heap memory bytes to
                    // the second.
                    RNG_DATETIME_VECTOR[i] = (byte)((currentTime >> (8 * i)) & 0xff);
                    RNG_DATETIME_VECTOR[i + 8] = (byte)((freeMem >> (8 * i)) & 0xff);
                }
            } else {
                zeroArray(RNG_DATETIME_VECTOR);
            }
            processBlockAesOnSelfWithPreMutation(RNG_DATETIME_VECTOR, NO_BYTES);
            processBlockAesOnSelfWithPreMutation(aesIV, RNG_DATETIME_VECTOR);
            System.arraycopy(aesIV, 0, dest, off, Math.min(16, maxOff - off));
            processBlockAesOnSelfWithPreMutation(aesIV, RNG_DATETIME_VECTOR);
            off += 16;
        }
    }

    @Override
    public final int nextRand() {
        // Assembles four generator bytes little-endian; the top byte needs no mask because the
        // shift discards its sign extension.
        byte[] tmp = new byte[4];
        nextRand(tmp, 0, 4);
        return (tmp[0] & 0xff) | ((tmp[1] & 0xff) << 8) | ((tmp[2] & 0xff) << 16)
                | (tmp[3] << 24);
    }

    /**
     * aesKeyAndIv needs at least 32 bytes. The method resets to fresh key and IV arrays, stirs in
     * bytes 0-15 and then 16-31, draws 32 bytes and installs them with a fresh IV. The stirs and
     * the draw all run under the schedule expanded by the first aesInit call. Unless locked, the
     * clock and free memory also feed in, so equal input need not yield an equal key.
     */
    public final void aesGenerateAndInitOutOfSessionKey(final byte[] aesKeyAndIv) {
        aesInit(null, null);
        byte[] seed = new byte[AES_BLOCKSIZE];
        System.arraycopy(aesKeyAndIv, 0, seed, 0, 16);
        stirRand(seed);
        System.arraycopy(aesKeyAndIv, 16, seed, 0, 16);
        stirRand(seed);
        byte[] aesKeyIn = new byte[AES_KEYLENGTH];
        nextRand(aesKeyIn, 0, AES_KEYLENGTH);
        aesInit(aesKeyIn, null);
    }

    /**
     * Keeps the given arrays, or new ones when null, and expands the key into 60 round-key words.
     * Every eighth word rotates, substitutes and adds a round constant to the previous word, and
     * the word four later substitutes only. Each word is then XORed with the word eight places
     * earlier.
     */
    public final void aesInit(final byte[] inputKey, final byte[] initVector) {

        aesKey = inputKey == null ? new byte[AES_KEYLENGTH] : inputKey;
        aesIV = initVector == null ? new byte[AES_BLOCKSIZE] : initVector;
        for (int i = 0, v = 0; i < AES_KEYLENGTH; i += 4, v++) {
            aesWorkingKey[v] =
                (aesKey[i] & 0xff) | ((aesKey[i + 1] & 0xff) << 8) | ((aesKey[i + 2] & 0xff) << 16)
                        | (aesKey[i + 3] << 24);
        }
        int temp;
        for (int i = 8; i < (AES_ROUNDS + 1) * 4; i++) {
            temp = aesWorkingKey[i - 1];
            if (i % 8 == 0) {
                // shift(temp, 8) rotates right 8 bits; with little-endian packing this moves the
                // lowest byte to the top, which is the AES word rotation.
                temp = subWord(shift(temp, 8)) ^ AES_GF[i / 8 - 1];
            } else if (i % 8 == 4) {
                temp = subWord(temp);
            }
            aesWorkingKey[i] = aesWorkingKey[i - 8] ^ temp;
        }

    }

    /**
     * Zero-pads a copy to the next multiple of 16 (length 20 becomes 32) so aesCFB runs on whole
     * blocks, then copies back only length bytes. aesIV still advances over the whole padded copy.
     */
    public void aesCFBnonBlockAligned(final boolean encrypt, final byte[] data, final int offset, final int length) {

        int paddingNeeded = ((length & 0xf) == 0) ? 0 : (16 - (length & 0xf));
        byte[] paddedData = new byte[length + paddingNeeded];

        System.arraycopy(data, offset, paddedData, 0, length);
        aesCFB(encrypt, paddedData, 0, paddedData.length);

        System.arraycopy(paddedData, 0, data, offset, length);
    }

    /**
     * CFB with 16-byte segments, in place. length must be a multiple of 16, because every pass
     * touches a full block.
     */
    public void aesCFB(final boolean encrypt, final byte[] data, int offset, final int length) {
        final int headerEnd = offset + length;
        while (offset < headerEnd) {
            processBlockAesOnSelfWithPreMutation(aesIV, NO_BYTES);
            for (int i = 0; i < AES_BLOCKSIZE; i++) {
                data[offset++] ^= aesIV[i];
            }
            if (encrypt) {
                System.arraycopy(data, offset - AES_BLOCKSIZE, aesIV, 0, AES_BLOCKSIZE);
            } else {
                // At this point aesIV holds the keystream and data holds plaintext, so XORing the
                // plaintext into aesIV rebuilds the ciphertext block as the next IV without saving
                // it before the overwrite.
                offset -= AES_BLOCKSIZE;
                for (int i = 0; i < AES_BLOCKSIZE; i++) {
                    aesIV[i] ^= data[offset++];
                }
            }
        }
    }

    /**
     * Treats blocks * 16 bytes as plaintext followed by an 8-byte tag, so blocks must be at least
     * 1. Encryption MACs everything before the tag, writes the first 8 tag bytes into the tag
     * slot, encrypts all blocks and returns true. Decryption MACs each recovered block in two
     * 8-byte halves and returns whether the recomputed tag matches the decrypted one.
     */
    public boolean aesCFBWithCMAC(final boolean encrypt, final byte[] data, int offset, int blocks) {
        initCMAC();
        if (encrypt) {
            updateCMAC(data, offset, (blocks * AES_BLOCKSIZE) - CMAC_SIZE);
            final byte[] table = finishCMAC();
            System.arraycopy(table, 0, data, offset + (blocks * AES_BLOCKSIZE) - CMAC_SIZE, CMAC_SIZE);
        }
        while (--blocks >= 0) {
            processBlockAesOnSelfWithPreMutation(aesIV, NO_BYTES);
            for (int i = 0; i < AES_BLOCKSIZE; i++) {
                data[offset] ^= aesIV[i];
                ++offset;
            }
            if (encrypt) {
                System.arraycopy(data, offset - AES_BLOCKSIZE, aesIV, 0, AES_BLOCKSIZE);
            } else {
                offset -= AES_BLOCKSIZE;
                for (int i = 0; i < AES_BLOCKSIZE; i++) {
                    aesIV[i] ^= data[offset++];
                }
                updateCMAC(data, offset - AES_BLOCKSIZE, CMAC_SIZE);
                // The second half of the final block is the tag itself, so it stays out of the
                // MAC.
                if (blocks != 0) {
                    updateCMAC(data, offset - CMAC_SIZE, CMAC_SIZE);
                }
            }
        }
        boolean ok = encrypt;
        if (!encrypt) {
            byte[] located = finishCMAC();
            ok = true;
            // offset now sits at the end of the region, so the tag is compared backwards from its
            // last byte, stopping at the first mismatch.
            for (int i = CMAC_SIZE - 1; ok && i >= 0; i--) {
                ok = located[i] == data[--offset];
            }
        }
        return ok;
    }

    /**
     * xor must be no longer than bytes; only the first 16 bytes are then encrypted in place.
     */
    final void processBlockAesOnSelfWithPreMutation(final byte[] bytes, final byte[] xor) {
        for (int i = 0; i < xor.length; i++) {
            bytes[i] ^= xor[i];
        }
        processBlockAES(bytes, 0, bytes, 0);
    }

    /**
     * Loads 16 bytes as four little-endian column words and adds round key 0. It then runs
     * AES_ROUNDS rounds alternating t0 and t1 at round-key offsets 4, 8, ..., 56, so after the
     * even count the state is back in t0. The |= loading relies on fresh zero arrays. input and
     * output may be the same array, since all input is read before any output is written.
     */
    public void processBlockAES(final byte[] input, int inOff, final byte[] output, int outOff) {

        int[] t0 = new int[4];
        int[] t1 = new int[4];

        for (int i = 0; i < 16; i++, inOff++) {
            t0[i >> 2] |= (input[inOff] & 0xff) << ((i & 3) * 8);
        }
        for (int i = 0; i < 4; i++) {
            t0[i] ^= aesWorkingKey[i];
        }
        for (int i = 4; i < AES_ROUNDS * 4; i += 8) {
            processAesRound(t0, t1, i);
            processAesRound(t1, t0, i + 4);
        }

        for (int i = 0; i < 16; i++, outOff++) {
            output[outOff] = (byte)(t0[i >> 2] >> ((i & 3) << 3));
        }
    }

    private final void processAesRound(final int[] in, final int[] out, final int round) {

        // MixColumns runs for round-key offsets up to 52 and is skipped at 56, the final round.
        boolean mixColumns = ((round + 4) <= (AES_ROUNDS * 4));

        for (int i = 0; i < 4; i++) {
            // Combines SubBytes and ShiftRows: byte k of output column i is the substituted byte k
            // of input column (i + k) & 3.
            out[i] =
                (AES_S[in[i] & 0xff] & 0xff)
                        ^ (((AES_S[(in[((i + 1) & 3)] >> 8) & 0xff] & 0xff) << 8))
                        ^ ((AES_S[(in[((i + 2) & 3)] >> 16) & 0xff] & 0xff) << 16)
                        ^ ((AES_S[(in[((i + 3) & 3)] >> 24) & 0xff] << 24));

            if (mixColumns) {
                out[i] = mcol(out[i]);
            }
            out[i] ^= aesWorkingKey[round + i];
        }
    }

    private static int mcol(final int x) {
        // t1 doubles all four packed bytes in GF(2^8) at once: the low seven bits shift up, and
        // AES_M3 is XORed into each byte that lost its top bit. The rotated sums then complete
        // MixColumns for the column.
        int t1 = ((AES_M2 & x) << 1) ^ (((AES_M1 & x) >>> 7) * AES_M3);
        return t1 ^ shift(x ^ t1, 8) ^ shift(x, 16) ^ shift(x, 24);
    }

    private static int shift(final int x, final int y8) {
        // Rotates right by y8 bits. Java uses only the low five bits of an int shift count, so 0 -
        // 8 acts as 24 and shift(x, 8) is (x << 24) | (x >>> 8).
        return (x << (0 - y8)) | (x >>> (y8));
    }

    /**
     * Substitutes each byte of the word through the S-box, keeping byte positions.
     */
    private static int subWord(final int x) {
        return (AES_S[x & 0xff] & 0xff) | ((AES_S[(x >> 8) & 0xff] & 0xff) << 8)
                | ((AES_S[(x >> 16) & 0xff] & 0xff) << 16) | (AES_S[(x >> 24) & 0xff] << 24);
    }

    public void initCMAC() {
        zeroArray(CMAC_TAGS);
        CMAC_TAG_SPACE = AES_BLOCKSIZE;
    }

    public void updateCMAC(final byte[] key, int keyOffset, int keyLen) {

        // tagNo counts the bytes the current block already holds. A block is encrypted only once
        // more input follows, so an exactly full block waits for finishCMAC's last-block handling.
        // From a fresh state, 16 bytes leave CMAC_TAG_SPACE at 0; a further 8-byte update first
        // encrypts that block and then leaves 8 bytes free.
        int tagNo = AES_BLOCKSIZE - CMAC_TAG_SPACE;
        int tagSpace;
        while (keyLen > (tagSpace = CMAC_TAG_SPACE)) {
            for (int i = tagSpace; i > 0; i--, tagNo++, keyOffset++) {
                CMAC_TAGS[tagNo] ^= (key[keyOffset]);
            }
            processBlockAesOnSelfWithPreMutation(CMAC_TAGS, NO_BYTES);
            keyLen -= (CMAC_TAG_SPACE);
            CMAC_TAG_SPACE = AES_BLOCKSIZE;
            tagNo = 0;
        }
        tagSpace = keyLen;
        for (int i = tagSpace; i > 0; i--, tagNo++, keyOffset++) {
            CMAC_TAGS[tagNo] ^= (key[keyOffset]);
        }
        CMAC_TAG_SPACE -= (keyLen);
    }

    public byte[] finishCMAC() {

        // L becomes the encryption of a zero block, and one doubling gives the subkey for a
        // complete last block. A partial block gets a second doubling and a 0x80 marker right
        // after its data.
        processBlockAesOnSelfWithPreMutation(CMAC_L, CMAC_L);
        computeCmacPaddingMask(CMAC_L);
        if (CMAC_TAG_SPACE > 0) {
            computeCmacPaddingMask(CMAC_L);
            CMAC_TAGS[AES_BLOCKSIZE - CMAC_TAG_SPACE] ^= 0x80;
            CMAC_TAG_SPACE = 0;
        }
        // The subkey is XORed into the last block before the final encryption; callers read the
        // first CMAC_SIZE bytes of the returned state.
        processBlockAesOnSelfWithPreMutation(CMAC_TAGS, CMAC_L);
        return CMAC_TAGS;
    }

    /**
     * Doubles the 16-byte big-endian value in GF(2^128). Each byte shifts left one bit, carrying
     * its top bit into the next more significant byte, and CMAC_LAST_BYTE_MASK is XORed into the
     * last byte when the value's top bit was set.
     */
    private static final void computeCmacPaddingMask(final byte[] data) {
        int h = 0;
        if ((data[0] & 0x80) != 0) {
            h = CMAC_LAST_BYTE_MASK;
        }
        for (int max = AES_BLOCKSIZE - 1; max >= 0; max--) {
            int carry = ((data[max] >>> 7) & 0x01);
            data[max] = (byte)(h ^ (data[max] << 1));
            h = carry;
        }
    }

    public static final void zeroArray(final byte[] b) {
        int i = b.length;
        while (i > 0) {
            i--;
            b[i] = (byte)0x00;
        }
    }

    public static String hexDump(final byte[] data) {
        return hexDump(data, 0, data.length, 0x10);
    }

    /**
     * 256 + b yields three hex digits, and the first is dropped. A space precedes each further
     * group of period bytes, so 20 bytes with period 16 print as 32 digits, a space and 8 digits
     * inside brackets.
     */
    public static String hexDump(final byte[] data, int from, final int length, final int period) {
        StringBuffer buf = new StringBuffer(length * 4);
        int until = from + length;
        int count = 1 + period;
        from--;
        buf.append('[');
        while (++from < until) {
            if (--count == 0) {
                buf.append(' ');
                count = period;
            }
            buf.append(Integer.toHexString(256 + (data[from] & 0xff)).substring(1));
        }
        buf.append(']');
        return buf.toString();
    }

    public static String hexDump(final int[] data) {
        return hexDump(data, 0, data.length, 0x10);
    }

    /**
     * Groups hold period / 4 words, and each word prints its low byte first, so 0x01020304 appears
     * as 04030201.
     */
    public static String hexDump(final int[] data, int from, final int length, final int period) {
        int wPeriod = period / 4;
        StringBuffer buf = new StringBuffer(length * 4);
        int until = from + length;
        int count = 1 + wPeriod;
        from--;
        buf.append('[');
        while (++from < until) {
            if (--count == 0) {
                buf.append(' ');
                count = wPeriod;
            }
            int i = data[from];
            for (int j = 0; j < 4; j++) {
                buf.append(Integer.toHexString(256 + (i & 0xff)).substring(1));
                i >>= 8;
            }
        }
        buf.append(']');
        return buf.toString();
    }

    @Override
    public void initPseudoRNG() {
        // Gives the instance fresh key and IV arrays, so stirRand has a key to act on.
        aesInit(null, null);
    }

}
