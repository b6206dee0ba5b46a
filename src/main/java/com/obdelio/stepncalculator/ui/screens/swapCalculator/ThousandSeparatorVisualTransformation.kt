/*
 * Formats a text field for display only. The leading run of digits is grouped in threes with the
 * locale's grouping separator, and the rest of the text is copied unchanged. A placeholder unit is
 * then appended, and an OffsetMapping converts cursor positions between typed and shown text,
 * never going past the grouped part into the placeholder.
 */
package com.obdelio.stepncalculator.ui.screens.swapCalculator

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import java.text.DecimalFormatSymbols

/**
 * Shows the leading digits of a field grouped by thousands with the locale's separator, and the
 * placeholder after a non-empty text, e.g. "12345" becomes "12,345 GST". The stored text keeps
 * only what was typed.
 */
class ThousandSeparatorVisualTransformation(private val placeholder: String = "") : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val raw = text.text
        // integerEnd is the index of the first non-digit, or the full length when every character
        // is a digit; for example "1234.5" gives 4 and "987" gives 3.
        val integerEnd = raw.indexOfFirst { !it.isDigit() }.let { if (it < 0) raw.length else it }
        // The separator depends on the default locale, so a comma is not guaranteed.
        val separator = DecimalFormatSymbols.getInstance().groupingSeparator
        val grouped = StringBuilder()
        raw.substring(0, integerEnd).forEachIndexed { index, digit ->
            if (index > 0 && (integerEnd - index) % 3 == 0) grouped.append(separator)
            grouped.append(digit)
        }
        // Anything after the first non-digit, such as a decimal part, is appended without
        // grouping.
        grouped.append(raw.substring(integerEnd))
        // shown marks where the placeholder starts, so the mapping caps cursor positions at the
        // end of the typed part.
        val shown = grouped.length
        // An empty field gets no placeholder, so it stays empty instead of showing only the unit.
        if (placeholder.isNotEmpty() && raw.isNotEmpty()) grouped.append(" ").append(placeholder)

        // Separators standing before the cursor at an offset of the typed text.
        fun separatorsBefore(offset: Int) = (1 until minOf(offset, integerEnd)).count { (integerEnd - it) % 3 == 0 }
        val mapping = object : OffsetMapping {
            // For example, offset 5 in "12345" maps to 5 + 1 = 6, the end of "12,345", and never
            // beyond shown.
            override fun originalToTransformed(offset: Int) = minOf(offset + separatorsBefore(offset), shown)
            // Picks the largest typed offset whose mapped position is not past offset; 0 always
            // qualifies, so last never throws. In "12,345", shown offset 3 maps back to 2, because
            // offset 3 would map to 4.
            override fun transformedToOriginal(offset: Int) =
                (0..raw.length).last { it == 0 || originalToTransformed(it) <= offset }
        }
        return TransformedText(AnnotatedString(grouped.toString()), mapping)
    }
}
