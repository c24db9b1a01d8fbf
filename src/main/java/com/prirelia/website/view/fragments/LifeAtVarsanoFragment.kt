/*
 * Shows a list of events in a two-column staggered grid, fetched through a MainActivityPresenter
 * when the device is online. onCreateView and pull-to-refresh both check connectivity, then either
 * call getEvents or show a no-internet dialog. getEvents hands request code 10 to the presenter.
 * setViewData, the MainContract.View callback, parses the JSON reply with Gson. On a success
 * status it builds the adapter, fades in the first laid-out items and opens a dialog fragment for
 * tapped events.
 */
package com.prirelia.website.view.fragments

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
import com.prirelia.website.adapter.EventAdapter
import com.prirelia.website.contract.AppConstant
import com.prirelia.website.contract.MainContract
import com.prirelia.website.model.EventsModel
import com.prirelia.website.presenter.MainActivityPresenter
import com.prirelia.website.utilities.CommonUtilities
import com.prirelia.website.utilities.SharedPreference

class LifeAtVarsanoFragment : Fragment(), MainContract.View, SwipeRefreshLayout.OnRefreshListener {

    private lateinit var rootView: View
    lateinit var eventsRecyclerView: RecyclerView
    lateinit var presenter: MainActivityPresenter
    lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Holds the request code last sent to the presenter; getEvents sets it to 10 before each call.
     */
    var ids=0
    /**
     * Assigned only on a success response in setViewData, just before the adapter and click
     * listener that read it by position are created.
     */
    lateinit var eventList: ArrayList<EventsModel.EventsData>
    private lateinit var pullToRefresh: SwipeRefreshLayout
    private val commonUtilities=CommonUtilities()

    companion object {
        fun newInstance(): LifeAtVarsanoFragment {
            return LifeAtVarsanoFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(
                R.layout.fragment_life_at_varsano, container, false)
        eventsRecyclerView=rootView.findViewById(R.id.eventsRv)
        mLayoutManager= LinearLayoutManager(activity)
        presenter=MainActivityPresenter(this)
        pullToRefresh=rootView.findViewById(R.id.pullToRefresh)
        pullToRefresh.setOnRefreshListener(this)
        // Events are requested only when connected; offline, nothing is fetched and no adapter is
        // set until a later refresh succeeds.
        if(SharedPreference.isConnectingToInternet(requireContext())){
            getEvents()
        }else{
            commonUtilities.commondialog("OK",requireContext().resources.getString(R.string.app_name),requireContext().resources.getString(R.string.no_internet_message),requireContext())
        }
        return rootView
    }

    override fun initView() {
    }

    override fun onRefresh() {
        // The spinner is hidden straight away, before the request, so it does not stay visible
        // while the events load.
        pullToRefresh.setRefreshing(false)
        if(SharedPreference.isConnectingToInternet(requireContext())){
            getEvents()
        }else{
            commonUtilities.commondialog("OK",requireContext().resources.getString(R.string.app_name),requireContext().resources.getString(R.string.no_internet_message),requireContext())
        }
    }

    fun getEvents() {
        // request type for the events call, handled by the presenter
        ids= 10
        this.presenter.onClick(ids, arrayOf(""),requireContext(),"0")
    }

    override fun setViewData(data: String) {
        // A reply that arrives after the fragment has been detached is dropped, since
        // requireContext below would throw.
        if (!isAdded) return
        val gson = Gson()
        val eventData = gson.fromJson(data, EventsModel::class.java)
        // A missing status makes the !! throw; any status other than success is ignored and leaves
        // the current list and adapter as they are.
        when (eventData.status!!) {
            AppConstant.BASE_URL.STATUS_SUCCESS -> {
                eventsRecyclerView.setHasFixedSize(true)
                eventsRecyclerView.setItemViewCacheSize(20)
                eventsRecyclerView.setDrawingCacheEnabled(true)
                eventsRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
                // A success reply must carry eventdetails, or the !! throws.
                eventList = eventData.eventdetails!!
                // Two spans, vertical: two columns scrolling down.
                eventsRecyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                eventsRecyclerView.itemAnimator = DefaultItemAnimator()
                ViewCompat.setNestedScrollingEnabled(eventsRecyclerView, false)

                val eventsAdapter = EventAdapter(requireContext(), eventList)
                eventsRecyclerView.adapter = eventsAdapter
                // fade the first laid-out items in one after another
                eventsRecyclerView.getViewTreeObserver()
                        .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                // Removing the listener first makes the fade run once per response
                                // instead of before every frame; returning true lets this frame
                                // draw.
                                eventsRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this)
                                // Only children already laid out are animated, and child i waits
                                // i*100 ms. With four children, the last starts at 300 ms and is
                                // fully shown at 600 ms.
                                for (i in 0 until eventsRecyclerView.childCount) {
                                    val v = eventsRecyclerView.getChildAt(i)
                                    v.alpha = 0.0f
                                    v.animate().alpha(1.0f)
                                            .setDuration(300)
                                            .setStartDelay(i.toLong() * 100)
                                            .start()
                                }
                                return true
                            }
                        })
                // The click listener is handed to the adapter through its EventAdapter method,
                // after the adapter is already attached to the list.
                eventsAdapter.EventAdapter(requireContext(), eventList, object : EventAdapter.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int, flag: String) {
                        // Only flag "1" reacts; any other flag falls through with no action.
                        when(flag){
                            "1"->{
                                val bundle = Bundle()
                                // The tapped event's id goes to the dialog as a string under the
                                // key "id".
                                bundle.putString("id", eventList[position].eventId.toString())
                                // activity!! throws if the fragment is no longer attached when the
                                // item is tapped.
                                val ft = activity!!.supportFragmentManager.beginTransaction()
                                val newFragment = SampleDialogFragment.newInstance()
                                newFragment.arguments=bundle
                                newFragment.show(ft, "slideshow")
                            }
                        }
                    }
                })
            }
            else -> {
            }
        }
    }
}
