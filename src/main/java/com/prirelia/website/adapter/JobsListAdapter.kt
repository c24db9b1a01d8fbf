/*
 * Shows a list of job openings in a RecyclerView, one jobs_item_view row per JobsData entry.
 * onBindViewHolder fills each row through ViewHolder.bindItem, then restores and toggles the row's
 * expanded state, which the expanded set of positions keeps across rebinds. Taps on the apply
 * button or on the apply-now text go to the OnItemClickListener with flag "2", so the
 * JobsListAdapter method must have supplied that listener before any such tap.
 */
package com.prirelia.website.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirelia.website.R
import com.prirelia.website.model.JobsModel
import com.prirelia.website.uibase.CircularTextView
import kotlinx.android.synthetic.main.jobs_item_view.view.*
import java.text.SimpleDateFormat
import java.util.Random

class JobsListAdapter(var jobsList: ArrayList<JobsModel.JobsData>) : RecyclerView.Adapter<JobsListAdapter.ViewHolder>() {

    var context: Context? = null
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * The positions whose description is shown. A tap on a row flips only that row, and the first
     * tap shows its description.
     */
    private val expanded = HashSet<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.jobs_item_view, parent, false)
        return ViewHolder(view)
    }

    /**
     * An ordinary method, not a constructor: it replaces the list given to the constructor and is
     * the only place that sets the context and the click listener, which the handlers in
     * onBindViewHolder dereference with !!.
     */
    fun JobsListAdapter(context: Context, jobs_list: ArrayList<JobsModel.JobsData>, onItemClickListener: OnItemClickListener) {
        this.context = context
        this.jobsList = jobs_list
        this.mOnItemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: JobsListAdapter.ViewHolder, position: Int) {
        val jobsList = jobsList[position]
        holder.bindItem(jobsList, this.jobsList)
        // A recycled view shows this row's own state, not the last row's.
        holder.itemView.textViewApplyNow.visibility = if (position in expanded) View.GONE else View.VISIBLE
        holder.itemView.jobDescLL.visibility = if (position in expanded) View.VISIBLE else View.GONE

        // Flips only this row: the views change at once, and the set is updated so the next bind
        // of this position shows the same state.
        holder.itemView.setOnClickListener {

            if (position !in expanded) {
                holder.itemView.textViewApplyNow.visibility = View.GONE
                holder.itemView.jobDescLL.visibility = View.VISIBLE
                expanded.add(position)
            } else {
                holder.itemView.textViewApplyNow.visibility = View.VISIBLE
                holder.itemView.jobDescLL.visibility = View.GONE
                expanded.remove(position)
            }
        }

        // Both apply targets report the same flag, so the listener can tell them apart only by the
        // view it receives.
        holder.itemView.btnApply.setOnClickListener {
            mOnItemClickListener!!.onItemClick(it, position, "2")
        }
        holder.itemView.textViewApplyNow.setOnClickListener {
            mOnItemClickListener!!.onItemClick(it, position, "2")
        }
    }

    override fun getItemCount(): Int {
        return jobsList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItem(jobsList: JobsModel.JobsData, jobs_list: ArrayList<JobsModel.JobsData>) {

            val tvJobTittle: TextView = itemView.findViewById(R.id.textViewJobTittle)
            val tvExp: TextView = itemView.findViewById(R.id.textViewExp)
            val tvJd: TextView = itemView.findViewById(R.id.textViewJD)
            val tvTech: CircularTextView = itemView.findViewById(R.id.txtTechnology)
            val tvPosteddate: TextView = itemView.findViewById(R.id.textViewPostedDate)

            val inputPattern = "yyyy-MM-dd"
            val outputPattern = "dd MMM yyyy"
            val inputFormat = SimpleDateFormat(inputPattern)
            val outputFormat = SimpleDateFormat(outputPattern)
            // Takes the first ten characters, which must be a yyyy-MM-dd date, and reformats them
            // as dd MMM yyyy; a null or shorter openingDate, or a prefix that does not parse,
            // throws here.
            val text = jobsList.openingDate!!.substring(0..9)
            val date = inputFormat.parse(text)
            val str = outputFormat.format(date)
            println(str)

            tvJobTittle.text = jobsList.jobPosition
            tvExp.text = jobsList.experience
            tvJd.text = jobsList.jobDescription
            tvPosteddate.text = str

            // Labels are cut to four characters: a technologies text of "Kotlin" becomes "Kotl",
            // while "Java", exactly four long, is kept whole; IntRange(0, 3) is inclusive.
            if (jobsList.technologies.toString().length > 4) {
                tvTech.text = jobsList.technologies.toString().substring(IntRange(0, 3))
            } else {
                tvTech.text = jobsList.technologies.toString()
            }

            // A new opaque colour, with each channel from 0 to 255, is drawn on every bind, so a
            // row's badge colour changes when it scrolls off and back; stroke and fill share it.
            val rnd = Random()
            val color: Int = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256))
            tvTech.setStrokeColor(color)
            tvTech.setSolidColor(color)
        }
    }

    /*
    * Interface based OnItemClickListener Starts
    * */
    // Define the listener interface
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, flag: String)
    }

}
