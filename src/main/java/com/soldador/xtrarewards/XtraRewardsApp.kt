package com.soldador.xtrarewards

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class XtraRewardsApp : Hilt_XtraRewardsApp()
