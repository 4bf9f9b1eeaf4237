/*
 * Shows the terms page as the whole content of the fragment, in a WebView built in code.
 */
package ir.mimelin.android.ui.auth.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/** The terms and privacy page, read inside the sign-in flow. */
class AuthPrivacyFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            // A plain WebViewClient keeps links the user taps loading inside this WebView.
            webViewClient = WebViewClient()
            loadUrl(TERMS_URL)
        }

    companion object {
        const val TERMS_URL = "https://app.example/terms"
    }
}
