/*
 * Keeps the brand data file names in one place so the code that saves a file and the code that
 * reads it use the same name.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import javax.annotation.Nonnull;

/**
 * Names of the brand data files: those saved in the brand data folder and the brand configuration inside the
 * unzipped ticket faces bundle.
 */
public final class BrandDataFileNames {

    /**
     * Used by StationsRepository both to read the saved stations and when creating its stations
     * download job.
     */
    private static final String STATIONS_FILE_NAME = "stations.json";
    private static final String FARE_BLOCKS_FILE_NAME = "fare_blocks.json";
    private static final String TICKET_FACE_METADATA_FILE_NAME = "ticket_face_metadata.json";
    private static final String TICKET_FACE_ZIP_FILE_NAME = "ticket_faces.zip";
    private static final String UNIVERSAL_TICKET_BRAND_CONFIGURATION_FILE_NAME = "brand_configuration.json";

    /**
     * Private, so the class is used only through its static getters.
     */
    private BrandDataFileNames() {
    }

    @Nonnull
    public static String getStationsFileName() {
        return STATIONS_FILE_NAME;
    }

    @Nonnull
    public static String getFareBlocksFileName() {
        return FARE_BLOCKS_FILE_NAME;
    }

    @Nonnull
    public static String getTicketFaceMetadataFileName() {
        return TICKET_FACE_METADATA_FILE_NAME;
    }

    @Nonnull
    public static String getTicketFaceZipFileName() {
        return TICKET_FACE_ZIP_FILE_NAME;
    }

    @Nonnull
    public static String getUniversalTicketBrandConfigurationFilename() {
        return UNIVERSAL_TICKET_BRAND_CONFIGURATION_FILE_NAME;
    }
}
