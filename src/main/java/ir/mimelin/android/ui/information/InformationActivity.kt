package ir.mimelin.android.ui.information

import analytics.FontUtils
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.mvp.info.InfoAction
import base.BackPressHandler
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.information.InformationData
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.information.viewModel.MyInformationViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * "My information" (IN1): the user's saved data (numbers, cars, bills, addresses, passengers)
 * loaded through [MyInformationViewModel] (GET user/myInformation), one section per kind with
 * how many items it holds.
 */
@AndroidEntryPoint(BaseActivity::class)
class InformationActivity : Hilt_InformationActivity(), BackPressHandler {

    private val viewModel: MyInformationViewModel by viewModels()
    private lateinit var sections: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = (16 * resources.displayMetrics.density).toInt()
        sections = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            setPadding(padding, padding, padding, padding)
        }
        setContentView(ScrollView(this).apply { addView(sections) })
        viewModel.onAttach(this)
        lifecycleScope.launch { viewModel.observeInformation().collectLatest { show(it) } }
        lifecycleScope.launch { viewModel.getInfoItems().send(InfoAction.NoneAction) }
    }

    private fun show(data: InformationData?) {
        sections.removeAllViews()
        if (data == null) return
        section(R.string.my_info_numbers, data.numbers?.size ?: 0)
        section(R.string.my_info_cars, data.cars?.size ?: 0)
        section(R.string.my_info_bills, data.bills?.size ?: 0)
        section(R.string.my_info_addresses, data.addresses?.size ?: 0)
        section(R.string.my_info_passengers, data.passengers?.size ?: 0)
    }

    private fun section(title: Int, count: Int) {
        sections.addView(TextView(this).apply {
            typeface = FontUtils.regular(context)
            textSize = 15f
            text = getString(R.string.my_info_section, getString(title), count)
        })
    }
}
