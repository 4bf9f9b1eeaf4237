/*
 * Supplies the origin-card widget's list, using a factory that loads getDebitCards(true) from the
 * injected DataManager and renders one row per card. The cards are loaded when the factory is
 * created and again on every notifyAppWidgetViewDataChanged from the provider. Each row draws the
 * card's persianName and formatted number as bitmaps, adds a fixed title string and the bank icon,
 * and attaches a fill-in intent with the card id. The provider's click template reads that id from
 * the fill-in intent.
 */
package ir.mimelin.android.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import analytics.PriceFormatter
import analytics.ResourceUtils
import analytics.createTextBitmap
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import app.datamanager.DataManager
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import javax.inject.Inject

@SuppressLint("Registered")
@AndroidEntryPoint(RemoteViewsService::class)
open class StackWidgetOriginCardService : Hilt_StackWidgetOriginCardService() {

    @Inject
    lateinit var mDataManager: DataManager

    @Inject
    lateinit var gson: Gson

    override fun onCreate() {
        super.onCreate()
    }

    override fun onGetViewFactory(intent: Intent): RemoteViewsService.RemoteViewsFactory =
        OriginCardViewsFactory(applicationContext)

    /**
     * As an inner class, it uses the service's injected mDataManager, and the incoming intent is
     * not passed to it.
     */
    inner class OriginCardViewsFactory(
        val context: Context,
    ) : RemoteViewsService.RemoteViewsFactory {
        private val items = arrayListOf<DebitCard>()

        override fun onCreate() {
            items.clear()
            // Unlike the destination factory, this does not guard the result of
            // getDebitCards(true) against null.
            items.addAll(mDataManager.getDebitCards(true))
            gson = Gson()
        }

        override fun onDataSetChanged() {
            items.clear()
            items.addAll(mDataManager.getDebitCards(true))
        }

        override fun onDestroy() {
            items.clear()
        }

        override fun getCount(): Int = items.size

        override fun getViewAt(position: Int): RemoteViews? {
            val businessModel = items.size
            // Returns no row when the list is empty.
            if (businessModel == 0) {
                return null
            }
            val binding = RemoteViews(context.packageName, R.layout.widget_origin_debit_card_row)
            // A null persianName is drawn as an empty bitmap text.
            val bmpName = createTextBitmap(
                context,
                text = items[position].persianName ?: "",
                width = 210,
                height = 50,
                textSize = 16,
                textColor = ResourceUtils.getColorCompat(context, R.color.ctextPrimary),
                textTypeface = R.font.iransans_bold,
                textAlignment = Gravity.CENTER_VERTICAL
            )
            binding.setImageViewBitmap(R.id.widget_origin_card_separator, bmpName)

            val bmpCardNumber = createTextBitmap(
                context,
                text = PriceFormatter.formatCardNumber(items[position].cardNumber),
                width = 250,
                height = 50,
                textSize = 19,
                textColor = ResourceUtils.getColorCompat(context, R.color.ctextPrimary),
                textTypeface = R.font.iransans_medium,
                textAlignment = Gravity.CENTER
            )
            binding.setImageViewBitmap(R.id.widget_origin_card_number, bmpCardNumber)
            // Every row shows the same your_origin_card title, where the destination rows show the
            // card's persianName.
            binding.setTextViewText(R.id.widget_origin_card_title, context.getString(R.string.your_origin_card))

            // The icon is set only when bankIconRes maps the bank name to a resource.
            DebitCard.bankIconRes(items[position].bankName)?.let {
                binding.setImageViewResource(R.id.widget_origin_card_image, it)
            }

            val fillInIntent = Intent()
            val b = Bundle()
            // This key is the EXTRA_ITEM string that StackWidgetOriginCardProvider reads when the
            // row is tapped.
            b.putString(
                StackWidgetOriginCardProvider.getExtraItemKey(),
                items[position].id.toString()
            )
            fillInIntent.putExtras(b)
            binding.setOnClickFillInIntent(R.id.card, fillInIntent)

            return binding
        }

        override fun getLoadingView(): RemoteViews? {
            return null
        }

        override fun getViewTypeCount(): Int = 1

        // Ids equal positions, and hasStableIds reports them as stable across reloads.
        override fun getItemId(position: Int): Long = position.toLong()

        override fun hasStableIds(): Boolean = true
    }
}
