package com.prirelia.website.view.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Button

import com.prirelia.website.R

/**
 * Entry to the employee area. The company API has no sign-in, so this is a plain stand-in for
 * one: its button opens the dashboard.
 */
class EmployeeLoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_employee_login)
        findViewById<Button>(R.id.btnEmployeeLogin).setOnClickListener {
            startActivity(Intent(this, EmployeeDashboardActivity::class.java))
        }
    }
}
