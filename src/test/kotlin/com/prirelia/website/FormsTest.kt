/*
 * Drives the apply, message and quote forms in Robolectric against the API that AppTest starts.
 * The tests type values field by field and check that the submit button's label names the first
 * field still missing or refused. They then submit and read back the form the API stored. The
 * application's document is handed in as the chooser's result, either as a file Uri or through a
 * content provider registered for the test. Some tests call the screens' onResponse and onFailure
 * directly with built Retrofit responses, to check how error statuses, any success and late
 * answers are handled.
 */
package com.prirelia.website

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.support.v7.widget.RecyclerView
import com.google.gson.JsonParser
import com.prirelia.website.uibase.InstantAutoComplete
import com.prirelia.website.view.activities.ApplyActivity
import com.prirelia.website.view.activities.MainActivity
import com.prirelia.website.view.activities.MessageActivity
import com.prirelia.website.view.fragments.AddQuoateFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowToast
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.net.SocketTimeoutException

class FormsTest : AppTest() {

    /** Types each value into its field and returns the button's label after each. */
    private fun fill(root: View, button: Int, vararg fields: Pair<Int, String>): List<String> {
        // Values are set in order and the label is read right after each one, so the list holds
        // one label per pair. A field named twice shows whether a refused value keeps the label on
        // that field.
        return fields.map { (field, value) ->
            root.findViewById<EditText>(field).setText(value)
            root.findViewById<Button>(button).text.toString()
        }
    }

    /**
     * The pairs are in typing order. Email, mobile number and current company each appear twice:
     * first with a value the form refuses ("jo@mail", five digits, "ABC"), then with one it takes.
     * The label therefore stays on each of those fields for two steps.
     */
    private val application = arrayOf(
        R.id.textViewApplyFirstName to "Jo", R.id.textViewApplyLastName to "Doe", R.id.textViewApplyEmail to "jo@mail",
        R.id.textViewApplyEmail to "Jo.Doe@Mail-1.example.com", R.id.textViewApplyMobileNumber to "98765", R.id.textViewApplyMobileNumber to "9876543210",
        R.id.textViewYearExp to "3", R.id.textViewCurrentCompany to "ABC", R.id.textViewCurrentCompany to "Acme",
        R.id.textViewCurrentCTC to "5", R.id.textViewExpectedCTC to "7", R.id.autoCompleteTextViewNoticePeriod to "Immediate")

    /**
     * All fields are valid here but no document was chosen, so submitting must be refused.
     */
    @Test
    fun applicationLabelsNameTheFirstBadFieldAndADocumentIsNeeded() {
        val apply = launch(ApplyActivity::class.java)
        val root = apply.window.decorView
        val notice = root.findViewById<InstantAutoComplete>(R.id.autoCompleteTextViewNoticePeriod)
        // Focusing the empty notice-period field opens its list at once, as InstantAutoComplete
        // does.
        notice.requestFocus()
        assertTrue(notice.isPopupShowing)
        assertEquals(5, notice.adapter.count)
        // Twelve pairs give twelve labels. The last, "Submit application", appears only after the
        // notice period is typed.
        val labels = fill(root, R.id.btnSubmitApplication, *application)
        assertEquals(listOf("Enter last name", "Enter email address", "Enter email address", "Enter mobile number", "Enter mobile number",
            "Enter Experience", "Enter current company name", "Enter current company name", "Enter current ctc", "Enter expected ctc",
            "Enter notice period", "Submit application"), labels)
        // With no document chosen, the click only shows a toast and the screen stays open.
        root.findViewById<View>(R.id.btnSubmitApplication).performClick()
        assertEquals("Choose file", ShadowToast.getTextOfLatestToast())
        assertFalse(apply.isFinishing)
    }

    /**
     * A temporary file stands in for the picked document. Its contents come back Base64-encoded in
     * the stored form, and its extension is stored as fileformat.
     */
    @Test
    fun applicationWithADocumentIsPostedAndStored() {
        val apply = launch(ApplyActivity::class.java)
        val root = apply.window.decorView
        fill(root, R.id.btnSubmitApplication, *application)
        val document = File.createTempFile("resume", ".pdf")
        document.writeText("curriculum vitae")
        // The choose button starts an ACTION_GET_CONTENT request for a result, and the shadow
        // answers it with the file's Uri.
        root.findViewById<View>(R.id.btnChooseFile).performClick()
        val pick = shadowOf(apply).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(apply).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(document)))
        // The screen shows the file's name after a "/", for example "/resume123.pdf".
        assertEquals("/" + document.name, text(root, R.id.textViewFilePath))

        root.findViewById<View>(R.id.btnSubmitApplication).performClick()
        // Finishing is what marks a successful post; the loop runs the main looper until the API's
        // answer arrives.
        waitUntil { apply.isFinishing }
        assertEquals("Thank you for applying this position.Our team will get back to you at earliest", ShadowToast.getTextOfLatestToast())
        val stored = JsonParser().parse(lastStored("ApplyJob")).asJsonObject
        assertEquals("Jo", stored.get("firstName").asString)
        assertEquals("Immediate", stored.get("noticePeriod").asString)
        assertEquals("pdf", stored.get("fileformat").asString)
        // Flag 0 is Base64.DEFAULT, so the decoded bytes must equal the text written above.
        assertEquals("curriculum vitae", String(android.util.Base64.decode(stored.get("file").asString, 0)))
    }

    /** A documents provider whose one row holds the given columns. */
    private fun documents(vararg columns: Pair<String, String>) = object : ContentProvider() {
        // The provider answers every query, whatever its arguments, with the same single row. Its
        // other operations do nothing.
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(columns.map { it.first }.toTypedArray()).apply { addRow(columns.map { it.second }) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** Taps the choose button and hands back the given document, as the chooser does. */
    private fun pick(apply: ApplyActivity, document: Intent) {
        apply.findViewById<View>(R.id.btnChooseFile).performClick()
        // The result goes to the request the click just started, as the system chooser would send
        // it.
        shadowOf(apply).receiveResult(shadowOf(apply).nextStartedActivityForResult.intent, Activity.RESULT_OK, document)
    }

    /**
     * A content Uri is resolved through the provider registered under the "documents" authority.
     * Each step swaps in a provider with a different row.
     */
    @Test
    fun aDocumentWithoutAReadablePathIsRefused() {
        val apply = launch(ApplyActivity::class.java)
        val root = apply.window.decorView
        val picked = Intent().setData(Uri.parse("content://documents/cv"))
        // A row that has only a display name, with no data column, gives no path.
        ShadowContentResolver.registerProviderInternal("documents", documents(OpenableColumns.DISPLAY_NAME to "cv.pdf"))
        pick(apply, picked)
        assertEquals("File path should not be empty", ShadowToast.getTextOfLatestToast())

        // A data path that does not exist on the test machine is refused on reading, and no file
        // path is shown.
        ShadowContentResolver.registerProviderInternal("documents", documents(MediaStore.MediaColumns.DATA to "/storage/emulated/0/Download/cv.pdf"))
        pick(apply, picked)
        assertEquals("Cannot read file", ShadowToast.getTextOfLatestToast())
        assertEquals("", text(root, R.id.textViewFilePath))
    }

    /**
     * A 200 response over HTTP/2 with an empty User body. It is rebuilt on each read and checks
     * that the forms accept any successful response.
     */
    private val http2Success: Response<User> get() = Response.success(User(), okhttp3.Response.Builder().code(200).message("")
        .protocol(Protocol.HTTP_2).request(Request.Builder().url(api.baseUrl).build()).build())

    /**
     * A 400 response with a "{}" body and no media type.
     */
    private val badRequest: Response<User> get() = Response.error(400, ResponseBody.create(null, "{}"))

    /**
     * For each form, an error status must show the server-error alert and leave the form as it is.
     * A success that follows must then complete the form.
     */
    @Test
    fun formsTakeAnySuccessAndReportAnErrorStatus() {
        val apply = launch(ApplyActivity::class.java)
        fill(apply.window.decorView, R.id.btnSubmitApplication, *application)
        val document = File.createTempFile("resume", ".pdf")
        document.writeText("curriculum vitae")
        pick(apply, Intent().setData(Uri.fromFile(document)))
        apply.findViewById<View>(R.id.btnSubmitApplication).performClick()
        // onResponse is called directly with a null call, while the request made by the click is
        // not waited for.
        apply.onResponse(null, badRequest)
        assertEquals(app.getString(R.string.server_error), alertMessage())
        assertFalse(apply.isFinishing)
        // On success the apply screen finishes at once.
        apply.onResponse(null, http2Success)
        assertTrue(apply.isFinishing)

        val form = launch(MessageActivity::class.java)
        fill(form.window.decorView, R.id.btnSendMessage, *message)
        // The click is made offline, as in messageOfflineShowsTheToast. After that, the screen's
        // handling is checked through onResponse alone.
        offline()
        form.findViewById<View>(R.id.btnSendMessage).performClick()
        // This screen is handed a real Call built from the app's ApiInterface, which is never
        // executed.
        val call = Retrofit.Builder().baseUrl(api.baseUrl).addConverterFactory(GsonConverterFactory.create()).build()
            .create(ApiInterface::class.java).getUser("")
        form.onResponse(call, badRequest)
        assertEquals(app.getString(R.string.server_error), alertMessage())
        assertFalse(form.isFinishing)
        form.onResponse(call, http2Success)
        assertTrue(form.isFinishing)

        // The quote form stays in place after a success; clearing its fields is what marks it
        // done.
        val quote = filledQuote(launch(MainActivity::class.java))
        offline()
        quote.view!!.findViewById<View>(R.id.btnRequestQuote).performClick()
        quote.onResponse(null, badRequest)
        assertEquals(app.getString(R.string.server_error), alertMessage())
        // On success the client name field is emptied.
        quote.onResponse(null, http2Success)
        assertTrue(quote.view!!.findViewById<EditText>(R.id.editTextClientName).text.isEmpty())
    }

    /** Opens the quote tab and fills in the whole form. */
    private fun filledQuote(main: MainActivity): AddQuoateFragment {
        // The first settle waits for home's data after launch; the second waits for the quote
        // tab's own requests after the switch.
        settle()
        main.findViewById<View>(R.id.quoate_tab).performClick()
        settle()
        // The quote form is the fragment shown in frame_layout.
        val quote = main.supportFragmentManager.findFragmentById(R.id.frame_layout) as AddQuoateFragment
        fill(quote.view!!, R.id.btnRequestQuote, R.id.editTextClientName to "Ann Lee", R.id.editTextClientEmail to "ann@mail.com",
            R.id.editTextClientMobile to "9876543210")
        // One radio button is checked in each of the three question groups, so the form passes its
        // option check.
        listOf(R.id.rbWeb, R.id.rbExisting, R.id.rbSoon).forEach { quote.view!!.findViewById<RadioButton>(it).isChecked = true }
        return quote
    }

    /**
     * Leaving the quote screen while its request is in flight must not break anything when the
     * answer comes in.
     */
    @Test
    fun quoteAnsweredAfterLeavingItIsDropped() {
        val main = launch(MainActivity::class.java)
        val quote = filledQuote(main)
        quote.view!!.findViewById<View>(R.id.btnRequestQuote).performClick()
        // Drawer entry 0 shows home, which replaces the quote fragment. executePendingTransactions
        // makes that happen before the answer is handled.
        main.openDrawerItem(0)
        main.supportFragmentManager.executePendingTransactions()
        // settle waits until the real request has been answered after the fragment has left.
        settle()
        // A failure delivered to the removed fragment must be ignored; the next line shows it is
        // no longer added.
        quote.onFailure(null, SocketTimeoutException())
        assertFalse(quote.isAdded)
        // The post still reached the API: the stored form holds the client name typed in
        // filledQuote.
        assertEquals("Ann Lee", JsonParser().parse(lastStored("RequestQuote")).asJsonObject.get("FullName").asString)
    }

    /**
     * Every value is valid, so each label names the next field in this order.
     */
    private val message = arrayOf(R.id.textViewFirstName to "Jo", R.id.textViewLastName to "Doe", R.id.textViewMobileNumber to "9876543210",
        R.id.textViewEmail to "Jo.Doe@Mail-1.example.com", R.id.textViewMessage to "Please call me.")

    @Test
    fun messageLabelsThenSendIsPostedAndStored() {
        val form = launch(MessageActivity::class.java)
        val root = form.window.decorView
        assertEquals(app.getString(R.string.get_in_touch_tittle), form.title.toString())
        // The mobile number comes before the email in this form, so the labels follow that order.
        assertEquals(listOf("Enter last name", "Enter mobile number", "Enter email address", "Enter message", "Send message"),
            fill(root, R.id.btnSendMessage, *message))
        root.findViewById<View>(R.id.btnSendMessage).performClick()
        // The form closes once the API has answered.
        waitUntil { form.isFinishing }
        // The message form is stored under the contactus endpoint, with capitalised keys.
        val stored = JsonParser().parse(lastStored("contactus")).asJsonObject
        assertEquals("Please call me.", stored.get("Message").asString)
        assertEquals("9876543210", stored.get("Mobile").asString)
    }

    /**
     * Offline, sending must only show the no-internet toast and keep the form open.
     */
    @Test
    fun messageOfflineShowsTheToast() {
        val form = launch(MessageActivity::class.java)
        fill(form.window.decorView, R.id.btnSendMessage, *message)
        offline()
        form.findViewById<View>(R.id.btnSendMessage).performClick()
        assertEquals(app.getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)
    }

    /**
     * Covers the whole quote flow: the question list from the API, the label checks, the option
     * check, the post and the clearing of the form.
     */
    @Test
    fun quoteShowsTheQuestionsChecksTheFormAndPostsIt() {
        val main = launch(MainActivity::class.java)
        settle()
        main.findViewById<View>(R.id.quoate_tab).performClick()
        settle()
        val root = (main.supportFragmentManager.findFragmentById(R.id.frame_layout) as AddQuoateFragment).view!!
        // The question list must show three rows; the third is the start-time question.
        assertEquals("When do you want to start?", text(rows(root.findViewById<RecyclerView>(R.id.requestQuoteRV), 3)[2], R.id.textViewQuestion))
        val button = root.findViewById<Button>(R.id.btnRequestQuote)
        // Before anything is typed, the label asks for the name.
        assertEquals(app.getString(R.string.enter_name), button.text.toString())
        assertEquals(listOf("Enter email address", "Enter mobile number", "Request a quote"), fill(root, R.id.btnRequestQuote,
            R.id.editTextClientName to "Jo Doe", R.id.editTextClientEmail to "Jo.Doe@Mail-1.example.com", R.id.editTextClientMobile to "9876543210"))
        // Organization and project description are typed after the required fields, so their
        // labels are not checked.
        fill(root, R.id.btnRequestQuote, R.id.editTextClientOrganization to "Acme", R.id.editTextAboutProject to "A shop.")

        button.performClick()
        // With text fields valid but no options chosen, the click is refused with a toast.
        assertEquals("please select option", ShadowToast.getTextOfLatestToast())
        listOf(R.id.rbWeb, R.id.rbExisting, R.id.rbSoon).forEach { root.findViewById<RadioButton>(it).isChecked = true }
        button.performClick()
        // The success toast starts with "Thank you"; waiting for it means the API has answered.
        waitUntil { ShadowToast.getTextOfLatestToast().startsWith("Thank you") }
        val stored = JsonParser().parse(lastStored("RequestQuote")).asJsonObject
        // Each checked radio button is stored by its label under its question's key.
        assertEquals("Web", stored.get("Answer_about").asString)
        assertEquals("Existing", stored.get("Answer_type").asString)
        assertEquals("Soon", stored.get("Answer_period").asString)
        assertEquals("Acme", stored.get("Organization").asString)
        // After success the form is emptied.
        assertTrue(root.findViewById<EditText>(R.id.editTextClientName).text.isEmpty())
    }
}
