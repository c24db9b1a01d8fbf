/*
 * Shows career-growth and employee-talk lists loaded through MainActivityPresenter, and also holds
 * code for picking a Word document and posting it to a server as a multipart upload.
 * getCareerDetails sets ids to 8 and calls the presenter. The JSON that arrives in setViewData is
 * parsed into CareerModel and handed to two horizontal RecyclerViews. For uploads,
 * onActivityResult stores selectedFilePath, then onClick shows a progress dialog and starts
 * uploadFile on a worker thread. uploadFile dismisses that shared dialog and posts every view
 * change back through runOnUiThread. Storage permission requests start in
 * checkAndRequestPermissions, and onRequestPermissionsResult falls back to a rationale dialog or
 * the app settings screen.
 */
package com.prirelia.website.view.fragments

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.prirelia.website.BaseDrawerActivity
import com.prirelia.website.R
import com.prirelia.website.adapter.CareerAdapter
import com.prirelia.website.adapter.EmpTalkAdapter
import com.prirelia.website.contract.MainContract
import com.prirelia.website.model.CareerModel
import com.prirelia.website.presenter.MainActivityPresenter
import com.prirelia.website.utilities.CommonUtilities
import com.prirelia.website.utilities.SharedPreference
import com.prirelia.website.view.activities.ApplyActivity
import com.prirelia.website.view.activities.DetailsActivity
import com.prirelia.website.view.activities.MainActivity

import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

/**
 * Serves as the MainContract.View for its own presenter, as the refresh listener of pullToRefresh,
 * and as the click listener whose onClick handles ivAttachment and bUpload.
 */
class CareerFragment : Fragment(), View.OnClickListener, MainContract.View, SwipeRefreshLayout.OnRefreshListener {


    lateinit var rootView: View
    lateinit var mLayoutManager: LinearLayoutManager
    lateinit var careerGrowthRecyclerView: RecyclerView
    lateinit var empTalkRecyclerView: RecyclerView
    lateinit var careerGrowthList: ArrayList<CareerModel.CareerData>
    lateinit var empTalkList: ArrayList<CareerModel.EmpTalkData>
    lateinit var presenter: MainActivityPresenter
    private lateinit var btnCurrentOpening: Button
    private lateinit var pullToRefresh: SwipeRefreshLayout
    lateinit var imgPreview: ImageView
    lateinit var textViewPath: TextView
    var tvFileName: TextView? = null
    /**
     * Request code 0 for the document chooser; onActivityResult acts only on results carrying this
     * value.
     */
    private var FILE_SELECT_CODE = 0
    private val PICK_FILE_REQUEST = 1
    private val TAG = MainActivity::class.java.simpleName
    private val SERVER_URL = "https://upload.example/extras/UploadToServer.php"
    /**
     * Progress dialog shared across threads: onClick creates it on the UI thread and uploadFile
     * dismisses it from the worker thread, so it must be set before uploadFile runs.
     */
    var dialog: ProgressDialog? = null
    var bUpload: Button? = null
    /**
     * Request code 1 for the storage permission request; onRequestPermissionsResult handles only
     * this code.
     */
    val REQUEST_ID_MULTIPLE_PERMISSIONS = 1
    var ivAttachment: ImageView? = null
    /**
     * Path of the last chosen document, set by onActivityResult; onClick refuses to upload while
     * it is null.
     */
    private var selectedFilePath: String? = null
    private val commonUtilities = CommonUtilities()
    /**
     * Request selector passed to the presenter; setViewData parses responses only while it holds
     * 8.
     */
    var ids: Int = 0

    /**
     * Inflates the layout, binds views and creates the presenter. When online it loads data at
     * once; otherwise it shows a no-internet dialog and leaves both lists empty.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_career, container, false)
        careerGrowthRecyclerView = rootView.findViewById(R.id.careerGrowthRV)
        empTalkRecyclerView = rootView.findViewById(R.id.empTalkRV)
        mLayoutManager = LinearLayoutManager(activity)
        presenter = MainActivityPresenter(this)
        btnCurrentOpening = rootView.findViewById(R.id.btnCurrentOpening)


        pullToRefresh = rootView.findViewById(R.id.pullToRefresh)
        pullToRefresh.setOnRefreshListener(this)


        if (SharedPreference.isConnectingToInternet(requireContext())) {
            getCareerDetails()
        } else {
            commonUtilities.commondialog("OK", requireContext().resources.getString(R.string.app_name), requireContext().resources.getString(R.string.no_internet_message), requireContext())
        }

        btnCurrentOpening.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Opens WorkFragment in frame_layout with a slide animation. Adding it to the back
                // stack lets Back return here, and commitAllowingStateLoss avoids the exception a
                // plain commit throws after the activity has saved its state.
                val fragment = WorkFragment()
                val fragmentManager = fragmentManager
                val fragmentTransaction = fragmentManager!!.beginTransaction()
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                fragmentTransaction.replace(R.id.frame_layout, fragment)
                fragmentTransaction.addToBackStack(TAG)
                fragmentTransaction.commitAllowingStateLoss()
                // Marks the switch in the static flagTittle held by BaseDrawerActivity.
                BaseDrawerActivity.flagTittle = "1"
            }
        })
        // Sets the shared toolbar title each time the view is created, so coming back from the
        // back stack restores this heading.
        BaseDrawerActivity.toolbarTitle.text = resources.getString(R.string.career_drawer)
        return rootView
    }


    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * Factory that returns a fresh instance with no arguments.
         */
        fun newInstance(): CareerFragment {
            return CareerFragment()
        }
    }

    /**
     * Stops the spinner at once rather than when data arrives, then repeats the same online check
     * and fetch as onCreateView.
     */
    override fun onRefresh() {
        pullToRefresh.setRefreshing(false)
        if (SharedPreference.isConnectingToInternet(requireContext())) {
            getCareerDetails()
        } else {
            commonUtilities.commondialog("OK", requireContext().resources.getString(R.string.app_name), requireContext().resources.getString(R.string.no_internet_message), requireContext())
        }
    }

    override fun setViewData(data: String) {
        // Drops the response if the fragment is no longer attached, because the list builders call
        // requireContext, which throws once detached.
        if (!isAdded) return
        // Only responses that arrive while ids is 8 are parsed as a CareerModel;
        // getCareerDetails sets ids to 8 before it sends the request.
        if (ids == 8) {
            // Both lists are required: a response missing personalityModel or employeeTalkModel
            // makes the !! below throw a NullPointerException.
            val careerGrowth: CareerModel = Gson().fromJson(data, CareerModel::class.java)
            careerGrowthList = careerGrowth.personalityModel!!
            empTalkList = careerGrowth.employeeTalkModel!!
            careerGrowthList()
            empTalkList()
        }

    }

    override fun initView() {

    }

    fun getCareerDetails() {
        // Sets ids before the call so that setViewData accepts the matching response. The array
        // holding one empty string and the "0" are passed as given.
        ids = 8
        presenter.onClick(ids, arrayOf(""), requireContext(), "0")
    }

    fun careerGrowthList() {
        // Builds a fresh CareerAdapter on each load and lays the list out horizontally. The
        // 20-item view cache keeps recently shown items bound while scrolling.
        careerGrowthRecyclerView.setHasFixedSize(true);
        careerGrowthRecyclerView.setItemViewCacheSize(20);
        careerGrowthRecyclerView.setDrawingCacheEnabled(true);
        careerGrowthRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        careerGrowthRecyclerView.setLayoutManager(LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false))

        val adapter = CareerAdapter(careerGrowthList)
        careerGrowthRecyclerView.setAdapter(adapter)
        // Hands the context, the list and a click listener to the adapter after it is attached;
        // clicks are dispatched only by the flag string.
        adapter.CareerAdapter(requireContext(), careerGrowthList, object : CareerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, flag: String) {
                when (flag) {
                    "1" -> {
                    }
                }
            }
        })
    }

    fun empTalkList() {
        // Same setup as careerGrowthList, but for the employee talk list with an EmpTalkAdapter.
        empTalkRecyclerView.setHasFixedSize(true)
        empTalkRecyclerView.setItemViewCacheSize(20)
        empTalkRecyclerView.setDrawingCacheEnabled(true)
        empTalkRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
        empTalkRecyclerView.setLayoutManager(LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false))

        val adapter = EmpTalkAdapter(empTalkList)
        empTalkRecyclerView.setAdapter(adapter)
        adapter.EmpTalkAdapter(requireContext(), empTalkList, object : EmpTalkAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, flag: String) {
                when (flag) {
                    "1" -> {
                        // Copies the clicked item's fields into extras for DetailsActivity.
                        // toString turns a null field into the text "null", so no extra is ever a
                        // null string.
                        val intent = Intent(requireContext(), DetailsActivity::class.java)
                        intent.putExtra("empName", empTalkList[position].empName.toString())
                        intent.putExtra("empDesc", empTalkList[position].description.toString())
                        intent.putExtra("empImage", empTalkList[position].image.toString())
                        intent.putExtra("empSpecialization", empTalkList[position].designation.toString())
                        intent.putExtra("Details", "Employee Talks")
                        startActivity(intent)
                        // Replaces the default transition with a slide up while this screen stays
                        // in place.
                        activity!!.overridePendingTransition(R.anim.slide_in_up, R.anim.stay)
                    }
                }
            }
        })
    }
    override fun onClick(v: View?) {
        // Both checks run in turn, so a view that matches neither field does nothing.
        if (v == ivAttachment) {
            startActivity(Intent(requireContext(), ApplyActivity::class.java))

        }
        if (v == bUpload) {
            if (selectedFilePath != null) {
                // The modal dialog stays up until uploadFile dismisses it. The upload runs on a
                // new thread because Android rejects network calls on the main thread.
                dialog = ProgressDialog.show(requireContext(), "", "Uploading File...", true)

                //creating new thread to handle Http Operations
                Thread(Runnable {
                    uploadFile(selectedFilePath!!)
                }).start()
            } else {
                Toast.makeText(requireContext(), "Please choose a File First", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showFileChooser() {
        // Asks any app that can return an openable application/msword document to pick one,
        // wrapped in a chooser. The result comes back to onActivityResult under FILE_SELECT_CODE,
        // and a device with no such app shows a toast instead.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.setType("application/msword")
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    FILE_SELECT_CODE)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(requireContext(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show()
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Ignores cancelled picks and null data. On success it keeps only the path component
            // of the returned URI, so a URI whose path is /docs/cv.doc stores /docs/cv.doc, and
            // shows it in the views.
            FILE_SELECT_CODE -> if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return
                }
                // Get the Uri of the selected file
                val uri = data.data
                selectedFilePath = File(uri.path).path
                textViewPath.text = selectedFilePath
                imgPreview.setImageURI(uri)

                // An empty path is reported with a toast instead of being shown as the file name.
                if (selectedFilePath != null && !selectedFilePath.equals("", ignoreCase = false)) {
                    tvFileName!!.text = selectedFilePath
                } else {
                    Toast.makeText(requireContext(), "Cannot upload file to server", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    //android upload file to server
    fun uploadFile(selectedFilePath: String): Int {
        // Returns the HTTP status code. It returns 0 when the path is not a regular file, or when
        // an exception ends the request before a status is read.
        var serverResponseCode = 0
        val sourceFile = File(selectedFilePath)
        // Takes the last non-empty path segment as the file name. For example,
        // "/sdcard/docs/cv.doc/" splits into "", "sdcard", "docs", "cv.doc" and "". The reversed
        // scan stops at "cv.doc", take keeps the first four parts, and fileName becomes "cv.doc".
        val parts = selectedFilePath.split("/")
        var last = listOf<String>()
        for (search in parts.reversed()) {
            if (!search.isEmpty()) {
                last = parts.take(parts.lastIndexOf(search) + 1)
                break;
            }
        }
        val finalString = last.toTypedArray()
        val stringFilelength = finalString.size - 1
        val fileName = finalString[stringFilelength]
        // A path that is not a regular file ends the upload early. The dialog is dismissed and the
        // message is posted to the UI thread, since views may only be touched there.
        if (!sourceFile.isFile) {
            dialog!!.dismiss()
            this.activity!!.runOnUiThread { tvFileName!!.text = "Source File Doesn't Exist: $selectedFilePath" }
            return 0
        } else {
            try {
                val lineEnd = "\r\n"
                val twoHyphens = "--"
                val boundary = "*****"
                var bytesRead: Int
                var bytesAvailable: Int
                var bufferSize: Int
                var buffer: ByteArray
                // Chunk cap of 1 MiB; the buffer is allocated once at the first chunk size and
                // reused.
                val maxBufferSize = 1 * 1024 * 1024
                val fileInputStream = FileInputStream(sourceFile)
                val url = URL(SERVER_URL)

                // POST with input and output enabled and caches off. The boundary named in
                // Content-Type must match the one written into the body.
                val conn = url.openConnection() as HttpURLConnection
                conn.setDoInput(true)
                conn.setDoOutput(true)
                conn.setUseCaches(false)
                conn.setRequestMethod("POST")
                conn.setRequestProperty("Connection", "Keep-Alive")
                conn.setRequestProperty("ENCTYPE", "multipart/form-data")
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=$boundary")
                conn.setRequestProperty("uploaded_file", selectedFilePath)

                val dos = DataOutputStream(conn.getOutputStream())

                // Writes the multipart body in order: an opening --***** line, a part header
                // naming the field uploaded_file with the full path as filename, a blank line, the
                // raw bytes, a CRLF and the closing --*****-- line.
                dos.writeBytes(twoHyphens + boundary + lineEnd)
                dos.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\";filename=\""
                        + selectedFilePath + "\"" + lineEnd)

                dos.writeBytes(lineEnd)

                // create a buffer of maximum size
                bytesAvailable = fileInputStream.available()

                bufferSize = Math.min(bytesAvailable, maxBufferSize)
                buffer = ByteArray(bufferSize)

                // read file and write it into form...
                bytesRead = fileInputStream.read(buffer, 0, bufferSize)

                // Copies in chunks sized by available(). With 1,500,000 bytes ready, the first
                // read takes 1,048,576 and the next takes 451,424. Once available() is 0, a
                // zero-length read returns 0 and ends the loop.
                while (bytesRead > 0) {
                    dos.write(buffer, 0, bytesRead)
                    bytesAvailable = fileInputStream.available()
                    bufferSize = Math.min(bytesAvailable, maxBufferSize)
                    bytesRead = fileInputStream.read(buffer, 0, bufferSize)
                }

                // send multipart form data necesssary after file data...
                dos.writeBytes(lineEnd)
                dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd)

                // Responses from the server (code and message)
                serverResponseCode = conn.getResponseCode()
                val serverResponseMessage = conn.getResponseMessage()

                // Only status 200 shows the success text, with fileName appended to the uploads
                // location. Other codes change no view and are just returned.
                if (serverResponseCode == 200) {
                    this.activity!!.runOnUiThread {
                        tvFileName!!.text = ("File Upload completed.\n\n You can see the uploaded file here: \n\n"
                                + "https://upload.example/extras/uploads/"
                                + fileName)
                    }
                }

                //close the streams //
                fileInputStream.close()
                dos.flush()
                dos.close()

            } catch (ex: FileNotFoundException) {
                // Each failure is logged and shown as a toast posted to the UI thread.
                // serverResponseCode keeps its value, which is 0 unless the status had already
                // been read.
                ex.printStackTrace()

                this.activity!!.runOnUiThread { Toast.makeText(requireContext(), "File Not Found", Toast.LENGTH_SHORT).show() }

            } catch (e: MalformedURLException) {
                e.printStackTrace()
                this.activity!!.runOnUiThread { Toast.makeText(requireContext(), "URL error!", Toast.LENGTH_SHORT).show() }

            } catch (e: IOException) {
                e.printStackTrace()
                this.activity!!.runOnUiThread { Toast.makeText(requireContext(), "Cannot Read/Write File!", Toast.LENGTH_SHORT).show() }
            }

            // Reached after success and after any caught failure, so the spinner ends in all of
            // these paths.
            dialog!!.dismiss()
            return serverResponseCode
        }
    }

    /**
     * Returns true when write-storage access is already granted. Otherwise it starts the system
     * request with code 1 and returns false; the user's answer arrives asynchronously.
     */
    private fun checkAndRequestPermissions(): Boolean {

        val storagePermission = ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val listPermissionsNeeded = ArrayList<String>()
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(requireActivity(), listPermissionsNeeded.toTypedArray(), REQUEST_ID_MULTIPLE_PERMISSIONS)
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Empty grantResults, as when the request is cancelled, skips all handling. A denial with
        // a rationale allowed shows a dialog whose OK asks again. Otherwise, typically after the
        // user chose not to be asked again, it offers the app settings screen.
        when (requestCode) {
            REQUEST_ID_MULTIPLE_PERMISSIONS -> {

                val perms = HashMap<String, Int>()
// Initialize the map with the storage permission
                perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] = PackageManager.PERMISSION_GRANTED
                // Fill with actual results from user
                if (grantResults.size > 0) {
                    // Pairs each requested permission with its result by index, which relies on
                    // both arrays having the same length.
                    for (i in permissions.indices)
                        perms[permissions[i]] = grantResults[i]
                    // Check for the storage permission
                    if (perms[Manifest.permission.WRITE_EXTERNAL_STORAGE] == PackageManager.PERMISSION_GRANTED) {
                        // process the normal flow
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showDialogOK("Service Permissions are required for this app",
                                    DialogInterface.OnClickListener { dialog, which ->
                                        when (which) {
                                            DialogInterface.BUTTON_POSITIVE -> checkAndRequestPermissions()
                                            DialogInterface.BUTTON_NEGATIVE ->
                                                dialog.dismiss()
                                        }
                                    })
                        } else {
                            explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?")
                        }
                    }
                }
            }
        }

    }

    private fun showDialogOK(message: String, okListener: DialogInterface.OnClickListener) {
        // Uses one listener for both buttons; the listener tells them apart by its which argument.
        AlertDialog.Builder(requireContext())
               .setMessage(message)
               .setPositiveButton("OK", okListener)
               .setNegativeButton("Cancel", okListener)
               .create()
               .show()
    }

    private fun explain(msg: String) {
        // The Yes button opens this app's system details page, built from its package name, where
        // permissions can be granted by hand.
        val dialog = android.support.v7.app.AlertDialog.Builder(requireContext())
        dialog.setMessage(msg)
                .setPositiveButton("Yes", object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface, which: Int) {
                        startActivity(Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + requireContext().packageName)))
                    }
                })
        dialog.show()
    }

}
