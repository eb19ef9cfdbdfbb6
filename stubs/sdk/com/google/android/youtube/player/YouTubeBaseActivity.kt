// Stand-in for the YouTube Android Player API's base activity (not served by the registry here).
package com.google.android.youtube.player

import android.app.Activity

open class YouTubeBaseActivity : Activity()
