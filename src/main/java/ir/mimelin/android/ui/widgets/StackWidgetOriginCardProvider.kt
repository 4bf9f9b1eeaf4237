/*
 * A home-screen widget that lists the cards returned by getDebitCards(true), fed by
 * StackWidgetOriginCardService, with an empty view for adding a card. onUpdate wires each instance
 * to the service adapter and sets two broadcasts that come back to this provider. The first is a
 * template that row fill-in intents complete with a card id, and the second fires on a tap of the
 * empty view. onReceive maps the first to CardToCardActivity at position 0 with the card id. It
 * maps the second to AddCardActivity with owns_the_card true. The companion holds the action and
 * extra names, which the other widget classes also use.
 */
package ir.mimelin.android.ui.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.widget.RemoteViews
import analytics.ResourceUtils
import analytics.createTextBitmap
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.cards.CardToCardActivity
import ir.mimelin.android.ui.evrato.cards.cards.add.view.AddCardActivity

class StackWidgetOriginCardProvider : AppWidgetProvider() {

    companion object OriginCardWidgetUpdater {
        /**
         * StackWidgetDestCardProvider uses these same action strings, and both views factories use
         * EXTRA_ITEM.
         */
        const val ITEM_CLICK_ACTION = "ir.mimelin.android.app.ui.widget.ITEM_CLICK_ACTION"
        const val EMPTY_CLICK_ACTION = "ir.mimelin.android.app.ui.widget.EMPTY_CLICK_ACTION"
        const val EXTRA_ITEM = "ir.mimelin.android.app.ui.widget.EXTRA_ITEM"

        const val code = 52321

        /**
         * Gives the views factories the key under which each row's card id is written.
         */
        fun getExtraItemKey() = EXTRA_ITEM

        /**
         * Broadcasts the standard update with the ids of every placed instance of this provider,
         * which AppWidgetProvider.onReceive passes to onUpdate.
         */
        fun requestUpdate(context: Context) {
            val requestWidgetUpdate = Intent(context, StackWidgetOriginCardProvider::class.java).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(ComponentName(context, StackWidgetOriginCardProvider::class.java))
                )
            }
            context.sendBroadcast(requestWidgetUpdate)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != null) {
            // A row tap arrives here after the template broadcast has been merged with that row's
            // fill-in extras.
            if (intent.action == ITEM_CLICK_ACTION) {
                context.let {
                    val cardToCardIntent = Intent(it, CardToCardActivity::class.java)
                    cardToCardIntent.apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        action = "widget_click"
                        // The card id as a string, or null if the broadcast carries no such extra.
                        putExtra("extra_id", intent.getStringExtra(EXTRA_ITEM))
                        // Position 0 is the page CardToCardActivity opens on, where the
                        // destination widget sends 2.
                        putExtra("extra_position", 0)
                    }
                    it.startActivity(cardToCardIntent)
                }
            }
        }

        if (intent.action != null) {
            if (intent.action == EMPTY_CLICK_ACTION) {
                context.let {
                    val addOriginCardIntent = Intent(it, AddCardActivity::class.java)
                    addOriginCardIntent.apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // true here, while the destination provider sends false.
                        putExtra("owns_the_card", true)
                    }
                    it.startActivity(addOriginCardIntent)
                }
            }
        }
        // Called last, so the standard update action still dispatches to onUpdate.
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { appWidgetId ->
            val layout = RemoteViews(context.packageName, R.layout.layout_stack_widget)
            val layoutService = Intent(context, StackWidgetOriginCardService::class.java).apply {
                // Add the widget ID to the intent extras.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
            // widget_empty is shown in place of the list when the adapter reports zero items.
            layout.setRemoteAdapter(R.id.widget_list, layoutService)
            layout.setEmptyView(R.id.widget_list, R.id.widget_empty)

            // Triggers onDataSetChanged in the factory, so the list reloads its cards.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list)
            val intent = Intent(context, StackWidgetOriginCardProvider::class.java).apply {
                action = ITEM_CLICK_ACTION
                // Add the app widget ID to the intent extras.
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // data is built after the widget id extra is added, so it differs per widget. That
                // keeps each PendingIntent separate despite the shared request code 0.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }
            layout.setPendingIntentTemplate(
                R.id.widget_list,
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            )

            val emptyIntent = Intent(context, StackWidgetOriginCardProvider::class.java).apply {
                action = EMPTY_CLICK_ACTION
                // Add the app widget ID to the intent extras.
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }
            // A tap on the empty view sends EMPTY_CLICK_ACTION back to onReceive.
            layout.setOnClickPendingIntent(
                R.id.widget_empty,
                PendingIntent.getBroadcast(context, 0, emptyIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            )

            // The title is drawn into a 250 x 30 bitmap in the secondary dark colour, where the
            // destination widget uses the required-text colour.
            val title = context.getString(R.string.add_to_origin_card)
            val bitmap = createTextBitmap(
                mContext = context,
                text = title,
                width = 250,
                height = 30,
                textSize = 16,
                textColor = ResourceUtils.getColorCompat(context, R.color.ctextSecondaryDark),
                textTypeface = R.font.iransans_medium,
                textAlignment = Gravity.CENTER
            )
            layout.setImageViewBitmap(R.id.widget_empty_title, bitmap)
            // Applies the layout to this widget id alone.
            appWidgetManager.updateAppWidget(appWidgetId, layout)
        }
    }

}
