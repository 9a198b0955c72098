/*
 * Assigns integer codes to scan media formats, grouped by numeric band: 1 to 7 are base formats,
 * then the 100s are Aztec, the 200s are QR and the 300s are external app. In each of those three
 * bands the last digit matches the base code of the same name. Contactless codes sit at 1000, 2000
 * and 3000, Mifare in the 1100s, and ITSO at 1300. The static predicates classify a code by its
 * range alone, so any number inside a band matches even if no constant defines it.
 */
package com.belsavik.ticket.schema.constants;

public class SupportedMediaFormats {
    public static final int SCAN_FORMAT_UNSPECIFIED = 0;
    public static final int SCAN_FORMAT_RSP6 = 1;
    public static final int SCAN_FORMAT_FLEXITIKT = 2;
    public static final int SCAN_FORMAT_METROLINK = 3;
    public static final int SCAN_FORMAT_CONFIG_BARCODE = 4;
    public static final int SCAN_FORMAT_RSP8 = 5;
    public static final int SCAN_FORMAT_WHITELIST_TOKEN = 6;
    public static final int SCAN_FORMAT_METROLINK_INIT = 7;

    /**
     * Each Aztec code is 100 plus the base code of the same name, so RSP6 (1) becomes 101.
     */
    public static final int SCAN_FORMAT_AZTEC_GENERIC = 100;
    public static final int SCAN_FORMAT_AZTEC_RSP6 = 101;
    public static final int SCAN_FORMAT_AZTEC_FEXITIKT = 102;
    public static final int SCAN_FORMAT_AZTEC_METROLINK = 103;
    public static final int SCAN_FORMAT_AZTEC_CONFIG = 104;
    public static final int SCAN_FORMAT_AZTEC_RSP8 = 105;
    public static final int SCAN_FORMAT_AZTEC_WHITELIST_TOKEN = 106;
    public static final int SCAN_FORMAT_AZTEC_METROLINK_INIT = 107;

    public static final int SCAN_FORMAT_QR_GENERIC = 200;
    public static final int SCAN_FORMAT_QR_RSRP6 = 201;
    public static final int SCAN_FORMAT_QR_FLEXITIKT = 202;
    public static final int SCAN_FORMAT_QR_METROLINK = 203;
    public static final int SCAN_FORMAT_QR_CONFIG = 204;
    public static final int SCAN_FORMAT_QR_RSP8 = 205;
    public static final int SCAN_FORMAT_QR_WHITELIST_TOKEN = 206;
    public static final int SCAN_FORMAT_QR_METROLINK_INIT = 207;

    public static final int SCAN_FORMAT_EXTERNAL_APP_GENERIC = 300;
    public static final int SCAN_FORMAT_EXTERNAL_APP_RSP6 = 301;
    public static final int SCAN_FORMAT_EXTERNAL_APP_FLEXITIKT = 302;
    public static final int SCAN_FORMAT_EXTERNAL_APP_METROLINK = 303;
    public static final int SCAN_FORMAT_EXTERNAL_APP_CONFIG = 304;
    public static final int SCAN_FORMAT_EXTERNAL_APP_RSP8 = 305;
    public static final int SCAN_FORMAT_EXTERNAL_APP_WHITELIST_TOKEN = 306;
    public static final int SCAN_FORMAT_EXTERNAL_APP_METROLINK_INIT = 307;

    public static final int SCAN_FORMAT_CONTACTLESS_CARD_GENERIC = 1000;
    public static final int SCAN_FORMAT_CONTACTLESS_EMV_CARD_GENERIC = 2000;
    public static final int SCAN_FORMAT_CONTACTLESS_ISO15693_GENERIC = 3000;

    public static final int SCAN_FORMAT_MIFARE_CARD_GENERIC = 1100;

    public static final int SCAN_FORMAT_NFC_MIFARE_CLASSIC_1K = 1101;
    public static final int SCAN_FORMAT_NFC_MIFARE_CLASSIC_4K = 1102;

    public static final int SCAN_FORMAT_NFC_MIFARE_DESFIRE_EV1 = 1103;
    public static final int SCAN_FORMAT_NFC_MIFARE_DESFIRE_EV2 = 1104;

    public static final int SCAN_FORMAT_NFC_MIFARE_ULTRALIGHT = 1105;

    public static final int SCAN_FORMAT_ITSO = 1300;



    /**
     * Matches 1 to 99; 0, the unspecified code, is excluded, and only 1 to 7 are defined in this
     * band.
     */
    public static boolean isFormatGeneric (int type) {
        return type > 0 && type < 100;
    }

    /**
     * Matches 100 to 199 inclusive, so generic Aztec (100) counts, and so does any unassigned
     * number such as 150.
     */
    public static boolean isFormatAztec (int type) {
        return type > 99 && type < 200;
    }

    /**
     * Matches 200 to 299; none of the predicates covers the external app band in the 300s or the
     * contactless codes.
     */
    public static boolean isFormatQR (int type) {
        return type > 199 && type < 300;
    }

    /**
     * Matches 1100 to 1199, which takes in generic Mifare (1100) and the NFC Mifare codes 1101 to
     * 1105 but not 1000, 2000, 3000 or 1300.
     */
    public static boolean isFormatMifare (int type){
        return type > 1099 && type < 1200;
    }

}
