/*
 * Shows a download screen with two swipeable tabs, completed and in progress, and an optional
 * native ad above them. onCreate inflates the view binding and, only when the remote config flag
 * "Native_Next" is true, hides the ad container, fills it with a freshly inflated ad layout and
 * starts a Pangle load whose listener receives both views. When the flag is false the container is
 * simply hidden. The pager tabs then get their titles and icons by position, and the back button
 * closes the activity.
 */
package com.zaldefen.videodownloader.ui.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.NativeAdLoadListener
import app.ui.listeners.DownloadTabListener
import adapter.TabPagerAdapter
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zaldefen.videodownloader.R
import com.zaldefen.videodownloader.databinding.ActivityDownloadBinding

class DownloadActivity : AppCompatActivity() {
    /**
     * Lazy because getString needs the activity's resources, which are not available at
     * construction; index 0 is the completed title and index 1 the progress title, looked up by
     * pager position below.
     */
    private val tabs: Array<String> by lazy { arrayOf(getString(R.string.completed), getString(R.string.progress)) }
    @JvmField val fragmentTag = "FragmentFbDownload"
    private lateinit var binding: ActivityDownloadBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        val inflate = ActivityDownloadBinding.inflate(layoutInflater)
        binding = inflate

        setContentView(binding.root)
        if(FirebaseRemoteConfig.getInstance().getBoolean("Native_Next"))
        {
        //ADS :Pangle
        val pangleNativeId = getString(R.string.pangle_native_ad)
        val adContent = binding.adNativeLayout
        // The container stays gone here; it and the ad layout are both handed to the load
        // listener.
        adContent.visibility = View.GONE
        val request = PAGNativeRequest()
        val adLayout = LayoutInflater.from(this)
            .inflate(R.layout.pangle_native_download_layout, null) as ConstraintLayout
        // Detach the inflated ad layout from any previous parent before adding it to the container
        (adLayout.parent as ViewGroup?)?.removeView(adLayout)
        // Clearing first ensures only this one ad layout sits in the container.
        adContent.removeAllViews()
        adContent.addView(adLayout)
        PAGNativeAd.loadAd(pangleNativeId, request, NativeAdLoadListener(adContent, adLayout, this, 1))
        }else{binding.adNativeLayout.visibility = View.GONE}

        binding.viewPager.adapter = TabPagerAdapter(this)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabs[position]
            // Position 0 gets the list icon; every other position, here just 1, gets the
            // data-usage icon.
            when (position) {
                0 -> {
                    tab.icon = AppCompatResources.getDrawable(applicationContext, R.drawable.dm_listicon)
                }
                else -> {
                    tab.icon = AppCompatResources.getDrawable(applicationContext, R.drawable.dm_datausage)
                }
            }
        }.attach()
        binding.tabLayout.addOnTabSelectedListener(DownloadTabListener(this))

        // finish() closes this activity, so the screen below it in the back stack shows again.
        binding.butBack.setOnClickListener { finish() }
    }
}
