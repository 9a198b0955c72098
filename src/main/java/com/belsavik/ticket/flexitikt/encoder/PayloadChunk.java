package com.belsavik.ticket.flexitikt.encoder;

import com.belsavik.packeddatetime.DateTimeUtils;
import com.belsavik.ticket.flexitikt.utils.ByteArrayUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Objects of this class represent a chunk of data as per the 8:3 format.
 * By default, this class would need the data to be expressed as a byte array, but
 * helper factory static methods are available to access encoding behaviour for different
 * datatypes.
 * (eg: PayloadChunk.create(1, "string") will add UTF-8 encoding to a byte array before
 * constructing a chunk with it as content)
 *
 * This is an immutable class.
 */
public class PayloadChunk implements IPayloadChunk {

    /*
     * The smallest code value, the big chunk type code
     */
    static final int CHUNK_TYPE_BYTE_CODE = 0x00;

    /*
     * Middle code value, the short chunk type code
     */
    static final int CHUNK_TYPE_SHORT_CODE = 0x01;

    /*
     * The biggest code value (before it overlaps with the ID), the huge chunk type code
     */
    static final int CHUNK_TYPE_INT_CODE = 0x02;

    /*
     * Shadow code value, which informs the parser that this header is not describing
     * a valid chunk.
     * As the binary values of TYPE_BYTE, TYPE_SHORT and TYPE_INT are 00, 01 and 10
     * respectively, the binary value 11 is interpreted as CHUNK_TYPE_OTHER.
     */
    static final int CHUNK_TYPE_OTHER = 0x03;

    // headers use between 1 and 3 bytes

    /*
     * Indicates how may bytes are required to store the content's length for big chunks
     */
    static final int CHUNK_TYPE_BYTE_LENGTH = 1;

    /*
     * Indicates how may bytes are required to store the content's length for short chunks
     */
    static final int CHUNK_TYPE_SHORT_LENGTH = 2;

    /*
     * Indicates how may bytes are required to store the content's length for int chunks
     */
    static final int CHUNK_TYPE_INT_LENGTH = 4;

    /*
     * The header ID indicating that the real ID, minus this value, is stored in the
     * following byte.
     */
    public static final int SPECIAL_ID = 0x3f;

    /*
     * The highest possible accepted id value
     */
    static final int MAX_ID = 318;

    /**
     * Chunk id, expected in 0..MAX_ID (318). Ids below SPECIAL_ID (63) fit the 6-bit header field.
     * Higher ids are stored as an 8-bit offset from 63, so the largest is 63 + 255.
     */
    private final int id;
    private final byte[] content;
    private final byte[] encodedHeader;

    /**
     * Private constructor. Entry point is through one of the static methods which accepts
     * different type of data.
     */
    private PayloadChunk(int id, byte[] content) {
        this.id = id;
        this.content = content;
        // The header is computed once here from id and content length, so toByteArray and
        // encodedLength only read it.
        encodedHeader = encodeHeader(id, content.length);
    }

    /**
     * This method is used to construct a new PayloadChunk object, using the ID provided
     * and the byte[] received as content.
     * No processing will be done with the content.
     *
     * @param id the chunk id
     * @param content the content
     * @return the object created
     */
    public static PayloadChunk create(int id, byte[] content) {

        return new PayloadChunk(id, content);
    }

    /**
     * Creates a chunk with content taken from an integer.
     *
     * @param id the chunk id
     * @param value the value to add to the chunk
     * @return the created chunk
     */
    public static PayloadChunk create(int id, int value) {

        return create(id, (long) value);
    }

    /**
     * Creates a chunk with content taken from a long.
     *
     * @param id the chunk id
     * @param value the value to add to the chunk
     * @return the created chunk
     */
    public static PayloadChunk create(int id, long value) {

        // BigInteger.toByteArray gives the shortest big-endian two's-complement form and is never
        // empty. 0 and -1 take one byte, 128 takes two (0x00 0x80), and 65536 takes three, so it
        // gets an explicit-length header.
        return new PayloadChunk(id, BigInteger.valueOf(value).toByteArray());
    }

    /**
     * Creates a chunk with content from a boolean.
     *
     * @param id the chunk id
     * @param value the value to add
     * @return the created chunk
     */
    public static PayloadChunk create(int id, boolean value) {

        // Always one content byte, so the length fits the 2-bit code.
        return new PayloadChunk(id, value ? new byte[]{1} : new byte[]{0});
    }

    /**
     * Creates a chunk with UTF-8 encoded content from a String.
     *
     * @param id the chunk id
     * @param value the value to add to the chunk
     * @return the created chunk
     */
    public static PayloadChunk create(int id, String value) {
        try {
            // Content length is the UTF-8 byte count, not the character count: "é" takes two
            // bytes.
            return new PayloadChunk(id, value.getBytes("UTF-8"));

        } catch (UnsupportedEncodingException e) {

            // UTF-8 should always be supported
            throw new RuntimeException(e);
        }
    }

    /**
     * This method is used to encode the header of the PayloadChunk in a byte array
     *
     * @param id the chunk id
     * @param encodedLength the length in bytes of the encoded content
     * @return the chunk header encoded in bytes
     */
    private static byte[] encodeHeader(int id, int encodedLength) {
        byte[] result;

        // Only lengths 1, 2 and 4 have a 2-bit length code. Any other length, including 0 and 3,
        // is written as a full length byte after type code CHUNK_TYPE_OTHER.
        if (encodedLength != 1 && encodedLength != 2 && encodedLength != 4) {
            // Ids from SPECIAL_ID upward need an extra byte holding id - SPECIAL_ID.
            if (id >= SPECIAL_ID) {
                result = toByteArrayLarge(id, encodedLength);
            } else {
                result = toByteArrayMediumVariant1(id, encodedLength);
            }
        } else {
            if (id >= SPECIAL_ID) {
                result = toByteArrayMediumVariant2(id, encodedLength);
            } else {
                result = toByteArraySmall(id, encodedLength);
            }
        }
        return result;
    }

    /**
     * Formats the header of a small chunk.
     * Small means id <= 62 and encoded content length : 1 or 2 or 4 bytes long.
     *
     * @param id the id of the header
     * @param encodedLength the length of the chunk
     * @return the encoded header of the small chunk
     */
    private static byte[] toByteArraySmall(int id, int encodedLength) {
        // One byte: the id in the 6-bit field, then the 2-bit length code. Example: id 5 with 2
        // content bytes gives id field 5 and code 1.
        byte[] result;
        result = new byte[CHUNK_TYPE_BYTE_LENGTH];
        ByteArrayUtils.writeNumberToByte(result, id, 0, 6);
        ByteArrayUtils.writeNumberToByte(result, getEncodedLenght(encodedLength), 6, 2);
        return result;
    }

    /**
     * Formats the header of a medium chunk.
     * Medium means id <= 62 and encoded content length other than 1, 2 or 4 bytes.
     *
     * @param id the id of the header
     * @param encodedLength the length of the chunk
     * @return the encoded header of the medium chunk
     */
    private static byte[] toByteArrayMediumVariant1(int id, int encodedLength) {
        byte[] result;
        result = new byte[CHUNK_TYPE_SHORT_LENGTH];
        ByteArrayUtils.writeNumberToByte(result, id, 0, 6);
        // Type code 3 (CHUNK_TYPE_OTHER) tells the parser the real length follows in the next
        // byte, which holds 0..255. Example: id 5 with 10 content bytes gives [5 | 3], 10.
        ByteArrayUtils.writeNumberToByte(result, 3, 6, 2);
        ByteArrayUtils.writeNumberToByte(result, encodedLength, 8, 8);
        return result;
    }

    /**
     * Formats the header of a medium chunk.
     * Medium means id > 62 and encoded content length : 1 or 2 or 4 bytes long.
     *
     * @param id the id of the header
     * @param encodedLength the length of the chunk
     * @return the encoded header of the medium chunk
     */
    private static byte[] toByteArrayMediumVariant2(int id, int encodedLength) {
        byte[] result;
        result = new byte[CHUNK_TYPE_SHORT_LENGTH];
        // SPECIAL_ID in the id field marks that the real id follows as an offset. Example: id 70
        // with 4 content bytes gives [63 | 2], 7.
        ByteArrayUtils.writeNumberToByte(result, SPECIAL_ID, 0, 6);
        ByteArrayUtils.writeNumberToByte(result, getEncodedLenght(encodedLength), 6, 2);
        ByteArrayUtils.writeNumberToByte(result, id - SPECIAL_ID, 8, 8);
        return result;
    }

    /**
     * Formats the header of a large chunk.
     * Large means id > 62 and encoded content length other than 1, 2 or 4 bytes.
     *
     * @param id the id of the header
     * @param encodedLength the length of the chunk
     * @return the encoded header of the large chunk
     */
    private static byte[] toByteArrayLarge(int id, int encodedLength) {
        byte[] result;
        result = new byte[CHUNK_TYPE_BYTE_LENGTH
                + CHUNK_TYPE_SHORT_LENGTH];
        // 255 sets the 6-bit id field to SPECIAL_ID and the 2-bit code to CHUNK_TYPE_OTHER at
        // once. The id offset and the length byte follow. Example: id 70 with 10 content bytes
        // gives 255, 7, 10.
        ByteArrayUtils.writeNumberToByte(result, 255, 0, 8);
        ByteArrayUtils.writeNumberToByte(result, id - SPECIAL_ID, 8, 8);
        ByteArrayUtils.writeNumberToByte(result, encodedLength, 16, 8);
        return result;
    }

    /**
     * Verifies if content's length can be expressed in 1, 2 or 4 bytes and returns the
     * encoded type used to describe this
     *
     * @param length the length of the content
     * @return the encoded length when split in 1, 2 or 4 bytes
     */
    private static int getEncodedLenght(int length) {
        int lengthEncoded;
        // Maps a content length to the 2-bit type code: 1 gives 0, 2 gives 1, 4 gives 2. Any
        // length outside 1..4 throws IllegalArgumentException.
        switch (length) {
            case 1:
                lengthEncoded = CHUNK_TYPE_BYTE_CODE;
                break;
            case 2:
                lengthEncoded = CHUNK_TYPE_SHORT_CODE;
                break;
            case 3:
            case 4:
                lengthEncoded = CHUNK_TYPE_INT_CODE;
                break;
            default:
                throw new IllegalArgumentException(
                        "valid length argument should be betwen 1 and 4, given : " + length);
        }
        return lengthEncoded;
    }

    /**
     * Creates a chunk with content from a Date object. Used to take advantage of the
     * packed date time functionality.
     *
     * @param id the chunk id
     * @param value the date to add to the chunk
     * @return the created chunk
     */
    public static PayloadChunk create(int id, Date value) {

        // A UTC calendar keeps the packed value independent of the JVM's default time zone.
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(value.getTime());

        return create(id, DateTimeUtils.packDateTime(calendar));
    }

    @Override
    public byte[] toByteArray() {
        // The encoded chunk is the header bytes followed by the content bytes.
        byte[] result = new byte[0];
        result = ByteArrayUtils.concatenateArrays(result, encodedHeader);
        result = ByteArrayUtils.concatenateArrays(result, content);
        return result;
    }

    @Override
    public int encodedLength() {
        // Example: id 5 with one content byte gives 1 + 1 = 2.
        return encodedHeader.length + content.length;
    }

    @Override
    public String toString() {
        return "PayloadChunk [id=" + id + ", content=" + Arrays.toString(content) + "]";
    }

    @Override
    public int hashCode() {

        // Uses only id and content, matching equals; the header is derived from those two.
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result
                + Arrays.hashCode(content);
        result = PRIME * result
                + id;
        return result;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final PayloadChunk other = (PayloadChunk) obj;
        if (!Arrays.equals(content, other.content)) {
            return false;
        }
        if (id != other.id) {
            return false;
        }
        return true;
    }

}
