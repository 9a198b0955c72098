/*
 * Shared error messages sent back through the Cordova callback when argument parsing or result
 * serialisation fails.
 */
package com.talrovo.cordova.usecases;

public class Constants {
    public static String ERROR_READING_JSON = "Error reading JSON";
    public static String ERROR_CREATING_JSON = "Error creating JSON";
}
