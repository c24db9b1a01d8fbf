/*
 * Shows the sub-services of one service. onCreate reads the service id, name and image from the
 * launching intent, then asks the presenter for request 9 with that id if a connection is
 * available. The presenter replies through setViewData with a JSON string, which Gson parses into
 * SubService. On a success status, its sub-service list fills a horizontal RecyclerView; any other
 * result shows a "No data found" toast. The Up button closes the activity.
 */
package com.prirelia.website.view.activities

import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.prirelia.website.R
import com.prirelia.website.adapter.SubServicesAdapter
import com.prirelia.website.contract.AppConstant
import com.prirelia.website.contract.MainContract
import com.prirelia.website.model.SubService
import com.prirelia.website.presenter.MainActivityPresenter
import com.prirelia.website.utilities.SharedPreference

class ServiceDetailActivity : AppCompatActivity(), MainContract.View {
    lateinit var presenter: MainActivityPresenter
    lateinit var subServicesRecyclerView: RecyclerView
    lateinit var mLayoutManager: LinearLayoutManager
    lateinit var subServiceList: ArrayList<SubService.SubServiceData>
    var ids: Int = 0
    var serviceID: String = ""
    var serviceName: String = ""
    var serviceImage: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_detail)
        this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar!!.setDisplayShowHomeEnabled(true)

        presenter = MainActivityPresenter(this)
        subServicesRecyclerView = findViewById(R.id.subServiceRv)
        mLayoutManager = LinearLayoutManager(this)
        // The launching intent must carry the "id", "serviceName" and "serviceImage" extras; a
        // missing one comes back null and fails the assignment to these non-null fields.
        serviceID = intent.getStringExtra("id")
        serviceName = intent.getStringExtra("serviceName")
        serviceImage = intent.getStringExtra("serviceImage")
        val serviceNameTv = this.findViewById(R.id.textViewSubServiceName) as TextView
        serviceNameTv.text = serviceName
        setTitle(resources.getString(R.string.services_drawer))
        // Without a connection no request is sent, so the list stays empty and only the toast
        // appears.
        if (SharedPreference.isConnectingToInternet(this)) {
            getSubService()
        } else {
            Toast.makeText(this, resources.getString(R.string.no_internet_message), Toast.LENGTH_LONG).show()
        }

    }

    override fun initView() {


    }

    override fun setViewData(data: String) {

        var gson = Gson()
        val service = gson.fromJson(data, SubService::class.java)
        // A null parse result or a status other than success falls through to the final toast; the
        // success branch returns early to skip it.
        if (service != null) {
            if (service.status!!.equals(AppConstant.BASE_URL.STATUS_SUCCESS)) {
                subServiceList = service.subServiceDetails!!

                subServicesRecyclerView.setHasFixedSize(true)

                subServicesRecyclerView.setItemViewCacheSize(20)
                subServicesRecyclerView.setDrawingCacheEnabled(true)
                subServicesRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
                subServicesRecyclerView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))

                var subServicesAdapter =
                    SubServicesAdapter(subServiceList)
                subServicesRecyclerView.setAdapter(subServicesAdapter)
                ViewCompat.setNestedScrollingEnabled(subServicesRecyclerView, false)


                // Hands the adapter the activity, the same list and a click listener; the listener
                // only matches flag "1", whose branch is empty, so clicks do nothing.
                subServicesAdapter.SubServicesAdapter(this, subServiceList, object : SubServicesAdapter.OnItemClickListener {


                    override fun onItemClick(view: View, position: Int, flag: String) {
                        when (flag) {
                            "1" -> {


                            }


                        }
                    }

                })
                return
            }
        }
        Toast.makeText(this, "No data found", Toast.LENGTH_LONG).show()
    }

    fun getSubService() {
        // Sets ids to 9 and passes the service id as the only argument, with "0" last; the reply
        // arrives later in setViewData.
        ids = 9
        presenter.onClick(ids, arrayOf(serviceID),this,"0")

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
