/*
 * Hands out one preferences object app-wide: the real implementation built by init, or a single
 * shared mock when the code decides it is running in a Compose preview. get checks the mode on
 * each call, so outside preview mode init must run first or get throws. The mode comes first from
 * any value set through setPreviewMode, and only when that is null from system properties and then
 * the current thread's stack.
 */
package com.zalnemex.preferences

import android.content.Context

object WaterPreferences {
    private var realInstance: WaterPreferencesImpl? = null
    private val mockInstance: MockWaterPreferences = MockWaterPreferences()
    /**
     * Null means undecided, so every get falls through to the property and stack checks; true or
     * false overrides both.
     */
    private var isPreviewModeCache: Boolean? = null

    fun init(context: Context) {
        realInstance = WaterPreferencesImpl(context)
    }

    fun get(): IWaterPreferences {
        return if (isInPreviewMode()) {
            mockInstance
        } else {
            realInstance
                ?: throw IllegalStateException("WaterPreferences not initialized. Call init(context) first.")
        }
    }


    /**
     * Passing null clears the override and restores automatic detection.
     */
    fun setPreviewMode(isPreview: Boolean?) {
        isPreviewModeCache = isPreview
    }

    // Detect if we're in Compose preview mode
    private fun isInPreviewMode(): Boolean {
        // Method 1: Check cached value first
        isPreviewModeCache?.let { return it }

        // Method 2: Check for preview-specific system properties
        if (checkSystemPropertiesForPreview()) {
            return true
        }

        // Method 3: Check call stack for preview indicators
        if (checkStackTraceForPreview()) {
            return true
        }

        return false
    }

    private fun checkSystemPropertiesForPreview(): Boolean {
        return try {
            // These system properties are set during Compose preview rendering
            System.getProperty("androidx.compose.ui.tooling.preview.enabled") == "true" ||
                    System.getProperty("compose.ui.tooling.preview.datasource.enabled") == "true" ||
                    System.getProperty("java.class.path", "")?.contains("compose-ui-tooling") == true ||
                    System.getProperty("java.class.path", "")?.contains("android-studio") == true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Matches any frame whose class name contains Preview, InspectionMode or the tooling package,
     * or whose method name contains lower-case preview; an exception counts as not in preview.
     */
    private fun checkStackTraceForPreview(): Boolean {
        return try {
            val stackTrace = Thread.currentThread().stackTrace
            // Look for explicit preview-related class/method names
            stackTrace.any { element ->
                element.className.let { className ->
                    className.contains("Preview") ||
                            className.contains("InspectionMode") ||
                            className.contains("androidx.compose.ui.tooling") ||
                            className.contains("PreviewActivity")
                } ||
                        element.methodName.contains("preview")
            }
        } catch (e: Exception) {
            false
        }
    }
}
