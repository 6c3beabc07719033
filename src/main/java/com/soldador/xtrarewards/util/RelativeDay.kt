package com.soldador.xtrarewards.util

import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * "Today", "Yesterday" or "N days ago" for an ISO-8601 date-time with offset, counted in the
 * device's calendar days. Text that does not parse is returned as given.
 */
fun relativeDayFromIso(iso: String): String {
    val day = try {
        OffsetDateTime.parse(iso).atZoneSameInstant(ZoneId.systemDefault()).toLocalDate()
    } catch (e: Exception) {
        return iso
    }
    return when (val days = ChronoUnit.DAYS.between(day, LocalDate.now())) {
        in Long.MIN_VALUE..0L -> "Today"
        1L -> "Yesterday"
        else -> "$days days ago"
    }
}
