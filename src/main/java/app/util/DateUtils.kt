/*
 * Formats and parses dates with SimpleDateFormat. It falls back to the yyyy-MM-dd pattern when a
 * pattern is null, empty or rejected by the constructor, and to the current time when parsing
 * fails. A new formatter is built on every call, so no formatter instance is shared between
 * threads.
 */
package app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateUtils {
    fun formatCalendar(cal: Calendar, pattern: String?): String {
        val tDate: Date = cal.time
        val format: SimpleDateFormat = when(pattern) {
            null, "" -> {
                SimpleDateFormat("yyyy-MM-dd")
            }
            else -> {
                try {
                    SimpleDateFormat(pattern)
                } catch (e: Exception) {
                    SimpleDateFormat("yyyy-MM-dd")
                }
            }
        }
        return format.format(tDate)
    }

    fun formatDate(date: Date?, dateFormat: String?): String {
        val format: SimpleDateFormat = when(dateFormat) {
            null, "" -> {
                SimpleDateFormat("yyyy-MM-dd")
            }
            else -> {
                try {
                    SimpleDateFormat(dateFormat)
                } catch (e: Exception) {
                    SimpleDateFormat("yyyy-MM-dd")
                }
            }
        }
        return format.format(date)
    }

    fun parseDate(stringDate: String?, dateFormat: String?): Date {
        val sDate: Date
        val format: SimpleDateFormat = when(dateFormat) {
            null, "" -> {
                SimpleDateFormat("yyyy-MM-dd")
            }
            else -> {
                try {
                    SimpleDateFormat(dateFormat)
                } catch (e: Exception) {
                    SimpleDateFormat("yyyy-MM-dd")
                }
            }
        }
        // Unparseable text yields the current time instead of an error, so callers cannot tell a
        // failed parse from a real date.
        sDate = try {
            format.parse(stringDate)
        } catch (e: ParseException) {
            Date()
        }
        return sDate
    }

    fun reformatDate(stringDate: String?, oldDateFormat: String?, newDateFormat: String?): String {
        val format: SimpleDateFormat = when(oldDateFormat) {
            null, "" -> {
                SimpleDateFormat("yyyy-MM-dd")
            }
            else -> {
                try {
                    SimpleDateFormat(oldDateFormat)
                } catch (e: Exception) {
                    SimpleDateFormat("yyyy-MM-dd")
                }
            }
        }
        val cal: Calendar = Calendar.getInstance()
        try {
            // Parses with the old pattern and re-formats with the new one. For example, a null old
            // pattern reads yyyy-MM-dd text and a new pattern of dd/MM writes only the day and
            // month.
            cal.time = format.parse(stringDate)
        } catch (e: ParseException) {
            cal.time = now()
        }
        return formatCalendar(cal, newDateFormat)
    }

    fun now(): Date {
        return Date(System.currentTimeMillis())
    }

    fun currentDateTime(): String {
        val date = now()
        return formatDate(date, "yyyy-MM-dd HH:mm:ss")
    }

    fun currentDate(dateFormat: String?): String {
        val date = now()
        return formatDate(date, dateFormat)
    }

    fun formatMillis(milSecond: Long, pattern: String?): String {
        var date: String
        // Unlike the other methods, the pattern here gets no default or fallback and goes straight
        // to the SimpleDateFormat constructor.
        val sdf = SimpleDateFormat(pattern)
        date = sdf.format(Date(milSecond))
        return date
    }
}
