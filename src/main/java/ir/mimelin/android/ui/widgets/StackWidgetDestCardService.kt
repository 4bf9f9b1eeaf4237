/*
 * Supplies the destination-card widget's list, using a factory that loads getDebitCards(false)
 * from the injected DataManager and renders one row per card. The factory reloads the cards when
 * it is created and whenever the provider calls notifyAppWidgetViewDataChanged. Each row draws the
 * owner name and formatted card number as bitmaps, and shows the card's persianName and bank icon.
 * Each row also attaches a fill-in intent with the card id, so the provider's click template can
 * tell which card was tapped.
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
open class StackWidgetDestCardService : Hilt_StackWidgetDestCardService() {

    @Inject
    lateinit var mDataManager: DataManager

    @Inject
    lateinit var gson: Gson

    override fun onCreate() {
        super.onCreate()
    }


    override fun onGetViewFactory(intent: Intent): RemoteViewsService.RemoteViewsFactory =
        DestCardViewsFactory(applicationContext, intent)

    /**
     * As an inner class, it reads the service's injected mDataManager, so the service must be
     * injected before the factory loads data.
     */
    inner class DestCardViewsFactory(
        val context: Context,
        intent: Intent,
    ) : RemoteViewsService.RemoteViewsFactory {
        private val items = arrayListOf<DebitCard>()

        override fun onCreate() {
            items.clear()
            // A null result from getDebitCards(false) is treated as an empty list.
            items.addAll(mDataManager.getDebitCards(false) ?: arrayListOf())
            gson = Gson()
        }

        override fun onDataSetChanged() {
            items.clear()
            items.addAll(mDataManager.getDebitCards(false) ?: arrayListOf())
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
            // The row layout is the one the origin widget uses, so the view ids carry origin
            // names.
            val binding = RemoteViews(context.packageName, R.layout.widget_origin_debit_card_row)
            val bmpName = createTextBitmap(
                context,
                text = items[position].ownerName,
                width = 210,
                height = 50,
                textSize = 16,
                textColor = ResourceUtils.getColorCompat(context, R.color.ctextPrimary),
                textTypeface = R.font.iransans_bold,
                textAlignment = Gravity.CENTER_VERTICAL
            )
            // The owner-name bitmap goes into the view with id widget_origin_card_separator.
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

            // A null persianName shows as an empty title.
            binding.setTextViewText(R.id.widget_origin_card_title, items[position].persianName ?: "")

            // The icon is set only when bankIconRes finds one for the bank name, otherwise the
            // layout's own image stays.
            DebitCard.bankIconRes(items[position].bankName)?.let {
                binding.setImageViewResource(R.id.widget_origin_card_image, it)
            }

            val fillInIntent = Intent()
            val b = Bundle()
            // This key is the same EXTRA_ITEM string that StackWidgetDestCardProvider reads on
            // ITEM_CLICK_ACTION.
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

        // Item ids are plain positions, and hasStableIds tells the host that a position keeps its
        // id across reloads.
        override fun getItemId(position: Int): Long = position.toLong()

        override fun hasStableIds(): Boolean = true
    }
}
