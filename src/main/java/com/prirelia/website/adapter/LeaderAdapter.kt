/*
 * Shows the leadership list in a RecyclerView, filling each leadership_item_view row with a
 * leader's full name, designation and profile picture. onBindViewHolder passes each LeaderData to
 * ViewHolder.bindItem and reports a tap on the whole row to the OnItemClickListener with flag "1".
 * Only the LeaderAdapter method sets that listener.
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
import com.prirelia.website.model.HistoryModel

class LeaderAdapter(var leaderList: ArrayList<HistoryModel.LeaderData>) : RecyclerView.Adapter<LeaderAdapter.ViewHolder>() {

    var context: Context? = null
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.leadership_item_view, parent, false)
        return ViewHolder(view)
    }

    /**
     * A plain method, not a constructor; it must run before any row is tapped, since the row click
     * handler uses mOnItemClickListener with !!.
     */
    fun LeaderAdapter(context: Context, leader_list: ArrayList<HistoryModel.LeaderData>, onItemClickListener: OnItemClickListener) {
        this.context = context
        this.leaderList = leader_list
        this.mOnItemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: LeaderAdapter.ViewHolder, position: Int) {
        val leaderData = leaderList[position]
        holder.bindItem(leaderData, this.leaderList)

        holder.itemView.setOnClickListener {
            mOnItemClickListener!!.onItemClick(it, position, "1")
        }
    }

    override fun getItemCount(): Int {
        return leaderList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItem(
            leaderList: HistoryModel.LeaderData,
            leader_list: ArrayList<HistoryModel.LeaderData>
        ) {

            val tvName: TextView = itemView.findViewById<TextView>(R.id.textViewName)
            val tvPosition: TextView = itemView.findViewById<TextView>(R.id.textViewPosition)
            val imgProfile: ImageView = itemView.findViewById<ImageView>(R.id.imgProfile)

            // Keeps the text from the last colon onward, colon included: an image of "a:b.png"
            // gives ":b.png", which is appended to BASE_URL_IMAGE; with no colon, lastIndexOf
            // gives -1 and substring throws, as the !! does on null.
            val image = leaderList.image!!
            val pathIndex = image.lastIndexOf(":")
            val imgName = image.substring(pathIndex)
            tvName.text = leaderList.fName + ' ' + leaderList.lName
            tvPosition.text = leaderList.desigLName
            val imgProfileName = AppConstant.BASE_URL.BASE_URL_IMAGE + imgName
            // profile_pic shows while the image loads and stays if the load fails.
            Picasso.get().load(imgProfileName).placeholder(R.drawable.profile_pic).error(R.drawable.profile_pic).into(imgProfile)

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
