/*
 * Shows a request-a-quote screen: a list of questions loaded through the presenter, plus a contact
 * form whose answers are posted to the server. onCreateView binds the views and attaches one
 * shared TextWatcher to the name, email and mobile fields. When the device is online, it also asks
 * the presenter for the question list, whose JSON comes back through setViewData. Pressing the
 * button opens a progress dialog and calls requestQuote, but only when every radio group has a
 * choice. requestQuote sends the form as a JSON string with Retrofit, and onResponse or onFailure
 * then closes that dialog and reports the outcome.
 */
package com.prirelia.website.view.fragments

import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import com.google.gson.Gson
import com.prirelia.website.ApiInterface
import com.prirelia.website.R
import com.prirelia.website.User
import com.prirelia.website.adapter.RequestQuoteListAdapter
import com.prirelia.website.contract.MainContract
import com.prirelia.website.model.RequestQuoteModel
import com.prirelia.website.presenter.MainActivityPresenter
import com.prirelia.website.uibase.CustomProgressDialog
import com.prirelia.website.utilities.CommonUtilities
import com.prirelia.website.utilities.SharedPreference

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The fragment implements Callback<User> so requestQuote can pass it straight to enqueue. It
 * implements MainContract.View so the presenter can hand results back through setViewData.
 */
@Suppress("DEPRECATION")
class AddQuoateFragment : Fragment(), Callback<User>, MainContract.View {

    private lateinit var requestQuoteRV: RecyclerView
    private lateinit var btnRequestQuote: Button

    private lateinit var editTextClientName: EditText
    private lateinit var editTextClientEmail: EditText
    private lateinit var editTextClientMobile: EditText
    private lateinit var editTextClientOrganization: EditText
    private lateinit var editTextAboutProject: EditText

    private lateinit var rgAboutProject: RadioGroup
    private lateinit var rgProjectType: RadioGroup
    private lateinit var rgTime: RadioGroup

    private lateinit var rbWeb: RadioButton
    private lateinit var rbMobile: RadioButton

    private lateinit var rbRightNow: RadioButton
    private lateinit var rbSoon: RadioButton
    private lateinit var rbNoHurry: RadioButton

    private lateinit var rbNew: RadioButton
    private lateinit var rbExisting: RadioButton

    /**
     * Each valid button press sets these to the checked button of each group, before requestQuote
     * reads their labels as the answers.
     */
    private lateinit var rbAboutProject: RadioButton
    private lateinit var rbProjectType: RadioButton
    private lateinit var rbProjectTime: RadioButton


    /**
     * Tag of the last presenter request. getRequestQuote sets it to 13, and setViewData parses
     * data only while it is 13.
     */
    var ids: Int = 0
    internal var emailPattern:String="[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"
    internal var regExPattern:String = "^[789]\\d{9}$";
    private lateinit var getQuoteList:ArrayList<RequestQuoteModel.RequestQuoteData>

    private lateinit var mLayoutManager: LinearLayoutManager
    lateinit var presenter: MainActivityPresenter

    private val commonUtilities = CommonUtilities()
    private lateinit var progressDialog: ProgressDialog
    private lateinit var rootView: View

    companion object {
        fun newInstance(): AddQuoateFragment {
            return AddQuoateFragment()
        }
    }

    /**
     * The watcher recomputes all three flags on every edit to any of the three watched fields, so
     * they always reflect the current text together.
     */
    internal var isFName:Boolean = false
    internal var isEmail:Boolean = false
    internal var isMobile:Boolean = false




    // Enables the request button only once name, email and mobile are valid
    internal val txt = object : TextWatcher {
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        // The branch order sets the message priority. With a name given, an invalid email and an
        // empty mobile, the button reads "Enter email address" rather than "Enter mobile number".
        override fun afterTextChanged(editable: Editable) {
            // Trimming with it <= ' ' strips spaces and control characters at both ends, so a name
            // of only spaces counts as empty.
            val trimmer = editTextClientName.text.toString().trim { it <= ' ' }

            isFName = trimmer.length >= 1

            // The email is matched untrimmed, so a trailing space makes it invalid, even though
            // requestQuote trims it before sending.
            val trimmer1 =editTextClientEmail.text.toString()
            isEmail = trimmer1.matches(emailPattern.toRegex())

            val trimmer2 = editTextClientMobile.text.toString().trim { it <= ' ' }
            // Only the length is checked: " 9876543210 " trims to 10 characters and passes, while
            // "98765 43210" has 11 and fails.
            isMobile = trimmer2.length == 10

            if(isFName && isEmail && isMobile){
                btnRequestQuote.text = "Request a quote"
                btnRequestQuote.isEnabled = true
                btnRequestQuote.setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
            }else if(!isFName){
                btnRequestQuote.text = "Enter name"
                btnRequestQuote.isEnabled = false
                btnRequestQuote.setBackgroundColor(resources.getColor(R.color.colorPrimaryDarkT))
            }else if(!isEmail){
                btnRequestQuote.text = "Enter email address"
                btnRequestQuote.isEnabled = false
                btnRequestQuote.setBackgroundColor(resources.getColor(R.color.colorPrimaryDarkT))
            }else{
                btnRequestQuote.text = "Enter mobile number"
                btnRequestQuote.isEnabled = false
                btnRequestQuote.setBackgroundColor(resources.getColor(R.color.colorPrimaryDarkT))
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_add_quoate, container, false)

        requestQuoteRV = rootView.findViewById(R.id.requestQuoteRV)
        mLayoutManager = LinearLayoutManager(activity)
        presenter = MainActivityPresenter(this)

        rgAboutProject = rootView.findViewById(R.id.rgAboutProject)
        rbWeb = rootView.findViewById(R.id.rbWeb)
        rbMobile = rootView.findViewById(R.id.rbMobile)

        rgProjectType = rootView.findViewById(R.id.rgProjectType)
        rbNew = rootView.findViewById(R.id.rbNew)
        rbExisting = rootView.findViewById(R.id.rbExisting)

        rgTime = rootView.findViewById(R.id.rgTime)
        rbRightNow = rootView.findViewById(R.id.rbRightNow)
        rbSoon = rootView.findViewById(R.id.rbSoon)
        rbNoHurry = rootView.findViewById(R.id.rbNoHurry)

        editTextAboutProject = rootView.findViewById(R.id.editTextAboutProject)
        editTextClientName = rootView.findViewById(R.id.editTextClientName)
        editTextClientEmail = rootView.findViewById(R.id.editTextClientEmail)
        editTextClientMobile = rootView.findViewById(R.id.editTextClientMobile)
        editTextClientOrganization = rootView.findViewById(R.id.editTextClientOrganization)

        btnRequestQuote = rootView.findViewById(R.id.btnRequestQuote)
        btnRequestQuote.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                val selectedId = rgAboutProject.checkedRadioButtonId
                val selectedTimeId = rgTime.checkedRadioButtonId
                val selectedTypeId = rgProjectType.checkedRadioButtonId

                // checkedRadioButtonId is -1 when a group has no selection, so this requires all
                // three groups to be answered.
                if((rgAboutProject.checkedRadioButtonId != -1 && rgProjectType.checkedRadioButtonId != -1 && rgTime.checkedRadioButtonId != -1)) {
                    rbAboutProject = rootView.findViewById(selectedId)
                    rbProjectTime = rootView.findViewById(selectedTimeId)
                    rbProjectType = rootView.findViewById(selectedTypeId)

                    // The dialog must be created before requestQuote runs, because onResponse and
                    // onFailure read progressDialog, which is lateinit and would otherwise be
                    // unset.
                    progressDialog = CustomProgressDialog(requireContext(), "loading")
                    progressDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    progressDialog.isIndeterminate = true
                    progressDialog.setCancelable(false)
                    progressDialog.show()

                    // If the device is offline, the dialog is dismissed at once and no request is
                    // made.
                    if (SharedPreference.isConnectingToInternet(requireContext())) {
                        requestQuote()
                    } else {
                        progressDialog.dismiss()
                        Toast.makeText(
                            activity,
                            resources.getString(R.string.no_internet_message),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }else{
                    Toast.makeText(requireContext(),"please select option",Toast.LENGTH_SHORT).show()
                }
            }

        })

        // The watcher fires only after an edit, so the button starts disabled here until the
        // fields are first typed into.
        btnRequestQuote.isEnabled = false
        btnRequestQuote.text = resources.getString(R.string.enter_name)
        editTextClientName.addTextChangedListener(txt)
        editTextClientEmail.addTextChangedListener(txt)
        editTextClientMobile.addTextChangedListener(txt)

        // The question list is fetched only when online. Offline, the list simply stays empty,
        // with no message shown.
        if (SharedPreference.isConnectingToInternet(requireContext())) {
            getRequestQuote()
        }
        return rootView
    }

    override fun initView() {


    }

    override fun setViewData(data: String) {
        // Presenter results can arrive after the fragment has been detached, when requireContext
        // would throw.
        if (!isAdded) return

       if(ids == 13){
           val gson = Gson()
           val rquoatemodel = gson.fromJson(data, RequestQuoteModel::class.java)
           // Fails with an exception if the parsed JSON has no questionsList.
           getQuoteList = rquoatemodel.questionsList!!
           requestQuoteList()

       }

    }
    fun requestQuoteList(){
        requestQuoteRV.setHasFixedSize(true)
        // Keeps up to 20 off-screen rows bound, so scrolling back to them does not rebind them.
        requestQuoteRV.setItemViewCacheSize(20)
        requestQuoteRV.isDrawingCacheEnabled = true
        requestQuoteRV.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH


        requestQuoteRV.layoutManager = LinearLayoutManager(
            requireContext(),
            OrientationHelper.VERTICAL,
            false
        )

        val getRequestQuoateAdapter = RequestQuoteListAdapter(getQuoteList)
        requestQuoteRV.adapter = getRequestQuoateAdapter
        getRequestQuoateAdapter.RequestQuoteListAdapter(requireContext(),getQuoteList,object:RequestQuoteListAdapter.OnItemClickListener{
            override fun onItemClick(view: View, position: Int, flag: String) {

                // Only flag "1" has an action; any other flag is ignored.
                when (flag) {

                    "1" ->  Toast.makeText(activity,"name",Toast.LENGTH_LONG).show()

                }
            }

        })

    }

    private fun getRequestQuote() {
        // The tag must be set before the presenter call, so that setViewData recognises the reply
        // as the question list.
        ids = 13
        val params = arrayOf("")
        presenter.onClick(ids, params, requireContext(), "0")
    }

    fun requestQuote(){


        // Retrofit tries converters in the order they are added, so the scalars converter handles
        // the plain String body before Gson is consulted.
        val retIn = Retrofit.Builder()
            .baseUrl(ApiInterface.URL_BASE)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiInterface::class.java)

        try {
            val requestParams = JSONObject()
            // Each answer is paired with a fixed question number, "1" to "4", for about, type,
            // period and description.
            requestParams.put("Question_about", "1")
            requestParams.put("Answer_about", rbAboutProject.text.toString())
            requestParams.put("Question_type", "2")
            requestParams.put("Answer_type", rbProjectType.text.toString())
            requestParams.put("Question_period", "3")
            requestParams.put("Answer_period", rbProjectTime.text.toString())
            requestParams.put("Project_Desc", "4")
            requestParams.put("Answer_Project_Desc", editTextAboutProject.text.toString().trim())
            requestParams.put("FullName", editTextClientName.text.toString().trim())
            requestParams.put("Email", editTextClientEmail.text.toString().trim())
            requestParams.put("Mobile",editTextClientMobile.text.toString().trim())
            requestParams.put("Organization", editTextClientOrganization.text.toString().trim())

            val call = retIn.getQuote(requestParams.toString())
            // Retrofit delivers the result on the main thread to this fragment's onResponse or
            // onFailure.
            call.enqueue(this@AddQuoateFragment)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<User>?, t: Throwable?) {
        if (progressDialog.isShowing)
            progressDialog.dismiss()
        // A reply that comes after the user has left this screen has nowhere to show.
        if (!isAdded) return

        // Every failure, including timeouts or parse errors, is reported with the no-internet
        // message.
        commonUtilities.commondialog("OK", resources.getString(R.string.app_name), resources.getString(R.string.no_internet_message), requireContext())

    }

    override fun onResponse(call: Call<User>?, response: Response<User>?) {

        if (progressDialog.isShowing)
            progressDialog.dismiss()
        if (!isAdded) return

        // Any 2xx status is a success; an error status keeps the form filled in and says so.
        if (response!!.isSuccessful) {
            Toast.makeText(requireContext(),"Thank you for reaching out to us. Our team will get back to you at earliest",Toast.LENGTH_LONG).show()
            // setText on the watched fields fires the watcher, so clearing resets the button to
            // disabled "Enter name"; radio selections are left as chosen.
            clearText()
        } else {
            commonUtilities.commondialog("OK", resources.getString(R.string.app_name), resources.getString(R.string.server_error), requireContext())
        }
    }

    private fun clearText() {
        editTextClientName.setText("")
        editTextClientEmail.setText("")
        editTextClientMobile.setText("")
        editTextClientOrganization.setText("")
        editTextAboutProject.setText("")
    }




}
