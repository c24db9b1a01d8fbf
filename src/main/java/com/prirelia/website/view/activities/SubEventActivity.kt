/*
 * Shows the sub-events of one event, whose id and name arrive as the intent extras "id" and
 * "eventName". onCreate reads them and sets the title. If a connection is available, getSubEvent
 * sends request code 11 with the event id to MainActivityPresenter. setViewData, the
 * MainContract.View callback, receives a JSON string and parses it with Gson. On success it fills
 * a two-column staggered grid through SubEventAdapter, fades the first visible cells in, and opens
 * SampleDialogFragment for tapped items whose category is "1".
 */
package com.prirelia.website.view.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast

import com.google.gson.Gson
import com.prirelia.website.R
import com.prirelia.website.adapter.SubEventAdapter
import com.prirelia.website.contract.AppConstant
import com.prirelia.website.contract.MainContract
import com.prirelia.website.model.SubEventModel
import com.prirelia.website.presenter.MainActivityPresenter
import com.prirelia.website.utilities.SharedPreference
import com.prirelia.website.view.fragments.SampleDialogFragment

import java.util.ArrayList

@Suppress("DEPRECATION")
class SubEventActivity : AppCompatActivity(), MainContract.View {
    /**
     * Filled from the "id" extra in onCreate and sent as the only value in the presenter request.
     */
    var eventID = ""
    var eventName = ""
    /**
     * Request code handed to the presenter; getSubEvent sets it right before each call.
     */
    var ids = 0
    lateinit var presenter: MainActivityPresenter
    lateinit var subEventRecyclerView: RecyclerView
    lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Assigned only on a successful reply in setViewData, so nothing may read it earlier; the
     * click handler and dialog bundle use it after that point.
     */
    lateinit var subEventList: ArrayList<SubEventModel.SubEventData>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_event)

        // The activity's theme must provide an action bar, since the !! throws if supportActionBar
        // is null.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        presenter = MainActivityPresenter(this)
        subEventRecyclerView = findViewById(R.id.subEventRv)
        mLayoutManager = LinearLayoutManager(this)
        // Both extras must be present: a null from getStringExtra cannot be stored in these
        // non-null String fields and throws at runtime.
        eventID = intent.getStringExtra("id")
        eventName = intent.getStringExtra("eventName")
        title = eventName

        // Without a connection no request is made, so the list stays empty and setViewData is not
        // triggered from here.
        if (SharedPreference.isConnectingToInternet(this)) {
            getSubEvent()
        } else {
            Toast.makeText(this, resources.getString(R.string.no_internet_message), Toast.LENGTH_LONG).show()
        }
    }

    fun getSubEvent() {
        ids = 11
        val values = arrayOf(eventID)
        // The event id is wrapped in a one-element array because the presenter takes a list of
        // values for any request code.
        presenter.onClick(ids, values, this, "0")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The Up arrow closes this screen rather than navigating to a declared parent.
        return if (id == android.R.id.home) {
            finish()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun setViewData(data: String) {
        val gson = Gson()
        val subEventModel = gson.fromJson(data, SubEventModel::class.java)
        val status = subEventModel?.getStatus()
        // An empty reply or one without a status reaches the "No data found" branch.
        if (status == AppConstant.BASE_URL.STATUS_SUCCESS) {
            subEventRecyclerView.setHasFixedSize(true)
            subEventRecyclerView.setItemViewCacheSize(20)
            subEventRecyclerView.setDrawingCacheEnabled(true)
            subEventRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
            // A success status is taken to guarantee a details list; the !! throws if the reply
            // has none.
            subEventList = subEventModel.getSubEventDetails()!!
            // use a staggered grid layout
            val sglm = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            subEventRecyclerView.setLayoutManager(sglm)
            subEventRecyclerView.setItemAnimator(DefaultItemAnimator())
            val subEventAdapter=SubEventAdapter(this, subEventList)
            subEventRecyclerView.setAdapter(subEventAdapter)
            // The listener removes itself on its first call, so the fade runs once. It covers only
            // the children already laid out, each delayed by 150 ms per index: child 3 starts at
            // 450 ms and is fully shown at 750 ms.
            subEventRecyclerView.getViewTreeObserver().addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    subEventRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this)
                    for (i in 0 until subEventRecyclerView.getChildCount()) {

                        val v = subEventRecyclerView.getChildAt(i)
                        v.alpha = 0.0f
                        v.animate().alpha(1.0f)
                                .setDuration(300)
                                .setStartDelay((i * 150).toLong())
                                .start()
                    }
                    // Returning true lets the current frame draw while the fades begin.
                    return true
                }
            })
            // Registers the click listener through a method on the adapter; categories other than
            // "1" are ignored.
            subEventAdapter.SubEventAdapter(this, subEventList, object : SubEventAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int, category: String) {
                    when (category) {
                        "1" -> {
                            val ft = supportFragmentManager.beginTransaction()

                            // Create and show the dialog.
                            val bundle = Bundle()
                            // The whole list and the tapped index go to the dialog, so it receives
                            // every item along with the starting position.
                            bundle.putSerializable("images", subEventList)
                            bundle.putInt("position", position)
                            val newFragment = SampleDialogFragment.newInstance()
                            newFragment.arguments = bundle
                            newFragment.show(ft, "slideshow")
                        }
                    }
                }
            })

        } else {
            Toast.makeText(this, "No data found", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Required by MainContract.View; nothing is set up here.
     */
    override fun initView() {

    }

}
