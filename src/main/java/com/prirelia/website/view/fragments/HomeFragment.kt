/*
 * Shows the home screen: a sliding banner pager with a page indicator above a two-column grid of
 * services loaded through the presenter. onCreateView builds the views, creates the push receiver
 * and schedules the first load. Pull-to-refresh reloads the same data. The presenter's reply
 * arrives in setViewData, which parses the JSON, fills the grid and attaches the item click
 * handler. The receiver is registered for two actions in onResume and removed in onPause, so it
 * only reacts while the screen is in the foreground.
 */
package com.prirelia.website.view.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast

import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.prirelia.website.BaseDrawerActivity
import com.prirelia.website.R
import com.prirelia.website.adapter.ServicesHomeAdapter
import com.prirelia.website.adapter.SlidingImage_Adapter
import com.prirelia.website.contract.AppConstant
import com.prirelia.website.contract.MainContract
import com.prirelia.website.model.HistoryModel
import com.prirelia.website.model.ServicesModel
import com.prirelia.website.notification.Config
import com.prirelia.website.presenter.MainActivityPresenter
import com.prirelia.website.uibase.BaseFragment
import com.prirelia.website.utilities.CommonUtilities
import com.prirelia.website.utilities.SharedPreference
import com.prirelia.website.view.activities.MainActivity
import com.viewpagerindicator.CirclePageIndicator

import java.util.ArrayList

/**
 * Acts as the presenter's view through MainContract.View and as the swipe-to-refresh listener, so
 * both the network reply and the pull gesture land here.
 */
class HomeFragment : BaseFragment(), MainContract.View, SwipeRefreshLayout.OnRefreshListener {

    private lateinit var rootView: View
    var ids: Int = 0
    private val LOAD_DELAY = 500
    lateinit var presenter: MainActivityPresenter
    lateinit var textViewWebSite: TextView

    lateinit var servicesRecyclerView: RecyclerView
    lateinit var mpager: ViewPager
    private var currentPage: Int = 0
    /**
     * Set to the banner count, which is 3 for the three drawables listed in onCreateView.
     */
    private var NUM_PAGES: Int = 0
    lateinit var indicator: CirclePageIndicator

    lateinit var historyList: ArrayList<HistoryModel.HistoryData>
    lateinit var serviceList: ArrayList<ServicesModel.ServicesData>
    private val commonUtilities = CommonUtilities()

    private val TAG = MainActivity::class.java.simpleName
    /**
     * Created in onCreateView. onResume and onPause use it with !!, which holds because
     * onCreateView runs before onResume in the fragment lifecycle.
     */
    private var mRegistrationBroadcastReceiver: BroadcastReceiver? = null
    lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var pullToRefresh: SwipeRefreshLayout

    companion object {

        /**
         * Returns a fresh fragment with no arguments.
         */
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_home, container, false)

        mLayoutManager = LinearLayoutManager(activity)
        // The presenter keeps this fragment as its view, and its responses come back through
        // setViewData.
        presenter = MainActivityPresenter(this)
        servicesRecyclerView = rootView.findViewById(R.id.RvHomeService)

        val banners = arrayListOf(R.drawable.banner_1, R.drawable.banner_2, R.drawable.banner_3)
        mpager = rootView.findViewById(R.id.pager)
        mpager.adapter = SlidingImage_Adapter(requireContext(), banners)
        NUM_PAGES = banners.size
        indicator = rootView.findViewById(R.id.indicator)
        // The indicator is bound only after the pager has its adapter.
        indicator.setViewPager(mpager)

        mRegistrationBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == Config.REGISTRATION_COMPLETE) {

                    // registration complete, subscribe to the app wide topic
                    FirebaseMessaging.getInstance().subscribeToTopic(Config.TOPIC_GLOBAL)

                    displayFirebaseRegId()

                } else if (intent.action == Config.PUSH_NOTIFICATION) {
                    // new push notification is received
                    val message = intent.getStringExtra("message")

                    // If the intent has no "message" extra, the string template prints "null" in
                    // the toast.
                    Toast.makeText(activity, "Push notification: $message", Toast.LENGTH_LONG).show()

                }
            }
        }

        pullToRefresh = rootView.findViewById(R.id.pullToRefresh)
        pullToRefresh.setOnRefreshListener(this)

        // Reads the stored id once at creation. The receiver calls it again after a later
        // registration completes.
        displayFirebaseRegId()

        // Loading waits 500 ms after the view is built, and is dropped if the screen has been left
        // by then. Without a connection, only the dialog is shown and nothing is requested.
        if (SharedPreference.isConnectingToInternet(requireContext())) {
            // Handler() with no argument uses the current thread's looper. Here that is the main
            // thread, so getServices runs on the UI thread.
            val handler = Handler()
            handler.postDelayed(object : Runnable {
                override fun run() {
                    if (isAdded) getServices()
                }
            }, LOAD_DELAY.toLong())
        } else {

            commonUtilities.commondialog("OK", requireContext().resources.getString(R.string.app_name), requireContext().resources.getString(R.string.no_internet_message), requireContext())
        }
        return rootView
    }

    override fun initView() {

    }




    /**
     * The spinner is cleared before the request is sent, so it does not stay visible while the
     * reply is pending.
     */
    override fun onRefresh() {
        if (SharedPreference.isConnectingToInternet(requireContext())) {
            pullToRefresh.isRefreshing = false
            getServices()
        } else {
            pullToRefresh.isRefreshing = false
            commonUtilities.commondialog("OK", requireContext().resources.getString(R.string.app_name), requireContext().resources.getString(R.string.no_internet_message), requireContext())
        }
    }


    override fun onResume() {
        super.onResume()
        // The shared flag is reset to "0" every time this screen resumes.
        BaseDrawerActivity.flagTittle = "0"
        val broadcastManager = LocalBroadcastManager.getInstance(requireContext())
        // The same receiver is registered under two filters. The single unregisterReceiver call in
        // onPause removes both registrations.
        broadcastManager.registerReceiver(mRegistrationBroadcastReceiver!!, IntentFilter(Config.REGISTRATION_COMPLETE))
        broadcastManager.registerReceiver(mRegistrationBroadcastReceiver!!, IntentFilter(Config.PUSH_NOTIFICATION))
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mRegistrationBroadcastReceiver!!)
        super.onPause()
    }

    /**
     * The reply may arrive after the fragment has been detached, so it is ignored unless the
     * fragment is still added. status!! and servicedetails!! throw if the JSON lacks those fields.
     * Any status other than success leaves the grid as it was.
     */
    override fun setViewData(data: String) {
        if (activity != null && isAdded) {
            val servicesModel = Gson().fromJson(data, ServicesModel::class.java)

            val status = servicesModel.status

            if (status!!.equals(AppConstant.BASE_URL.STATUS_SUCCESS)) {

                servicesRecyclerView.setHasFixedSize(true)
                // Keeps up to 20 off-screen item views before they are recycled.
                servicesRecyclerView.setItemViewCacheSize(20)
                servicesRecyclerView.setDrawingCacheEnabled(true)
                servicesRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
                serviceList = servicesModel.servicedetails!!


                // Two columns laid out vertically. Items of different heights are staggered
                // instead of aligned in rows.
                val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                servicesRecyclerView.layoutManager = staggeredGridLayoutManager
                servicesRecyclerView.itemAnimator = DefaultItemAnimator()

                val adapter = ServicesHomeAdapter(requireContext(), serviceList)
                servicesRecyclerView.adapter = adapter
                // Turns off nested scrolling for the list, so it does not pass nested scroll
                // events to a parent.
                ViewCompat.setNestedScrollingEnabled(servicesRecyclerView, false)

                // fade the visible items in one after another on first draw
                servicesRecyclerView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // The listener removes itself on the first pre-draw, so the fade runs once
                        // each time a reply installs the adapter. Each visible child starts 100 ms
                        // after the one before and fades over 300 ms, so child 3 starts at 300 ms
                        // and is fully visible at 600 ms. Returning true lets that draw go ahead.
                        servicesRecyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                        for (i in 0 until servicesRecyclerView.childCount) {
                            val v = servicesRecyclerView.getChildAt(i)
                            v.alpha = 0.0f
                            v.animate().alpha(1.0f)
                                    .setDuration(300)
                                    .setStartDelay((i * 100).toLong())
                                    .start()
                        }
                        return true
                    }
                })

                // Only the flag "1" is handled, and any other flag is ignored. The dialog gets the
                // clicked item's id, name, description and image, read from serviceList at the
                // clicked position. toString() turns a null field into the text "null".
                adapter.ServicesHomeAdapter(requireContext(), serviceList, object : ServicesHomeAdapter.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int, flag: String) {

                        when (flag) {

                            "1" -> {

                                commonUtilities.dialogServiceOverview(serviceList[position].serviceId.toString(), serviceList[position].serviceName.toString(), serviceList[position].description.toString(), serviceList[position].image.toString(), requireContext())

                            }
                        }


                    }
                })


            }

        }
    }

    private fun getServices() {
        // The presenter is called with the code 3, a one-element array holding an empty string,
        // and "0". Its reply is delivered to setViewData.
        ids = 3
        presenter.onClick(ids, arrayOf(""), requireContext(), "0")
    }


    // Reads the Firebase reg id from shared preferences
    private fun displayFirebaseRegId() {
        // This throws if the fragment has no activity, so it must run only while attached.
        val pref = activity!!.getSharedPreferences(Config.SHARED_PREF, Context.MODE_PRIVATE)
        // The value is null when no id has been stored under "regId".
        val regId = pref.getString("regId", null)

        TextUtils.isEmpty(regId)
    }

}
