/*
 * Mutable holder of seven optional fields: the payload string, its encoding type and format,
 * symbology, name, and two nullable Boolean flags, with value equality across every field.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Objects;

/**
 * An object that contains the barcode details of a ticket.
 */
public class TypedPayload {

    private String payload;
    private String encodingType;
    private String encodingFormat;
    private String symbology;
    /**
     * Boxed Boolean, so it may be null; isPrimary returns it unchanged, and unboxing the result in
     * a condition throws NullPointerException when it is unset.
     */
    private Boolean primary;
    /**
     * Follows the same nullable rules as primary: null, true and false are three distinct states,
     * and equals treats null as different from false.
     */
    private Boolean dynamic;
    private String name;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getEncodingType() {
        return encodingType;
    }

    public void setEncodingType(String encodingType) {
        this.encodingType = encodingType;
    }

    public String getEncodingFormat() {
        return encodingFormat;
    }

    public void setEncodingFormat(String encodingFormat) {
        this.encodingFormat = encodingFormat;
    }

    public String getSymbology() {
        return symbology;
    }

    public void setSymbology(String symbology) {
        this.symbology = symbology;
    }

    public Boolean isPrimary() {
        return primary;
    }

    public void setPrimary(Boolean primary) {
        this.primary = primary;
    }

    public Boolean isDynamic() {
        return dynamic;
    }

    public void setDynamic(Boolean dynamic) {
        this.dynamic = dynamic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TypedPayload that = (TypedPayload) o;
        // All seven fields must match through Objects.equals, which treats two nulls as equal;
        // because of the exact-class check above, a subclass instance is never equal to a plain
        // TypedPayload.
        return Objects.equals(payload, that.payload) &&
                Objects.equals(encodingType, that.encodingType) &&
                Objects.equals(encodingFormat, that.encodingFormat) &&
                Objects.equals(symbology, that.symbology) &&
                Objects.equals(primary, that.primary) &&
                Objects.equals(dynamic, that.dynamic) &&
                Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal objects get equal hash
        // codes.
        return Objects.hash(payload, encodingType, encodingFormat, symbology, primary, dynamic, name);
    }
}
