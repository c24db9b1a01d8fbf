/*
 * Shows a history timeline in a RecyclerView, one row per entry with year, achievement and
 * description. The primary constructor takes only the list; the member function HistoryListAdapter
 * supplies the context used for the slide-in animation and the listener used for clicks, so it has
 * to be called before rows are bound or tapped. Each bind fills the texts through
 * ViewHolder.bindItem, animates the row, then wires a click on the achievement text alone, which
 * reports the bound position with the flag "1".
 */
package com.prirelia.website.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView

import com.prirelia.website.R
import com.prirelia.website.model.HistoryModel

import java.util.ArrayList

class HistoryListAdapter(var historyList: ArrayList<HistoryModel.HistoryData>) :
    RecyclerView.Adapter<HistoryListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.history_item_view, parent, false)
        return ViewHolder(view)

    }

    var context: Context? = null

    /**
     * A regular member function, not a constructor; it also replaces the list reference, so later
     * binds and getItemCount use the new list.
     */
    fun HistoryListAdapter(
        context: Context,
        history_list: ArrayList<HistoryModel.HistoryData>,
        onItemClickListener: OnItemClickListener
    ) {
        this.context = context
        this.historyList = history_list
        this.mOnItemClickListener = onItemClickListener
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = historyList[position]
        holder.bindItem(item, historyList)
        // Uses the context set by HistoryListAdapter. The slide-in runs on every bind, including
        // rows rebound while scrolling.
        val animation1 = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left)
        holder.itemView.startAnimation(animation1)

        // Only the achievement text takes clicks, and position is the value captured at this bind.
        holder.itemView.findViewById<TextView>(R.id.textViewAchievements).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Throws if HistoryListAdapter was never called, because the listener stays
                    // null until then.
                    mOnItemClickListener!!.onItemClick(v!!, position, "1")
                }
            })


    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, flag: String)
    }

    override fun getItemCount(): Int {
        // An empty list yields zero rows, so no bind, animation or click handler runs.
        return historyList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(
            historyList: HistoryModel.HistoryData,
            history_list: ArrayList<HistoryModel.HistoryData>
        ) {

            // Views are looked up on every bind rather than cached in the holder.
            val textViewYear = itemView.findViewById<TextView>(R.id.textViewYear)
            val textViewAchievements = itemView.findViewById<TextView>(R.id.textViewAchievements)
            val textViewDesc = itemView.findViewById<TextView>(R.id.textViewDescription)

            textViewYear.text = historyList.year

            // achivement is assigned as it stands, and it is the same view that onBindViewHolder
            // makes clickable.
            textViewAchievements.text = historyList.achivement

            textViewDesc.text = historyList.description

        }

    }
}
