// Stand-in for the ads SDK's AdListener, which is not served here.
package com.google.android.gms.ads

open class AdListener {
    open fun onAdClosed() {
    }
}
