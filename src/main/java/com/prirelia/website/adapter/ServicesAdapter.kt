/*
 * Shows each service as a RecyclerView row inflated from services_item_view, with its name as text
 * and its picture loaded by Picasso from BASE_URL_IMAGE plus the tail of the stored image path.
 * getItemCount and onBindViewHolder both read serviceList, so rows follow that list by position. A
 * tap on a row's image is passed to the listener with the row position and the flag "1". The
 * listener is set only through the ServicesAdapter method, so that method has to run before any
 * image is tapped.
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
import com.prirelia.website.model.ServicesModel

class ServicesAdapter(
    var context: Context,
    var serviceList: ArrayList<ServicesModel.ServicesData>
) : RecyclerView.Adapter<ServicesAdapter.ViewHolder>() {

    /**
     * Stays null until the ServicesAdapter method assigns it, and the click handler dereferences
     * it with !!.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view.
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.services_item_view, parent, false)
        return ViewHolder(v)
    }

    /**
     * This is an ordinary method, not a constructor: it swaps in a new context and list and is the
     * only place the click listener gets set.
     */
    fun ServicesAdapter(
        context: Context,
        service_list: ArrayList<ServicesModel.ServicesData>,
        onItemClickListener: OnItemClickListener
    ) {
        this.context = context
        this.serviceList = service_list
        this.mOnItemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val servicesModel = serviceList.get(position)
        holder.bindItem(servicesModel, serviceList)

        // The lambda captures the position as it was when the row was bound, and reports it with
        // the fixed flag "1".
        holder.itemView.findViewById<ImageView>(R.id.imgServices).setOnClickListener {
            mOnItemClickListener!!.onItemClick(it, position, "1")
        }

    }

    override fun getItemCount(): Int {
        return serviceList.size
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItem(serviceList: ServicesModel.ServicesData, service_list: ArrayList<ServicesModel.ServicesData>) {
            val servicesName = itemView.findViewById<TextView>(R.id.textViewServiceName)
            val servicesImage = itemView.findViewById<ImageView>(R.id.imgServices)
            // image must be non-null and must contain a colon; the text from the last colon
            // onward, colon included, is kept, so "x:a/b.png" becomes ":a/b.png" before it is
            // appended to the base URL.
            var icon = serviceList.image!!
            val occurrence = icon.lastIndexOf(":")
            icon = icon.substring(occurrence)
            servicesName.text = serviceList.serviceName
            Picasso.get().load(AppConstant.BASE_URL.BASE_URL_IMAGE + icon).placeholder(R.drawable.progress_animation).into(servicesImage)

        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, flag: String)
    }

}
