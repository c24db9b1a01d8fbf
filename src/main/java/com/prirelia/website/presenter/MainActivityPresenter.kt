/*
 * Drives the main screen's API requests: the view hands onClick a numeric request code, string
 * arguments and a context, and the matching ApiInterface call goes to callMeth. callMeth enqueues
 * it, then either passes the response body through the model to the view or shows a server-error
 * dialog. One progressDialog field serves all requests, shown when call_status is "0" and
 * dismissed by whichever outcome arrives.
 */
package com.prirelia.website.presenter

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import com.google.gson.JsonObject
import com.prirelia.website.R
import com.prirelia.website.contract.MainContract
import com.prirelia.website.model.MainActivityModel
import com.prirelia.website.network.ApiClient
import com.prirelia.website.network.ApiInterface
import com.prirelia.website.uibase.CustomProgressDialog
import com.prirelia.website.utilities.CommonUtilities
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivityPresenter(view: MainContract.View) : MainContract.Presenter {
    lateinit var model: MainContract.Model
    lateinit var mView: MainContract.View
    lateinit var progressDialog: ProgressDialog
    private val commonUtilities = CommonUtilities()
    private var progressBar: ProgressDialog? = null
    /**
     * mView is assigned before initPresenter runs because initPresenter calls mView.initView();
     * reversing them would throw UninitializedPropertyAccessException.
     */
    init {
        this.mView = view
        initPresenter()
    }

    fun initPresenter() {
        this.model = MainActivityModel()
        mView.initView()
    }


    /**
     * view selects the endpoint; s is read only by codes 7, 9 and 11, which need at least five
     * entries or one entry respectively; call_status "0" shows a non-cancelable progress dialog
     * before the request, and any other value sends it with no dialog.
     */
    override fun onClick(view: Int, s: Array<String>, context: Context, call_status: String) {

        if (call_status == "0") {
            // Closes a dialog still open for an earlier request before its reference is replaced,
            // so no dialog is left up that nothing dismisses.
            if (::progressDialog.isInitialized && progressDialog.isShowing) progressDialog.dismiss()
            progressDialog = CustomProgressDialog(context, "loading")
            progressDialog.getWindow()!!
                    .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            progressDialog.setIndeterminate(true)
            progressDialog.setCancelable(false)
            progressDialog.show()
        }
        // ApiClient.client builds a new Retrofit on each read, so every click creates a fresh
        // Retrofit and service proxy.
        val apiService = ApiClient.client.create(ApiInterface::class.java)

        when (view) {

            // History
            1 -> callMeth(apiService.history, context)

            // About
            2 -> callMeth(apiService.about, context)

            // Services
            3 -> callMeth(apiService.services, context)

            // Clients
            4 -> callMeth(apiService.clients, context)

            // Jobs
            5 -> callMeth(apiService.jobs, context)

            // Contact Details
            6 -> callMeth(apiService.contact, context)

            // Send Message
            7 -> callMeth(apiService.sendMessage(s[0].toString(), s[1].toString(), s[2].toString(), s[3].toString(), s[4].toString()), context)

            // Get Career's Details
            8 -> callMeth(apiService.careerDetails, context)

            // Get SubService Details
            9 -> callMeth(apiService.getSubServices(s[0].toString()), context)

            // Event Details
            10 -> callMeth(apiService.events, context)

            // Sub Event Details
            11 -> callMeth(apiService.getSubEvent(s[0].toString()), context)

            // Get Notification
            12 -> callMeth(apiService.notifications, context)

            // Request a Quote
            13 -> callMeth(apiService.requestQuote, context)

        }

    }

    /**
     * enqueue returns at once and the callbacks arrive later on Android's main thread, which lets
     * them touch the dialog and view directly.
     */
    fun callMeth(apiCall: Call<JsonObject>, context: Context) {

        try {

            apiCall.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>?) {


                    // The isInitialized check covers requests sent with a call_status other than
                    // "0" before any dialog was ever created.
                    if (this@MainActivityPresenter::progressDialog.isInitialized && progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }

                    // Only status 200 counts as success; a 201 or 204, like any 4xx or 5xx, falls
                    // to the error dialog.
                    if (response != null && response.code() == 200) {

                        // if success returns here

                        val member = model.getData(response.body().toString())
                        mView.setViewData(member)

                    } else {

                        commonUtilities.commondialog("OK",context.resources.getString(R.string.app_name),context.resources.getString(R.string.server_error),context)

                    }

                }

                // Called for network errors or when the body can't be converted, so the user sees
                // the same error dialog as for a non-200 status.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {

                    if (this@MainActivityPresenter::progressDialog.isInitialized && progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }

                    commonUtilities.commondialog("OK",context.resources.getString(R.string.app_name),context.resources.getString(R.string.server_error),context)

                }


            })
        } catch (e: Exception) {

            // Reached only if enqueue itself throws, since exceptions inside the callbacks are not
            // thrown here.
            if (::progressDialog.isInitialized && progressDialog.isShowing) {
                progressDialog.dismiss()
            }

            commonUtilities.commondialog("OK",context.resources.getString(R.string.app_name),context.resources.getString(R.string.server_error),context)

            Log.i("TAG", "------------------>" + e)
        }

    }


}
