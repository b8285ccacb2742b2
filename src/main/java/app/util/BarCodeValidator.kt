package app.util

import android.util.Patterns

object BarCodeValidator {
    /**
     * Web addresses with or without a scheme, so "www.example.com" counts; the screens add
     * "http://" before opening it.
     */
    fun isUrl(text: String): Boolean {
        return Patterns.WEB_URL.matcher(text).matches()
    }

    /**
     * Barcode (CODE_128) content: ASCII only, so digits, letters, English symbols, spaces and line
     * breaks. Empty content is not valid.
     */
    fun isValid(text: String): Boolean {
        return Regex("[\\x00-\\x7F]+").matches(text)
    }

    fun startsWithDigit(text: String): Boolean {
        return text.isNotEmpty() && text[0] in '0'..'9'
    }

    fun startsWithLetter(text: String): Boolean {
        return text.isNotEmpty() && (text[0] in 'a'..'z' || text[0] in 'A'..'Z')
    }

    /**
     * File names may hold digits, letters and Chinese characters only.
     */
    fun containsSpecialChar(text: String): Boolean {
        return Regex("[^0-9a-zA-Z\u4e00-\u9fa5]").containsMatchIn(text)
    }
}
