/*
 * Routes a link string to an activity, a browser or a setting on the current screen, depending on
 * its scheme and host. handleDeepLink is the entry point. An https link on one fixed host has its
 * first path segment turned into an activity class name, and that activity is either re-delivered
 * the link or started with the query values as extras. Other https links go to openUrl, a
 * markupKey link sets a key on the current BaseActivity, and links whose scheme and host match
 * string resources start MainActivity with an id from the query. openUrl tries a Custom Tab before
 * ExternalUrlOpener, and startMainWithId starts MainActivity in a fresh task.
 */
package app.inquiry

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent

import analytics.ResourceUtils
import analytics.ResourceUtils.toCamelCase
import analytics.ShopAnalytics
import web.ExternalUrlOpener
import intents.IntentFactory

import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.income.tabs.invitees.view.InviteActivity
import ir.mimelin.android.ui.income.tabs.invitees.view.ShareVisitCardActivity
import ir.mimelin.android.ui.information.InformationActivity
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.ui.policeInquiryServices.view.CarServicesActivity
import ir.mimelin.android.ui.profile.sections.identityVerification.self.view.IdentityVerificationActivity
import ir.mimelin.android.ui.profile.tabs.others.identifier_code.view.IdentifierCodeActivity
import ir.mimelin.android.ui.profile.tabs.user_ids.add.view.AddUserIdActivity
import ir.mimelin.android.ui.shop.activity.ShopProfileActivity
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.ui.shop.splash.ShopBaseActivity
import ir.mimelin.android.ui.splash.view.SplashActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.phone.BillPhoneActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.utility.BillUtilityActivity
import ir.mimelin.android.ui.evrato.bill.self.view.BillActivity
import ir.mimelin.android.ui.evrato.cards.CardToCardActivity
import ir.mimelin.android.ui.evrato.charities.baseActivity.BaseCharityActivity
import ir.mimelin.android.ui.evrato.flight.FlightActivity
import ir.mimelin.android.ui.evrato.flight.refund.RefundActivity
import ir.mimelin.android.ui.evrato.flight.self.PlaneTicketActivity
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.BimeBazaarActivity
import ir.mimelin.android.ui.evrato.phone.internet.packages.view.InternetPackageActivity
import ir.mimelin.android.ui.evrato.phone.mobile.MobileChargeActivity
import ir.mimelin.android.ui.wallet.wallet.view.WalletActivity

/**
 * Holds no fields, so every call works only from its arguments and the given context.
 */
object DeepLinkRouter {

    /** [openUrl] with the link first, in the app's browser; nothing opens without a context. */
    fun openUrl(url: String, context: Context?, isInAppBrowser: Boolean = true) {
        context?.let { openUrl(it, url, isInAppBrowser) }
    }

    /**
     * Builds a Custom Tab with the primary and blue toolbar colours, the app's slide animations on
     * entry and the platform's on exit, and launches the url in it. Only ActivityNotFoundException
     * is caught there. In that case, as on the isInAppBrowser = false path, the url goes to
     * ExternalUrlOpener with allowChromeFallback set, and a false result shows the no-app message
     * if the context is a BaseActivity. After either path, a BaseActivity context has showProgress
     * called, whether or not anything opened.
     */
    fun openUrl(context: Context, url: String, isInAppBrowser: Boolean) {
        if (isInAppBrowser) {
            try {
                val customTabsIntent =
                    CustomTabsIntent.Builder().setToolbarColor(
                        ResourceUtils.getColor(
                            context,
                            R.color.colorPrimary
                        )
                    )
                        .setSecondaryToolbarColor(
                            ResourceUtils.getColor(
                                context, R.color.bluePrimary
                            )
                        )
                        .setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
                        .setExitAnimations(
                            context,
                            android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right
                        )
                        .build()
                customTabsIntent.launchUrl(context, Uri.parse(url))
            } catch (e: android.content.ActivityNotFoundException) {
                if (!ExternalUrlOpener.open(
                        context = context,
                        url = url,
                        allowChromeFallback = true
                    )
                ) {
                    (context as? BaseActivity)?.showResMessage(R.string.you_have_not_installed_any_app)
                }
            }
        } else {
            if (!ExternalUrlOpener.open(
                    context = context,
                    url = url,
                    allowChromeFallback = true
                )
            ) {
                (context as? BaseActivity)?.showResMessage(R.string.you_have_not_installed_any_app)
            }
        }
        (context as? BaseActivity)?.showProgress()
    }

    /**
     * Branches are tried in order: https (the fixed host, then any other host), the markupKey
     * scheme, then the scheme and host from R.string.scheme and R.string.schemeHost. A link
     * matching none of them, or an https link on the fixed host with no path segment, does
     * nothing.
     */
    fun handleDeepLink(link: String, context: Context, isInAppBrowser: Boolean = true) {
        val tmpActivityClass: Class<*>? = null
        // Only this exact string fires the support-chat analytics event, and the link is still
        // routed below like any other.
        if (link == "https://vendor.example/support") ShopAnalytics.trackChatWithSupport()
        val uri = Uri.parse(link)
        if (uri.scheme == "https") {
            if (uri.host == "app.vendor.example") {
                // Only the first path segment picks the screen, and deeper segments are ignored.
                // Its camel-cased form plus "Activity" is compared with class simple names, so a
                // segment converting to "Wallet" gives "WalletActivity".
                val screenNameWithUnderScore = uri.pathSegments.firstOrNull()
                screenNameWithUnderScore?.let {
                    val screenName = "${it.toCamelCase()}Activity"
                    // When the link names the screen already showing, nothing new starts. The
                    // current intent gets the new data and the query values as string extras,
                    // which overwrite same-named extras and leave the others. recreate() then
                    // rebuilds the activity so it reads them again. A matching context that is not
                    // an Activity is left alone.
                    if (context::class.java.simpleName == screenName) {
                        if (context is Activity) {
                            context.intent.data = uri
                            uri.queryParameterNames.forEach {
                                // getQueryParameter returns the first value of a repeated name, so
                                // later values of that name are dropped here and in the
                                // new-activity path.
                                uri.getQueryParameter(it)?.let { query ->
                                    context.intent.putExtra(it, query)
                                }
                            }
                            context.recreate()
                        }
                    } else {
                        try {
                            // The chain is first-match. Several names that no class carries, such
                            // as "FlightShowcaseActivity", "SActivity", "ShopShowcaseActivity",
                            // "MyOrdersActivity" and "CharityActivity", are mapped onto existing
                            // activities, and "ShopActivity" resolves to ShopBaseActivity because
                            // that branch comes first. A name with no branch leaves activityClass
                            // null, so nothing is started.
                            var activityClass: Class<*>? = tmpActivityClass
                            if (screenName == ShopActivity::class.java.simpleName)
                                activityClass = ShopBaseActivity::class.java
                            else if (screenName == MainActivity::class.java.simpleName)
                                activityClass = MainActivity::class.java
                            else if (screenName == BimeBazaarActivity::class.simpleName)
                                activityClass = BimeBazaarActivity::class.java
                            else if (screenName == BillUtilityActivity::class.java.simpleName)
                                activityClass = BillUtilityActivity::class.java
                            else if (screenName == BillActivity::class.java.simpleName)
                                activityClass = BillActivity::class.java
                            else if (screenName == FlightActivity::class.java.simpleName)
                                activityClass = FlightActivity::class.java
                            else if (screenName == "FlightShowcaseActivity")
                                activityClass = PlaneTicketActivity::class.java
                            else if (screenName == BaseCharityActivity::class.java.simpleName)
                                activityClass = BaseCharityActivity::class.java
                            else if (screenName == CarServicesActivity::class.java.simpleName)
                                activityClass = CarServicesActivity::class.java
                            else if (screenName == InformationActivity::class.java.simpleName)
                                activityClass = InformationActivity::class.java
                            else if (screenName == BillPhoneActivity::class.java.simpleName)
                                activityClass = BillPhoneActivity::class.java
                            else if (screenName == CardToCardActivity::class.java.simpleName)
                                activityClass = CardToCardActivity::class.java
                            else if (screenName == InternetPackageActivity::class.java.simpleName)
                                activityClass = InternetPackageActivity::class.java
                            else if (screenName == MobileChargeActivity::class.java.simpleName)
                                activityClass = MobileChargeActivity::class.java
                            else if (screenName == InviteActivity::class.java.simpleName)
                                activityClass = InviteActivity::class.java
                            else if (screenName == AddUserIdActivity::class.java.simpleName)
                                activityClass = AddUserIdActivity::class.java
                            else if (screenName == "IdentityVerifyActivity" || screenName == IdentityVerificationActivity::class.java.simpleName)
                                activityClass = IdentityVerificationActivity::class.java
                            else if (screenName == "SActivity")
                                activityClass = ShopActivity::class.java
                            else if (screenName == IdentifierCodeActivity::class.java.simpleName)
                                activityClass = IdentifierCodeActivity::class.java
                            else if (screenName == AddUserIdActivity::class.java.simpleName)
                                activityClass = AddUserIdActivity::class.java
                            else if (screenName == ShareVisitCardActivity::class.java.simpleName)
                                activityClass = ShareVisitCardActivity::class.java
                            else if (screenName == WalletActivity::class.java.simpleName)
                                activityClass = WalletActivity::class.java
                            else if (screenName == "ShopShowcaseActivity")
                                activityClass = ShopBaseActivity::class.java
                            else if (screenName == ShopActivity::class.java.simpleName)
                                activityClass = ShopActivity::class.java
                            else if (screenName == "MyOrdersActivity" || screenName == ShopProfileActivity::class.java.simpleName)
                                activityClass = ShopProfileActivity::class.java
                            else if (screenName == "CharityActivity")
                                activityClass = BaseCharityActivity::class.java
                            else if (screenName == RefundActivity::class.java.simpleName)
                                activityClass = RefundActivity::class.java


                            // The new intent carries the whole uri as data and every query
                            // parameter as a string extra, so the target can read the values
                            // either way.
                            activityClass?.let {
                                val routingIntent = Intent(context, it)
                                routingIntent.action = Intent.ACTION_VIEW
                                routingIntent.data = uri
                                uri.queryParameterNames.forEach {
                                    uri.getQueryParameter(it)?.let { query ->
                                        routingIntent.putExtra(it, query)
                                    }
                                }

                                context.startActivity(
                                    routingIntent,
                                    ActivityOptions.makeCustomAnimation(
                                        context,
                                        R.anim.activity_right_slide_in,
                                        R.anim.activity_left_slider_out
                                    ).toBundle()
                                )

                            }
                        } catch (e: Exception) {
                            // Any exception from the lookup or from startActivity, such as an
                            // undeclared target, opens SplashActivity instead of propagating.
                            context.startActivity(
                                Intent(context, SplashActivity::class.java),
                                ActivityOptions.makeCustomAnimation(
                                    context,
                                    R.anim.activity_right_slide_in,
                                    R.anim.activity_left_slider_out
                                ).toBundle()
                            )
                        }

                    }
                }
            } else {
                // https links on any other host open as web pages, in the Custom Tab unless
                // isInAppBrowser is false.
                openUrl(context, link, isInAppBrowser)
            }
        } else if (uri.scheme == "markupKey") {
            // The host part of the link is the key, and contexts that are not a BaseActivity
            // ignore the link.
            if (context is BaseActivity) {
                uri.host?.let {
                    context.setMarkUpKey(it)
                }
            }
        } else if (context.getString(R.string.schemeHost) == uri.host && context.getString(R.string.scheme) == uri.scheme) {
            // Each of the three id parameters is handled on its own, so a link carrying more than
            // one starts MainActivity once per parameter present, in the order id, bimeBazaarId,
            // purchaseId. Only the id launch keeps the existing task, while the other two go
            // through startMainWithId.
            val transactionId = uri.getQueryParameter("id")
            transactionId?.let {
                // The id is passed under the extra name "transaction_id", not under its query
                // name.
                context.startActivity(
                    IntentFactory.newIntent(context, MainActivity::class.java)
                        .setAction(Intent.ACTION_VIEW).setData(uri).putExtra("transaction_id", it),
                    ActivityOptions.makeCustomAnimation(
                        context,
                        R.anim.activity_right_slide_in,
                        R.anim.activity_left_slider_out
                    ).toBundle()
                )
            }
            val bimeBazaarId = uri.getQueryParameter("bimeBazaarId")
            bimeBazaarId?.let {
                startMainWithId(context, "bimeBazaarId", it, uri)
            }
            val purchaseId = uri.getQueryParameter("purchaseId")
            purchaseId?.let {
                startMainWithId(context, "purchaseId", it, uri)
            }
        }
    }

    /**
     * Starts MainActivity with the uri as data and one string extra idName = idValue. setFlags
     * replaces any flags already on the intent with CLEAR_TASK | NEW_TASK, so the current task is
     * emptied and MainActivity becomes its only activity. NEW_TASK also lets a non-Activity
     * context make this call.
     */
    fun startMainWithId(context: Context, idName: String, idValue: String, uri: Uri) {
        context.startActivity(
            IntentFactory.newIntent(context, MainActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                .setAction(Intent.ACTION_VIEW)
                .setData(uri)
                .putExtra(idName, idValue),
            ActivityOptions.makeCustomAnimation(
                context,
                R.anim.activity_right_slide_in,
                R.anim.activity_left_slider_out
            ).toBundle()
        )
    }

}
