/*
 * An Android screen for a job application form: it checks the fields as the user types, lets the
 * user pick a Word or PDF document, and posts everything as one JSON string through Retrofit.
 * onCreate attaches one shared TextWatcher to all nine inputs. On each edit it recomputes nine
 * validity flags and sets the submit button's label, enabled state and colour. Choosing a file
 * goes through getDocument, then onActivityResult, which resolves the Uri with getFileNameByUri,
 * Base64-encodes the bytes into file and stores the extension in type. Submit needs a non-empty
 * file, shows a blocking progress dialog and calls applyJobs, whose Retrofit callbacks are this
 * activity's onResponse and onFailure; both dismiss the dialog.
 */
package com.prirelia.website.view.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.annotation.RequiresApi
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.prirelia.website.ApiInterface
import com.prirelia.website.R
import com.prirelia.website.User
import com.prirelia.website.contract.MainContract
import com.prirelia.website.presenter.MainActivityPresenter
import com.prirelia.website.uibase.CustomProgressDialog
import com.prirelia.website.uibase.InstantAutoComplete
import com.prirelia.website.utilities.CommonUtilities

import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class ApplyActivity : AppCompatActivity(), MainContract.View, Callback<User> {


    /**
     * Created in onCreate with this activity as its view.
     */
    lateinit var presenter: MainActivityPresenter
    private val CAMERA_REQUEST = 1888
    private val FILE_CODE = 10
    /**
     * Sent with the runtime permission request and matched again in onRequestPermissionsResult to
     * recognise its answer.
     */
    private val PERMISSION_REQUEST_CODE = 200
    lateinit var progressDialog: ProgressDialog
    internal val CAMERA_PIC_REQUEST = 1337
    internal var emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"
    internal var regExPattern = "^[789]\\d{9}$"
    /**
     * Base64 text of the chosen document. It stays empty until onActivityResult reads a file, and
     * the submit click refuses to send while it is empty.
     */
    var file = ""
    /**
     * One flag per form field. The shared watcher recomputes all nine on every edit, and the
     * submit button is enabled only when every flag is true.
     */
    internal var isFName: Boolean = false
    internal var isLName: Boolean = false
    internal var isEmail: Boolean = false
    internal var isMobile: Boolean = false
    internal var isExp: Boolean = false
    internal var isCC: Boolean = false
    internal var isCCTC: Boolean = false
    internal var isECTC: Boolean = false
    internal var isNP: Boolean = false
    private var view: View? = null
    /**
     * Assigned in the init block below. It supplies the OK dialogs shown for network and server
     * errors.
     */
    private val commonUtilities: CommonUtilities
    lateinit var textViewAutoCompleteTextViewNotice: InstantAutoComplete
    /**
     * Suggestions for the notice period field. The field still accepts free text, because isNP
     * only checks that the text is not blank.
     */
    var noticePeriod = arrayOf("Immediate", "15 days", "1 Month", "2 Month", "3 Months")
    private var FILE_SELECT_CODE = 0
    private var REQUEST_CODE_DOC: Int = 0
    /**
     * The extension of the chosen file. It is assigned together with file in onActivityResult, so
     * any submit that passes the non-empty file check has it set.
     */
    lateinit var type: String
    var ids = 0

    init {
        commonUtilities = CommonUtilities()
    }

    /**
     * Every watched field shares this one watcher. Each change re-reads all fields, not just the
     * edited one, so the flags always describe the whole form.
     */
    internal val txt: TextWatcher = object : TextWatcher {

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun afterTextChanged(editable: Editable) {

            val firstName = findViewById<EditText>(R.id.textViewApplyFirstName).text.toString().trim { it <= ' ' }
            isFName = firstName.length >= 1

            val lastName = findViewById<EditText>(R.id.textViewApplyLastName).text.toString().trim { it <= ' ' }
            isLName = lastName.length >= 1


            val email = findViewById<EditText>(R.id.textViewApplyEmail).text.toString()
            // The email is not trimmed, so a leading or trailing space makes the whole match fail.
            isEmail = email.matches(emailPattern.toRegex())


            val mobile = findViewById<EditText>(R.id.textViewApplyMobileNumber).text.toString().trim { it <= ' ' }
            // Only the length is checked, after trimming the ends. Inner spaces count, so "98765
            // 4321" passes with exactly 10 characters.
            isMobile = mobile.length == 10

            val experience = findViewById<EditText>(R.id.textViewYearExp).text.toString().trim { it <= ' ' }
            isExp = experience.length >= 1


            val currentCompany = findViewById<EditText>(R.id.textViewCurrentCompany).text.toString().trim { it <= ' ' }
            // Needs at least 4 characters after trimming. For example "ABC" fails and "ABCD"
            // passes.
            isCC = currentCompany.length >= 4

            val currentCtc = findViewById<EditText>(R.id.textViewCurrentCTC).text.toString().trim { it <= ' ' }
            isCCTC = currentCtc.length >= 1

            val expectedCtc = findViewById<EditText>(R.id.textViewExpectedCTC).text.toString().trim { it <= ' ' }
            isECTC = expectedCtc.length >= 1

            val noticePeriod = findViewById<InstantAutoComplete>(R.id.autoCompleteTextViewNoticePeriod).text.toString().trim { it <= ' ' }

            isNP = noticePeriod.length >= 1



            // With all nine flags true, the button becomes enabled and is drawn in the solid
            // colour.
            if (isFName && isLName && isEmail && isMobile && isExp && isCC && isCCTC && isECTC && isNP) {

                findViewById<Button>(R.id.btnSubmitApplication).setText("Submit application")
                findViewById<Button>(R.id.btnSubmitApplication).setEnabled(true)
                findViewById<Button>(R.id.btnSubmitApplication).setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
            } else {

                // The first invalid field in form order decides the label. With both first name
                // and email invalid, the button reads "Enter first name" until the first name is
                // filled in.
                if (!isFName) {

                    findViewById<Button>(R.id.btnSubmitApplication).setText("Enter first name")
                    findViewById<Button>(R.id.btnSubmitApplication).setEnabled(false)
                    findViewById<Button>(R.id.btnSubmitApplication).setBackgroundColor(resources.getColor(R.color.colorPrimaryDarkT))

                } else if (!isLName) {
                    findViewById<Button>(R.id.btnSubmitApplication).setText("Enter last name")
                    findViewById<Button>(R.id.btnSubmitApplication).setEnabled(false)
                    findViewById<Button>(R.id.btnSubmitApplication).setBackgroundColor(resources.getColor(R.color.colorPrimaryDarkT))
                } else if (!isEmail) {
                    findViewById<Button>(R.id.btnSubmitApplication).setText("Enter email address")
                    findViewById<Button>(R.id.btnSubmitApplication).setEnabled(false)
                    findViewById<Button>(R.id.btnSubmitApplication).setBackgroundColor(resources.getColor(R.color.colorPrimaryDarkT))
                } else if (!isMobile) {
                    findViewById<Button>(R.id.btnSubmitApplication).setText("Enter mobile number")
                    findViewById<Button>(R.id.btnSubmitApplication).setEnabled(false)
                    findViewById<Button>(R.id.btnSubmitApplication).setBackgroundColor(resources.getColor(R.color.colorPrimaryDarkT))
                } else if (!isExp) {
                    findViewById<Button>(R.id.btnSubmitApplication).setText("Enter Experience")
                    findViewById<Button>(R.id.btnSubmitApplication).setEnabled(false)
                    findViewById<Button>(R.id.btnSubmitApplication).setBackgroundColor(resources.getColor(R.color.colorPrimaryDarkT))
                } else if (!isCC) {
                    findViewById<Button>(R.id.btnSubmitApplication).setText("Enter current company name")
                    findViewById<Button>(R.id.btnSubmitApplication).setEnabled(false)
                    findViewById<Button>(R.id.btnSubmitApplication).setBackgroundColor(resources.getColor(R.color.colorPrimaryDarkT))
                } else if (!isCCTC) {
                    findViewById<Button>(R.id.btnSubmitApplication).setText("Enter current ctc")
                    findViewById<Button>(R.id.btnSubmitApplication).setEnabled(false)
                    findViewById<Button>(R.id.btnSubmitApplication).setBackgroundColor(resources.getColor(R.color.colorPrimaryDarkT))
                } else if (!isECTC) {
                    findViewById<Button>(R.id.btnSubmitApplication).setText("Enter expected ctc")
                    findViewById<Button>(R.id.btnSubmitApplication).setEnabled(false)
                    findViewById<Button>(R.id.btnSubmitApplication).setBackgroundColor(resources.getColor(R.color.colorPrimaryDarkT))
                } else if (!isNP) {
                    findViewById<Button>(R.id.btnSubmitApplication).setText("Enter notice period")
                    findViewById<Button>(R.id.btnSubmitApplication).setEnabled(false)
                    findViewById<Button>(R.id.btnSubmitApplication).setBackgroundColor(resources.getColor(R.color.colorPrimaryDarkT))
                }

            }


        }
    }






    /**
     * The watcher runs only after an edit, so the button has to start disabled with a first prompt
     * here. Otherwise it would accept a click before any field is typed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        presenter = MainActivityPresenter(this)
        textViewAutoCompleteTextViewNotice = findViewById(R.id.autoCompleteTextViewNoticePeriod)
        setTitle("Apply Job")
        findViewById<Button>(R.id.btnSubmitApplication).setEnabled(false)
        findViewById<Button>(R.id.btnSubmitApplication).setText("Enter first Name")
        findViewById<EditText>(R.id.textViewApplyFirstName).addTextChangedListener(txt)
        findViewById<EditText>(R.id.textViewApplyLastName).addTextChangedListener(txt)
        findViewById<EditText>(R.id.textViewApplyEmail).addTextChangedListener(txt)

        findViewById<EditText>(R.id.textViewApplyMobileNumber).addTextChangedListener(txt)
        findViewById<EditText>(R.id.textViewYearExp).addTextChangedListener(txt)
        findViewById<EditText>(R.id.textViewCurrentCompany).addTextChangedListener(txt)

        findViewById<EditText>(R.id.textViewCurrentCTC).addTextChangedListener(txt)
        findViewById<EditText>(R.id.textViewExpectedCTC).addTextChangedListener(txt)

        findViewById<InstantAutoComplete>(R.id.autoCompleteTextViewNoticePeriod).addTextChangedListener(txt)
        // Runtime permission requests exist only from Android M onward. On older versions the
        // storage permission is granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                requestPermission()
            }
        }
        findViewById<Button>(R.id.btnChooseFile).setOnClickListener {
            getDocument();

        }
        findViewById<Button>(R.id.btnSubmitApplication).setOnClickListener {


            // file is non-empty only after onActivityResult has read a document.
            if (file.length > 0) {

                // The dialog cannot be cancelled, so it blocks the screen until onResponse or
                // onFailure dismisses it.
                progressDialog = CustomProgressDialog(this, "loading")
                progressDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                progressDialog.isIndeterminate = true

                progressDialog.setCancelable(false)
                progressDialog.show()
                applyJobs()
            } else {
                Toast.makeText(this, "Choose file", Toast.LENGTH_LONG).show()

            }


        }
        val adapter = ArrayAdapter(this,
                android.R.layout.select_dialog_item, noticePeriod)
        // Suggestions appear after one typed character.
        textViewAutoCompleteTextViewNotice.setThreshold(1)
        textViewAutoCompleteTextViewNotice.setAdapter(adapter)


    }


    private fun checkPermission(): Boolean {
        val result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return result == PackageManager.PERMISSION_GRANTED
    }

    private fun requestPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_REQUEST_CODE)
    }

    /**
     * Only the first result for PERMISSION_REQUEST_CODE is read. On denial, if the system says a
     * rationale should be shown, a dialog offers to ask again, this time for storage and camera
     * together.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> if (grantResults.size > 0) {
                val storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED


                if (storageAccepted)
                    Toast.makeText(this, "Permission Granted, Now you can access storage data.", Toast.LENGTH_LONG).show()
                else {

                    Toast.makeText(this, "Permission Denied, You cannot access storage data.", Toast.LENGTH_LONG).show()

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showMessageOKCancel("You need to allow access to the permissions",
                                    DialogInterface.OnClickListener { dialog, which ->
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA),
                                                    PERMISSION_REQUEST_CODE)
                                        }
                                    })
                            return
                        }
                    }
                }
            }


        }

    }

    /**
     * Cancel has no listener, so it only closes the dialog and nothing is requested again.
     */
    private fun showMessageOKCancel(message: String, okListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show()
    }


    /**
     * Builds a new Retrofit client on each call. Converter factories are tried in the order they
     * are added, so types the scalars factory handles, such as String, go to it before Gson.
     */
    fun applyJobs() {

        val ai = Retrofit.Builder().baseUrl(ApiInterface.URL_BASE)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface::class.java)



        try {
            val paramObject = JSONObject()


            // Keys are sent exactly as written, so renaming one changes the request body the
            // server receives.
            paramObject.put("firstName", findViewById<EditText>(R.id.textViewApplyFirstName).text.toString().trim())
            paramObject.put("lastName", findViewById<EditText>(R.id.textViewApplyLastName).text.toString().trim())
            paramObject.put("email", findViewById<EditText>(R.id.textViewApplyEmail).text.toString().trim())
            paramObject.put("mobile", findViewById<EditText>(R.id.textViewApplyMobileNumber).text.toString().trim())
            paramObject.put("experiense", findViewById<EditText>(R.id.textViewYearExp).text.toString().trim())
            paramObject.put("currentCompany", findViewById<EditText>(R.id.textViewCurrentCompany).text.toString().trim())
            paramObject.put("currentCTC", findViewById<EditText>(R.id.textViewCurrentCTC).text.toString().trim())
            paramObject.put("expectedCTC", findViewById<EditText>(R.id.textViewExpectedCTC).text.toString().trim())
            paramObject.put("noticePeriod", textViewAutoCompleteTextViewNotice.text.toString().trim())

            paramObject.put("file", file)
            paramObject.put("fileformat", type)
            val paramJson = paramObject.toString()

            // The call is asynchronous, and this activity is the callback. On Android, Retrofit
            // delivers onResponse and onFailure on the main thread, so they can touch views
            // directly.
            ai.getJobs(paramJson).enqueue(this)


        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    override fun initView() {

    }

    override fun setViewData(data: String) {


    }

    /**
     * Reached when no HTTP response arrives, for example with no network. The form stays filled so
     * the user can retry.
     */
    override fun onFailure(call: Call<User>?, t: Throwable?) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        commonUtilities.commondialog("OK", resources.getString(R.string.app_name), resources.getString(R.string.no_internet_message), this)



    }

    override fun onResponse(call: Call<User>?, response: Response<User>?) {

        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }

        // Any 2xx status is a success; an error status keeps the form open and says so.
        if (response!!.isSuccessful) {

            Toast.makeText(this, "Thank you for applying this position.Our team will get back to you at earliest",
                    Toast.LENGTH_LONG).show()

            // The fields are cleared before the screen closes.
            clearText()
            finish()
        } else {
            commonUtilities.commondialog("OK", resources.getString(R.string.app_name), resources.getString(R.string.server_error), this)
        }

    }

    /**
     * Clears the eight text inputs and the file label. The notice period field and the stored file
     * and type values are left as they are. Each setText fires the watcher, which turns the button
     * back to its disabled prompt.
     */
    fun clearText() {
        findViewById<EditText>(R.id.textViewApplyFirstName).setText("")
        findViewById<EditText>(R.id.textViewApplyLastName).setText("")
        findViewById<EditText>(R.id.textViewApplyEmail).setText("")
        findViewById<EditText>(R.id.textViewApplyMobileNumber).setText("")
        findViewById<EditText>(R.id.textViewYearExp).setText("")
        findViewById<EditText>(R.id.textViewCurrentCompany).setText("")
        findViewById<EditText>(R.id.textViewCurrentCTC).setText("")
        findViewById<EditText>(R.id.textViewExpectedCTC).setText("")
        findViewById<TextView>(R.id.textViewFilePath).setText("")

    }


    /**
     * The action bar's up arrow, enabled in onCreate, closes this screen.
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


    private fun getDocument() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/msword", "application/pdf"))
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        startActivityForResult(intent, REQUEST_CODE_DOC)
    }

    /**
     * Unlike getDocument, this version wraps the intent in a chooser and catches
     * ActivityNotFoundException. It shows a toast when no app can handle the intent.
     */
    private fun showFileChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "application/msword"
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    FILE_SELECT_CODE)
        } catch (ex: android.content.ActivityNotFoundException) {
            Toast.makeText(this, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Branches only on the result code, not on req, so any RESULT_OK result is treated as a picked
     * file. A cancelled pick falls into the else branch toast.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onActivityResult(req: Int,result: Int,data:Intent?) {

        super.onActivityResult(req, result,data)
        when(result) {
            Activity.RESULT_OK -> {
                val fileUri = data!!.data


                // An empty string means the Uri could not be turned into a readable path.
                val filePath = getFileNameByUri(this,fileUri)

                if(filePath.length > 0){
                    // Reads the whole file into memory. On IOException it shows a toast and
                    // returns, so the earlier file and type values stay as they were.
                    val bytes = try { File(filePath).readBytes() } catch (e: IOException) {
                        Toast.makeText(this, "Cannot read file", Toast.LENGTH_LONG).show()
                        return
                    }
                    // Base64.DEFAULT wraps the output in lines of 76 characters, so the encoded
                    // text contains newlines.
                    file = Base64.encodeToString(bytes, Base64.DEFAULT)
                    // The extension is the text after the last dot of the name. For example
                    // "/sdcard/cv.pdf" gives "pdf", and a name with no dot gives "".
                    type = File(filePath).extension
                    findViewById<TextView>(R.id.textViewFilePath).setText(filePath)
                    // The substring starts at the last slash and keeps it. For example
                    // "/sdcard/cv.pdf" is shown as "/cv.pdf".
                    val lastIndex = filePath.lastIndexOf("/")
                    val prefixSplit = filePath.substring(lastIndex)
                    findViewById<TextView>(R.id.textViewFilePath).setText(prefixSplit)
                } else {
                    Toast.makeText(this, "File path should not be empty", Toast.LENGTH_LONG).show()
                }

            }

            else -> {
                Toast.makeText(this, "File path should not be empty", Toast.LENGTH_LONG).show()

            }
        }
    }



    /**
     * Resolves a Uri to a filesystem path by scheme. For content, the path comes from the DATA
     * column; for file, it comes from the URI itself, but only if the file exists; for any other
     * scheme, it is the Uri path. The result is "" when nothing is found.
     */
    private fun getFileNameByUri(context: Context, uri: Uri): String {
        var filepath = ""//default fileName

        // A compareTo result of 0 means the scheme equals "content" exactly.
        if (uri.scheme.toString().compareTo("content") == 0) {
            // For content URIs the path comes from the DATA column of the first row. No cursor, no
            // row or no such column gives no path.
            val path = context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.ORIENTATION), null, null, null)?.use { cursor ->
                val column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                if (column_index >= 0 && cursor.moveToFirst()) cursor.getString(column_index) else null
            }


            // With no path, this toast appears and "" is returned. The caller then shows its own
            // toast as well.
            if(path != null) {

                filepath = path
            } else {
                Toast.makeText(this, "File path should not be empty", Toast.LENGTH_LONG).show()

            }
        } else if (uri.scheme.compareTo("file") == 0) {
            try {
                // Builds a File from the file URI. A non-existent file leaves the default "", and
                // a malformed URI is caught and also leaves "".
                val file = File(URI(uri.toString()))
                if (file.exists())
                    filepath = file.absolutePath

            } catch (e: URISyntaxException) {

                e.printStackTrace()
            }

        } else {
            // Any other scheme uses the Uri path as is, without checking that the file exists.
            filepath = uri.path
            //fallback

        }
        return filepath
    }




}
