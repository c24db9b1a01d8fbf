/*
 * Shows sub-events as image tiles in a RecyclerView, one row per item inflated from
 * events_item_view. Each row's picture is loaded by Picasso from BASE_URL_IMAGE plus the tail of
 * getImage(), and its name TextView is hidden. A tap on the image calls the listener with the row
 * position and the flag "1". Rows follow subEventList by position. The listener is set only by the
 * SubEventAdapter method, so that method must run before any image is tapped.
 */
package com.prirelia.website.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.prirelia.website.R
import com.prirelia.website.contract.AppConstant
import com.prirelia.website.model.SubEventModel

class SubEventAdapter(var context: Context, var subEventList: ArrayList<SubEventModel.SubEventData>) : RecyclerView.Adapter<SubEventAdapter.ViewHolder>() {

    /**
     * Assigned only in the SubEventAdapter method; the image click handler dereferences it with
     * !!.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view.
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.events_item_view, parent, false)
        return ViewHolder(v)
    }


    /**
     * An ordinary method, not a constructor: it replaces context and list and is the one place the
     * listener is stored.
     */
    fun SubEventAdapter(
        context: Context,
        sub_event_list: ArrayList<SubEventModel.SubEventData>,
        onItemClickListener: OnItemClickListener
    ) {
        this.context = context
        this.subEventList = sub_event_list
        this.mOnItemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val subEventModel = subEventList.get(position)
        holder.bindItem(subEventModel, subEventList)

        // The listener is reported the position as it was when this row was bound.
        holder.itemView.findViewById<ImageView>(R.id.imgEvents).setOnClickListener {
            mOnItemClickListener!!.onItemClick(it, position, "1")
        }

    }

    override fun getItemCount(): Int {
        return subEventList.size
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItem(subEventList: SubEventModel.SubEventData, sub_event_list: ArrayList<SubEventModel.SubEventData>) {
            val eventsName = itemView.findViewById<TextView>(R.id.textViewEventName)
            val eventsImage = itemView.findViewById<ImageView>(R.id.imgEvents)

            // getImage() must return non-null text containing a colon; the substring from the last
            // colon on is kept, so "x:a/b.png" yields ":a/b.png" for the URL.
            var icon = subEventList.getImage()!!

            val occurrence = icon.lastIndexOf(":")

            icon = icon.substring(occurrence)
            // Only the image is shown in these rows, so the name view is removed from the layout
            // rather than filled in.
            eventsName.visibility = View.GONE

            val imageUrl = AppConstant.BASE_URL.BASE_URL_IMAGE + icon
            Picasso.get().load(imageUrl).placeholder(R.drawable.progress_animation).into(eventsImage)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, flag: String)
    }

}
