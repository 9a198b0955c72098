/*
 * Turns an account id into a numeric barcode payload and back. generatePayzoneBarcode joins the
 * IIN, the decimal value of the Base32-decoded middle of the account id, a two-digit index for its
 * last character, and a Luhn check digit. extractAccountIdFromPayload checks the Luhn digit and
 * reverses those steps. Both methods share the character list as the mapping between the id's
 * final character and its index.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.exception.helpers.LuhnAlgorithmException;
import com.belsavik.talrovo.sdk.helpers.Base32;
import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GeneratePayzonePayloadJob {

    @Nonnull
    private final Base32 base32;

    @Nonnull
    private final LuhnAlgorithm luhnAlgorithm;

    /**
     * A character's position here is its two-digit code; with 32 entries the valid codes run from
     * 00 to 31.
     */
    private List<Character> characters =
            Arrays.asList(
                    'A',
                    'B',
                    'C',
                    'D',
                    'E',
                    'F',
                    'G',
                    'H',
                    'I',
                    'J',
                    'K',
                    'L',
                    'M',
                    'N',
                    'O',
                    'P',
                    'Q',
                    'R',
                    'S',
                    'T',
                    'U',
                    'V',
                    'W',
                    'X',
                    'Y',
                    'Z',
                    '2',
                    '3',
                    '4',
                    '5',
                    '6',
                    '7'
            );

    public GeneratePayzonePayloadJob(
            @Nonnull final Base32 base32,
            @Nonnull final LuhnAlgorithm luhnAlgorithm
    ) {
        this.base32 = base32;
        this.luhnAlgorithm = luhnAlgorithm;
    }

    @Nonnull
    String generatePayzoneBarcode(@Nonnull final String iin, @Nonnull final String accountId) {
        final StringBuilder stringBuilder = new StringBuilder(iin);

        // The first two characters and the last one are left out of decoding, so accountId must be
        // at least three characters long.
        final byte[] bytes = base32.decode(accountId.substring(2, accountId.length() - 1));

        // Signum 1 reads the bytes as an unsigned number, so the appended decimal is never
        // negative.
        stringBuilder.append(new BigInteger(1, bytes).toString());

        // For example, a last character of 'C' has index 2 and becomes "02"; a character outside
        // the list gives indexOf -1, which is formatted as "-1".
        final String lastCharacterIndex = String.format(
                Locale.US,
                "%02d",
                characters.indexOf(accountId.charAt(accountId.length() - 1))
        );

        stringBuilder.append(lastCharacterIndex);

        // The Luhn digit is computed over everything built so far and appended as the final
        // character.
        final String concat = stringBuilder.toString() + luhnAlgorithm.calculateChecksum(
                stringBuilder.toString()
        );

        return concat;
    }

    @Nullable
    String extractAccountIdFromPayload(
            @Nonnull final String iin,
            @Nonnull final String barcodePayload
    ) {
        // An invalid checksum and a Luhn exception both give null rather than an error.
        try {
            final boolean payloadIsValid = luhnAlgorithm.validateInput(barcodePayload);

            if (!payloadIsValid) {
                return null;
            }
        } catch (LuhnAlgorithmException e) {
            return null;
        }

        // 12 is the shortest payload that holds the 8-character prefix, at least one account
        // digit, the two-digit index and the check digit.
        if (barcodePayload.length() < 12) {
            return null;
        }

        // Drops a fixed 8 leading characters, whatever the length of iin, plus the trailing check
        // digit.
        final String unsignedAccountId = barcodePayload.substring(
                8,
                barcodePayload.length() - 1
        );

        // The digits before the last two are the account number; BigInteger adds a leading zero
        // byte when the top bit is set, and the next step removes it.
        final byte[] signedAccountIdBytes = new BigInteger(
                unsignedAccountId.substring(
                        0,
                        unsignedAccountId.length()
                                - 2
                )).toByteArray();

        final byte[] unsignedAccountIdBytes =
                signedAccountIdBytes[0] == 0 ? Arrays.copyOfRange(
                signedAccountIdBytes,
                1,
                signedAccountIdBytes.length
        ) : signedAccountIdBytes;

        // Encoding these bytes in Base32 rebuilds the middle part of the account id.
        final String decodedAccountIdBytes = base32.encode(unsignedAccountIdBytes);

        // For example, trailing digits "05" give index 5, which maps to 'F'.
        final int index = Integer.parseInt(
                unsignedAccountId.substring(
                        unsignedAccountId.length() - 2
                )
        );

        // Indices 32 to 99 have no character, so such payloads give null.
        if (index >= characters.size()) {
            return null;
        }

        // The result is iin, then the re-encoded middle, then the mapped character; the two
        // leading characters skipped when generating are not recovered.
        final String accountId = iin + decodedAccountIdBytes + characters.get(index);

        return accountId;
    }
}
