/*
 * RecyclerView adapter that loads each client's image with Picasso and shows an animated
 * placeholder while it loads. A tap is passed to a listener with the row's position and the flag
 * "1". The context and listener are assigned through the ClientListAdapter method. A tap before
 * that method runs throws on the null listener.
 */
package com.prirelia.website.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.prirelia.website.R
import com.prirelia.website.contract.AppConstant
import com.prirelia.website.model.ClientModel

class ClientListAdapter(var clientList: ArrayList<ClientModel.ClientData>) :
    RecyclerView.Adapter<ClientListAdapter.ViewHolder>() {

    var context: Context? = null
    private var mOnItemClickListener: OnItemClickListener? = null



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.client_item_view,parent,false)
        return ViewHolder(view)
    }
    /**
     * A plain method, not a constructor. It replaces the list, context and listener without
     * notifying the adapter of changes.
     */
    fun ClientListAdapter(context: Context, client_list: ArrayList<ClientModel.ClientData>, onItemClickListener: OnItemClickListener) {
        this.context = context
        this.clientList = client_list
        this.mOnItemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val clientData = clientList[position]
        holder.bindItem(clientData,clientList)
        holder.itemView.setOnClickListener { view -> mOnItemClickListener!!.onItemClick(view,position,"1") }
    }
    override fun getItemCount(): Int {
        return clientList.size
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        fun bindItem(
            clientList: ClientModel.ClientData,
            client_list: ArrayList<ClientModel.ClientData>
        ) {
            val imgClient = itemView.findViewById<ImageView>(R.id.imgClient)
            val url = clientList.image
            // The image value must be non-null. If it has no colon, index is -1 and the substring
            // call below throws.
            val index:Int = url!!.lastIndexOf(":")

                // Keeps the last colon and everything after it. For example, "a:b:/img/x.png"
                // gives ":/img/x.png", which is then appended to BASE_URL_IMAGE.
                val imgUrl = url.substring(index)
                val imgUrl1 = AppConstant.BASE_URL.BASE_URL_IMAGE+imgUrl

            Picasso.get().load(imgUrl1).placeholder(R.drawable.progress_animation).into(imgClient)

        }

    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, flag: String)
    }

}
