/*
 * Shows job openings in a pull-to-refresh list and opens a details or apply screen when a row is
 * tapped. onCreateView builds the views and the presenter, then asks for jobs through getJobs if a
 * connection is present, otherwise shows a dialog; onRefresh repeats that check. setViewData, the
 * MainContract.View callback, parses a JSON string with Gson into jobsList, and jobsList() then
 * builds the adapter and wires the click listener. The listener reads jobsList by position, so it
 * relies on the list the adapter was built from.
 */
package com.prirelia.website.view.fragments

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import com.google.gson.Gson
import com.prirelia.website.BaseDrawerActivity
import com.prirelia.website.R
import com.prirelia.website.adapter.JobsListAdapter
import com.prirelia.website.contract.MainContract
import com.prirelia.website.model.JobsModel
import com.prirelia.website.presenter.MainActivityPresenter
import com.prirelia.website.uibase.BaseFragment
import com.prirelia.website.utilities.CommonUtilities
import com.prirelia.website.utilities.SharedPreference
import com.prirelia.website.view.activities.ApplyActivity
import com.prirelia.website.view.activities.DetailsActivity

class WorkFragment : BaseFragment(), MainContract.View, SwipeRefreshLayout.OnRefreshListener {

    lateinit var mLayoutManager: LinearLayoutManager
    lateinit var jobsList: ArrayList<JobsModel.JobsData>
    lateinit var presenter: MainActivityPresenter
    private lateinit var rootView: View
    private lateinit var pullToRefresh: SwipeRefreshLayout
    /**
     * Request code handed to the presenter; getJobs sets it to 5 before every call.
     */
    var ids: Int = 0
    private val commonUtilities = CommonUtilities()
    lateinit var jobsRecyclerView: RecyclerView

    companion object {
        fun newInstance(): WorkFragment = WorkFragment()
    }

    override fun initView() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_work, container, false)

        jobsRecyclerView = rootView.findViewById(R.id.jobsRv)
        mLayoutManager = LinearLayoutManager(activity)
        // The presenter receives this fragment as its MainContract.View.
        presenter = MainActivityPresenter(this)
        pullToRefresh = rootView.findViewById(R.id.pullToRefresh)
        pullToRefresh.setOnRefreshListener(this)
        // With no connection nothing is requested, so the list stays empty and only the dialog
        // appears.
        if (SharedPreference.isConnectingToInternet(requireContext()))
            getJobs()
        else
            commonUtilities.commondialog(
                "OK",
                requireContext().resources.getString(R.string.app_name),
                requireContext().resources.getString(R.string.no_internet_message),
                requireContext()
            )
        // The title is written through a static field on BaseDrawerActivity, not through this
        // fragment's own activity.
        BaseDrawerActivity.toolbarTitle.text = resources.getString(R.string.jobs)
        return rootView
    }

    override fun onRefresh() {
        // The spinner is hidden at once, before the request starts, so it does not track the load.
        pullToRefresh.isRefreshing = false
        if (SharedPreference.isConnectingToInternet(requireContext()))
            getJobs()
        else
            commonUtilities.commondialog(
                "OK",
                requireContext().resources.getString(R.string.app_name),
                requireContext().resources.getString(R.string.no_internet_message),
                requireContext()
            )
    }

    fun getJobs() {
        ids = 5
        // Sends the code, a one-element array holding an empty string, the context and "0".
        presenter.onClick(ids, arrayOf(""), requireContext(), "0")
    }

    override fun setViewData(data: String) {
        // If the parsed model has no openingdetails, the !! throws a NullPointerException.
        jobsList =
            Gson().fromJson(
                data,
                JobsModel::class.java
            ).openingdetails!!
        // A reply can arrive after the fragment is detached; jobsList is still replaced then, but
        // the views are left untouched.
        if (activity != null && isAdded) {
            jobsList()
        }
    }

    /**
     * Each call creates a new layout manager and adapter, so every refresh swaps in a whole new
     * adapter rather than updating the old one.
     */
    fun jobsList() {
        jobsRecyclerView.setHasFixedSize(true)
        jobsRecyclerView.setItemViewCacheSize(20)
        jobsRecyclerView.isDrawingCacheEnabled = true
        jobsRecyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        jobsRecyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        val jobsAdapter =
            JobsListAdapter(jobsList)

        jobsRecyclerView.adapter = jobsAdapter
        ViewCompat.setNestedScrollingEnabled(jobsRecyclerView, false)

        //Trigger recycler view animation
        jobsRecyclerView.viewTreeObserver
            .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removing the listener first makes the fade-in run once, on the first draw
                    // after the adapter is set.
                    jobsRecyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                    // Only rows already laid out are animated; each starts 100 ms after the one
                    // before, e.g. the third row (i = 2) starts at 200 ms and is fully shown at
                    // 500 ms.
                    for (i in 0 until jobsRecyclerView.childCount) {
                        val v: View = jobsRecyclerView.getChildAt(i)
                        v.alpha = 0.0f
                        v.animate()
                            .alpha(1.0f)
                            .setDuration(300)
                            .setStartDelay((i * 100).toLong())
                            .start()
                    }
                    return true
                }
            })

        // Hands the context, the list and the click listener to the adapter after it is attached.
        jobsAdapter.JobsListAdapter(requireContext(),
            jobsList,
            object : JobsListAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int, flag: String) {
                    // Flag "1" opens details and "2" opens the apply screen with no extras; any
                    // other flag is ignored.
                    when (flag) {
                        "1" -> {
                            val details = Intent(requireContext(), DetailsActivity::class.java)
                            // Kotlin's toString on a null field yields the text "null", so the
                            // extra is never null.
                            details.putExtra(
                                "jobPosition",
                                jobsList[position].jobPosition.toString()
                            )
                            details.putExtra(
                                "jobDesc",
                                jobsList[position].jobDescription.toString()
                            )
                            details.putExtra(
                                "jobExp",
                                jobsList[position].experience.toString()
                            )
                            // Fixed label sent with every details request.
                            details.putExtra("Details", "Job Details")
                            startActivity(details)
                        }
                        "2" -> {
                            val apply = Intent(requireContext(), ApplyActivity::class.java)
                            startActivity(apply)
                        }
                    }
                }
            })
    }
}
