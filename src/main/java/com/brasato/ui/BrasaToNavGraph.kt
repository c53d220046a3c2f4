package com.brasato.ui

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.brasato.ui.screens.BluetoothScreen
import com.brasato.ui.screens.HomeScreen

private const val ROUTE_HOME = "home"
private const val ROUTE_BLUETOOTH = "bluetooth"

@Composable
fun BrasaToNavGraph() {
    val navController = rememberNavController()
    NavHost(navController = navController, startDestination = ROUTE_HOME) {
        composable(ROUTE_HOME) {
            HomeScreen(
                viewModel = hiltViewModel(),
                onOpenBluetooth = { navController.navigate(ROUTE_BLUETOOTH) }
            )
        }
        composable(ROUTE_BLUETOOTH) {
            BluetoothScreen(
                viewModel = hiltViewModel(),
                onDeviceSelected = { navController.popBackStack() }
            )
        }
    }
}
