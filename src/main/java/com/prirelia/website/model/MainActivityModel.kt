/*
 * Hands back the string given to getData as is, without parsing it.
 */
package com.prirelia.website.model

import com.prirelia.website.contract.MainContract

class MainActivityModel : MainContract.Model {
    override fun getData(jsonObject: String): String {
        return jsonObject
    }
}
