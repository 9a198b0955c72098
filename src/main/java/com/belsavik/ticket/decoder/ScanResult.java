/*
 * Holds the outcome of decoding one scanned payload: the payload text, a decrypt status code, the
 * raw core and extra field bytes, and the decoded fields in the order they were added. Lookups by
 * GenericField turn the enum into its ordinal and scan the list for fields with that general id,
 * returning either the earliest match or every match. The issuer id is simply the first two
 * characters of the payload.
 */
package com.belsavik.ticket.decoder;

import com.belsavik.ticket.schema.GenericField;

import java.util.ArrayList;
import java.util.List;

public class ScanResult {

    /**
     * Status codes for setDecryptResult: 0 means success, and each other value names one reason
     * for failure.
     */
    public final static int DECRYPT_SUCCEEDED = 0;
    public final static int DECRYPT_FAILED_GENERAL = 1;
    public final static int DECRYPT_FAILED_SHA_MISMATCH = 2;
    public final static int DECRYPT_FAILED_HEADER_MISMATCH = 3;
    public final static int DECRYPT_FAILED_UNKNOWN_SCHEMA_ID = 4;
    public final static int DECRYPT_FAILED_SIGNATURE_CHECK = 5;

    private final String originalPayload;
    private byte[] payloadCoreFieldsData;
    private byte[] payloadExtraFieldsData;
    private int decryptResult;
    private final List<DecodedField> decodedFields;

    public ScanResult(final String originalPayload) {
        this.decodedFields = new ArrayList<>();
        // -1 matches none of the status constants, so it marks a result whose decryption outcome
        // has not been set yet.
        this.decryptResult = -1;
        this.originalPayload = originalPayload;
    }

    public String getIssuerId() {
        // A null payload or one shorter than two characters gives null; "AB123" gives "AB".
        if (this.originalPayload != null && this.originalPayload.length() >= 2) {
            return this.originalPayload.substring(0, 2);
        }
        return null;
    }

    public String getOriginalPayload() {
        return this.originalPayload;
    }

    public void setDecryptResult(int decryptResult) {
        this.decryptResult = decryptResult;
    }

    public int getDecryptResult() {
        return this.decryptResult;
    }

    public void setPayloadCoreFieldsData(byte[] coreFieldsData) {
        this.payloadCoreFieldsData = coreFieldsData;
    }

    public byte[] getPayloadCoreFieldsData() {
        return this.payloadCoreFieldsData;
    }

    public void setPayloadExtraFieldsData(byte[] extraFieldsData) {
        this.payloadExtraFieldsData = extraFieldsData;
    }

    public byte[] getPayloadExtraFieldsData() {
        return this.payloadExtraFieldsData;
    }

    /**
     * Fields stay in insertion order, and several fields may share one general id; the lookups
     * below rely on that order.
     */
    public void addDecodedField(final DecodedField stv) {
        this.decodedFields.add(stv);
    }

    public void removeDecodedField(DecodedField field) {
        // List.remove compares with equals, which DecodedField does not override, so only this
        // exact instance is removed, and only its first occurrence.
        this.decodedFields.remove(field);
    }

    public void clearDecodedFields() {
        this.decodedFields.clear();
    }

    public int getNumberOfDecodedFields() {
        return this.decodedFields.size();
    }

    public DecodedField getDecodedFieldByIndex(int i) {
        return this.decodedFields.get(i);
    }

    public DecodedField getFirstDecodedFieldForGenericField(final GenericField field) {
        // Matching uses the enum ordinal as the general id, so reordering GenericField constants
        // changes which stored fields match.
        return getDecodedFieldByGeneralId(field.ordinal());
    }

    @Deprecated
    public DecodedField getDecodedFieldByGeneralId(int fieldId) {
        // A linear scan that returns the earliest added match, or null when no field has this id.
        for (int i = 0; i < getNumberOfDecodedFields(); i++) {
            DecodedField stv = getDecodedFieldByIndex(i);
            if (stv.getGeneralId() == fieldId) {
                return stv;
            }
        }
        return null;
    }

    public List<DecodedField> getAllDecodedFieldsForGenericField(final GenericField field) {
        return getDecodedFieldsByGeneralId(field.ordinal());
    }

    @Deprecated
    public List<DecodedField> getDecodedFieldsByGeneralId(int fieldId) {
        // Builds a new list, which is empty when nothing matches, so changing it leaves this
        // result's own field list untouched.
        final List<DecodedField> decodedFields = new ArrayList<>();
        for (final DecodedField decodedField : this.decodedFields) {
            final int generalId = decodedField.getGeneralId();
            if (generalId == fieldId) {
                decodedFields.add(decodedField);
            }
        }
        return decodedFields;
    }
}
