/*
 * Collects encoded field chunks in an in-memory buffer, then appendPayload attaches them in
 * encrypted form to an existing payload. That payload is a 4-byte header followed by base-26 text.
 * The text is decoded, a 32-byte AES key is taken from the middle of the decoded bytes, and the
 * buffered chunks are encrypted with it and given a one-byte marker. The result is appended to the
 * decoded bytes, re-encoded in base 26, and the original header is put back in front. Push every
 * field before calling appendPayload, which never clears the buffer, so a second call encrypts
 * every chunk pushed so far.
 */
package com.belsavik.ticket.flexitikt.dynamic.encoder;

import com.belsavik.crypto.EncryptionManager;
import com.belsavik.crypto.utils.Utilities;
import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;
import com.belsavik.ticket.flexitikt.encoder.PayloadChunk;
import com.belsavik.ticket.flexitikt.encoder.PayloadChunkFactory;
import com.belsavik.ticket.flexitikt.utils.ByteArrayUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

public class PayloadEncoder {
    private static final int AES_KEY_LENGTH_BYTES = 32;

    private final EncryptME encryptME;
    private final EncryptionManager encryptionManager;
    private final ByteArrayOutputStream byteArrayOutputStream;
    private final boolean loggingEnabled;

    private PayloadEncoder(EncryptME encryptME,
            EncryptionManager encryptionManager,
            ByteArrayOutputStream byteArrayOutputStream,
            boolean loggingEnabled) {
        this.encryptME = encryptME;
        this.encryptionManager = encryptionManager;
        this.byteArrayOutputStream = byteArrayOutputStream;
        this.loggingEnabled = loggingEnabled;
    }

    public byte[] getExtraFieldsDataUnencrypted() throws IOException {
        byteArrayOutputStream.flush();
        // Returns every chunk written so far, in push order, without emptying the buffer.
        return byteArrayOutputStream.toByteArray();
    }

    public void close() {
        try {
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            // do nothing
        }
    }

    /**
     * Java picks the overload from the argument's static type, so a literal such as 5 goes to the
     * int version and its factory method.
     */
    public void pushNumberInEncoder(int fieldId, long number) throws IOException {
        PayloadChunk chunk = PayloadChunkFactory.create(fieldId, number, loggingEnabled);
        pushPayloadChunkInEncoder(chunk);
    }

    public void pushNumberInEncoder(int fieldId, int number) throws IOException {
        PayloadChunk chunk = PayloadChunkFactory.create(fieldId, number, loggingEnabled);
        pushPayloadChunkInEncoder(chunk);
    }

    public void pushNumberInEncoder(int fieldId, short number) throws IOException {
        PayloadChunk chunk = PayloadChunkFactory.create(fieldId, number, loggingEnabled);
        pushPayloadChunkInEncoder(chunk);
    }

    public void pushNumberInEncoder(int fieldId, byte number) throws IOException {
        PayloadChunk chunk = PayloadChunkFactory.create(fieldId, number, loggingEnabled);
        pushPayloadChunkInEncoder(chunk);
    }

    public void pushStringInEncoder(int fieldId, String string) throws IOException {
        PayloadChunk chunk = PayloadChunkFactory.create(fieldId, string, loggingEnabled);
        pushPayloadChunkInEncoder(chunk);
    }

    public void pushBooleanInEncoder(int fieldId, boolean value) throws IOException {
        PayloadChunk chunk = PayloadChunkFactory.create(fieldId, value, loggingEnabled);
        pushPayloadChunkInEncoder(chunk);
    }

    public void pushPayloadChunkInEncoder(PayloadChunk payloadChunk) throws IOException {
        // Chunk bytes are concatenated directly, with nothing written between them.
        byteArrayOutputStream.write(payloadChunk.toByteArray());
    }

    public byte[] appendPayload(byte[] payload) throws IOException {
        byte[] header = getHeaderFromPayload(payload);
        byte[] aesKey = extractAesKey(payload);
        // The key comes from the payload being extended, so the same buffered fields encrypt
        // differently for different payloads.
        byte[] extraFields = encryptPayload(getExtraFieldsDataUnencrypted(), aesKey);
        byte[] extraFieldsWithExtraHeader = ByteArrayUtils.concatenateArrays(getExtraChunkHeaderForFlexiTicketEncrypted(), extraFields);

        // The payload is decoded a second time here, since extractAesKey decoded its own copy.
        byte[] decodedPayload = decodeBase26Payload(payload);
        byte[] newPayload = ByteArrayUtils.concatenateArrays(decodedPayload, extraFieldsWithExtraHeader);
        byte[] encodedNewPayload = Utilities.encodeBase26_byteArray(newPayload, 0);

        return ByteArrayUtils.concatenateArrays(header, encodedNewPayload);
    }

    private byte[] getHeaderFromPayload(byte[] payload) {
        // The header bytes are never base-26 decoded or re-encoded, so they pass through
        // unchanged.
        byte[] header = new byte[4];
        System.arraycopy(payload, 0, header, 0, header.length);
        return header;
    }

    private byte[] getBase26EncodedPayload(byte[] payload) {
        // A payload shorter than 4 bytes gives a negative array size and throws.
        byte[] guidBytes = new byte[payload.length - 4];
        System.arraycopy(payload, 4, guidBytes, 0, guidBytes.length);
        return guidBytes;
    }

    private byte[] encryptPayload(byte[] data, byte[] key) {
        return encryptionManager.aesEncrypt(key, data, encryptME);
    }

    private byte[] decodeBase26Payload(byte[] payload) {
        byte[] base26EncodedPayload = getBase26EncodedPayload(payload);
        String base26EncodedPayloadStr = new String(base26EncodedPayload, StandardCharsets.UTF_8);
        // The chunk size 128 is the same value as DECODED_BASE26_EXPECTED_LENGTH in
        // AbstractTicketDecoder.
        return Utilities.decodeBase26Chunks(base26EncodedPayloadStr, 128);
    }

    private byte[] getExtraChunkHeaderForFlexiTicketEncrypted() {
        // A one-byte marker placed before the encrypted extra fields; every call writes the same
        // fixed values, so it never varies.
        byte[] header = new byte[1];
        ByteArrayUtils.writeNumberToByte(header, 1L, 6, 2);
        ByteArrayUtils.writeNumberToByte(header, 1L, 4, 2);
        ByteArrayUtils.writeNumberToByte(header, 0L, 0, 4);
        return header;
    }

    public byte[] extractAesKey(byte[] payload) {
        byte[] aesKey = new byte[AES_KEY_LENGTH_BYTES];
        byte[] decodeBase26Chunks = decodeBase26Payload(payload);
        // the key is taken from the middle of the decoded payload
        System.arraycopy(decodeBase26Chunks, decodeBase26Chunks.length / 2 - 16, aesKey, 0, aesKey.length);
        return aesKey;
    }

    public static class Provider {
        /**
         * One EncryptionManager per Provider, shared by every encoder it provides, while each
         * provide call gets its own fresh buffer.
         */
        private final EncryptionManager encryptionManager = new EncryptionManager(new Vector<>(), null, null);

        public PayloadEncoder provide(boolean loggingEnabled) {
            return new PayloadEncoder(EncryptMEFactory.getEncryptME(false), encryptionManager, new ByteArrayOutputStream(), loggingEnabled);
        }
    }
}
