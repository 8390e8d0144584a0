/*
 * Gives subclasses one interstitial ad. loadInterstitialAd must run first. showInterstitialAd then
 * tells whether an ad went up, and closing that ad both requests the next one and calls
 * openPendingVideo.
 */
package com.evtenor.lyrical.video.statusmaker.photoeditor.activity

import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.evtenor.lyrical.video.statusmaker.photoeditor.R

open class BaseActivity : AppCompatActivity() {
    private var interstitialAd: InterstitialAd? = null

    fun loadInterstitialAd() {
        interstitialAd = InterstitialAd(this)
        interstitialAd!!.setAdUnitId(getString(R.string.interstitial_main))
        interstitialAd!!.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                interstitialAd!!.loadAd(AdRequest.Builder().build())
                openPendingVideo()
            }
        })
        interstitialAd!!.loadAd(AdRequest.Builder().build())
    }

    /**
     * False before loadInterstitialAd or while no ad is loaded; the caller must then go on itself.
     */
    fun showInterstitialAd(): Boolean {
        if (interstitialAd != null && interstitialAd!!.isLoaded()) {
            interstitialAd!!.show()
            return true
        }
        return false
    }

    open fun openPendingVideo() {
    }
}
