/*
 * Declares the Model, View and Presenter interfaces of a model-view-presenter split, where data
 * passes between the layers as plain strings.
 */
package com.prirelia.website.contract

import android.content.Context

interface MainContract {

    interface Model {

        fun getData(jsonObject: String): String

    }

    interface View {

        fun setViewData(data: String)

        fun initView()

    }

    interface Presenter {

        fun onClick(view: Int, s: Array<String>, context: Context, call_status: String)

    }

}
