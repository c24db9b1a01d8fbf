/*
 * Shows a two-column list of services loaded through MainActivityPresenter, and pull-to-refresh
 * reloads it. On view creation and on each refresh, connectivity is checked first. When online,
 * getServices asks the presenter for data with request code 3; when offline, a no-internet dialog
 * is shown instead. setViewData takes the JSON reply, parses it with Gson and, on a success
 * status, binds the services to a ServicesAdapter, fades in the visible items and opens
 * ServiceDetailActivity when an item is tapped. onCreateView must run before onRefresh or
 * getServices, because it sets presenter and pullToRefresh.
 */
package com.prirelia.website.view.fragments

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import com.google.gson.Gson
import com.prirelia.website.R
import com.prirelia.website.adapter.ServicesAdapter
import com.prirelia.website.contract.AppConstant
import com.prirelia.website.contract.MainContract
import com.prirelia.website.model.ServicesModel
import com.prirelia.website.presenter.MainActivityPresenter
import com.prirelia.website.utilities.CommonUtilities
import com.prirelia.website.utilities.SharedPreference
import com.prirelia.website.view.activities.ServiceDetailActivity

import java.util.ArrayList

/**
 * Acts as its own MainContract.View, so the presenter built in onCreateView holds this fragment,
 * and as the refresh listener of its SwipeRefreshLayout.
 */
class ServicesFragment : Fragment(), MainContract.View, SwipeRefreshLayout.OnRefreshListener {
    private lateinit var pullToRefresh: SwipeRefreshLayout

    override fun initView() {
    }

    private lateinit var rootView: View
    lateinit var servicesRecyclerView: RecyclerView
    lateinit var presenter: MainActivityPresenter
    lateinit var mLayoutManager: LinearLayoutManager
    /**
     * The request code handed to the presenter, which getServices sets to 3 before every call.
     */
    var ids: Int = 0
    /**
     * Assigned only in setViewData on a success status; the click handler reads items from it by
     * adapter position.
     */
    lateinit var serviceList: ArrayList<ServicesModel.ServicesData>
    private val commonUtilities = CommonUtilities()

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_services, container, false)
        servicesRecyclerView = rootView.findViewById(R.id.servicesRv)
        mLayoutManager = LinearLayoutManager(activity)
        presenter = MainActivityPresenter(this)
        pullToRefresh = rootView.findViewById(R.id.pullToRefresh)
        pullToRefresh.setOnRefreshListener(this)
        // When the device is offline on first load, only the dialog appears and the list stays
        // empty until a later refresh finds a connection.
        if (SharedPreference.isConnectingToInternet(requireContext())) {
            getServices()
        } else {
            val title = requireContext().resources.getString(R.string.app_name)
            val msg = requireContext().resources.getString(R.string.no_internet_message)
            commonUtilities.commondialog("OK", title, msg, requireContext())
        }
        return rootView
    }

    companion object {
        fun newInstance(): ServicesFragment {
            return ServicesFragment()
        }
    }

    override fun onRefresh() {
        if (SharedPreference.isConnectingToInternet(requireContext())) {
            // The spinner is stopped at once in both branches; setViewData never touches it when
            // the reply arrives.
            pullToRefresh.setRefreshing(false)
            getServices()
        } else {
            pullToRefresh.setRefreshing(false)
            val title = requireContext().resources.getString(R.string.app_name)
            val msg = requireContext().resources.getString(R.string.no_internet_message)
            commonUtilities.commondialog("OK", title, msg, requireContext())
        }
    }

    override fun setViewData(data: String) {
        // The reply can arrive after the user has left this screen, when requireContext() throws.
        if (!isAdded) return
        // status and servicedetails are asserted non-null with !!, so a reply lacking either
        // throws NullPointerException here or at serviceList.
        val model = Gson().fromJson(data, ServicesModel::class.java)
        if (model.status!! == AppConstant.BASE_URL.STATUS_SUCCESS) {
            servicesRecyclerView.setHasFixedSize(true)
            servicesRecyclerView.setItemViewCacheSize(20)
            servicesRecyclerView.setDrawingCacheEnabled(true)
            servicesRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
            serviceList = model.servicedetails!!
            // Two vertical columns whose items may differ in height; this manager is the one the
            // RecyclerView actually uses.
            val staggeredGridLayoutManager = StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL
            )
            servicesRecyclerView.setLayoutManager(staggeredGridLayoutManager)
            servicesRecyclerView.setItemAnimator(DefaultItemAnimator())
            val mAdapter = ServicesAdapter(requireContext(), serviceList)
            servicesRecyclerView.setAdapter(mAdapter)
            ViewCompat.setNestedScrollingEnabled(servicesRecyclerView, false)
            // Fade the visible items in one after another on first draw
            servicesRecyclerView.getViewTreeObserver()
                .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override
                    fun onPreDraw(): Boolean {
                        // The listener removes itself first, so the fade runs once, on the first
                        // frame after the adapter is set, not on every redraw; returning true lets
                        // that frame draw.
                        servicesRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this)
                        // Only children laid out at that moment are animated. With 6 visible
                        // items, item 0 starts at 0 ms and item 5 after 500 ms, each taking 300
                        // ms, so the last one is opaque at 800 ms.
                        for (i in 0 until servicesRecyclerView.getChildCount()) {
                            val v = servicesRecyclerView.getChildAt(i)
                            v.setAlpha(0.0f)
                            v.animate().alpha(1.0f)
                                .setDuration(300)
                                .setStartDelay((i * 100).toLong())
                                .start()
                        }
                        return true
                    }
                })
            // Passes the adapter the same context and list together with the click listener; only
            // flag "1" is acted on, and other flags do nothing.
            mAdapter.ServicesAdapter(requireContext(), serviceList, object: ServicesAdapter.OnItemClickListener {


                override fun onItemClick(view: View, position: Int, flag: String) {
                    when (flag) {
                        "1" -> {
                            val intent = Intent(requireContext(), ServiceDetailActivity::class.java)
                            // Each extra goes through toString(), so a null field arrives in
                            // ServiceDetailActivity as the text "null".
                            intent.putExtra("id", serviceList[position].serviceId.toString())
                            intent.putExtra("serviceName", serviceList[position].serviceName.toString())
                            intent.putExtra("serviceImage", serviceList[position].image.toString())
                            startActivity(intent)
                        }
                    }
                }
            })


        }
    }

    private fun getServices() {
        ids = 3
        // Request code 3 is sent with a single empty-string argument and "0"; what they select is
        // decided by the presenter.
        presenter.onClick(ids, arrayOf(""), requireContext(), "0")
    }

}
