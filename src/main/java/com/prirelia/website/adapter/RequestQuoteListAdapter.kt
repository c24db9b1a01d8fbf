/*
 * Lists request-quote questions in a RecyclerView, one get_quote_item_view row per
 * RequestQuoteData, with each row showing only its question text. A tap on that text, not on the
 * whole row, goes to the OnItemClickListener with flag "1" and the row's position, so the
 * RequestQuoteListAdapter method must have supplied the listener first.
 */
package com.prirelia.website.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirelia.website.R
import com.prirelia.website.model.RequestQuoteModel
import kotlinx.android.synthetic.main.get_quote_item_view.view.*

class RequestQuoteListAdapter(var requestQuoteList: ArrayList<RequestQuoteModel.RequestQuoteData>) : RecyclerView.Adapter<RequestQuoteListAdapter.ViewHolder>() {

    var context: Context? = null
    private var mOnItemClickListener: OnItemClickListener? =  null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.get_quote_item_view, parent, false)
        return ViewHolder(view)
    }

    // A plain method rather than a constructor; it replaces the list and sets the context and the
    // listener that the question click handler dereferences with !!.
    fun RequestQuoteListAdapter(context: Context, request_quote_list: ArrayList<RequestQuoteModel.RequestQuoteData>, onItemClickListener: OnItemClickListener) {
        this.context = context
        this.requestQuoteList = request_quote_list
        this.mOnItemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: RequestQuoteListAdapter.ViewHolder, position: Int) {
        val requestQuoteData = requestQuoteList[position]
        holder.bindItem(requestQuoteData,this.requestQuoteList)


        // The position captured here is the one from this bind, and it is passed unchanged to the
        // listener.
        holder.itemView.textViewQuestion.setOnClickListener {
            mOnItemClickListener!!.onItemClick(it, position, "1")
        }
    }

    override fun getItemCount(): Int {
        return requestQuoteList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItem(
            requestQuoteList: RequestQuoteModel.RequestQuoteData,
            request_quote_list: ArrayList<RequestQuoteModel.RequestQuoteData>
        ) {

            val tvQuestion: TextView = itemView.findViewById<TextView>(R.id.textViewQuestion)
            tvQuestion.text = requestQuoteList.question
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
