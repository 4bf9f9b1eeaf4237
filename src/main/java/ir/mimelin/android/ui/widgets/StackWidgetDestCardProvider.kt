/*
 * A home-screen widget that lists the cards returned by getDebitCards(false), fed by
 * StackWidgetDestCardService, with an empty view that offers to add a card. onUpdate binds each
 * widget id to the service adapter and sets a broadcast template for row taps. It also sets a
 * broadcast for taps on the empty view, and both broadcasts come back to this provider. onReceive
 * turns them into activity launches: a row tap opens CardToCardActivity with the tapped card's id,
 * and an empty tap opens AddCardActivity. requestUpdate lets other code refresh every placed
 * instance.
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

class StackWidgetDestCardProvider : AppWidgetProvider() {


    companion object DestCardWidgetUpdater {
        /**
         * Sends the standard update broadcast with the ids of every instance of this provider,
         * which reaches onUpdate through AppWidgetProvider.onReceive. With no instances placed,
         * the id array is empty.
         */
        fun requestUpdate(context: Context) {
            val requestWidgetUpdate = Intent(context, StackWidgetDestCardProvider::class.java).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(ComponentName(context, StackWidgetDestCardProvider::class.java))
                )
            }
            context.sendBroadcast(requestWidgetUpdate)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != null) {
            // This action string is identical to StackWidgetOriginCardProvider.ITEM_CLICK_ACTION.
            // The extra read below uses the key the service writes into each row's fill-in intent.
            if (intent.action == "ir.mimelin.android.app.ui.widget.ITEM_CLICK_ACTION") {
                context.let {
                    val cardToCardIntent = Intent(it, CardToCardActivity::class.java)
                    cardToCardIntent.apply {
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                        // receiver context, not from an activity.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        action = "widget_click"
                        putExtra("extra_id", intent.getStringExtra("ir.mimelin.android.app.ui.widget.EXTRA_ITEM"))
                        // The cards tab (page 2), where the hub selects the card; the origin
                        // provider sends 0 (the source bank page).
                        putExtra("extra_position", 2)
                    }
                    it.startActivity(cardToCardIntent)
                }
            }
        }
        if (intent.action != null) {
            if (intent.action == "ir.mimelin.android.app.ui.widget.EMPTY_CLICK_ACTION") {
                context.let {
                    val addDestCardIntent = Intent(it, AddCardActivity::class.java)
                    addDestCardIntent.apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // Sends false under owns_the_card, while the origin provider sends true
                        // for the same action.
                        putExtra("owns_the_card", false)
                    }
                    it.startActivity(addDestCardIntent)
                }
            }
        }
        // Runs after the custom handling, so standard widget broadcasts, including the one from
        // requestUpdate, still dispatch to onUpdate.
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { appWidgetId ->
            val layout = RemoteViews(context.packageName, R.layout.layout_stack_widget)
            val layoutService = Intent(context, StackWidgetDestCardService::class.java).apply {
                // Add the widget ID to the intent extras.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
            // The list's rows come from StackWidgetDestCardService, and widget_empty is shown
            // whenever that adapter reports zero items.
            layout.setRemoteAdapter(R.id.widget_list, layoutService)
            layout.setEmptyView(R.id.widget_list, R.id.widget_empty)

            // Makes the host reload the list, which calls the factory's onDataSetChanged.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list)
            val intent = Intent(context, StackWidgetDestCardProvider::class.java).apply {
                action = "ir.mimelin.android.app.ui.widget.ITEM_CLICK_ACTION"
                // Add the app widget ID to the intent extras.
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // data is set after the widget id extra is added, so the URI encodes that id. This
                // keeps each widget's broadcast distinct under Intent.filterEquals, even though
                // all of them use request code 0.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }
            // On a row tap, the row's fill-in intent, which carries the card id, is merged into
            // this broadcast, and onReceive handles it as ITEM_CLICK_ACTION.
            layout.setPendingIntentTemplate(
                R.id.widget_list,
                PendingIntent.getBroadcast(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )

            val emptyIntent = Intent(context, StackWidgetDestCardProvider::class.java).apply {
                action = "ir.mimelin.android.app.ui.widget.EMPTY_CLICK_ACTION"
                // Add the app widget ID to the intent extras.
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }
            layout.setOnClickPendingIntent(
                R.id.widget_empty,
                PendingIntent.getBroadcast(context, 0, emptyIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            )

            // The empty-state title is drawn into a 250 x 30 bitmap in the medium font and shown
            // in an ImageView, not as widget text.
            val title = context.getString(R.string.add_to_dest_cards)
            val bitmap = createTextBitmap(
                mContext = context,
                text = title,
                width = 250,
                height = 30,
                textSize = 16,
                textColor = ResourceUtils.getColorCompat(context, R.color.ctextRequired),
                textTypeface = R.font.iransans_medium,
                textAlignment = Gravity.CENTER
            )
            layout.setImageViewBitmap(R.id.widget_empty_title, bitmap)
            // Pushes the assembled views to this instance only.
            appWidgetManager.updateAppWidget(appWidgetId, layout)
        }
    }
}
