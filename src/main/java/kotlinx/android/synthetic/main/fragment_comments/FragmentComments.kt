// Synthetic view properties for R.layout.fragment_comments, written as plain Kotlin in the package
// the Kotlin Android Extensions plugin would have generated.
package kotlinx.android.synthetic.main.fragment_comments

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.solnevan.opendoors.R

/**
 * Every read repeats the lookup through requireView(), which throws IllegalStateException before
 * onCreateView has returned a view or after the view is destroyed.
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.rvComments: RecyclerView get() = requireView().findViewById(R.id.rvComments)
val Fragment.emptyState: TextView get() = requireView().findViewById(R.id.emptyState)
/**
 * findViewById's result is cast to the declared type, so if the layout's view has another class,
 * reading the property throws ClassCastException.
 */
val Fragment.commentsProgressBar: ProgressBar get() = requireView().findViewById(R.id.commentsProgressBar)
val Fragment.tvStateMessage: TextView get() = requireView().findViewById(R.id.tvStateMessage)
val Fragment.etMessage: EditText get() = requireView().findViewById(R.id.etMessage)
/**
 * Typed as plain View, so any view class with this id can be read here.
 */
val Fragment.vSendCover: View get() = requireView().findViewById(R.id.vSendCover)
