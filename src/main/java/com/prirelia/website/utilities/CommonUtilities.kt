/*
 * Builds alert dialogs: a one-button message dialog, and a service overview whose button hands the
 * service on to ServiceDetailActivity.
 */
package com.prirelia.website.utilities

import android.content.Context
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.prirelia.website.R
import com.prirelia.website.contract.AppConstant
import com.prirelia.website.view.activities.ServiceDetailActivity

class CommonUtilities {

    /**
     * Delegates with icon 0, so no icon is shown.
     */
    fun commondialog(buttonText: String, title: String, message: String, context: Context) {
        commondialog(buttonText, title, message, 0, context)
    }

    /**
     * One-button alert; an icon of 0 shows none.
     */
    fun commondialog(buttonText: String, title: String, message: String, icon: Int, context: Context) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setIcon(icon)
            .setPositiveButton(buttonText) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Shows a service's name, description and picture; its button opens the service's details
     * with the same extras the services list sends.
     */
    fun dialogServiceOverview(serviceId: String, serviceName: String, description: String, image: String, context: Context) {
        val imageView = ImageView(context)
        imageView.adjustViewBounds = true
        Picasso.get().load(AppConstant.BASE_URL.BASE_URL_IMAGE + image.substring(image.lastIndexOf(":")))
            .placeholder(R.drawable.progress_animation).into(imageView)
        AlertDialog.Builder(context)
            .setTitle(serviceName)
            .setMessage(description)
            .setView(imageView)
            .setPositiveButton(R.string.view_details) { dialog, _ ->
                dialog.dismiss()
                // The dialog is dismissed first. The extras carry the original image URL, not the
                // rewritten one.
                val intent = Intent(context, ServiceDetailActivity::class.java)
                intent.putExtra("id", serviceId)
                intent.putExtra("serviceName", serviceName)
                intent.putExtra("serviceImage", image)
                context.startActivity(intent)
            }
            .show()
    }
}
