// Stand-in for the ads SDK's InterstitialAd, which is not served here: no ad service is reachable,
// so no ad is ever loaded or shown.
package com.google.android.gms.ads

import android.content.Context

class InterstitialAd(context: Context) {
    private var adUnitId: String? = null
    private var adListener: AdListener? = null

    fun setAdUnitId(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    /**
     * Never invoked here; the SDK invokes it on events.
     */
    fun setAdListener(adListener: AdListener) {
        this.adListener = adListener
    }

    fun loadAd(request: AdRequest) {
    }

    fun isLoaded(): Boolean = false

    fun show() {
    }
}
