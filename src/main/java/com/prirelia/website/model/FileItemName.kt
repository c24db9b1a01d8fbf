/*
 * Holds a file's name, size, path and Uri in nullable fields, which are exposed through explicit
 * getters and setters.
 */
package com.prirelia.website.model

import android.net.Uri

class FileItemName {

    internal var fileSize: String? = null
    internal var fileNameString: String? = null
    internal var filePath: String? = null

    /**
     * Each getter asserts non-null with !!, so reading a value before its setter has run throws a
     * NullPointerException.
     */
    fun getFileNameString(): String {
        return fileNameString!!
    }

    fun setFileNameString(fileNameString: String) {
        this.fileNameString = fileNameString
    }

    fun getFileSize(): String {
        return fileSize!!
    }

    fun setFileSize(fileSize: String) {
        this.fileSize = fileSize
    }

    fun getFilePath(): String {
        return filePath!!
    }

    fun setFilePath(filePath: String) {
        this.filePath = filePath
    }

    internal var fileURI: Uri? = null

    fun getFileURI(): Uri {
        return fileURI!!
    }

    fun setFileURI(fileURI: Uri) {
        this.fileURI = fileURI
    }
}
