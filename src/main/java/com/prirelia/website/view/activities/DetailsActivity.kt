/*
 * Shows one detail screen whose content is chosen by the "Details" string extra. onCreate copies
 * the matching extras into the string fields, hides the views that case does not use, and may load
 * a remote image with Picasso. Its closing steps then write the fields into the title and text
 * views. The apply button opens ApplyActivity, and Up closes the screen with a slide-down exit
 * animation.
 */
package com.prirelia.website.view.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.prirelia.website.R
import com.prirelia.website.contract.AppConstant

import de.hdodenhof.circleimageview.CircleImageView

class DetailsActivity : AppCompatActivity() {
    /**
     * These fields are shared by every case: clientName also holds a job position or employee
     * name, and clientDesc a job or employee description. They stay empty when a case does not set
     * them.
     */
    var clientName = ""
    var clientDesc = ""
    var clientImage = ""
    /**
     * Holds jobExp for jobs and empSpecialization for the employee cases, and is shown in
     * textViewExperience.
     */
    var specialization = ""
    var details = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // The !! makes a missing "Details" extra throw, as do the !! reads below for each key a
        // case expects. A value matching no case leaves the fields empty and keeps the layout's
        // default visibilities.
        details= intent.getStringExtra("Details")!!
        if(details=="Client Details")
        {
            clientName=intent.getStringExtra("clientName")!!
            clientDesc=intent.getStringExtra("clientDesc")!!
            clientImage=intent.getStringExtra("clientImage")!!
            findViewById<Button>(R.id.btnApplyJobs).visibility= View.GONE
            findViewById<TextView>(R.id.textViewExperience).visibility=View.GONE
            findViewById<CircleImageView>(R.id.imgProfileDetail).visibility=View.GONE
            findViewById<ImageView>(R.id.imgClientDetail).visibility=View.VISIBLE
            // The URL is the base plus clientImage from its last colon, colon included: for
            // "img:abc.png", lastIndexOf gives 3 and the suffix is ":abc.png". With no colon,
            // lastIndexOf returns -1 and substring throws.
            Picasso.get().load(AppConstant.BASE_URL.BASE_URL_IMAGE + clientImage.substring(clientImage.lastIndexOf(":"))).into(findViewById<ImageView>(R.id.imgClientDetail))
        }
        else  if(details=="Job Details")
        {
            clientName=intent.getStringExtra("jobPosition")!!
            clientDesc=intent.getStringExtra("jobDesc")!!
            // This is the only case that leaves both the apply button and textViewExperience
            // visible.
            specialization=intent.getStringExtra("jobExp")!!
            findViewById<CircleImageView>(R.id.imgProfileDetail).visibility=View.GONE
            findViewById<ImageView>(R.id.imgClientDetail).visibility=View.GONE
        }
        else  if(details=="Leadership")
        {
            clientName=intent.getStringExtra("empName")!!
            clientDesc=intent.getStringExtra("empDesc")!!
            clientImage=intent.getStringExtra("empImage")!!
            specialization=intent.getStringExtra("empSpecialization")!!
            findViewById<ImageView>(R.id.imgClientDetail).visibility=View.GONE
            findViewById<Button>(R.id.btnApplyJobs).visibility= View.GONE
            // profile_pic serves as both placeholder and error image, so the round view shows it
            // while loading and after a failed load.
            Picasso.get().load(AppConstant.BASE_URL.BASE_URL_IMAGE + clientImage.substring(clientImage.lastIndexOf(":"))).placeholder(R.drawable.profile_pic).error(R.drawable.profile_pic).into(findViewById<CircleImageView>(R.id.imgProfileDetail))
        }
        else  if(details=="Core Team")
        {
            clientName=intent.getStringExtra("empName")!!
            clientDesc=intent.getStringExtra("empDesc")!!
            clientImage=intent.getStringExtra("empImage")!!
            specialization=intent.getStringExtra("empSpecialization")!!
            findViewById<ImageView>(R.id.imgClientDetail).visibility=View.GONE
            findViewById<Button>(R.id.btnApplyJobs).visibility= View.GONE
            // Same extras, visibilities and image handling as Leadership and Employee Talks; only
            // the title differs.
            Picasso.get().load(AppConstant.BASE_URL.BASE_URL_IMAGE + clientImage.substring(clientImage.lastIndexOf(":"))).placeholder(R.drawable.profile_pic).error(R.drawable.profile_pic).into(findViewById<CircleImageView>(R.id.imgProfileDetail))
        }

        else  if(details=="Employee Talks")
        {
            clientName=intent.getStringExtra("empName")!!
            clientDesc=intent.getStringExtra("empDesc")!!
            clientImage=intent.getStringExtra("empImage")!!
            specialization=intent.getStringExtra("empSpecialization")!!
            findViewById<ImageView>(R.id.imgClientDetail).visibility=View.GONE
            findViewById<Button>(R.id.btnApplyJobs).visibility= View.GONE
            Picasso.get().load(AppConstant.BASE_URL.BASE_URL_IMAGE + clientImage.substring(clientImage.lastIndexOf(":"))).placeholder(R.drawable.profile_pic).error(R.drawable.profile_pic).into(findViewById<CircleImageView>(R.id.imgProfileDetail))
        }
        // This runs after every case, so the raw "Details" value becomes the action bar title.
        title = details
        findViewById<TextView>(R.id.textViewTittle).text = clientName
        findViewById<TextView>(R.id.textViewDesc).text = clientDesc
        findViewById<TextView>(R.id.textViewExperience).text = specialization
        // The listener is attached in every case but can only be tapped where the button stays
        // visible: job details or an unmatched value.
        findViewById<Button>(R.id.btnApplyJobs).setOnClickListener {
            val intent= Intent(this@DetailsActivity, ApplyActivity::class.java)
            startActivity(intent)
        }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            android.R.id.home -> {
                // finish is called before overridePendingTransition so the stay/slide_out_down
                // pair applies to this activity's exit.
                finish()
                overridePendingTransition(R.anim.stay, R.anim.slide_out_down) // animation for  up --> down transition
                return true
            }else -> return super.onOptionsItemSelected(item)
        }

    }
}
