/*
 * Backs the drawer's list. Each row shows an ItemObject's icon resource and name, and a recycled
 * row view is reused when the list offers one.
 */
package com.ralvetor.eagro.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.prirelia.website.R
import com.ralvetor.eagro.model.ItemObject

/**
 * One drawer row per item: its icon and its name.
 */
class DrawerCustomAdapter(var context: Context, var listViewItems: ArrayList<ItemObject>) : BaseAdapter() {

    override fun getCount(): Int {
        return listViewItems.size
    }

    override fun getItem(position: Int): Any {
        return listViewItems[position]
    }

    /**
     * Rows have no ids of their own, so the position serves as the id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view still holds another row's data, so both fields are set on every call.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false)
        view.findViewById<ImageView>(R.id.imgDrawerIcon).setImageResource(listViewItems[position].imageId)
        view.findViewById<TextView>(R.id.textViewDrawerName).text = listViewItems[position].name
        return view
    }
}
