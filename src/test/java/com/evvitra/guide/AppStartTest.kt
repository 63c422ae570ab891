/*
 * Checks under Robolectric that the running application object is an App and is the same object
 * App.getApp returns, and that DisclaimerActivity, started with a tour id extra, comes through
 * setup without finishing itself.
 */
package com.evvitra.guide

import android.content.Intent
import com.evvitra.guide.activity.DisclaimerActivity
import com.evvitra.guide.app.App
import guide.app.core.util.Constants
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Application starts as the manifest names it, and a screen starts from its intent. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test fun startsApp() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        assertSame(app, App.getApp())
    }

    @Test fun startsScreenFromIntent() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DisclaimerActivity::class.java)
            .putExtra(Constants.EXTRA_TOUR_ID, 1)
        // setup drives the screen through create, start and resume, and use closes the controller
        // when the block ends; isFinishing staying false shows the screen accepted its intent.
        Robolectric.buildActivity(DisclaimerActivity::class.java, intent).setup().use { c ->
            assertFalse(c.get().isFinishing)
        }
    }
}
