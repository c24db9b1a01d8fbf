/*
 * RecyclerView adapter that shows career entries as rows with a type and a description. Each row
 * slides in from the left when it is bound. A tap is passed to a listener with the row's position
 * and the flag "1". Context and listener are assigned only through the CareerAdapter method, so it
 * must be called before rows are bound or tapped. Otherwise the null listener makes the !! throw.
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
import com.prirelia.website.model.CareerModel

class CareerAdapter (var careerGrowthList: ArrayList<CareerModel.CareerData>) :RecyclerView.Adapter<CareerAdapter.ViewHolder>(){
   var context: Context? = null

    private var mOnItemClickListener: OnItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.why_varseno_item_view,parent,false)
        return ViewHolder(view)
    }

    /**
     * An ordinary method, not a secondary constructor. It swaps in the list, context and listener
     * but does not notify the adapter that the data changed.
     */
    fun CareerAdapter(context: Context, career_growth_list: ArrayList<CareerModel.CareerData>, onItemClickListener: OnItemClickListener) {
        this.context = context
        this.careerGrowthList = career_growth_list
        this.mOnItemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Shadows the list property with the single entry at this position.
        val careerGrowthList = careerGrowthList[position]
        holder.bindItem(careerGrowthList,this.careerGrowthList)
        // The animation is loaded and started on every bind, so recycled rows animate again as
        // they scroll back into view.
        val animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left)
        holder.itemView.startAnimation(animation)
        // The position is captured at bind time, so the listener receives the index the row had
        // when it was last bound.
        holder.itemView.setOnClickListener { view -> mOnItemClickListener!!.onItemClick(view,position,"1") }
    }

    override fun getItemCount(): Int {
        return careerGrowthList.size
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        fun bindItem(
            careerGrowthList: CareerModel.CareerData,
            career_growth_list: ArrayList<CareerModel.CareerData>
        ) {
            val tittle = itemView.findViewById<TextView>(R.id.textViewCGTittle)
            val description = itemView.findViewById<TextView>(R.id.textViewCGDescription)

            tittle.text = careerGrowthList.type
            description.text = careerGrowthList.description
        }
    }

    /**
     * Tap callback; this adapter always passes "1" as the flag.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, flag: String)
    }
}
