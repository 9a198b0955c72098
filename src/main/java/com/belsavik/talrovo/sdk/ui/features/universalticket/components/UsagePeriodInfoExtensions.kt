package com.belsavik.talrovo.sdk.ui.features.universalticket.components

import android.content.res.Resources
import android.text.format.DateUtils
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo
import java.text.DateFormat
import java.util.Date

/**
 * The warning that activating the ticket now gives a shorter usage period than usual: how long it lasts and when
 * it ends.
 */
fun UsagePeriodInfo.getDurationWarningText(resources: Resources): String {
    // formatElapsedTime takes whole seconds, dropping the fraction, e.g. 5,400,000 ms -> 5400 s ->
    // "1:30:00".
    val duration = DateUtils.formatElapsedTime(effectiveDurationMillis / DateUtils.SECOND_IN_MILLIS)
    // Formatted in the device's default locale and time zone.
    val expiry = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(expiryDate.time))
    return resources.getString(R.string.com_belsavik_talrovo_sdk_ticket_duration_warning, duration, expiry)
}
