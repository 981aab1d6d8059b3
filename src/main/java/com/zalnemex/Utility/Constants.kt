/*
 * Holds the app's user agent and builds the help and store-listing links. The help links put the
 * web locale from Util between the base and the page path, and they are computed anew on each
 * call, so they follow the current locale.
 */
package com.zalnemex.Utility

import com.water.lib.init.Env

object Constants {
    /**
     * Falls back to "Android" when the http.agent system property is unset.
     */
    @JvmField
    val USER_AGENT: String = System.getProperty("http.agent") ?: "Android"

    private fun helpPage(path: String) = "https://help.example/" + Util.getDefaultLocaleForWeb() + "/" + path

    @JvmStatic
    fun getHelpCenter(): String = helpPage("")

    @JvmStatic
    fun getHelpUrl(): String = helpPage("using-the-app/")

    @JvmStatic
    fun getLeakHelp(): String = helpPage("leaks/")

    val leakHelp: String
        @JvmName("leakHelpUrl") get() = getLeakHelp()

    @JvmStatic
    fun getReviewAppUrl(): String = "https://play.google.com/store/apps/details?id=" + Env.appContext.packageName
}
