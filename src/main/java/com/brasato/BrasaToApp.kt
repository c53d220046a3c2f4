package com.brasato

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class BrasaToApp : Hilt_BrasaToApp()
