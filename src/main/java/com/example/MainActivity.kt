/*
 * Hosts the themed navigation and builds its screens: a home column of two buttons, and one shared
 * video screen set up by prayer number, content slot and back icon. The video screen keeps the
 * chosen URI in local state, filled by a MediaStore query or the system picker, and any non-null
 * URI mounts a VideoView that plays it.
 */
package com.example

import android.Manifest
import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore.Video.Media
import android.widget.VideoView
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The Scaffold uses the first as its background and the Scan Local label uses the second as its
 * text color.
 */
val geometricBackground = Color(0xFFF5F7FA)
val geometricIndigoText = Color(0xFF3F51B5)

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge lets content draw behind the system bars, and the Scaffold's safeDrawing
        // insets then pad it back out.
        enableEdgeToEdge()
        setContent(content = themedApp)
    }
}

@Composable
fun HomeScreen(onPrayer28: () -> Unit, onPrayer22: () -> Unit, modifier: Modifier = Modifier) {
    // The padding goes after the caller's modifier, so the 24dp inset sits inside whatever size
    // that modifier sets.
    Column(modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Button(onClick = onPrayer28, content = prayer28ButtonContent)
        Button(onClick = onPrayer22, content = prayer22ButtonContent)
    }
}

/**
 * The number string becomes the Scan Local search term, so each screen finds videos whose names
 * contain its own number.
 */
@Composable
fun Prayer28Screen(onBack: () -> Unit, modifier: Modifier = Modifier) =
    VideoScreen("28", onBack, modifier, prayer28VideoContent, prayer28BackIcon)

@Composable
fun Prayer22Screen(onBack: () -> Unit, modifier: Modifier = Modifier) =
    VideoScreen("22", onBack, modifier, prayer22VideoContent, prayer22BackIcon)

// The prayer's video: asked leave to read storage, found there by its number, or picked.
@Composable
private fun VideoScreen(
    prayer: String, onBack: () -> Unit, modifier: Modifier,
    video: @Composable BoxScope.() -> Unit, back: @Composable () -> Unit
) {
    val resolver = LocalContext.current.contentResolver
    // This uses plain remember, not rememberSaveable, so the URI starts null each time the screen
    // is entered and is lost on recreation.
    var uri by remember { mutableStateOf<Uri?>(null) }
    // The callback does nothing with the answer, and Scan Local runs its query whether or not the
    // permission was granted.
    val ask = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
    // The picker returns null when it is cancelled, and skipping null keeps any current video
    // playing.
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { if (it != null) uri = it }
    val light = ButtonDefaults.buttonColors(containerColor = Color(0xFFE0E7FF))
    val pad = PaddingValues(12.dp, 8.dp)
    Column(modifier) {
        // The height comes from the full width at 16:9, so 360dp wide gives 202.5dp tall. Children
        // stack in order, so the back button, drawn last, sits over the video.
        Box(Modifier.fillMaxWidth().aspectRatio(16 / 9f).background(Color.Black)) {
            video()
            uri?.let { u -> AndroidView(::VideoView, Modifier.fillMaxSize()) { it.setVideoURI(u); it.start() } }
            IconButton(onClick = onBack, content = back)
        }
        Row(Modifier.padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // On API 33 and later, video access needs READ_MEDIA_VIDEO; older versions use the
            // broad storage permission.
            Button(onClick = {
                ask.launch(if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_VIDEO else Manifest.permission.READ_EXTERNAL_STORAGE)
            }, contentPadding = pad, content = storageAuthLabel)
            Button(onClick = {
                resolver.query(Media.EXTERNAL_CONTENT_URI, arrayOf(Media._ID), "${Media.DISPLAY_NAME} LIKE ?", arrayOf("%$prayer%"), "${Media.DATE_ADDED} DESC")
                    ?.use { if (it.moveToFirst()) uri = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, it.getLong(0)) }
            }, colors = light, contentPadding = pad, content = scanLocalLabel)
            Button(onClick = { pick.launch(arrayOf("video/*")) }, colors = light, contentPadding = pad, content = browseStorageLabel)
        }
    }
}
