/*
 * An activity that only sets the employee profile layout as its content.
 */
package com.prirelia.website.view.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.prirelia.website.R

/**
 * Shows only the activity_employee_profile layout.
 */
class EmployeeProfileActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_employee_profile)
    }
}
