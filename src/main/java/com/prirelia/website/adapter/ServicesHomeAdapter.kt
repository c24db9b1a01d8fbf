/*
 * Shows services in a RecyclerView, one row per item inflated from service_item_list, with the
 * name as text and a Picasso image loaded from BASE_URL_IMAGE plus the tail of the item's image
 * path. Rows follow serviceList by position in both getItemCount and onBindViewHolder. A tap
 * anywhere on a row calls the listener with its position and the flag "1". The listener can only
 * be set through the ServicesHomeAdapter method, which therefore has to be called before rows are
 * tapped.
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

class ServicesHomeAdapter(var context: Context, var serviceList: ArrayList<ServicesModel.ServicesData>) : RecyclerView.Adapter<ServicesHomeAdapter.ViewHolder>() {


    /**
     * Null until the ServicesHomeAdapter method runs; the row click handler uses !! on it.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val v = LayoutInflater.from(parent.context).inflate(R.layout.service_item_list, parent, false)

        return ViewHolder(v)
    }

    /**
     * An ordinary method rather than a constructor, which replaces context and list and is the
     * only setter of the listener.
     */
    fun ServicesHomeAdapter(context: Context, service_list: ArrayList<ServicesModel.ServicesData>, onItemClickListener: OnItemClickListener) {
        this.context = context
        this.serviceList = service_list
        this.mOnItemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val servicesModel = serviceList.get(position)
        holder.bindItem(servicesModel, serviceList)
        // The whole row is the click target, and the position captured at bind time is what gets
        // reported.
        holder.itemView.setOnClickListener {
            mOnItemClickListener!!.onItemClick(it, position, "1")
        }
    }

    override fun getItemCount(): Int {
        return serviceList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItem(serviceList: ServicesModel.ServicesData, service_list: ArrayList<ServicesModel.ServicesData>) {

            val servicesName = itemView.findViewById<TextView>(R.id.textViewSHName)
            val servicesImage = itemView.findViewById<ImageView>(R.id.imgSH)

            // image must be non-null and hold a colon; from "x:a/b.png" the substring ":a/b.png"
            // is kept, colon included.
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
