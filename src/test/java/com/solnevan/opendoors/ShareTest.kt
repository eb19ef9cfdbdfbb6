/*
 * Checks the prayer sheet's share paths: the general chooser, Twitter's composer and Facebook's
 * share dialog. Sharing apps are faked by registering resolve infos for an image send intent with
 * the shadow package manager. From API 24 the chooser excludes the Facebook and Twitter packages.
 * Below it, the chooser lists the remaining apps as explicit intents, which one test reaches by
 * switching Build.VERSION.SDK_INT and restoring it.
 */
package com.solnevan.opendoors

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import com.facebook.FacebookActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File

/** Sharing a prayer request. */
class ShareTest : FeedTest() {

    private fun installShareApp(packageName: String) {
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { this.packageName = packageName; name = "$packageName.Share" }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("image/*"), info)
    }

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    @Test
    fun shareOpensAChooserWithTheSavedImageAndTextLeavingOutFacebookAndTwitter() {
        listOf("com.example.messenger", "com.facebook.katana", "com.twitter.android").forEach(::installShareApp)

        click(R.id.btnShare)
        val chooser = nextStarted()

        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Please pray for this request: Pray for Amina"))
        val image = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The image goes out as a content uri under the app's provider authority, and the file
        // behind it must already be written, non-empty, in the external pictures directory.
        assertEquals("com.solnevan.opendoors.provider", image.authority)
        assertEquals("/pictures/prayer_request.jpg", image.path)
        assertTrue(File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "prayer_request.jpg").length() > 0)
        val excluded = chooser.getParcelableArrayExtra(Intent.EXTRA_EXCLUDE_COMPONENTS)!!.map { (it as ComponentName).packageName }
        // The plain messenger is not excluded, and the excluded list follows installation order.
        assertEquals(listOf("com.facebook.katana", "com.twitter.android"), excluded)
    }

    @Test
    fun belowApi24TheChooserOffersOnlyTheOtherAppsEachWithTheImageAndText() {
        listOf("com.example.messenger", "com.facebook.katana", "com.example.mail").forEach(::installShareApp)
        val sdk = Build.VERSION.SDK_INT
        // The static field is swapped so the older branch runs. The finally restores it even when
        // the click or the wait fails, since later tests read the same value.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.M)
        val chooser = try {
            click(R.id.btnShare)
            nextStarted()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }

        // Below 24 one intent is the chooser's main target and the rest are initial intents.
        // Together they name each non-Facebook app by package, in installation order.
        val offered = listOf(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!) +
            chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { it as Intent }
        assertEquals(listOf("com.example.messenger", "com.example.mail"), offered.map { it.`package` })
        offered.forEach {
            assertTrue(it.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Please pray for this request: Pray for Amina"))
            assertEquals("com.solnevan.opendoors.provider", it.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        }
    }

    @Test
    fun twitterComposerGetsTheTextAndLink() {
        click(R.id.btnTwitter)
        val tweet = nextStarted()

        // The composer gets its text as a query parameter on the intent's data uri.
        val text = tweet.data!!.getQueryParameter("text")!!
        assertTrue(text.startsWith("Pray for Amina\n\n Amina was forced out of her village"))
        assertTrue(text.endsWith(activity.getString(R.string.link_share)))
    }

    @Test
    fun facebookShareDialogOpensWithThePostLink() {
        click(R.id.btnFacebook)
        val dialog = nextStarted()

        assertEquals(FacebookActivity::class.java.name, dialog.component?.className)
        // The post link is checked only in the extras' string form, without relying on the SDK's
        // key names.
        assertTrue(dialog.extras.toString().contains("https://share.example/api/mobile/share/facebook/101"))
    }

    @Test
    fun offlineShareIsDropped() {
        // With no active network the share click must start nothing.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)

        click(R.id.btnShare)
        Host.settle()

        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
