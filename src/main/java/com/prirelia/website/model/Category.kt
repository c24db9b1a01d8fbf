/*
 * Pairs a category name with an Int image value, both set by its constructor.
 */
package com.prirelia.website.model

class Category {

    var name: String? = null
    var image: Int? = null

    constructor(name: String, image: Int) {
        this.name = name
        this.image = image
    }
}
