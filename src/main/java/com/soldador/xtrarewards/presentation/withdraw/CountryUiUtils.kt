/*
 * Turns a country code into a localized name and a flag emoji.
 */
package com.soldador.xtrarewards.presentation.withdraw

import java.util.Locale

fun countryDisplayName(code: String): String = try {
 java.util.Locale("", code.uppercase()).getDisplayCountry(java.util.Locale.getDefault()).takeIf { it.isNotBlank() } ?: code.uppercase()
} catch (_: Exception) {
 code.uppercase()
}

fun flagEmoji(code: String): String {
 val upper = code.uppercase()
 if (upper.length != 2 || !upper[0].isLetter() || !upper[1].isLetter()) return "🌍"
 // Shifts each letter into the regional indicator symbols; "us" gives U+1F1FA U+1F1F8, shown as a
 // flag.
 val first = Character.toChars(127397 + upper[0].code)
 val second = Character.toChars(127397 + upper[1].code)
 return String(first) + String(second)
}
