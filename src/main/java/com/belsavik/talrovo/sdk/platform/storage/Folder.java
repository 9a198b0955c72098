package com.belsavik.talrovo.sdk.platform.storage;

/**
 * Names of the folders the SDK keeps its files in: the Talrovo folder inside the app's files directory, and the
 * folders of the encrypted file storage inside it.
 */
public final class Folder {

    /**
     * These names are paths on disk: renaming one leaves the files already stored under the old
     * name unread.
     */
    private static final String TALROVO_FOLDER_NAME = "talrovo";
    private static final String BRAND_DATA_FOLDER_NAME = "brand_data";
    private static final String TICKETS_FOLDER_NAME = "tickets";
    private static final String ACCOUNT_FOLDER_NAME = "account";
    private static final String ACCOUNT_BASED_TICKETING_FOLDER_NAME = "account_based_ticketing";
    private static final String ACTIVATIONS_FOLDER_NAME = "activations";
    private static final String GUEST_FOLDER_NAME = "guest";
    private static final String AUTHENTICATION_FOLDER_NAME = "authentication";
    private static final String CREDENTIALS_FOLDER_NAME = "credentials";

    /**
     * Holds only static names and is never instantiated.
     */
    private Folder() {
    }

    public static String getTalrovoFolderName() {
        return TALROVO_FOLDER_NAME;
    }

    public static String getBrandDataFolderName() {
        return BRAND_DATA_FOLDER_NAME;
    }

    public static String getTicketsFolderName() {
        return TICKETS_FOLDER_NAME;
    }

    public static String getAccountFolderName() {
        return ACCOUNT_FOLDER_NAME;
    }

    public static String getAccountBasedTicketingFolderName() {
        return ACCOUNT_BASED_TICKETING_FOLDER_NAME;
    }

    public static String getActivationsFolderName() {
        return ACTIVATIONS_FOLDER_NAME;
    }

    public static String getGuestFolderName() {
        return GUEST_FOLDER_NAME;
    }

    public static String getAuthenticationFolderName() {
        return AUTHENTICATION_FOLDER_NAME;
    }

    /**
     * @return the folder {@link AndroidCredentialStorage} keeps one file per credential key in.
     */
    public static String getCredentialsFolderName() {
        return CREDENTIALS_FOLDER_NAME;
    }
}
