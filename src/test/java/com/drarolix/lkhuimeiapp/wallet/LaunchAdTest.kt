/*
 * Starts the splash screen with a logged-in user, lets it load the launch ad, and taps the first
 * banner image. The ad's live-room screen must be started first, with shop id 1, then the home
 * page, and the splash must finish.
 */
package com.drarolix.lkhuimeiapp.wallet

import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.activity.SplashActivity
import com.drarolix.lkhuimeiapp.ui.live.TLiveDetailsActivity
import com.drarolix.lkhuimeiapp.view.BGABanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A tap on the launch ad leaves the splash for the home page and opens the ad's target (the shop's live room). */
class LaunchAdTest : AppTest() {

    @Test
    fun tapLaunchAdOpensItsTarget() {
        login()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // idle(30) runs the looper long enough for the ad banner to be filled with images.
        idle(30)
        splash.findViewById<BGABanner>(R.id.mBanner).getItemImageView(0)!!.performClick()
        val ad = shadowOf(splash).nextStartedActivity
        assertEquals(TLiveDetailsActivity::class.java.name, ad.component!!.className)
        assertEquals("1", ad.getStringExtra(Constants.BUNDLE_SHOP_ID))
        // The second started intent is checked after the ad's intent, so the order of the two
        // starts matters.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
