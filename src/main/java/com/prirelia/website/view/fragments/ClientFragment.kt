/*
 * Shows clients in a two-column list and opens a details screen when one is tapped. onCreateView
 * builds the views and the presenter, then checks connectivity and either calls getClients or
 * shows a no-internet dialog; pull-to-refresh follows the same path. getClients sets ids to 4 and
 * asks the presenter, which replies through setViewData with a JSON string. While ids is 4, that
 * string is parsed into clientList and clientList() rebuilds the RecyclerView. ids is the state
 * shared between the request and the callback, and clientList must be filled before clientList()
 * runs.
 */
package com.prirelia.website.view.fragments

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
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
import com.prirelia.website.adapter.ClientListAdapter
import com.prirelia.website.contract.MainContract
import com.prirelia.website.model.ClientModel
import com.prirelia.website.presenter.MainActivityPresenter
import com.prirelia.website.utilities.CommonUtilities
import com.prirelia.website.utilities.SharedPreference
import com.prirelia.website.view.activities.DetailsActivity

class ClientFragment : Fragment(), MainContract.View,
    SwipeRefreshLayout.OnRefreshListener {
    private val commonUtilities = CommonUtilities()
    private lateinit var rootView: View
    lateinit var clientRecyclerView: RecyclerView
    lateinit var clientList: ArrayList<ClientModel.ClientData>
    lateinit var mLayoutManager: LinearLayoutManager
    lateinit var presenter: MainActivityPresenter
    /**
     * Request code set before each presenter call; setViewData handles a reply only while this is
     * 4, so any other value leaves the list untouched.
     */
    var ids: Int = 0
    private lateinit var pullToRefresh: SwipeRefreshLayout


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_client, container, false)
        clientRecyclerView = rootView.findViewById(R.id.clientRV)
        mLayoutManager = LinearLayoutManager(activity)
        // The presenter gets this fragment as its view, so results come back through setViewData.
        presenter = MainActivityPresenter(this)
        pullToRefresh = rootView.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh)
        pullToRefresh.setOnRefreshListener(this)
        if (SharedPreference.isConnectingToInternet(requireContext())) {
            getClients()
        } else {
            commonUtilities.commondialog(
                "OK",
                requireContext().resources.getString(R.string.app_name),
                requireContext().resources.getString(R.string.no_internet_message),
                requireContext()
            )
        }

        return rootView
    }

    override fun onRefresh() {
        // The spinner is hidden at once rather than when loading ends, so it never waits on the
        // network.
        pullToRefresh.isRefreshing = false
        if (SharedPreference.isConnectingToInternet(requireContext())) {
            getClients()
        } else {
            commonUtilities.commondialog(
                "OK",
                requireContext().resources.getString(R.string.app_name),
                requireContext().resources.getString(R.string.no_internet_message),
                requireContext()
            )
        }
    }

    override fun initView() {

    }

    override fun setViewData(data: String) {
        // Drops replies that arrive after the fragment is detached, since requireContext in
        // clientList would throw then.
        if (!isAdded) return
        when (ids) {
            4 -> {
                // A reply whose clientdetails is null throws a NullPointerException here instead
                // of producing an empty list.
                clientList =
                    Gson().fromJson<ClientModel>(data, ClientModel::class.java).clientdetails!!

                clientList()
            }
        }
    }

    fun getClients() {
        ids = 4
        // Only the request is sent here; the parsed result is applied later in setViewData.
        presenter.onClick(ids, arrayOf(""), requireContext(), "0")
    }

    /**
     * Each call creates a new layout manager, adapter and listener, so a refresh replaces the
     * whole list instead of updating the old adapter.
     */
    fun clientList() {
        clientRecyclerView.setHasFixedSize(true)
        clientRecyclerView.setItemViewCacheSize(20)
        clientRecyclerView.setDrawingCacheEnabled(true)
        clientRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
        // Two vertical columns; mLayoutManager from onCreateView is not used for this list.
        val manager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        clientRecyclerView.layoutManager = manager
        clientRecyclerView.itemAnimator = DefaultItemAnimator()
        val mAdapter = ClientListAdapter(clientList)
        clientRecyclerView.adapter = mAdapter
        // Fade the visible rows in one after another on first draw
        clientRecyclerView.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself so the fade runs only on the first pre-draw after
                // the adapter is set, not on every frame.
                clientRecyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                for (i in 0 until clientRecyclerView.childCount) {
                    val v = clientRecyclerView.getChildAt(i)
                    v.alpha = 0.0f
                    // Child i waits i*100 ms, then fades over 300 ms; for example the third child
                    // (i=2) starts at 200 ms and is fully visible at 500 ms.
                    v.animate().alpha(1.0f)
                        .setDuration(300)
                        .setStartDelay(i * 100L)
                        .start()
                }
                // Returning true lets the current frame draw.
                return true
            }
        })

        mAdapter.ClientListAdapter(
            requireContext(),
            clientList,
            object : ClientListAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int, flag: String) {
                    // Only flag "1" opens details; any other flag is ignored.
                    when (flag) {
                        "1" -> {
                            val intent = Intent(requireContext(), DetailsActivity::class.java)
                            // position indexes the same clientList passed to the adapter, so the
                            // item tapped matches the data sent; designation travels under the key
                            // "clientName".
                            intent.putExtra("clientName", clientList[position].designation.toString())
                            intent.putExtra("clientDesc", clientList[position].description.toString())
                            intent.putExtra("clientImage", clientList[position].image.toString())
                            intent.putExtra("Details", "Client Details")
                            startActivity(intent)
                            // Replaces the default transition for the activity just started, so it
                            // is called right after startActivity.
                            activity!!.overridePendingTransition(R.anim.slide_in_up, R.anim.stay)
                        }
                    }

                }
            })
    }


    companion object {
        fun newInstance(): ClientFragment {
            return ClientFragment()
        }
    }

}
