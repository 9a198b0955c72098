package com.belsavik.talrovo.sdk.jobs.ticket.get;

/**
 * Prefixes the product name with the partner name, unless the product name already contains it.
 */
public class GenerateDisplayProductName {

    public static String generateDisplayProductName(final String partnerName, final String simpleProductName) {

        // The check is case-sensitive. Example: "North" and "Day Pass" give "North Day Pass",
        // while "North Day Pass" stays unchanged.
        if (!simpleProductName.contains(partnerName)) {
            return partnerName + " " + simpleProductName;
        } else {
            return simpleProductName;
        }
    }
}
