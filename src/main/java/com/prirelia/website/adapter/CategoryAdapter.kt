/*
 * BaseAdapter for a grid of categories. Each cell shows the category's image resource and name,
 * and item ids are just list positions.
 */
package com.prirelia.website.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.prirelia.website.R
import com.prirelia.website.model.Category

class CategoryAdapter (context: Context,  var catList: ArrayList<Category>): BaseAdapter(){
    var context: Context? = context

    override fun getCount(): Int {
        return catList.size
    }

    override fun getItem(position: Int): Any {
        return catList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A new cell is inflated on every call and convertView is never reused. The category's image
     * and name must be non-null, or !! throws.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val category = catList[position]
        // Needs the context from the constructor; it is non-null unless the property is later set
        // to null.
        val inflater  = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val  listView= inflater.inflate(R.layout.home_grid_list_item,null)

        val imageViewItemListGrid= listView.findViewById<ImageView>(R.id.imageViewItemListGrid)
        imageViewItemListGrid.setImageResource(category.image!!)
        val textViewTextListGrid  = listView.findViewById<TextView>(R.id.textViewTextListGrid)
        textViewTextListGrid.text = category.name!!
        return listView
    }

}
