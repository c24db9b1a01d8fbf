// Stand-in for the savvi range date picker (not served), drawn by the framework's CalendarView.
// A tap picks a day; in RANGE mode the first tap is the start and the second the end. Days outside
// [minDate, maxDate) and deactivated weekdays cannot be picked.
package com.savvi.rangedatepicker

import android.content.Context
import android.util.AttributeSet
import android.widget.CalendarView
import java.text.DateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class CalendarPickerView(context: Context, attrs: AttributeSet?) : CalendarView(context, attrs) {

    enum class SelectionMode { SINGLE, RANGE }

    private var mode = SelectionMode.SINGLE
    private var deactivatedWeekdays: List<Int> = ArrayList()
    private var min = Date(0)
    private var max = Date(Long.MAX_VALUE)
    private var start: Date? = null
    private var end: Date? = null
    private var rangeStarted = false

    init {
        setOnDateChangeListener { _, year, month, day ->
            val picked = Calendar.getInstance()
            picked.clear()
            picked.set(year, month, day)
            selectDate(picked.time)
        }
    }

    /**
     * Every day from the start to the end of the selection, or only the start.
     */
    val selectedDates: List<Date>
        get() {
            val first = start ?: return ArrayList()
            val days = ArrayList<Date>()
            val day = Calendar.getInstance()
            day.time = first
            do {
                days.add(day.time)
                day.add(Calendar.DATE, 1)
            } while (end != null && !day.time.after(end))
            return days
        }

    fun deactivateDates(weekdays: ArrayList<Int>) {
        deactivatedWeekdays = weekdays
    }

    fun init(minDate: Date, maxDate: Date, dateFormat: DateFormat): FluentInitializer {
        min = minDate
        max = maxDate
        this.minDate = minDate.time
        this.maxDate = maxDate.time - 1
        start = null
        end = null
        rangeStarted = false
        return FluentInitializer()
    }

    /**
     * Picks a day as a tap does; false when it cannot be picked.
     */
    fun selectDate(date: Date): Boolean {
        val day = startOfDay(date)
        val weekday = Calendar.getInstance()
        weekday.time = day
        if (date.before(min) || !date.before(max) ||
            deactivatedWeekdays.contains(weekday.get(Calendar.DAY_OF_WEEK))) {
            return false
        }
        if (rangeStarted && !day.before(start)) {
            end = day
            rangeStarted = false
        } else {
            start = day
            end = null
            rangeStarted = mode == SelectionMode.RANGE
        }
        return true
    }

    private fun startOfDay(date: Date): Date {
        val day = Calendar.getInstance()
        day.time = date
        day.set(Calendar.HOUR_OF_DAY, 0)
        day.set(Calendar.MINUTE, 0)
        day.set(Calendar.SECOND, 0)
        day.set(Calendar.MILLISECOND, 0)
        return day.time
    }

    inner class FluentInitializer {

        fun inMode(selectionMode: SelectionMode): FluentInitializer {
            mode = selectionMode
            return this
        }

        fun withSelectedDate(date: Date): FluentInitializer {
            selectDate(date)
            rangeStarted = false
            return this
        }

        fun withDeactivateDates(weekdays: ArrayList<Int>): FluentInitializer {
            deactivateDates(weekdays)
            return this
        }

        // The framework's CalendarView cannot mark single days, so holidays are not drawn; as in
        // the library, a day outside the range is refused.
        fun withHighlightedDates(dates: List<Date>): FluentInitializer {
            dates.forEach { require(!it.before(min) && !it.after(max)) { "Highlighted date must be between minDate and maxDate: $it" } }
            return this
        }
    }
}
