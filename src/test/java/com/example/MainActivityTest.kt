/*
 * Drives MainActivity under Robolectric through Compose test nodes and Android shadows. Navigation
 * is checked through visible labels. Playback is checked by finding the VideoView and reading the
 * URI its shadow was given. A local content provider answers the Scan Local query, and shadow
 * results stand in for the permission request and the document picker.
 */
package com.example

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private fun click(text: String) = rule.onNodeWithText(text).performClick()
    private fun back() = rule.onNodeWithContentDescription("Back").performClick()
    /**
     * The default argument waits for idle before the search starts. The search then goes
     * depth-first through the views and returns the first VideoView, or null if there is none.
     */
    private fun video(v: View = rule.activity.window.decorView.also { rule.waitForIdle() }): VideoView? =
        v as? VideoView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { video(g.getChildAt(it)) } }
    private fun played() = video()?.let { shadowOf(it).videoURIString }

    @Test fun startsOnScreen1() {
        rule.onNodeWithText("Prayer 28 video").assertExists()
        rule.onNodeWithText("Prayer 22 video").assertExists()
    }

    @Test fun videoScreensOpenAndGoBack() = listOf("Prayer 28 video", "Prayer 22 video").forEach {
        click(it)
        rule.onNodeWithText(it).assertDoesNotExist()
        back()
        rule.onNodeWithText(it).assertExists()
    }

    /**
     * Finding Browse Storage after recreation shows that the saved screen key brought back
     * screen2.
     */
    @Test fun openScreenSurvivesRecreation() {
        click("Prayer 28 video")
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText("Browse Storage").assertExists()
    }

    /**
     * Expecting READ_MEDIA_VIDEO means the test runs on API 33 or later, per the version branch.
     */
    @Test fun storageAuthAsksToReadVideos() {
        click("Prayer 22 video")
        click("Storage Auth")
        assertEquals(listOf(Manifest.permission.READ_MEDIA_VIDEO), shadowOf(rule.activity).lastRequestedPermission.requestedPermissions.toList())
    }

    /**
     * The provider returns row 7 only if the LIKE argument, with its % signs stripped, appears in
     * "prayer 28.mp4". So "28" matches and "22" gives an empty cursor.
     */
    class Media : ContentProvider() {
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(arrayOf("_id"))
            .apply { if ("prayer 28.mp4".contains(a!![0].trim('%'))) addRow(arrayOf(7)) }
        override fun onCreate() = true
        override fun getType(u: Uri) = null
        override fun insert(u: Uri, v: ContentValues?) = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test fun scanLocalPlaysTheScreensPrayer() {
        // Registering under the authority "media" routes the MediaStore video query to this
        // provider.
        Robolectric.setupContentProvider(Media::class.java, "media")
        click("Prayer 28 video")
        click("Scan Local")
        assertEquals("content://media/external/video/media/7", played())
        back()
        // Opening a new screen starts with a null URI, and the empty result keeps it null, so no
        // VideoView appears.
        click("Prayer 22 video")
        click("Scan Local")
        assertNull(video())
    }

    @Test fun browseStoragePlaysThePickedVideo() {
        click("Prayer 28 video")
        click("Browse Storage")
        val picker = shadowOf(rule.activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        assertEquals(listOf("video/*"), picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())
        // Delivering a result that carries data gives OpenDocument a non-null URI, which the
        // screen then plays.
        shadowOf(rule.activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.parse("content://v/1")))
        assertEquals("content://v/1", played())
    }
}
