/*
 * A full-screen dialog fragment that pages through sub-event pictures with a ViewPager and a
 * counter. Its arguments give one of two things. A serialized list with a start position is shown
 * at once. An event id is sent to the presenter instead; setViewData then parses the JSON answer
 * as a SubEventModel, stores its list and shows it. The inner adapter reads the fragment's images
 * list, so showImages must only run once that list is set.
 */
package com.prirelia.website.view.fragments

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.prirelia.website.R
import com.prirelia.website.contract.AppConstant
import com.prirelia.website.contract.MainContract
import com.prirelia.website.model.SubEventModel
import com.prirelia.website.presenter.MainActivityPresenter

/**
 * The slideshow: pages through sub-event pictures. It gets the list ("images") and the starting
 * "position", or only an event "id", whose sub-events it loads.
 */
class SampleDialogFragment : DialogFragment(), MainContract.View {

    lateinit var viewPager: ViewPager
    lateinit var textViewCount: TextView
    lateinit var presenter: MainActivityPresenter
    /**
     * Either source replaces this list. The adapter's count follows it.
     */
    var images = ArrayList<SubEventModel.SubEventData>()
    /**
     * Set only from the "position" argument, so loading by id always starts on the first page.
     */
    var selectedPosition = 0

    companion object {
        fun newInstance(): SampleDialogFragment {
            return SampleDialogFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_image_slider, container, false)
        viewPager = rootView.findViewById(R.id.viewPagerSlideshow)
        textViewCount = rootView.findViewById(R.id.textViewCount)
        presenter = MainActivityPresenter(this)
        // Arguments are required; with none, this throws.
        val args = arguments!!
        if (args.containsKey("images")) {
            @Suppress("UNCHECKED_CAST")
            images = args.getSerializable("images") as ArrayList<SubEventModel.SubEventData>
            selectedPosition = args.getInt("position")
            showImages()
        } else {
            // The id must be present. The values 11 and "0" are passed to the presenter as they
            // stand.
            presenter.onClick(11, arrayOf(args.getString("id")!!), requireContext(), "0")
        }
        return rootView
    }

    override fun initView() {
    }

    override fun setViewData(data: String) {
        val subEventModel = Gson().fromJson(data, SubEventModel::class.java)
        // An answer that arrives after the fragment has left is dropped, since requireContext
        // would throw there.
        if (!isAdded) return
        if (subEventModel.getStatus() == AppConstant.BASE_URL.STATUS_SUCCESS) {
            // A success status must come with a list here.
            images = subEventModel.getSubEventDetails()!!
            showImages()
        } else {
            Toast.makeText(requireContext(), "No data found", Toast.LENGTH_LONG).show()
        }
    }

    private fun showImages() {
        viewPager.adapter = SlideshowAdapter()
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showCount(position)
            }
        })
        // Jumps without animation: a list of 3 with position 2 opens on the third page.
        viewPager.setCurrentItem(selectedPosition, false)
        // The count for the starting page is set directly; the listener covers later page changes.
        // Position 1 of a 2-picture list reads "2 of 2".
        showCount(selectedPosition)
    }

    private fun showCount(position: Int) {
        textViewCount.text = getString(R.string.slideshow_count, position + 1, images.size)
    }

    inner class SlideshowAdapter : PagerAdapter() {

        /**
         * Each page is inflated and its picture loaded with the same URL rewrite as the service
         * overview. The page is then added to the pager and returned as its own key.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = layoutInflater.inflate(R.layout.slidingimages_layout, container, false)
            val image = images[position].getImage()!!
            Picasso.get().load(AppConstant.BASE_URL.BASE_URL_IMAGE + image.substring(image.lastIndexOf(":")))
                .placeholder(R.drawable.progress_animation).into(page.findViewById<ImageView>(R.id.image))
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The key is the page view itself, so removing it takes the page away.
            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            return images.size
        }

        /**
         * Pages are keyed by their view, so the check is an identity match.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }
    }
}
