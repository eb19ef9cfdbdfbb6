package com.solnevan.opendoors.common.ui.html

interface OnURLSpanClickListener {
    /**
     * Returns true when the click was handled; false leaves the link to the default handling.
     */
    fun onLinkClicked(url: String?): Boolean
}
