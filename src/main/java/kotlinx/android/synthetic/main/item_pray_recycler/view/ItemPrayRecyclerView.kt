// Synthetic view properties for R.layout.item_pray_recycler, written as plain Kotlin in the package
// the Kotlin Android Extensions plugin would have generated.
package kotlinx.android.synthetic.main.item_pray_recycler.view

import android.view.View
import android.widget.ImageView
import com.solnevan.opendoors.R

val View.ivPrayImage: ImageView get() = findViewById(R.id.ivPrayImage)
val View.ivPlay: ImageView get() = findViewById(R.id.ivPlay)
