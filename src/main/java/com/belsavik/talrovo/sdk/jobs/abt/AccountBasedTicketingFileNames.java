package com.belsavik.talrovo.sdk.jobs.abt;

import javax.annotation.Nonnull;

/**
 * Names of the files that account-based ticketing keeps in its storage folder.
 */
public final class AccountBasedTicketingFileNames {

    /**
     * Files saved under one name are not found once it changes.
     */
    private static final String BARCODE_TOKEN_FILE_NAME = "barcode_token.txt";

    private AccountBasedTicketingFileNames() {
    }

    @Nonnull
    public static String getBarcodeTokenFileName() {
        return BARCODE_TOKEN_FILE_NAME;
    }
}
