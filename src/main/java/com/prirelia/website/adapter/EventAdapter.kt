/*
 * Lists events in a RecyclerView, each row showing the event name and an image loaded with
 * Picasso. Unlike the other adapters here, the context is required by the primary constructor, but
 * the click listener still comes only from the member function EventAdapter. Binding fills the row
 * through ViewHolder.bindItem, then makes only the image clickable, reporting the bound position
 * with the flag "1".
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
import com.prirelia.website.model.EventsModel

import java.util.ArrayList

class EventAdapter(var context: Context, var eventList: ArrayList<EventsModel.EventsData>) :
    RecyclerView.Adapter<EventAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.events_item_view, parent, false)
        return ViewHolder(view)

    }

    /**
     * An ordinary member function, not a constructor: calling it overwrites the constructor's
     * context and list and is the only way to set the listener.
     */
    fun EventAdapter(context: Context, event_list: ArrayList<EventsModel.EventsData>, onItemClickListener: OnItemClickListener) {
        this.context = context
        this.eventList = event_list
        this.mOnItemClickListener = onItemClickListener
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = eventList[position]
        holder.bindItem(item, eventList)

        // Only the image view is clickable, not the whole row; a tap throws if EventAdapter was
        // never called, because the listener is still null.
        holder.itemView.findViewById<ImageView>(R.id.imgEvents).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mOnItemClickListener!!.onItemClick(v!!, position, "1")
                }
            })


    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, flag: String)
    }

    override fun getItemCount(): Int {
        return eventList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(eventList: EventsModel.EventsData, event_list: ArrayList<EventsModel.EventsData>) {

            val textViewName = itemView.findViewById<TextView>(R.id.textViewEventName)
            val imgProfile = itemView.findViewById<ImageView>(R.id.imgEvents)

            // Throws if the event has no image.
            val imageName = eventList.image!!
            // The suffix from the last ':' onward, colon included, is appended to BASE_URL_IMAGE:
            // "p:q.png" becomes ":q.png". With no ':' the index is -1 and substring throws.
            val startIndex = imageName.lastIndexOf(":")
            val imgStr: String = imageName.substring(startIndex)

            textViewName.text = eventList.eventName

            val imagepath: String = AppConstant.BASE_URL.BASE_URL_IMAGE + imgStr

            val picasso = Picasso.get()
            // Shows progress_animation while loading; no error drawable is set here.
            picasso.load(imagepath).placeholder(R.drawable.progress_animation).into(imgProfile)


        }

    }
}
