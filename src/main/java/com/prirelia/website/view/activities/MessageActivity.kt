/*
 * Runs a contact form whose five fields share one TextWatcher, which re-checks every field on each
 * edit and enables the send button only when all pass. Until then the button names the first field
 * still missing. A click shows a non-cancelable progress dialog, checks connectivity, and calls
 * sendMessage. sendMessage packs the trimmed field values into a JSON string and enqueues a
 * Retrofit call with this activity as the callback. onResponse and onFailure close the dialog.
 * They rely on the click handler having assigned progressDialog first, since no other code starts
 * a request.
 */
package com.prirelia.website.view.activities

import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.google.gson.Gson
import com.prirelia.website.ApiInterface
import com.prirelia.website.R
import com.prirelia.website.User
import com.prirelia.website.contract.MainContract
import com.prirelia.website.model.HistoryModel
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

class MessageActivity : AppCompatActivity(), MainContract.View, Callback<User> {
    var ids = 0
    /**
     * Validity flags that txt recomputes together on every edit; only the watcher reads them.
     */
    internal var isFName: Boolean = false
    internal var isLName: Boolean = false
    internal var isMobile: Boolean = false
    internal var isEmail: Boolean = false
    internal var isMsg: Boolean = false

    internal var emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"
    internal var regExPattern = "^[789]\\d{9}$"
    lateinit var presenter: MainActivityPresenter
    private val commonUtilities = CommonUtilities()
    lateinit var progressDialog: ProgressDialog
    /**
     * One watcher instance is attached to all five fields; it ignores which field changed and
     * re-reads every field.
     */
    internal val txt: TextWatcher = object : TextWatcher {

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun afterTextChanged(editable: Editable) {
            // Trimming everything at or below ' ' drops spaces and control characters, so a field
            // holding only blanks counts as empty.
            isFName = findViewById<EditText>(R.id.textViewFirstName).text.toString().trim { it <= ' ' }.length >= 1
            isLName = findViewById<EditText>(R.id.textViewLastName).text.toString().trim { it <= ' ' }.length >= 1
            // The email is matched untrimmed, so a trailing space makes it fail.
            isEmail = findViewById<EditText>(R.id.textViewEmail).text.toString().matches(emailPattern.toRegex())
            // Only the trimmed length is checked: any ten characters pass, nine or eleven fail.
            isMobile = findViewById<EditText>(R.id.textViewMobileNumber).text.toString().trim { it <= ' ' }.length == 10
            isMsg = findViewById<EditText>(R.id.textViewMessage).text.toString().trim { it <= ' ' }.length >= 1

            val flagToShowBtn = isFName && isLName && isMobile && isEmail && isMsg

            // Labels follow the order first name, last name, mobile, email, message. For example,
            // with both names filled and a nine-character mobile the button reads "Enter mobile
            // number" even if the email is also empty.
            findViewById<Button>(R.id.btnSendMessage).text = if (flagToShowBtn) "Send message" else if (!isFName) "Enter first name" else if (!isLName) "Enter last name" else if (!isMobile) "Enter mobile number" else if (!isEmail) "Enter email address" else "Enter message"
            findViewById<Button>(R.id.btnSendMessage).isEnabled = flagToShowBtn
            findViewById<Button>(R.id.btnSendMessage).setBackgroundDrawable(resources.getDrawable(R.drawable.btn_background))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        presenter = MainActivityPresenter(this)
        title = resources.getString(R.string.get_in_touch_tittle)
        // The watcher first runs after an edit, so the button must start disabled here.
        findViewById<Button>(R.id.btnSendMessage).isEnabled = false
        findViewById<Button>(R.id.btnSendMessage).text = "Enter first Name"


        findViewById<Button>(R.id.btnSendMessage).setOnClickListener {
            // Each click builds a new dialog and stores it in the field that the Retrofit
            // callbacks dismiss.
            progressDialog = CustomProgressDialog(this@MessageActivity, "loading")
            progressDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            progressDialog.isIndeterminate = true
            // Not cancelable, so the user cannot close it while the request is pending; each
            // outcome must dismiss it.
            progressDialog.setCancelable(false)
            progressDialog.show()

            if (SharedPreference.isConnectingToInternet(this@MessageActivity))
                sendMessage()
            else {
                // The dialog is not cancelable, so close it when no request is sent
                progressDialog.dismiss()
                Toast.makeText(this@MessageActivity, resources.getString(R.string.no_internet_message), Toast.LENGTH_LONG).show()
            }


        }

        findViewById<EditText>(R.id.textViewFirstName).addTextChangedListener(txt)
        findViewById<EditText>(R.id.textViewLastName).addTextChangedListener(txt)
        findViewById<EditText>(R.id.textViewEmail).addTextChangedListener(txt)
        findViewById<EditText>(R.id.textViewMobileNumber).addTextChangedListener(txt)
        findViewById<EditText>(R.id.textViewMessage).addTextChangedListener(txt)

    }

    override fun initView() {

    }

    override fun setViewData(data: String) {
        val gson = Gson()
        val createArticle = gson.fromJson(data, HistoryModel::class.java)
    }

    /**
     * Called when the request cannot complete, for example on a network error. The isShowing guard
     * avoids dismissing a dialog that is already closed.
     */
    override fun onFailure(call: Call<User>, t: Throwable) {

        if (progressDialog.isShowing)
            progressDialog.dismiss()

        val title = resources.getString(R.string.app_name)
        val subtitle = resources.getString(R.string.no_internet_message)
        commonUtilities.commondialog("OK", title, subtitle, this@MessageActivity)
    }

    override fun onResponse(call: Call<User>, response: Response<User>) {

        // A non-2xx status still arrives here rather than in onFailure.
        if (progressDialog.isShowing) progressDialog.dismiss()
        // Any 2xx status is a success; an error status keeps the form filled in and says so.
        if (response.isSuccessful) {
            Toast.makeText(this, "Thank you for reaching out to us. Our team will get back to you at earliest", Toast.LENGTH_LONG).show()
            // Clearing fires the watcher for each field, which disables the button again before
            // the activity closes.
            clearText()
            finish()
        } else {
            commonUtilities.commondialog("OK", resources.getString(R.string.app_name), resources.getString(R.string.server_error), this)
        }
    }

    /**
     * Each setText triggers txt, so afterwards the button is disabled and reads "Enter first
     * name".
     */
    fun clearText() {
        (findViewById<EditText>(R.id.textViewFirstName)).setText("")
        (findViewById<EditText>(R.id.textViewLastName)).setText("")
        (findViewById<EditText>(R.id.textViewEmail)).setText("")
        (findViewById<EditText>(R.id.textViewMobileNumber)).setText("")
        (findViewById<EditText>(R.id.textViewMessage)).setText("")
    }

    /**
     * The action-bar up arrow enabled in onCreate closes this screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun sendMessage() {

        // Retrofit uses the first converter that accepts a type, so the scalars converter handles
        // the String body and Gson handles the User response.
        val retrofit = Retrofit.Builder()
                .baseUrl(ApiInterface.URL_BASE)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        val apiInterface = retrofit.create(ApiInterface::class.java)

        // Values are trimmed the same way as in validation; the email, validated untrimmed, is
        // trimmed here before sending.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Fname", (findViewById<EditText>(R.id.textViewFirstName)).text.toString().trim { it <= ' ' })
            jsonObject.put("Lname", (findViewById<EditText>(R.id.textViewLastName)).text.toString().trim { it <= ' ' })
            jsonObject.put("Mobile", (findViewById<EditText>(R.id.textViewMobileNumber)).text.toString().trim { it <= ' ' })
            jsonObject.put("Email",(findViewById<EditText>(R.id.textViewEmail)).text.toString().trim { it <= ' ' })
            jsonObject.put("Message",(findViewById<EditText>(R.id.textViewMessage)).text.toString().trim { it <= ' ' })
            val jsonParams = jsonObject.toString()
            // enqueue returns at once; the result comes back to onResponse or onFailure on this
            // activity.
            apiInterface.getUser(jsonParams).enqueue(this)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
}
