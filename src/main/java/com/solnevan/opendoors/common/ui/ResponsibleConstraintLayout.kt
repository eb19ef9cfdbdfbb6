/*
 * ConstraintLayout with unchanged behavior that also carries the Responsible marker type; its two
 * constructors allow creation in code or from XML.
 */
package com.solnevan.opendoors.common.ui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class ResponsibleConstraintLayout : ConstraintLayout, Responsible {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

}
