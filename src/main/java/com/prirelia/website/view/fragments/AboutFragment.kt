/*
 * Shows an about screen with mission and vision text and three horizontal lists of history,
 * leadership and core team entries. onCreateView and onRefresh check connectivity and call
 * getAbout, which sets ids to 2 and sends a request through MainActivityPresenter. The JSON string
 * that arrives in setViewData is parsed into HistoryModel only while ids is 2; it fills the five
 * list fields and then rebuilds each RecyclerView. Tapping a leader or core team entry opens
 * DetailsActivity with that person's fields as extras. The list fields are lateinit and set only
 * in setViewData, so the list builders work only after a parse.
 */
package com.prirelia.website.view.fragments

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.prirelia.website.R
import com.prirelia.website.adapter.CoreTeamAdapter
import com.prirelia.website.adapter.HistoryListAdapter
import com.prirelia.website.adapter.LeaderAdapter
import com.prirelia.website.contract.MainContract
import com.prirelia.website.model.HistoryModel
import com.prirelia.website.presenter.MainActivityPresenter
import com.prirelia.website.utilities.CommonUtilities
import com.prirelia.website.utilities.SharedPreference
import com.prirelia.website.view.activities.DetailsActivity

import java.util.ArrayList

/**
 * Serves as the presenter's MainContract.View and as the listener for its own pull-to-refresh
 * gesture.
 */
class AboutFragment : Fragment(), MainContract.View, SwipeRefreshLayout.OnRefreshListener {

    private lateinit var rootView: View
    lateinit var ourVision: TextView
    lateinit var ourMission: TextView
    lateinit var historyRecyclerView: RecyclerView
    lateinit var teamRecyclerView: RecyclerView
    lateinit var leaderRecyclerView: RecyclerView
    lateinit var missionList: ArrayList<HistoryModel.MissionData>
    lateinit var historyList: ArrayList<HistoryModel.HistoryData>
    lateinit var visionList: ArrayList<HistoryModel.VisionData>
    lateinit var leaderList: ArrayList<HistoryModel.LeaderData>
    lateinit var teamList: ArrayList<HistoryModel.CoreTeamData>
    lateinit var mLayoutManager: LinearLayoutManager
    lateinit var presenter: MainActivityPresenter
    /**
     * Request code that setViewData compares against; it stays 0 until getAbout runs, and while it
     * is 0 any incoming data is ignored.
     */
    var ids: Int = 0
    private lateinit var pullToRefresh: SwipeRefreshLayout
    private val commonUtilities = CommonUtilities()


    companion object {
        fun newInstance(): AboutFragment {
            return AboutFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_about, container, false)

        ourVision = rootView.findViewById(R.id.textViewOurVision)
        ourMission = rootView.findViewById(R.id.textViewOurMission)
        historyRecyclerView = rootView.findViewById(R.id.HistoryRV)
        leaderRecyclerView = rootView.findViewById(R.id.leadershipRV)
        teamRecyclerView = rootView.findViewById(R.id.coreTeamRV)
        mLayoutManager = LinearLayoutManager(activity)
        // The presenter is given this fragment as its view, and setViewData is the callback
        // through which results come back.
        presenter = MainActivityPresenter(this)

        pullToRefresh = rootView.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh)
        pullToRefresh.setOnRefreshListener(this)

        // Offline, only a dialog is shown and no request is made, so the lists stay empty until a
        // later refresh succeeds.
        if (SharedPreference.isConnectingToInternet(requireContext())) {
            getAbout()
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
        // The spinner is cleared right away, before any data arrives, so the gesture shows no
        // progress while the request runs.
        pullToRefresh.isRefreshing = false
        if (SharedPreference.isConnectingToInternet(requireContext())) {
            getAbout()
        } else {
            commonUtilities.commondialog(
                "OK",
                requireContext().resources.getString(R.string.app_name),
                requireContext().resources.getString(R.string.no_internet_message),
                requireContext()
            )
        }
    }

    override fun setViewData(data: String) {
        // Data that arrives after the fragment is detached is dropped, because the list builders
        // call requireContext, which throws when the fragment is not added.
        if (!isAdded) return

        val gson: Gson = Gson()
        if (ids == 2) {
            val aboutModel = gson.fromJson(data, HistoryModel::class.java)
            // Each !! throws NullPointerException if that section is absent from the parsed JSON,
            // and this happens before any view is updated.
            missionList = aboutModel.missionModel!!
            historyList = aboutModel.historyModel!!
            visionList = aboutModel.visionModel!!
            leaderList = aboutModel.leaderempModels!!
            teamList = aboutModel.corempModels!!
            // Only the first mission and vision entries are shown, and an empty list throws
            // IndexOutOfBoundsException here.
            ourMission.text = missionList[0].description.toString()
            ourVision.text = visionList[0].description.toString()
            // Each builder creates a new adapter, so a refresh replaces the displayed rows and
            // does not append to them.
            historyList()
            leaderList()
            teamList()
        }
    }

    override fun initView() {

    }

    private fun getAbout() {
        ids = 2
        var values = arrayOf("")
        // Sends request code 2; setViewData recognises the reply by the same value, since ids
        // keeps it until reassigned.
        presenter.onClick(ids, values, requireContext(), "0")
    }

    /**
     * Lays out history entries horizontally and keeps up to 20 off-screen item views cached so
     * they are not rebound on scroll.
     */
    private fun historyList() {
        historyRecyclerView.setHasFixedSize(true)
        historyRecyclerView.setItemViewCacheSize(20)
        historyRecyclerView.isDrawingCacheEnabled = true
        historyRecyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH

        historyRecyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )

        val historyAdapter = HistoryListAdapter(historyList)
        historyRecyclerView.adapter = historyAdapter

        // The list reaches the adapter a second time here, together with the context and the click
        // listener; without this call, taps are not delivered to this fragment.
        historyAdapter.HistoryListAdapter(
            requireContext(),
            historyList,
            object : HistoryListAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int, flag: String) {
                    // Only flag "1" is handled, and any other flag does nothing; for history
                    // entries it only shows a fixed toast.
                    when (flag) {

                        "1" -> {

                            Toast.makeText(activity, "name", Toast.LENGTH_LONG).show()
                        }

                    }
                }
            })
    }


    /**
     * Uses the same horizontal setup as historyList, but a tap opens a detail screen for the
     * tapped leader.
     */
    private fun leaderList() {
        leaderRecyclerView.setHasFixedSize(true)
        leaderRecyclerView.setItemViewCacheSize(20)
        leaderRecyclerView.isDrawingCacheEnabled = true
        leaderRecyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH

        leaderRecyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )

        val leaderAdapter = LeaderAdapter(leaderList)
        leaderRecyclerView.adapter = leaderAdapter

        leaderAdapter.LeaderAdapter(
            requireContext(),
            leaderList,
            object : LeaderAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int, flag: String) {
                    when (flag) {

                        "1" -> {
                            // position indexes leaderList directly, so the adapter must report
                            // positions in the order of the list it was given.
                            val intent =
                                Intent(requireContext(), DetailsActivity::class.java)
                            // The name is the first and last name joined by one space, for example
                            // "Ana" and "Ruiz" give "Ana Ruiz".
                            intent.putExtra(
                                "empName",
                                leaderList[position].fName + " " + leaderList[position].lName
                            )
                            intent.putExtra(
                                "empDesc",
                                leaderList[position].objective.toString()
                            )

                            intent.putExtra(
                                "empImage", leaderList[position].image.toString()
                            )
                            intent.putExtra(
                                "empSpecialization",
                                leaderList[position].desigLName.toString()
                            )
                            // The Details extra marks which section the person came from,
                            // "Leadership" here and "Core Team" in teamList.
                            intent.putExtra("Details", "Leadership")
                            startActivity(intent)
                            // Called after startActivity so that slide_in_up and stay apply to
                            // this transition; activity!! throws if the fragment has been
                            // detached.
                            activity!!.overridePendingTransition(
                                R.anim.slide_in_up,
                                R.anim.stay
                            );

                        }

                    }
                }
            })
    }

    /**
     * Repeats leaderList for core team members, reading from teamList and using the section label
     * "Core Team".
     */
    private fun teamList() {
        teamRecyclerView.setHasFixedSize(true)
        teamRecyclerView.setItemViewCacheSize(20)
        teamRecyclerView.isDrawingCacheEnabled = true
        teamRecyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH

        teamRecyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )

        val teamAdapter = CoreTeamAdapter(teamList)
        teamRecyclerView.adapter = teamAdapter

        teamAdapter.CoreTeamAdapter(
            requireContext(),
            teamList,
            object : CoreTeamAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int, flag: String) {
                    when (flag) {

                        "1" -> {
                            // The extras come from teamList at the tapped position, using the same
                            // keys as the leadership screen so that DetailsActivity receives both
                            // in one format.
                            val intent =
                                Intent(requireContext(), DetailsActivity::class.java)
                            intent.putExtra(
                                "empName",
                                teamList[position].fName + " " + teamList[position].lName
                            )
                            intent.putExtra(
                                "empDesc",
                                teamList[position].objective.toString()
                            )

                            intent.putExtra(
                                "empImage", teamList[position].image.toString()
                            )
                            intent.putExtra(
                                "empSpecialization",
                                teamList[position].desigLName.toString()
                            )
                            intent.putExtra("Details", "Core Team")
                            startActivity(intent)
                            activity!!.overridePendingTransition(
                                R.anim.slide_in_up,
                                R.anim.stay
                            );

                        }

                    }
                }
            })
    }

}
