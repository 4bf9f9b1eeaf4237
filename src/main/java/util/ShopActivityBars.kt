/*
 * Activity extensions that forward navigation bar colour and status bar icon styling to the
 * analytics helpers under this package's names.
 */
package util

import androidx.appcompat.app.AppCompatActivity
import analytics.setNavigationBarColor2 as navigationBarColor
import analytics.setStatusBarLightIcons as statusBarLightIcons

fun AppCompatActivity.setNavigationBarColor2(color: Int) = navigationBarColor(color)

fun AppCompatActivity.setStatusBarLightIcons(isLight: Boolean) = statusBarLightIcons(isLight)
