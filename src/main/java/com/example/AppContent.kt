/*
 * Builds the app's themed root and a set of reusable composable slot lambdas. themedApp wraps
 * appNavigation in MyApplicationTheme. appNavigation keeps one saved screen key and shows
 * HomeScreen, Prayer28Screen or Prayer22Screen inside a Scaffold. The other values are composable
 * lambdas with RowScope or BoxScope receivers, so they can only be invoked from inside a Row or
 * Box scope. The two button contents share one icon, gap and label layout.
 */
package com.example

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.theme.MyApplicationTheme

// Simple state navigation approach
val appNavigation = @Composable {
    // The screen key is saved with the instance state, so it survives recomposition and the activity
    // being recreated, for example on rotation.
    var currentScreen by rememberSaveable { mutableStateOf("screen1") }

    // The Scaffold uses safeDrawing insets, and its innerPadding is applied to the Box below, so
    // every screen is laid out clear of system bars and display cutouts.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = geometricBackground,
        contentWindowInsets = androidx.compose.foundation.layout.WindowInsets.safeDrawing
    ) { innerPadding ->
        Box(
            modifier = Modifier.padding(innerPadding).fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Each key must exactly match a string written by the callbacks below. With no else
            // branch, any other value renders nothing inside the Box. From screen1, onPrayer28 leads
            // to screen2 and onPrayer22 leads to screen3, and both of those return to screen1.
            when (currentScreen) {
                "screen1" -> HomeScreen(
                    onPrayer28 = { currentScreen = "screen2" },
                    onPrayer22 = { currentScreen = "screen3" },
                    modifier = Modifier.fillMaxSize()
                )
                "screen2" -> Prayer28Screen(
                    onBack = { currentScreen = "screen1" },
                    modifier = Modifier.fillMaxSize()
                )
                "screen3" -> Prayer22Screen(
                    onBack = { currentScreen = "screen1" },
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}

/**
 * Calls appNavigation inside MyApplicationTheme's content, so the screens get the theme's styling;
 * appNavigation sets no theme of its own.
 */
val themedApp =
    @Composable { MyApplicationTheme { appNavigation() } }

/**
 * The nested Row centres a 24dp icon, a 12dp gap and an 18sp bold label on one line, whatever
 * width the calling scope gives it.
 */
val prayer28ButtonContent: @Composable RowScope.() -> Unit = {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // The null contentDescription keeps accessibility services from announcing the icon,
        // because the Text beside it already carries the meaning.
        Icon(
            imageVector = Icons.Default.PlayArrow,
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        Spacer(
            modifier = Modifier.width(12.dp)
        )
        Text(
            text = "Prayer 28 video",
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Uses the same layout as prayer28ButtonContent and differs only in its label text, so layout
 * changes need to be made in both.
 */
val prayer22ButtonContent: @Composable RowScope.() -> Unit = {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Icon(
            imageVector = Icons.Default.PlayArrow,
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        Spacer(
            modifier = Modifier.width(12.dp)
        )
        Text(
            text = "Prayer 22 video",
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * The body is empty, so invoking this lambda emits no UI inside the Box.
 */
val prayer28VideoContent: @Composable BoxScope.() -> Unit = {
}

/**
 * The icon has no text beside it, so its "Back" description is what accessibility services read.
 * The white tint is fixed and does not follow the theme.
 */
val prayer28BackIcon = @Composable {
    Icon(
        imageVector = Icons.Default.ArrowBack,
        contentDescription = "Back",
        tint = Color.White
    )
}

val prayer22VideoContent: @Composable BoxScope.() -> Unit = {
}

val prayer22BackIcon = @Composable {
    Icon(
        imageVector = Icons.Default.ArrowBack,
        contentDescription = "Back",
        tint = Color.White
    )
}

/**
 * No color is set here, so the Text takes its color from the surrounding content color. The next
 * two labels set theirs explicitly.
 */
val storageAuthLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Storage Auth",
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold
    )
}

val scanLocalLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Scan Local",
        color = geometricIndigoText,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * All three labels share 10sp bold text; this one uses a fixed gray hex color instead of a shared
 * color value.
 */
val browseStorageLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Browse Storage",
        color = Color(0xFF4A5568),
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold
    )
}
