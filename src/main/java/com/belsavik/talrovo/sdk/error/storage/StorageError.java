/*
 * Defines the storage failure type: one domain string, numeric codes for failing save, read,
 * delete, list, key, encryption and unzip operations, and message texts, some of them format
 * patterns. Each of the three constructors hands the storage domain to the Error superclass along
 * with the caller's code and an optional description and cause. A code is read together with that
 * domain, since the same numbers, such as 100, also appear in other error types.
 */
package com.belsavik.talrovo.sdk.error.storage;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * Error type used when performing storage operations.
 */
public class StorageError extends Error {

    // Domain
    public static final String DOMAIN_STORAGE = "storage";

    // Codes
    public static final Integer CODE_SAVE_DATA_FAILED = 100;
    /**
     * Declaration order does not follow numeric order: 111 is declared between 106 and 107, and
     * 184 before 178. All values here are distinct, so check the full list for a free number
     * before adding one.
     */
    public static final Integer CODE_GET_LAST_MODIFIED_DATE_FAILED = 101;
    public static final Integer CODE_GET_DATA_FAILED = 102;
    public static final Integer CODE_NO_DATA_FOR_KEY = 103;
    public static final Integer CODE_DELETE_DATA_FAILED = 104;
    public static final Integer CODE_NO_ITEM_FOR_KEY = 105;
    public static final Integer CODE_DELETE_APP_ID_FAILED = 106;
    public static final Integer CODE_DELETE_APP_PASSWORD_FAILED = 111;
    public static final Integer CODE_DELETE_TICKET_ACTIVATION_FAILED = 107;
    public static final Integer CODE_DELETE_TICKET_FAILED = 108;
    public static final Integer CODE_SAVE_APP_ID_FAILED = 109;
    public static final Integer CODE_SAVE_APP_PASSWORD_FAILED = 110;
    /**
     * Empty folder names get a separate code per operation: save 112, get 113, delete file 114,
     * delete files 115 and list 116, with 145 for last modified date further down. Only one
     * matching description text exists, so the code is what tells the operations apart.
     */
    public static final Integer CODE_EMPTY_FOLDER_NAME_SAVE = 112;
    public static final Integer CODE_EMPTY_FOLDER_NAME_GET = 113;
    public static final Integer CODE_EMPTY_FOLDER_NAME_DELETE_FILE = 114;
    public static final Integer CODE_EMPTY_FOLDER_NAME_DELETE_FILES = 115;
    public static final Integer CODE_EMPTY_FOLDER_NAME_LIST = 116;
    /**
     * Empty file names follow the same per-operation scheme at 127 to 129, with 147 for last
     * modified date.
     */
    public static final Integer CODE_EMPTY_FILE_NAME_SAVE = 127;
    public static final Integer CODE_EMPTY_FILE_NAME_GET = 128;
    public static final Integer CODE_EMPTY_FILE_NAME_DELETE = 129;
    /**
     * Empty keys use 136 to 138 for save, get and delete, while the one empty-key description
     * below mentions only saving.
     */
    public static final Integer CODE_EMPTY_KEY_SAVE = 136;
    public static final Integer CODE_EMPTY_KEY_GET = 137;
    public static final Integer CODE_EMPTY_KEY_DELETE = 138;
    public static final Integer CODE_CREDENTIAL_READ_FILE_FAILED = 139;
    public static final Integer CODE_GET_APP_PASSWORD_FAILED = 140;
    public static final Integer CODE_GET_APP_ID_FAILED = 141;
    public static final Integer CODE_DELETE_AUTH_TOKEN_FAILED = 142;
    public static final Integer CODE_READ_FILE_FAILED = 143;
    /**
     * Some codes are primitive int rather than Integer. An int constant is a compile-time constant
     * that can serve as a switch case label, and it is boxed automatically when passed to a
     * constructor's Integer code parameter.
     */
    public static final int CODE_FAILED_READING_FROM_FILE = 144;
    public static final Integer CODE_EMPTY_FOLDER_NAME_GET_LAST_MODIFIED_DATE = 145;
    public static final int CODE_FAILED_WRITING_TO_FILE = 146;
    public static final Integer CODE_EMPTY_FILE_NAME_GET_LAST_MODIFIED_DATE = 147;
    public static final int CODE_FAILED_DELETING_FILE = 148;
    public static final Integer CODE_FAILED_CREATING_MASTER_KEY = 184;
    public static final Integer CODE_FAILED_GETTING_LEGACY_MASTER_KEY = 178;
    public static final Integer CODE_FAILED_CONTAINS_FILE = 188;
    public static final int CODE_FAILED_READING_FILE_THAT_DOES_NOT_EXIST = 185;
    public static final Integer CODE_GET_ENCRYPTOR_FAILED = 164;
    public static final Integer CODE_GET_DECRYPTOR_FAILED_SECRET_KEY = 165;
    public static final Integer CODE_GET_ENCRYPTOR_FAILED_SECRET_KEY = 166;
    public static final Integer CODE_FAILED_GETTING_MASTER_KEY = 181;
    public static final Integer CODE_DELETE_FAILED = 176;
    public static final Integer CODE_DELETE_FOLDER_FAILED = 177;
    public static final Integer CODE_LIST_FILES_FAILED = 179;
    public static final Integer CODE_READ_FAILED = 180;
    public static final Integer CODE_WRITE_FAILED = 183;
    public static final Integer CODE_MIGRATION_TO_TALROVO_FOLDER_FAILED = 186;
    public static final Integer CODE_STORAGE_MIGRATION_FAILED_WITH_EXCEPTION = 187;
    /**
     * Codes 201 to 209 pair with the memory-storage read, save, decryption, encryption and
     * contains descriptions declared below.
     */
    public static final Integer CODE_CANNOT_READ_KEY = 201;
    public static final Integer CODE_CANNOT_SAVE_KEY = 202;
    public static final Integer CODE_DECRYPTION_FAILED = 203;
    public static final Integer CODE_PAYMENT_CARD_NUMBER_DECRYPTION_FAILED = 204;
    public static final Integer CODE_SECURITY_CODE_DECRYPTION_FAILED = 205;
    public static final Integer CODE_ENCRYPTION_FAILED = 206;
    public static final Integer CODE_ENCRYPTION_PAN_FAILED = 207;
    public static final Integer CODE_ENCRYPTION_CVV_FAILED = 208;
    public static final Integer CODE_ENCRYPTION_CONTAINS_FAILED = 209;
    /**
     * Unzip codes 210 to 212 pair with the three unzip descriptions below.
     */
    public static final Integer CODE_UNZIP_FAILED = 210;
    public static final Integer CODE_UNZIP_SECURITY_EXCEPTION = 211;
    public static final Integer CODE_UNZIP_PATH_NOT_A_FOLDER = 212;

    // Descriptions
    public static final String DESCRIPTION_EMPTY_KEY = "Cannot save value for empty key";
    public static final String DESCRIPTION_EMPTY_FOLDER_NAME = "Empty folder name";
    public static final String DESCRIPTION_EMPTY_FILE_NAME = "Empty file name";
    public static final String DESCRIPTION_GET_APP_ID_FAILED = "Failed getting the App ID";
    public static final String DESCRIPTION_GET_APP_PASSWORD_FAILED = "Failed getting the App Password";
    public static final String DESCRIPTION_SAVE_APP_ID_FAILED = "Failed saving the App ID";
    public static final String DESCRIPTION_SAVE_APP_PASSWORD_FAILED = "Failed saving the App Password";
    public static final String DESCRIPTION_DELETE_APP_ID_FAILED = "Failed deleting the App ID";
    public static final String DESCRIPTION_DELETE_APP_PASSWORD_FAILED = "Failed deleting the App Password";
    public static final String DESCRIPTION_DELETE_AUTH_TOKEN_FAILED = "Failed deleting the authentication token";
    public static final String DESCRIPTION_READ_FILE_FAILED = "Failed getting file contents";
    public static final String DESCRIPTION_SAVE_DATA_FAILED = "Saving data to local file storage failed";
    public static final String DESCRIPTION_DELETE_DATA_FAILED = "Deleting data from local file storage failed";
    public static final String DESCRIPTION_DELETE_TICKET_ACTIVATION_FAILED = "Deleting ticket activation from local file storage failed.";
    public static final String DESCRIPTION_NO_ITEM_FOR_KEY = "No item was found for the provided key";
    public static final String DESCRIPTION_DELETE_TICKET_FAILED = "Deleting ticket from local file storage failed";
    public static final String DESCRIPTION_NO_DATA_FOR_KEY = "No data found for the given key";
    /**
     * PARTIAL_ texts are java.util.Formatter patterns for String.format. Formatting this one with
     * 7 yields "Failed creating key (7)", and an argument that is not an integral number makes %d
     * throw IllegalFormatConversionException.
     */
    public static final String PARTIAL_DESCRIPTION_CREATE_KEY_FAILED = "Failed creating key (%d)";
    public static final String PARTIAL_DESCRIPTION_READ_KEY_FAILED = "Failed reading key (%d)";
    /**
     * Takes the folder name first and the number second: the arguments "cache" and 3 give "Failed
     * to get encryptor for folder cache (3)".
     */
    public static final String PARTIAL_DESCRIPTION_GET_ENCRYPTOR_FAILED = "Failed to get encryptor for folder %s (%d)";
    public static final String PARTIAL_DESCRIPTION_GET_DECRYPTOR_FAILED = "Failed to get decryptor for folder %s";
    public static final String PARTIAL_DESCRIPTION_DELETE_FOLDER_FAILED = "Failed delete for folder %s";
    /**
     * These four patterns take the file name before the folder name; swapping the arguments swaps
     * them in the message.
     */
    public static final String PARTIAL_DESCRIPTION_READ_FILE_FAILED = "Failed getting file contents for file %s in folder %s";
    public static final String PARTIAL_DESCRIPTION_DELETE_FAILED = "Failed delete for file %s in folder %s";
    public static final String PARTIAL_DESCRIPTION_READ_FAILED = "Failed reading for file %s in folder %s";
    public static final String PARTIAL_DESCRIPTION_WRITE_FAILED = "Failed writing for file %s in folder %s";
    public static final String PARTIAL_LIST_FILES_FAILED = "Failed listing files for directory %s";
    public static final String DESCRIPTION_CANNOT_READ_KEY = "Cannot read key for memory storage.";
    public static final String DESCRIPTION_CANNOT_SAVE_KEY = "Cannot save key for memory storage.";
    public static final String DESCRIPTION_DECRYPTION_FAILED = "Failed decryption in memory storage.";
    public static final String DESCRIPTION_ENCRYPTION_FAILED = "Failed encryption in memory storage.";
    /**
     * Despite the DESCRIPTION_ prefix, this text and the next are two-argument %s patterns, so the
     * raw constant still contains the placeholders unless it is formatted.
     */
    public static final String DESCRIPTION_ENCRYPTION_CONTAINS_FAILED = "Failed contains query for %s , %s";
    public static final String DESCRIPTION_ENCRYPTION_GET_LAST_MODIFIED_DATE = "Failed get last modified date for %s , %s";
    /**
     * Ends with a colon and a space so that error text can be appended directly after it.
     */
    public static final String DESCRIPTION_UNZIP_FAILED = "Unzip failed with error: ";
    public static final String DESCRIPTION_UNZIP_SECURITY_EXCEPTION = "Unzip failed due to security exception.";
    public static final String DESCRIPTION_UNZIP_PATH_NOT_A_FOLDER = "Unzip failed due to specifying an unzip path that is a file not a directory.";


    /**
     * Builds an error with no cause, using the superclass constructor that takes only domain, code
     * and description.
     */
    public StorageError(Integer code, String description) {
        super(DOMAIN_STORAGE, code, description);
    }

    /**
     * Passes an explicit null description, so only the code and the wrapped cause describe the
     * failure.
     */
    public StorageError(Integer code, Error cause) {
        super(DOMAIN_STORAGE, code, null, cause);
    }

    /**
     * Carries all four values; the other two constructors cover the cases where the cause or the
     * description is left out.
     */
    public StorageError(Integer code, String description, Error cause) {
        super(DOMAIN_STORAGE, code, description, cause);
    }

}
