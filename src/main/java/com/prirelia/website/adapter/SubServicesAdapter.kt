/*
 * Shows sub-service entries in a RecyclerView, each row inflated from service_sub_list_item_view
 * with a title and a scrollable description. onCreateViewHolder inflates a row, and
 * onBindViewHolder fills it through ViewHolder.bindItem. It also makes the title report the row
 * position and the flag "1" to the OnItemClickListener. That listener is set only by calling the
 * SubServicesAdapter method, which must happen before any title is tapped.
 */
package com.prirelia.website.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirelia.website.R
import com.prirelia.website.model.SubService
import kotlinx.android.synthetic.main.service_sub_list_item_view.view.*

class SubServicesAdapter(

    var subServiceList: ArrayList<SubService.SubServiceData>

) : RecyclerView.Adapter<SubServicesAdapter.ViewHolder>() {

    // Null until the SubServicesAdapter method runs; the title click handler dereferences it with
    // !!, so a tap before that call throws.
    private var mOnItemClickListener: OnItemClickListener? = null
    var context: Context? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, flag: String)
    }

    // An ordinary method, not a constructor: it replaces the list given at construction and stores
    // the context and click listener.
    fun SubServicesAdapter(
        context: Context,
        sub_service_list: ArrayList<SubService.SubServiceData>,
        onItemClickListener: OnItemClickListener
    ) {
        this.context = context
        this.subServiceList = sub_service_list;
        mOnItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.service_sub_list_item_view, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(subServiceList[position], subServiceList)
        //Click Listener
        holder.itemView.findViewById<TextView>(R.id.textViewSubServiceTittle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mOnItemClickListener!!.onItemClick(view, position, "1")

            }

        })
    }

    override fun getItemCount(): Int {
        return subServiceList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItem(
            subServiceList: SubService.SubServiceData,
            sub_service_list: ArrayList<SubService.SubServiceData>
        ) {

            itemView.textViewSubServiceTittle.text = subServiceList.subServiceName
            itemView.textViewSubServiceDesc.text = subServiceList.description
            // ScrollingMovementMethod lets a long description scroll inside its own TextView.
            itemView.textViewSubServiceDesc.movementMethod = ScrollingMovementMethod()

        }
    }


}
