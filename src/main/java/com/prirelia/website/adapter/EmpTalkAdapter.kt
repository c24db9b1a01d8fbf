/*
 * Lists employee talks in a RecyclerView, one row per entry showing name, designation, description
 * text and a photo loaded with Picasso. The list comes from the primary constructor, while the
 * context and click listener arrive only through the member function EmpTalkAdapter, which must
 * run before a row is tapped. Each bind calls ViewHolder.bindItem for the entry and then sets a
 * whole-row click handler that passes the view, the bound position and the flag "1" to the
 * listener.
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
import com.prirelia.website.model.CareerModel

import java.util.ArrayList

class EmpTalkAdapter(var empTalkList: ArrayList<CareerModel.EmpTalkData>) : RecyclerView.Adapter<EmpTalkAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.emp_talk_item_view, parent, false)
        return ViewHolder(view)

    }

    var context: Context? = null

    /**
     * A plain member function rather than a second constructor, so it also swaps in a new list
     * reference, and getItemCount follows that list from then on.
     */
    fun EmpTalkAdapter(
        context: Context,
        emp_talk_list: ArrayList<CareerModel.EmpTalkData>,
        onItemClickListener: OnItemClickListener
    ) {
        this.context = context
        this.empTalkList = emp_talk_list
        this.mOnItemClickListener = onItemClickListener
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = empTalkList[position]
        holder.bindItem(item, empTalkList)

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Throws if EmpTalkAdapter was never called, because the listener stays null until
                // then; position is the one captured when this row was bound.
                mOnItemClickListener!!.onItemClick(v!!, position, "1")
            }
        })


    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, flag: String)
    }

    override fun getItemCount(): Int {
        return empTalkList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(
            empTalkList: CareerModel.EmpTalkData,
            emp_talk_list: ArrayList<CareerModel.EmpTalkData>
        ) {

            val textViewName = itemView.findViewById<TextView>(R.id.textViewEmpName)
            val textViewPosition = itemView.findViewById<TextView>(R.id.textViewEmpPosition)
            val textViewDesc = itemView.findViewById<TextView>(R.id.textViewEmpTalkDesc)
            val imgProfile = itemView.findViewById<ImageView>(R.id.imgEmpProfile)

            textViewName.text = empTalkList.empName

            textViewPosition.text = empTalkList.designation

            textViewDesc.text = empTalkList.description

            // Throws if image is null.
            val imageName = empTalkList.image!!
            // The suffix is taken from the last ':' with the colon kept, so "x:y.jpg" becomes
            // ":y.jpg" before BASE_URL_IMAGE is prepended; a string with no ':' makes
            // substring(-1) throw.
            val startIndex = imageName.lastIndexOf(":")
            val imgStr: String = imageName.substring(startIndex)
            val imagepath: String = AppConstant.BASE_URL.BASE_URL_IMAGE + imgStr

            val picasso = Picasso.get()
            // The same profile_pic drawable serves as placeholder and as error image.
            picasso.load(imagepath).placeholder(R.drawable.profile_pic)
                .error(R.drawable.profile_pic).into(imgProfile)


        }

    }
}
