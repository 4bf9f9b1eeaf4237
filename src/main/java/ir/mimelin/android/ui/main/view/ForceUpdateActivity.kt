/*
 * Shows an update screen built from an UpdateInfo passed in the launching intent. onCreate
 * inflates the binding, reads the extra, then calls initView, which colours the system bars and
 * wires the button to openUpdateLink.
 */
package ir.mimelin.android.ui.main.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import analytics.setNavigationBarColor2
import analytics.setNavigationBarLightIcons
import analytics.setStatusBarColor
import analytics.setStatusBarLightIcons
import app.binding.ForceUpdateBinding
import app.inquiry.DeepLinkRouter
import ir.mimelin.android.R
import api.handshake.UpdateModels.UpdateInfo

class ForceUpdateActivity : AppCompatActivity() {

    /* extra values */
    var updateInfo: UpdateInfo? = null

    /**
     * Assigned in onCreate before initView reads it, so touching it earlier throws.
     */
    lateinit var mBinding: ForceUpdateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ForceUpdateBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        intent?.apply {
            @Suppress("DEPRECATION")
            updateInfo = getSerializableExtra("param_object") as UpdateInfo?
        }

        initView()
    }

    private fun initView() {
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.splash))
        setNavigationBarColor2(this, ContextCompat.getColor(this, R.color.splash))
        setStatusBarLightIcons(this, true)
        setNavigationBarLightIcons(this, true)

        updateInfo?.apply {
            mBinding.btn.setOnClickListener {
                openUpdateLink()
            }

            // A null message leaves the text view as the layout defines it.
            message?.let {
                mBinding.tvMessage.text = it
            }
        }
    }

    // Opens the link if present, otherwise falls back to the deeplink
    fun openUpdateLink() {
        updateInfo?.link?.let {
            DeepLinkRouter.handleDeepLink(it, this)
            // Returning here keeps the deeplink from also being handled when a link exists.
            return
        }
        updateInfo?.deeplink?.let {
            DeepLinkRouter.handleDeepLink(it, this)
        }
    }

    companion object
}
