/*
 * Checks two encryption paths with JUnit under Robolectric. The first test sends 200 characters
 * through the host's encryptMpgRequest action and reads the AES key the host used from
 * EncryptMEFactory. It decrypts the tail of the result with that key, then encrypts an answer in
 * the same CFB chain and checks that decryptMpgResponse returns its text. The second test pushes
 * typed fields into a PayloadEncoder and appends them to a Base26 payload. It then decrypts and
 * CMAC-checks the encrypted part and parses the plaintext chunks with fields().
 */
package com.talrovo.cordova;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsavik.crypto.utils.Utilities;
import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;
import com.belsavik.ticket.decoder.DecodedField;
import com.belsavik.ticket.flexitikt.dynamic.encoder.PayloadEncoder;
import com.belsavik.ticket.flexitikt.encoder.PayloadChunk;
import com.belsavik.ticket.schema.GenericField;
import com.talrovo.host.CordovaHost;
import com.talrovo.utils.EncodingUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

/** The MPG encryption actions through the host, and the FlexiTicket payload and EncryptME AES they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    @Test
    public void mpgRequestIsEncryptedForTheGatewayAndItsAnswerDecrypted() throws Exception {
        CordovaHost host = CordovaHost.startInitialised();
        // Twenty copies of ten digits give a 200-character request, and the byte offsets checked
        // below depend on that length.
        String data = new String(new char[20]).replace("\0", "0123456789");
        byte[] sent = EncodingUtils.decodeHex(call(host, "encryptMpgRequest", data));
        // 0, AES key, then AES-CFB over length, data, padding and CMAC; the first 128 bytes RSA-encrypted in place
        assertEquals(1 + 32 + 4 + 200 + 12 + 8, sent.length);
        // This is a copy of the key the host just used, so the test keeps those bytes as they were
        // after this request.
        byte[] key = EncryptMEFactory.getEncryptME(false).aesKey.clone();
        byte[] tail = Arrays.copyOfRange(sent, 145, sent.length);
        // In CFB each block decrypts with the ciphertext block before it as IV, so the block at
        // offsets 129 to 145 seeds decryption from offset 145 on. Passing false decrypts the tail
        // in place.
        aes(key, Arrays.copyOfRange(sent, 129, 145)).aesCFB(false, tail, 0, tail.length);
        // Offset 145 is 112 bytes into the CFB part and the data begins 4 bytes in, so the tail
        // starts at data index 108 and holds the remaining 92 characters.
        assertEquals(data.substring(108), new String(tail, 0, 92, StandardCharsets.UTF_8));

        // the gateway answers in the request's AES-CFB chain: length, text, padding
        String text = "{\"status\":\"PAID\"}";
        // The answer is a 4-byte length of 17, the 17 text bytes, then 11 zero bytes, filling two
        // 16-byte blocks.
        byte[] answer = ByteBuffer.allocate(32).putInt(text.length()).put(text.getBytes(StandardCharsets.UTF_8)).array();
        // The request's last ciphertext block is the IV, which continues the request's chain.
        // Passing true encrypts in place.
        aes(key, Arrays.copyOfRange(sent, sent.length - 16, sent.length)).aesCFB(true, answer, 0, answer.length);
        assertEquals(text, call(host, "decryptMpgResponse", EncodingUtils.encodeAsHex(answer)));

        // An argument object with no data entry makes the last message carry ERROR_READING_JSON.
        List<CordovaHost.Message> missing = host.call("Talrovo", "decryptMpgResponse", "[{}]");
        assertEquals("ERROR_READING_JSON", missing.get(missing.size() - 1).payload);
    }

    @Test
    public void flexiTicketFieldsRoundTripThroughTheEncryptedDynamicPayload() throws Exception {
        byte[] block = new byte[128];
        // A fixed seed keeps the 128-byte block the same on every run.
        new Random(7).nextBytes(block);
        // The static payload is an ASCII tag followed by the Base26 text of the block, and
        // extractAesKey later derives the key from it.
        byte[] payload = concat("FT01".getBytes(StandardCharsets.US_ASCII), Utilities.encodeBase26_byteArray(block, 0));
        Date validFrom = new Date(1_700_000_040_000L);

        PayloadEncoder encoder = new PayloadEncoder.Provider().provide(false);
        encoder.pushStringInEncoder(GenericField.E_TICKET_NUMBER.getFieldId(), "ET-42");
        encoder.pushNumberInEncoder(GenericField.PRICE.getFieldId(), 250);
        encoder.pushBooleanInEncoder(GenericField.SELECTED_FOR_VALIDATION.getFieldId(), true);
        encoder.pushPayloadChunkInEncoder(PayloadChunk.create(GenericField.VALIDITY_START_PACKED_DATE_TIME.getFieldId(), validFrom));
        encoder.pushNumberInEncoder(GenericField.ACTIVATION_START_UTC_DATE_TIME.getFieldId(), 1_700_000_000_123L);
        encoder.pushPayloadChunkInEncoder(PayloadChunk.create(GenericField.USE_PERIOD_SPECIFICATION_BYTE_ARRAY.getFieldId(), new byte[]{1, 2, 3}));
        // The result keeps the payload's tag and Base26 text and adds the pushed fields in
        // encrypted form, as the checks below take apart.
        byte[] dynamic = encoder.appendPayload(payload);

        assertArrayEquals("FT01".getBytes(StandardCharsets.US_ASCII), Arrays.copyOf(dynamic, 4));
        // Everything after the 4-byte tag is Base26 text, and once decoded it starts with the
        // original 128-byte block.
        byte[] decoded = Utilities.decodeBase26Chunks(new String(dynamic, 4, dynamic.length - 4, StandardCharsets.US_ASCII), 128);
        assertArrayEquals(block, Arrays.copyOf(decoded, 128));
        // A 0x05 byte sits between the static block and the encrypted fields.
        assertEquals(0x05, decoded[128]);
        // The encoder's key is derived again from the static payload alone.
        byte[] key = encoder.extractAesKey(payload);
        byte[] encrypted = Arrays.copyOfRange(decoded, 129, decoded.length);

        byte[] wrongKey = key.clone();
        wrongKey[0] ^= 1;
        // Decryption works in place, so the wrong-key attempt gets a copy and leaves the bytes
        // intact for the real one. With one key bit flipped, the CMAC check returns false. Unlike
        // aesCFB's byte length, the count here is in 16-byte blocks.
        assertFalse(aes(wrongKey, null).aesCFBWithCMAC(false, encrypted.clone(), 0, encrypted.length / 16));
        assertTrue(aes(key, null).aesCFBWithCMAC(false, encrypted, 0, encrypted.length / 16));

        // The plaintext starts with a big-endian int giving the byte length of the field chunks
        // that follow it.
        Map<GenericField, DecodedField> fields = fields(Arrays.copyOfRange(encrypted, 4, 4 + ByteBuffer.wrap(encrypted).getInt()));
        assertEquals("ET-42", fields.get(GenericField.E_TICKET_NUMBER).getStringValue());
        assertEquals(250, fields.get(GenericField.PRICE).getLongValue());
        assertTrue(fields.get(GenericField.SELECTED_FOR_VALIDATION).getBooleanValue());
        // The packed date is read back in UTC, the zone in which it equals validFrom.
        assertEquals(validFrom, fields.get(GenericField.VALIDITY_START_PACKED_DATE_TIME).getDateValue(TimeZone.getTimeZone("UTC")));
        assertEquals(new Date(1_700_000_000_123L), fields.get(GenericField.ACTIVATION_START_UTC_DATE_TIME).getDateValue());
        // The byte array comes back as its values joined by commas.
        assertEquals("1,2,3", fields.get(GenericField.USE_PERIOD_SPECIFICATION_BYTE_ARRAY).getStringValue());
    }

    /** Reads PayloadChunk's chunks: a 6-bit id and 2-bit length code, or the longer headers of big ids and lengths. */
    private static Map<GenericField, DecodedField> fields(byte[] chunks) {
        // These are the lengths for codes 0, 1 and 2; code 3 instead reads the length from a byte
        // after the id.
        int[] lengths = {1, 2, 4};
        Map<GenericField, DecodedField> fields = new HashMap<>();
        for (int at = 0; at < chunks.length; ) {
            int first = chunks[at] & 0xFF;
            int id = first >>> 2;
            int code = first & 3;
            // SPECIAL_ID and code 3 each add a header byte. For example, first byte 0x0F gives id
            // 3 and code 3, so the header is 2 and the length is chunks[at + 1]. First byte 0x05
            // gives id 1 and code 1, so the header is 1 and the length is 2.
            int header = id == PayloadChunk.SPECIAL_ID || code == 3 ? 2 : 1;
            int length = code == 3 ? chunks[at + header - 1] & 0xFF : 0;
            if (id == PayloadChunk.SPECIAL_ID) {
                // For the special id the next byte is added to the id, so any length byte moves to
                // at + 2 and replaces the length read above.
                id += chunks[at + 1] & 0xFF;
                header += code == 3 ? 1 : 0;
                length = code == 3 ? chunks[at + 2] & 0xFF : lengths[code];
            } else if (code != 3) {
                length = lengths[code];
            }
            GenericField field = GenericField.id(id);
            fields.put(field, new DecodedField(field, Arrays.copyOfRange(chunks, at + header, at + header + length)));
            // The header plus the length moves to the next chunk; for example, a header of 2 and a
            // length of 5 advance by 7. The loop ends when at reaches the end.
            at += header + length;
        }
        return fields;
    }

    private static String call(CordovaHost host, String action, String data) throws Exception {
        List<CordovaHost.Message> messages = host.call("Talrovo", action,
                new JSONArray().put(new JSONObject().put("data", data)).toString());
        // The last message the call produced is taken as the action's answer.
        return messages.get(messages.size() - 1).payload;
    }

    private static EncryptME aes(byte[] key, byte[] iv) {
        EncryptME encryptME = new EncryptME(true);
        encryptME.aesInit(key, iv);
        return encryptME;
    }

    private static byte[] concat(byte[] first, byte[] second) {
        byte[] all = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }
}
