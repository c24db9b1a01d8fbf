/*
 * Inflates the notification screen and creates a MainActivityPresenter bound to this fragment as
 * its MainContract.View. When the device is offline it shows a long no-internet toast rather than
 * a dialog. getNotifications sends request code 12 to the presenter, and setViewData is the
 * callback that takes the reply string.
 */
package com.prirelia.website.view.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.prirelia.website.R
import com.prirelia.website.contract.MainContract
import com.prirelia.website.presenter.MainActivityPresenter
import com.prirelia.website.utilities.SharedPreference

class NotificationFragment : Fragment(),MainContract.View {

    private lateinit var rootView: View
    lateinit var presenter: MainActivityPresenter
    /**
     * Set to 12 in getNotifications just before the presenter call.
     */
    var ids=0

    companion object {
        fun newInstance(): NotificationFragment {
            return NotificationFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(
                R.layout.fragment_notification, container, false)
        presenter= MainActivityPresenter(this)
        // The connectivity check only warns; onCreateView fetches nothing either way.
        if (!SharedPreference.isConnectingToInternet(requireContext())) {
            Toast.makeText(activity, resources.getString(R.string.no_internet_message), Toast.LENGTH_LONG).show()
        }
        return rootView
    }

    override fun initView() {
    }

    fun getNotifications() {
        // request type for the notifications call, handled by the presenter
        ids= 12

        this.presenter.onClick(ids, arrayOf(""),requireContext(),"0")
    }

    override fun setViewData(data: String) {

    }
}
