/*
 * Builds a four-tile grid menu. onCreate fills catList with label and icon entries taken from
 * resources, binds the list to the grid through a CategoryAdapter, and installs a click listener
 * that turns the tapped position into an action. The order of entries in catList must match the
 * position cases in that listener.
 */
package com.prirelia.website.view.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.AdapterView
import android.widget.GridView
import android.widget.Toast

import com.prirelia.website.R
import com.prirelia.website.adapter.CategoryAdapter
import com.prirelia.website.model.Category

class EmployeeDashboardActivity : AppCompatActivity() {
    var adapter: CategoryAdapter? = null
    private lateinit var homeGridView: GridView
    /**
     * An entry's index in this list is the grid position the click handler receives, so reordering
     * the adds changes which screen each tile opens.
     */
    var catList:ArrayList<Category> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_employee_dashboard)
        catList.add(Category(resources.getString(R.string.my_details),R.drawable.profile_pic))
        catList.add(Category(resources.getString(R.string.my_leaves),R.drawable.work_life_icon))
        catList.add(Category(resources.getString(R.string.holidays),R.drawable.work_life_icon))
        catList.add(Category(resources.getString(R.string.service_request),R.drawable.icons_services))
        homeGridView =findViewById(R.id.gridViewHome)
        adapter = CategoryAdapter(this,catList)
        homeGridView.adapter = adapter
        // A new category needs a matching case here; otherwise its tile reaches the else branch
        // and does nothing.
        homeGridView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            when (position) {
                0 -> {
                    val intent = Intent(this@EmployeeDashboardActivity, EmployeeProfileActivity::class.java)
                    startActivity(intent)
                }
                1 -> {
                    val intent = Intent(this@EmployeeDashboardActivity, MyLeavesActivity::class.java)
                    startActivity(intent)
                }
                2 -> {
                    // Holidays opens no screen; tapping it only shows its own label in a long
                    // toast.
                    Toast.makeText(this,resources.getString(R.string.holidays),Toast.LENGTH_LONG).show()
                }
                3 -> {
                    val intent = Intent(this@EmployeeDashboardActivity, ServiceRequestActivity::class.java)
                    startActivity(intent)
                }
                else -> {
                    // do nothing
                }
            }
        }
    }
}
