/*
 * Feeds a view pager with one page per drawable resource ID in the given list, each shown in an
 * ImageView from slidingimages_layout.
 */
package com.prirelia.website.adapter

import android.content.Context
import android.os.Parcelable
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.prirelia.website.R

class SlidingImage_Adapter(val context: Context, list: ArrayList<Int>) : PagerAdapter()  {


    private val IMAGES: ArrayList<Int>
    private val inflater: LayoutInflater

    init {
        this.IMAGES = list
        inflater = LayoutInflater.from(context)
    }


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        container.removeView(`object` as View)

    }

    override fun getCount(): Int {
        return IMAGES.size
    }

    /**
     * The inflated page is added to the container at index 0 and also returned as the page key, so
     * isViewFromObject matches it by equality and destroyItem can cast the key back to a View and
     * remove it.
     */
    override fun instantiateItem(view: ViewGroup, position: Int): Any {

        val imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false)!!

        val imageView = imageLayout.findViewById<ImageView>(R.id.image)

        imageView.setImageResource(IMAGES.get(position))

        view.addView(imageLayout, 0)

        return imageLayout
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * With this left empty and saveState returning null, the pager keeps no adapter state across
     * saves.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

    override fun saveState(): Parcelable? {
        return null
    }
}
