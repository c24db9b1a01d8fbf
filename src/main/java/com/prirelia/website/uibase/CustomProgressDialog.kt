/*
 * A ProgressDialog that is given its message once, when it is built.
 */
package com.prirelia.website.uibase

import android.app.ProgressDialog
import android.content.Context

@Suppress("DEPRECATION")
class CustomProgressDialog(context: Context, message: String) : ProgressDialog(context) {
    init {
        setMessage(message)
    }
}
