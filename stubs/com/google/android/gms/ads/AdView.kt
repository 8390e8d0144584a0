// Stand-in for the ads SDK's banner view, which is not served here: no ad service is reachable, so
// it keeps its unit and size and never shows an ad.
package com.google.android.gms.ads

import android.content.Context
import android.view.View

class AdView(context: Context) : View(context) {
    private var adUnitId: String? = null
    private var adSize: AdSize? = null

    fun getAdUnitId(): String? = adUnitId

    fun setAdUnitId(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    fun getAdSize(): AdSize? = adSize

    /**
     * No set-once check; the SDK's AdView throws on reset.
     */
    fun setAdSize(adSize: AdSize) {
        this.adSize = adSize
    }

    fun loadAd(request: AdRequest) {
    }
}
