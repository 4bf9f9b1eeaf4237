package analytics

import androidx.appcompat.app.AppCompatActivity

// Other call forms of the system-bar helpers in ViewExtensionsKt; each hands on to its original.

fun AppCompatActivity.setNavigationBarColor(color: Int) = setNavigationBarColor2(color)

fun setNavigationBarColor2(activity: AppCompatActivity, color: Int) = activity.setNavigationBarColor2(color)

fun setNavigationBarLightIcons(activity: AppCompatActivity, isLight: Boolean) = activity.setNavigationBarLightIcons(isLight)

fun setStatusBarColor(activity: AppCompatActivity, color: Int) = activity.setStatusBarColor(color)

fun setStatusBarLightIcons(activity: AppCompatActivity, isLight: Boolean) = activity.setStatusBarLightIcons(isLight)
