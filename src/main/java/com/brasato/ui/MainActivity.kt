/*
 * Hosts the whole Compose UI in one activity: edge-to-edge drawing is switched on, then the
 * navigation graph is shown inside the app theme.
 */
package com.brasato.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.brasato.ui.theme.BrasaToTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            BrasaToTheme {
                BrasaToNavGraph()
            }
        }
    }
}
