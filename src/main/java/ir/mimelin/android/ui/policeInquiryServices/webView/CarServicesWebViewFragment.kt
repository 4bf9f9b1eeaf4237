/*
 * Shows a web page whose address comes from the WebViewArgs navigation arguments, inside a
 * full-size WebView with JavaScript turned on. onCreateView creates the WebView and wraps it in a
 * vertical layout. initViews then sets the host activity's toolbar title, loads the URL and
 * attaches a client whose page-start and page-finish callbacks call clearForm and showProgress.
 */
package ir.mimelin.android.ui.policeInquiryServices.webView

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.navigation.fragment.navArgs
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.policeInquiryServices.view.CarServicesActivity
import navargs.WebViewArgs
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.webView

class CarServicesWebViewFragment : BaseFragment() {

    private val args: WebViewArgs by navArgs()

    private var url: String? = null
    /**
     * Created in onCreateView and used in initViews, so that order is required.
     */
    private lateinit var mWebView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mWebView = requireContext().webView {
            settings.javaScriptEnabled = true
        }
        return requireContext().verticalLayout {
            addView(mWebView, LinearLayout.LayoutParams(matchParent, matchParent))
        }
    }

    override fun initViews(view: View) {

        (requireActivity() as CarServicesActivity).setToolbarTitle(getString(R.string.fines))

        url = args.url
        // When the argument's url is null, nothing is loaded and the WebView stays blank.
        url?.let {
            mWebView.loadUrl(it)
        }

        // This client is set after loadUrl is called, so its callbacks fire for each page started
        // or finished from here on.
        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                clearForm()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                showProgress()
            }
        }
    }
}
