/*
 * Opens the drop-down with the whole list as soon as the field gains focus. Filtering is always
 * allowed, and gaining focus filters on the current text and shows the results.
 */
package com.prirelia.website.uibase

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.AutoCompleteTextView

/**
 * Shows every suggestion as soon as it gains focus, even while empty.
 */
class InstantAutoComplete(context: Context, attrs: AttributeSet?) : AutoCompleteTextView(context, attrs) {

    override fun enoughToFilter(): Boolean {
        return true
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // Without an adapter there is nothing to filter or show.
        if (focused && adapter != null) {
            performFiltering(text, 0)
            showDropDown()
        }
    }
}
