/*
 * Application class annotated for Hilt, which sets up dependency injection app-wide.
 */
package com.soldador.xtrarewards

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class XtraRewardsApp : Hilt_XtraRewardsApp()
