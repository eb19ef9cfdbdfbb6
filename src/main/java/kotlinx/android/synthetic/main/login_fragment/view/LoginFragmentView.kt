// Synthetic view properties for R.layout.login_fragment, written as plain Kotlin in the package
// the Kotlin Android Extensions plugin would have generated.
package kotlinx.android.synthetic.main.login_fragment.view

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.solnevan.opendoors.R

/**
 * Each read searches the receiver and its descendants again, with no caching, so read these on a
 * view that contains the login layout's ids. On other views findViewById returns null, and the
 * non-null property type makes that read fail with a NullPointerException.
 */
val View.main: View get() = findViewById(R.id.main)
val View.vFlex: View get() = findViewById(R.id.vFlex)
val View.svLogin: ScrollView get() = findViewById(R.id.svLogin)
val View.tilEmail: TextInputLayout get() = findViewById(R.id.tilEmail)
val View.tilFirstName: TextInputLayout get() = findViewById(R.id.tilFirstName)
val View.tilLastName: TextInputLayout get() = findViewById(R.id.tilLastName)
val View.tietEmail: TextInputEditText get() = findViewById(R.id.tietEmail)
val View.tietFirstName: TextInputEditText get() = findViewById(R.id.tietFirstName)
val View.tietLastName: TextInputEditText get() = findViewById(R.id.tietLastName)
val View.tietPhone: TextInputEditText get() = findViewById(R.id.tietPhone)
val View.btnSignin: Button get() = findViewById(R.id.btnSignin)
val View.btnFacebook: Button get() = findViewById(R.id.btnFacebook)
val View.tvTerms: TextView get() = findViewById(R.id.tvTerms)
/**
 * Typed as ProgressBar, so if the layout element has another class, reading the property throws
 * ClassCastException.
 */
val View.loginProgressBar: ProgressBar get() = findViewById(R.id.loginProgressBar)
