/*
 * Mutable holder for a name, an integer image id and a nullable radio flag.
 */
package com.ralvetor.eagro.model

class ItemObject(
    var name: String?,
    var imageId: Int,
    var radio: Boolean?
)
