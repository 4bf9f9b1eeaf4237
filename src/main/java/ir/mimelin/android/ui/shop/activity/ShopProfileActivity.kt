package ir.mimelin.android.ui.shop.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.BaseActivity

/**
 * Hosts the shop profile's screens (purchases, order tracking, addresses, writing and reading a
 * product's reviews). [start] opens it on one destination of the shop profile graph.
 */
@AndroidEntryPoint(BaseActivity::class)
class ShopProfileActivity : Hilt_ShopProfileActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FragmentContainerView(this).apply { id = R.id.nav_host_fragment }
        setContentView(container)
        if (savedInstanceState != null) return

        val host = NavHostFragment()
        supportFragmentManager.beginTransaction()
            .replace(container.id, host)
            .setPrimaryNavigationFragment(host)
            .commitNow()
        val graph = host.navController.navInflater.inflate(R.navigation.shop_profile)
        // A destination inside a nested graph is reached by starting at that graph.
        val destination = intent.getIntExtra(EXTRA_DESTINATION, R.id.purchases)
        val nested = graph.filterIsInstance<NavGraph>().firstOrNull { it.findNode(destination)?.parent === it }
        graph.setStartDestination(nested?.id ?: destination)
        host.navController.setGraph(graph, bundleOf("productId" to intent.getStringExtra(EXTRA_PRODUCT_ID)))
        // A screen of its own (the address form) is started over this one, which has nothing to show.
        if (graph.findNode(destination) is ActivityNavigator.Destination) finish()
    }

    companion object {
        private const val EXTRA_DESTINATION = "destination"
        private const val EXTRA_PRODUCT_ID = "productId"

        /** Opens the shop profile on [destinationId]; [productId] is the product a review screen is about. */
        fun start(context: Context, destinationId: Int, productId: String? = null) {
            context.startActivity(
                Intent(context, ShopProfileActivity::class.java)
                    .putExtra(EXTRA_DESTINATION, destinationId)
                    .putExtra(EXTRA_PRODUCT_ID, productId)
            )
        }
    }
}
