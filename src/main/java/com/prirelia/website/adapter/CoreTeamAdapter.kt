/*
 * Lists core team members in a RecyclerView, one inflated row per entry showing full name,
 * designation and a photo loaded with Picasso. The primary constructor takes only the list, so the
 * member function CoreTeamAdapter must be called afterwards to store the context and click
 * listener before any row is tapped. onBindViewHolder passes each entry to ViewHolder.bindItem,
 * then attaches a row click handler that reports the bound position with the flag "1".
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

import java.util.ArrayList

class CoreTeamAdapter(var coreTeamList: ArrayList<HistoryModel.CoreTeamData>) : RecyclerView.Adapter<CoreTeamAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still gives the row its layout params.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.leadership_item_view, parent, false)
        return ViewHolder(view)

    }

    var context: Context? = null

    /**
     * This is an ordinary member function, not a constructor, so it runs only when called, and it
     * replaces the list given to the primary constructor.
     */
    fun CoreTeamAdapter(
        context: Context,
        core_team_list: ArrayList<HistoryModel.CoreTeamData>,
        onItemClickListener: OnItemClickListener
    ) {
        this.context = context
        this.coreTeamList = core_team_list
        this.mOnItemClickListener = onItemClickListener
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = coreTeamList[position]
        holder.bindItem(item, coreTeamList)

        // The position is captured at bind time, so the callback receives the index this row had
        // when it was last bound.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Throws if CoreTeamAdapter was never called, because the listener stays null until
                // then.
                mOnItemClickListener!!.onItemClick(v!!, position, "1")
            }
        })


    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, flag: String)
    }

    override fun getItemCount(): Int {
        return coreTeamList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(
            coreTeamList: HistoryModel.CoreTeamData,
            coreTeam_list: ArrayList<HistoryModel.CoreTeamData>
        ) {

            val textViewName = itemView.findViewById<TextView>(R.id.textViewName)
            val textViewPosition = itemView.findViewById<TextView>(R.id.textViewPosition)
            val imgProfile = itemView.findViewById<ImageView>(R.id.imgProfile)

            // Throws if the entry has no image.
            val imageName = coreTeamList.image!!
            // The path keeps everything from the last ':' onward, colon included: "a:b.png" gives
            // ":b.png". With no ':' the index is -1 and substring throws.
            val startIndex = imageName.lastIndexOf(":")
            val imgStr: String = imageName.substring(startIndex)

            textViewName.text = coreTeamList.fName + " " + coreTeamList.lName

            textViewPosition.text = coreTeamList.desigLName

            val imagepath: String = AppConstant.BASE_URL.BASE_URL_IMAGE + imgStr

            val picasso = Picasso.get()
            // profile_pic is shown both while loading and if the load fails.
            picasso.load(imagepath).placeholder(R.drawable.profile_pic)
                .error(R.drawable.profile_pic).into(imgProfile)


        }

    }
}
