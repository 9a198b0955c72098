package com.belsavik.ticket.decoder;

/**
 * An abstract ticket decoder to be extended by ticket schema specific subclasses.
 */
public abstract class AbstractTicketDecoder {

    /**
     * Header and body sizes add up to 128, the expected decoded Base26 length.
     */
    public static final int RSA_HEADER_SIZE = 12;
    public static final int RSA_BODY_SIZE = 116;
    public static final int DECODED_BASE26_EXPECTED_LENGTH = 128;

    public abstract boolean canDecodePayload(String payload);
    public abstract ScanResult decryptAndDecodePayload(String payload);
}
