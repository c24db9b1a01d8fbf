/*
 * Shows the company's contact details, places them on a Google map, and turns taps on those
 * details into dial, email, browser or in-app message intents. onCreateView inflates the layout,
 * wires one click listener to seven views and creates the presenter. If the device is online, it
 * asks the presenter for the details; otherwise it only shows a dialog. When setViewData receives
 * the JSON for that request, it parses it with Gson, fills the text views, stores the coordinates
 * and then asks for the map. onMapReady reads the stored coordinates, so they must be set before
 * getMapAsync is called.
 */
package com.prirelia.website.view.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.prirelia.website.R
import com.prirelia.website.contract.MainContract
import com.prirelia.website.model.ContactModel
import com.prirelia.website.presenter.MainActivityPresenter
import com.prirelia.website.utilities.CommonUtilities
import com.prirelia.website.utilities.SharedPreference
import com.prirelia.website.view.activities.MessageActivity

import java.util.ArrayList

class ContactFragment : Fragment(),View.OnClickListener, OnMapReadyCallback, MainContract.View {

    private lateinit var mMap: GoogleMap
    private lateinit var rootView: View
    /**
     * Both coordinates stay at 0.0 until setViewData parses them, and onMapReady reads them
     * afterwards.
     */
    var lat:Double = 0.0
    var long:Double = 0.0
    private val commonUtilities = CommonUtilities()
    lateinit var presenter: MainActivityPresenter
    lateinit var textViewPrimaryMobileNumber: TextView
    lateinit var textViewSecondaryMobileNumber: TextView
    lateinit var textViewInfoEmail : TextView
    lateinit var textViewAddress : TextView
    lateinit var textViewCompanyName : TextView
    lateinit var imgLinkedIn : ImageView
    lateinit var imgFB : ImageView
    lateinit var imgTwitter : ImageView
    lateinit var fb : Button
    /**
     * Request code passed to the presenter; setViewData ignores any data unless this equals 6,
     * which getContactDetails sets before each request.
     */
    var ids:Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        rootView = inflater.inflate(R.layout.fragment_contact, container, false)

        textViewPrimaryMobileNumber = rootView.findViewById(R.id.textViewPrimaryMobileNumber)
        textViewSecondaryMobileNumber = rootView.findViewById(R.id.textViewSecondaryMobileNumber)
        textViewInfoEmail = rootView.findViewById(R.id.textViewInfoEmail)
        textViewAddress = rootView.findViewById(R.id.textViewCompanyAddress)
        textViewCompanyName = rootView.findViewById(R.id.textViewCompanyName)
        fb = rootView.findViewById(R.id.fb)
        imgLinkedIn = rootView.findViewById(R.id.imgLinkedIn)
        imgFB = rootView.findViewById(R.id.imgFB)
        imgTwitter = rootView.findViewById(R.id.imgTwitter)

        textViewPrimaryMobileNumber.setOnClickListener(this)
        textViewSecondaryMobileNumber.setOnClickListener(this)
        textViewInfoEmail.setOnClickListener(this)
        fb.setOnClickListener(this)
        imgLinkedIn.setOnClickListener(this)
        imgFB.setOnClickListener(this)
        imgTwitter.setOnClickListener(this)

        // The presenter must exist before getContactDetails, which calls it straight away.
        presenter= MainActivityPresenter(this)
        if(SharedPreference.isConnectingToInternet(requireContext())){
            getContactDetails()
        }else{
            // Offline, the views keep their layout text and the map is never requested, because
            // getMapAsync is only called from setViewData.
            commonUtilities.commondialog("OK",requireContext().resources.getString(R.string.app_name),requireContext().resources.getString(R.string.no_internet_message),requireContext())
        }
        return rootView
    }

    override fun setViewData(data: String) {
        if (ids==6){
            // The response can arrive after the fragment has left its activity, and views and
            // childFragmentManager are only used while it is added.
            if (activity!=null && isAdded){
                val gson = Gson()
                var modelList = gson.fromJson(data, ContactModel::class.java)
                // The `!!` throws if the JSON has no address list; only the first entry is read,
                // so the list needs at least one.
                contactList = modelList.companyAddressdetails!!
                textViewAddress.text = String.format("%s",contactList.get(0).address)
                // A "+" is prefixed, so mobile1 "441234" shows "+441234", and that shown text is
                // later used for the tel: URI.
                textViewPrimaryMobileNumber.text = "+" + contactList.get(0).mobile1
                textViewSecondaryMobileNumber.text = "+"+contactList.get(0).mobile2
                textViewInfoEmail.text = contactList.get(0).email
                textViewCompanyName.text = contactList.get(0).name
                lat = contactList.get(0).lat_Long!!.toDouble()
                long = contactList.get(0).lat_Long2!!.toDouble()
                // If no SupportMapFragment has the id map, the safe call skips the request and no
                // marker is drawn.
                val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
                mapFragment?.getMapAsync(this)
            }
        }
    }

    /**
     * Adds a marker with its info window open, centres the camera on it, then starts a zoom-in and
     * an animation to zoom level 10.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        val companyLocation = LatLng(lat, long)
        mMap.addMarker(MarkerOptions().position(companyLocation).title("Example Solutions")).showInfoWindow()
        mMap.moveCamera(CameraUpdateFactory.newLatLng(companyLocation))
        mMap.animateCamera( CameraUpdateFactory.zoomIn());

        // Zoom to level 10, animating with a duration of 2 seconds.
        mMap.animateCamera( CameraUpdateFactory.zoomTo(10f), 2000, null );

    }

    /**
     * Only assigned in setViewData, so reading it before the first response throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contactList: ArrayList<ContactModel.ContactData>
    /**
     * One listener serves all seven views registered in onCreateView and dispatches on the clicked
     * view's id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {


            R.id.textViewPrimaryMobileNumber -> {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:" + textViewPrimaryMobileNumber.text.toString())
                startActivity(intent)
            }

            R.id.textViewSecondaryMobileNumber -> {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:" + textViewSecondaryMobileNumber.text.toString())
                startActivity(intent)
            }
            R.id.textViewInfoEmail -> {
                val emailIntent = Intent(android.content.Intent.ACTION_SEND)
                // The message/rfc822 type with a chooser offers only apps that handle email, and
                // the catch shows a toast when none exists.
                emailIntent.type = "message/rfc822"
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, arrayOf("info@examplesolutions.example"))
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "subject of email")
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "body of email")
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."))
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(requireContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show()
                }
            }

            // This button opens MessageActivity inside the app rather than an external page.
            R.id.fb -> {
                startActivity(Intent(requireContext(),
                    MessageActivity::class.java
                ))
            }

            R.id.imgLinkedIn -> {
                // These three branches hand a fixed web address to whatever app handles
                // ACTION_VIEW.
                val intent=Intent(Intent.ACTION_VIEW)
                intent.setData(Uri.parse("https://www.linkedin.example/company/example-solutions/"))
                startActivity(intent);
            }


            R.id.imgFB -> {
                val intent=Intent(Intent.ACTION_VIEW)
                intent.setData(Uri.parse("https://www.facebook.example/ExampleSolutions/"))
                startActivity(intent);
            }
            R.id.imgTwitter -> {
                val intent=Intent(Intent.ACTION_VIEW)
                intent.setData(Uri.parse("https://twitter.example/ExampleSolutions"))
                startActivity(intent);
            }
        }
    }

    fun getContactDetails(){
        // The code must be set before the call so that setViewData accepts the reply; the body
        // holds one empty string.
        ids = 6
        val body = arrayOf("")
        presenter.onClick(ids,body,requireContext(),"0")
    }

    /**
     * Required by MainContract.View; there is nothing to set up here.
     */
    override fun initView() {
    }




    companion object {
        /**
         * Takes no arguments, so all data comes from the presenter request in onCreateView.
         */
        fun newInstance(): ContactFragment {
            return ContactFragment()
        }
    }


}
