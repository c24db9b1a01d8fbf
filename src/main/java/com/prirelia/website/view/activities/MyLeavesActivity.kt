/*
 * Shows a range-selection calendar spanning one year before and one year after today. Weekends are
 * deactivated and a fixed list of holiday dates is highlighted within that span. The button writes
 * the first and last selected dates into two TextViews.
 */
package com.prirelia.website.view.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.Button
import android.widget.TextView
import com.savvi.rangedatepicker.CalendarPickerView
import com.prirelia.website.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MyLeavesActivity : AppCompatActivity() {

    /**
     * Nullable but assigned in onCreate before any use.
     */
    var calendar: CalendarPickerView? = null
    lateinit var button: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_leaves)

        calendar = findViewById(R.id.calendar_view)
        button = findViewById(R.id.btnLeave)
        // Both bounds are taken from the current time, so the selectable window moves with the
        // device clock.
        val nextYear = Calendar.getInstance()
        nextYear.add(Calendar.YEAR, 1)

        val lastYear = Calendar.getInstance()
        lastYear.add(Calendar.YEAR, -1)

        // Day-of-week constants passed to deactivateDates and withDeactivateDates so weekend cells
        // cannot be picked.
        val list = ArrayList<Int>()
        list.add(Calendar.SUNDAY) // Sunday
        list.add(Calendar.SATURDAY)



        calendar!!.deactivateDates(list)
        // Set list of holiday
        val holidayList = ArrayList<Date>()
        try {
            // Single-digit months still parse under this pattern. A ParseException skips every
            // holiday after the failing entry, and the calendar is still initialised.
            val sdf = SimpleDateFormat("dd-MM-yyyy")
            holidayList.add(sdf.parse("01-1-2019"))
            holidayList.add(sdf.parse("21-3-2019"))
            holidayList.add(sdf.parse("01-5-2019"))
            holidayList.add(sdf.parse("15-8-2019"))
            holidayList.add(sdf.parse("02-9-2019"))
            holidayList.add(sdf.parse("12-9-2019"))
            holidayList.add(sdf.parse("02-10-2019"))
            holidayList.add(sdf.parse("08-10-2019"))
            holidayList.add(sdf.parse("25-10-2019"))
            holidayList.add(sdf.parse("28-10-2019"))
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Initiate the calendar
        calendar!!
                .init(lastYear.time, nextYear.time, SimpleDateFormat("MMMM, yyyy", Locale.getDefault()))
                .inMode(CalendarPickerView.SelectionMode.RANGE)
                .withSelectedDate(Date()).withDeactivateDates(list) // Deactivate list
                // Only the holidays inside the range can be highlighted; the picker rejects others.
                .withHighlightedDates(holidayList.filter { !it.before(lastYear.time) && !it.after(nextYear.time) })

        button.setOnClickListener {
            Log.d("list",calendar!!.selectedDates.toString())
            // A one-day selection puts the same date in both views; values use the default
            // Date.toString format.
            findViewById<TextView>(R.id.startDate).text = calendar!!.selectedDates[0].toString()
            findViewById<TextView>(R.id.endDate).text = calendar!!.selectedDates.last().toString()
        }
    }
}
