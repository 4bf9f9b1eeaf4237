/*
 * Renders one channel message as a rounded card built entirely in code, with a ConstraintLayout
 * inside a MaterialCardView. The layout stacks its sections in one vertical chain: status banner,
 * title, image or video thumbnail, body text, audio player, fileBinding row, pin panel, phone row,
 * linkBinding row, status description and date. bind fills the card for a MessageWithFlow in three
 * steps. It first cancels the audio collectors of the previous item and resets every section, then
 * shows only the sections that the attachment type and the action type call for. Unapproved
 * messages take a short path through showStatus, which fills only the review state, title, text
 * and date. Most taps go to onClickListener together with the tapped view, while url links in
 * fileBinding open directly through BaseActivity.openUrl.
 */
package app.message

import analytics.FontUtils
import analytics.PriceFormatter
import analytics.ResourceUtils
import analytics.dpToPx
import analytics.getColor
import analytics.loadImageWithRadius
import analytics.setGone
import analytics.setVisible
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.appbar.FileView
import app.appbar.MediaPlayerBinding
import app.appbar.PhoneNumberView
import app.appbar.TextViewProvider
import app.appbar.TransactionDetailView
import app.appbar.createFileView
import app.appbar.createPhoneNumberView
import app.appbar.createTransactionDetailView
import app.appbar.dip
import app.appbar.mediaPlayerView
import app.appbar.textViewProvider
import app.inquiry.MobileOperator
import app.share.ShareData
import app.ui.view.BaseView
import app.ui.view.ViewDsl
import app.util.ColorResolver
import app.util.LayoutParamsFactory
import app.util.ViewIds
import com.google.android.material.card.MaterialCardView
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.messaging.channel.self.ChannelActivity
import ir.mimelin.android.ui.messaging.channel.self.MessageWithFlow
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest

/**
 * No message reference is kept between binds. Each bind call installs new click listeners that
 * capture its item, so the callback receives the item bound last.
 */
class MessageItemView (override val ctx: Context, val onClickListener: (View, MessageWithFlow) -> Unit): BaseView {
    /**
     * Callers add this card to their hierarchy. The ConstraintLayout built in init is its only
     * child.
     */
    override val root: View get() = cardView

    /**
     * bind hides this view when message.title is null.
     */
    private val titleView: TextView =
        ViewDsl.getViewFactory(ctx).create(TextView::class.java, ViewDsl.wrapContext(ctx, 0)).apply {
            id = View.NO_ID
            typeface = FontUtils.medium(context)
            setTextColor(ColorResolver.color(context, R.color.colorPrimary))
            textSize = 16f
        }

    /**
     * Starts gone, and bind shows it for "image" and "video" attachments. bind may also override
     * its layout width and height from the attachment's dimension.
     */
    private val imageView: ImageView =
        ViewDsl.getViewFactory(ctx).create(ImageView::class.java, ViewDsl.wrapContext(ctx, 0)).apply {
            // The ids are those ChannelActivity tells the tapped views apart by.
            id = R.id.imageView
            setGone()
            setBackgroundResource(R.drawable.white_round_corner)
            adjustViewBounds = true
        }

    /**
     * bind puts message.text here. Unapproved messages clamp it to one ellipsized line, and
     * approved ones allow up to 100 lines.
     */
    private val timeView: TextView =
        ViewDsl.getViewFactory(ctx).create(TextView::class.java, ViewDsl.wrapContext(ctx, 0)).apply {
            id = View.NO_ID
            typeface = FontUtils.regular(context)
            setTextColor(ColorResolver.color(context, R.color.colorPrimary))
            textSize = 12f
            gravity = Gravity.RIGHT
        }

    /**
     * Receives createdAt formatted by PriceFormatter.formatDate, in both bind and showStatus.
     */
    private val dateView: TextView =
        ViewDsl.getViewFactory(ctx).create(TextView::class.java, ViewDsl.wrapContext(ctx, 0)).apply {
            id = View.NO_ID
            typeface = FontUtils.regular(context)
            setTextColor(ColorResolver.color(context, R.color.colorTextSecondary))
            textSize = 12f
        }

    /**
     * Overlay centred on imageView by four constraints in init, and shown only for "video"
     * attachments.
     */
    private val videoIconView: ImageView =
        ViewDsl.getViewFactory(ctx).create(ImageView::class.java, ViewDsl.wrapContext(ctx, 0)).apply {
            id = R.id.llFile
            setImageResource(R.drawable.ic_play_circle)
        }

    /**
     * Hidden until an "audio" attachment is bound. Its progress bar, play/stop icon and time label
     * are then driven by the three jobs below.
     */
    private val audioBinding: MediaPlayerBinding = mediaPlayerView().apply {
        root.id = R.id.ibPlayerPlay
        // Values pushed from playerProgressFlow in bind are measured against this maximum.
        progressBar.max = 1000000000
        progressBar.secondaryProgress
        root.setGone()
    }

    /**
     * This job and the two below hold the collectors started for an audio item. bind cancels all
     * three first, so collectors of an earlier item stop writing into this reused player.
     */
    private var progressJob: Job? = null

    private var playingJob: Job? = null

    private var timeJob: Job? = null

    /**
     * Row for url links. It is filled from an attachment url, or from an action of type "url" when
     * the attachment did not already show it.
     */
    private val fileBinding: TextViewProvider = textViewProvider()

    /**
     * Panel for "pin" actions, holding an optional operator icon, the action value and two
     * buttons.
     */
    private val pinBinding: TransactionDetailView = createTransactionDetailView()

    private val phoneBinding: PhoneNumberView = createPhoneNumberView()

    /**
     * Shown for "file" attachments, but filled from action.value, not from the attachment.
     */
    private val linkBinding: FileView = createFileView()

    /**
     * Pinned to the top-end corner, and shown by bind only when status.isPlayable is exactly true.
     */
    private val playButton: ImageView =
        ViewDsl.getViewFactory(ctx).create(ImageView::class.java, ViewDsl.wrapContext(ctx, 0)).apply {
            // Opens the message's menu in ChannelActivity.
            id = R.id.ibMore
            setImageResource(R.drawable.ic_play)
            setGone()
        }

    /**
     * Clock icon for approved scheduled messages. It shares its bottom-end slot with pendingView.
     */
    private val durationView: ImageView =
        ViewDsl.getViewFactory(ctx).create(ImageView::class.java, ViewDsl.wrapContext(ctx, 0)).apply {
            id = View.NO_ID
            setImageResource(R.drawable.ic_baseline_access_time_24)
            setGone()
        }

    /**
     * Visible only for rejected messages, where showStatus puts status.description in it.
     */
    private val textView: TextView =
        ViewDsl.getViewFactory(ctx).create(TextView::class.java, ViewDsl.wrapContext(ctx, 0)).apply {
            id = View.NO_ID
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            typeface = FontUtils.medium(ctx)
            setTextColor(ColorResolver.color(context, R.color.colorInsuranceWarning))
            // 8 dp converted to pixels, so at density 2.0 this gives 16 px.
            compoundDrawablePadding = (8 * context.resources.displayMetrics.density).toInt()
            gravity = Gravity.CENTER_VERTICAL
            // End drawable tinted with the same warning color as the text
            val drawable = ContextCompat.getDrawable(ctx, R.drawable.ic_info_outline)?.also {
                ResourceUtils.tint(it, getColor(R.color.colorInsuranceWarning))
            }
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            setGone()
        }

    /**
     * Bottom-end marker for messages waiting for review. showStatus sets its label.
     */
    private val pendingView: TextView =
        ViewDsl.getViewFactory(ctx).create(TextView::class.java, ViewDsl.wrapContext(ctx, 0)).apply {
            id = View.NO_ID
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            typeface = FontUtils.medium(ctx)
            setTextColor(ColorResolver.color(context, R.color.txt_floating_hint))
            compoundDrawablePadding = (8 * context.resources.displayMetrics.density).toInt()
            gravity = Gravity.CENTER_VERTICAL
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clock_24, 0, 0, 0)
            setGone()
        }

    /**
     * Gray outline with a dip(1) stroke and a 36 dp corner radius, used for the banner while a
     * message is pending.
     */
    private val pendingBackground: GradientDrawable = GradientDrawable().apply {
        val strokeWidth = dip(1)
        val strokeColor = ResourceUtils.color(ctx, R.color.colorGray)
        setStroke(strokeWidth, strokeColor)
        cornerRadius = ctx.resources.displayMetrics.density * 36f
    }

    /**
     * Same shape with a warning-colored stroke, swapped in by showStatus for rejected messages.
     * Both drawables are created once and reused on every call.
     */
    private val errorBackground: GradientDrawable = GradientDrawable().apply {
        val strokeWidth = dip(1)
        val strokeColor = ResourceUtils.color(ctx, R.color.colorInsuranceWarning)
        setStroke(strokeWidth, strokeColor)
        cornerRadius = ctx.resources.displayMetrics.density * 36f
    }

    /**
     * Full-width banner at the top of the card, with 16 dp horizontal and 12 dp vertical padding.
     * Only showStatus sets its text, background and color.
     */
    private val statusView: TextView =
        ViewDsl.getViewFactory(ctx).create(TextView::class.java, ViewDsl.wrapContext(ctx, 0)).apply {
            id = View.NO_ID
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            typeface = FontUtils.bold(ctx)
            setTextColor(ColorResolver.color(context, R.color.colorGray))
            gravity = Gravity.CENTER
            val density = context.resources.displayMetrics.density
            setPadding(
                (16 * density).toInt(),
                (12 * density).toInt(),
                (16 * density).toInt(),
                (12 * density).toInt()
            )
            background = pendingBackground
            setGone()
        }

    /**
     * Flat card with no elevation and a 16 dp corner radius that hosts the whole layout.
     */
    private val cardView: MaterialCardView =
        ViewDsl.getViewFactory(ctx).create(MaterialCardView::class.java, ViewDsl.wrapContext(ctx, 0)).apply {
            id = View.NO_ID
            id = R.id.errorView
            cardElevation = 0f
            radius = 16 * context.resources.displayMetrics.density
        }

    /**
     * ConstraintLayout resolves sibling references at layout time, so addView order does not
     * matter. For example, imageView's bottom anchors to timeView before timeView is added.
     * Sections bind sets to GONE collapse in the chain, so the visible sections close up.
     */
    init {
        // Lay out all children inside the card
        val layout = ConstraintLayout(ViewDsl.wrapContext(cardView.context, 0))
        layout.id = View.NO_ID
        // Each dp value below is multiplied by this density, so at density 3.0, 16 dp becomes 48
        // px.
        val density = layout.context.resources.displayMetrics.density

        layout.addView(playButton, LayoutParamsFactory.create(layout, WRAP_CONTENT, WRAP_CONTENT).apply {
            topToTop = PARENT_ID
            topMargin = (8 * density).toInt()
            endToEnd = PARENT_ID
            // Raw pixels, not dp
            marginEnd = 16
            // validate() runs after the fields are assigned directly, so the params resolve the
            // new constraint values.
            validate()
        })
        layout.addView(statusView, LayoutParamsFactory.create(layout, MATCH_PARENT, WRAP_CONTENT).apply {
            topToTop = PARENT_ID
            topMargin = (16 * density).toInt()
            startToStart = PARENT_ID
            marginStart = (20 * density).toInt()
            endToEnd = PARENT_ID
            marginEnd = (20 * density).toInt()
            validate()
        })
        // Sits below the banner, and near the top of the card when the banner is gone.
        layout.addView(titleView, LayoutParamsFactory.create(layout, WRAP_CONTENT, WRAP_CONTENT).apply {
            topToBottom = ViewIds.getOrCreateId(statusView)
            topMargin = (8 * density).toInt()
            startToStart = PARENT_ID
            marginStart = (16 * density).toInt()
            validate()
        })
        // MATCH_CONSTRAINT width fills the space between the 16 dp side margins. The height wraps
        // content until bind overrides it for sized media.
        layout.addView(imageView, LayoutParamsFactory.create(layout, MATCH_CONSTRAINT, MATCH_CONSTRAINT).apply {
            width = MATCH_CONSTRAINT
            height = WRAP_CONTENT
            startToStart = PARENT_ID
            marginStart = (16 * density).toInt()
            endToEnd = PARENT_ID
            marginEnd = (16 * density).toInt()
            topToBottom = ViewIds.getOrCreateId(titleView)
            topMargin = (8 * density).toInt()
            bottomToTop = ViewIds.getOrCreateId(timeView)
            bottomMargin = (8 * density).toInt()
            validate()
        })
        // Four anchors on imageView centre the icon over the image.
        layout.addView(videoIconView, LayoutParamsFactory.create(layout, MATCH_CONSTRAINT, MATCH_CONSTRAINT).apply {
            width = WRAP_CONTENT
            height = WRAP_CONTENT
            startToStart = ViewIds.getOrCreateId(imageView)
            endToEnd = ViewIds.getOrCreateId(imageView)
            topToTop = ViewIds.getOrCreateId(imageView)
            bottomToBottom = ViewIds.getOrCreateId(imageView)
            validate()
        })
        // Fills the width between the margins and sits between the image and the audio player.
        layout.addView(timeView, LayoutParamsFactory.create(layout, MATCH_CONSTRAINT, MATCH_CONSTRAINT).apply {
            width = MATCH_CONSTRAINT
            height = WRAP_CONTENT
            startToStart = PARENT_ID
            marginStart = (16 * density).toInt()
            endToEnd = PARENT_ID
            marginEnd = (16 * density).toInt()
            topToBottom = ViewIds.getOrCreateId(imageView)
            topMargin = (8 * density).toInt()
            bottomToTop = ViewIds.getOrCreateId(audioBinding.root)
            bottomMargin = (8 * density).toInt()
            validate()
        })
        // The player gets a fixed 44 dp height.
        layout.addView(audioBinding.root, LayoutParamsFactory.create(layout, MATCH_CONSTRAINT, MATCH_CONSTRAINT).apply {
            width = MATCH_CONSTRAINT
            height = (44 * density).toInt()
            startToStart = PARENT_ID
            marginStart = (16 * density).toInt()
            endToEnd = PARENT_ID
            marginEnd = (16 * density).toInt()
            topToBottom = ViewIds.getOrCreateId(timeView)
            topMargin = (16 * density).toInt()
            bottomToTop = ViewIds.getOrCreateId(fileBinding.root)
            bottomMargin = (8 * density).toInt()
            validate()
        })
        // The fileBinding row gets a fixed 44 dp height and narrower 12 dp side margins.
        layout.addView(fileBinding.root, LayoutParamsFactory.create(layout, MATCH_CONSTRAINT, (44 * density).toInt()).apply {
            startToStart = PARENT_ID
            marginStart = (12 * density).toInt()
            endToEnd = PARENT_ID
            marginEnd = (12 * density).toInt()
            topToBottom = ViewIds.getOrCreateId(audioBinding.root)
            topMargin = (8 * density).toInt()
            bottomToTop = ViewIds.getOrCreateId(pinBinding.root)
            bottomMargin = (8 * density).toInt()
            validate()
        })
        // The pin panel keeps a 24 dp gap above it.
        layout.addView(pinBinding.root, LayoutParamsFactory.create(layout, MATCH_CONSTRAINT, MATCH_CONSTRAINT).apply {
            width = MATCH_CONSTRAINT
            height = WRAP_CONTENT
            startToStart = PARENT_ID
            marginStart = (16 * density).toInt()
            endToEnd = PARENT_ID
            marginEnd = (16 * density).toInt()
            topToBottom = ViewIds.getOrCreateId(fileBinding.root)
            topMargin = (24 * density).toInt()
            bottomToTop = ViewIds.getOrCreateId(phoneBinding.root)
            bottomMargin = (8 * density).toInt()
            validate()
        })
        layout.addView(phoneBinding.root, LayoutParamsFactory.create(layout, MATCH_CONSTRAINT, MATCH_CONSTRAINT).apply {
            width = MATCH_CONSTRAINT
            height = WRAP_CONTENT
            startToStart = PARENT_ID
            marginStart = (16 * density).toInt()
            endToEnd = PARENT_ID
            marginEnd = (16 * density).toInt()
            topToBottom = ViewIds.getOrCreateId(pinBinding.root)
            topMargin = (18 * density).toInt()
            bottomToTop = ViewIds.getOrCreateId(linkBinding.root)
            bottomMargin = (8 * density).toInt()
            validate()
        })
        // The linkBinding row gets a fixed 64 dp height.
        layout.addView(linkBinding.root, LayoutParamsFactory.create(layout, MATCH_CONSTRAINT, MATCH_CONSTRAINT).apply {
            width = MATCH_CONSTRAINT
            height = (64 * density).toInt()
            startToStart = PARENT_ID
            marginStart = (12 * density).toInt()
            endToEnd = PARENT_ID
            marginEnd = (12 * density).toInt()
            topToBottom = ViewIds.getOrCreateId(phoneBinding.root)
            topMargin = (12 * density).toInt()
            bottomToTop = ViewIds.getOrCreateId(textView)
            bottomMargin = (8 * density).toInt()
            validate()
        })
        // Sits below textView, which itself follows linkBinding. When textView is gone, the date
        // sits directly under the last section.
        layout.addView(dateView, LayoutParamsFactory.create(layout, MATCH_CONSTRAINT, MATCH_CONSTRAINT).apply {
            width = WRAP_CONTENT
            height = WRAP_CONTENT
            startToStart = PARENT_ID
            marginStart = (16 * density).toInt()
            topToBottom = ViewIds.getOrCreateId(textView)
            topMargin = (8 * density).toInt()
            validate()
        })
        // durationView and pendingView get identical constraints, so both sit in the same
        // bottom-end slot below linkBinding.
        layout.addView(durationView, LayoutParamsFactory.create(layout, MATCH_CONSTRAINT, MATCH_CONSTRAINT).apply {
            width = WRAP_CONTENT
            height = WRAP_CONTENT
            endToEnd = PARENT_ID
            marginEnd = (16 * density).toInt()
            bottomToBottom = PARENT_ID
            bottomMargin = (8 * density).toInt()
            topToBottom = ViewIds.getOrCreateId(linkBinding.root)
            topMargin = (8 * density).toInt()
            validate()
        })
        layout.addView(pendingView, LayoutParamsFactory.create(layout, MATCH_CONSTRAINT, MATCH_CONSTRAINT).apply {
            width = WRAP_CONTENT
            height = WRAP_CONTENT
            endToEnd = PARENT_ID
            marginEnd = (16 * density).toInt()
            bottomToBottom = PARENT_ID
            bottomMargin = (8 * density).toInt()
            topToBottom = ViewIds.getOrCreateId(linkBinding.root)
            topMargin = (8 * density).toInt()
            validate()
        })
        layout.addView(textView, LayoutParamsFactory.create(layout, WRAP_CONTENT, WRAP_CONTENT).apply {
            startToStart = PARENT_ID
            marginStart = (16 * density).toInt()
            topToBottom = ViewIds.getOrCreateId(linkBinding.root)
            topMargin = (8 * density).toInt()
            validate()
        })
        // The layout fills the whole card.
        cardView.addView(layout, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
        })
    }

    /**
     * Steps run in a fixed order: cancel the old collectors, set the play button and card taps,
     * branch on approval, and reset every section. The attachment type is handled before the
     * action type. Because of this order, a "url" attachment that shows fileBinding keeps a "url"
     * action from replacing it.
     */
    fun bind(item: MessageWithFlow) {
        // A null job is skipped. That happens for a non-audio item, or when lifecycleScope was
        // null.
        progressJob?.cancel()
        playingJob?.cancel()
        timeJob?.cancel()

        // A null status or null isPlayable hides the button, the same as false.
        item.message.status?.isPlayable?.let { isPlayable ->
            if (isPlayable) {
                playButton.setVisible()
                playButton.setOnClickListener {
                    onClickListener.invoke(it, item)
                }
            } else
                playButton.setGone()
        } ?: playButton.setGone()

        // The card passes itself as the view, so the callback can tell a card tap from taps on
        // child views.
        cardView.setOnClickListener {
            onClickListener.invoke(it, item)
        }

        // Messages that are not approved only show their review status
        if (item.message.status?.isApproved == false) {
            statusView.setVisible()
            pendingView.setVisible()
            durationView.setGone()
            playButton.setGone()
            videoIconView.setGone()
            imageView.setGone()
            audioBinding.root.setGone()
            fileBinding.root.setGone()
            pinBinding.root.setGone()
            phoneBinding.root.setGone()
            linkBinding.root.setGone()
            // Body text is cut to a one-line preview for messages under review.
            timeView.ellipsize = TextUtils.TruncateAt.END
            timeView.setSingleLine()
            titleView.setVisible()
            timeView.setVisible()
            // showStatus fills the banner, title, body and date. Returning here keeps every media
            // and action section hidden.
            showStatus(item.message)
            return
        } else {
            // Undoes the single-line settings an earlier unapproved bind may have left on this
            // reused view.
            timeView.ellipsize = null
            timeView.setSingleLine(false)
            timeView.maxLines = 100
        }

        statusView.setGone()
        pendingView.setGone()
        textView.setGone()

        item.message.title?.let {
            titleView.text = it
            titleView.setVisible()
        } ?: titleView.setGone()

        // Media sections are hidden first, so only the one chosen by the attachment type below
        // becomes visible.
        imageView.setGone()
        videoIconView.setGone()
        audioBinding.root.setGone()

        // Listeners are replaced on every bind so they capture the current item.
        imageView.setOnClickListener {
            onClickListener.invoke(it, item)
        }

        videoIconView.setOnClickListener {
            onClickListener.invoke(it, item)
        }

        // Both isApproved and isScheduled must be exactly true, and a null in either counts as
        // false.
        if (item.message.status?.let { flag -> flag.isApproved == true && item.message.isScheduled == true } == true)
            durationView.setVisible()

        fileBinding.root.setGone()
        pinBinding.root.setGone()
        phoneBinding.root.setGone()
        linkBinding.root.setGone()

        item.message.text?.let {
            timeView.text = it
            timeView.setVisible()
        } ?: timeView.setGone()

        // createdAt is converted with toLong and read by Date as milliseconds since the epoch.
        item.message.createdAt?.let {
            dateView.text = PriceFormatter.formatDate(Date(it.toLong()))
        }
        // A null or unrecognised attachment type leaves all media sections hidden.
        when (item.message.attachment?.type) {
            "image" -> {
                imageView.setVisible()
                item.message.attachment?.url?.let {
                    // The corner radius is 10 dp converted through dpToPx.
                    imageView.loadImageWithRadius(it, ctx.dpToPx(10f))
                }
                val media = item.message.attachment
                // Width is the decor view width minus toPx(64), and height is that same value
                // times the height/width ratio. With a decor width of 1080 and toPx(64) of 192,
                // the width is 888, and a 1600×900 dimension gives a ratio of 0.5625 and a height
                // of 499. A missing height gives ratio 1, a square. A missing width divides by 1,
                // so the ratio equals the raw height.
                media?.dimension?.let { dimension ->
                    val imageParams = imageView.layoutParams as ConstraintLayout.LayoutParams
                    // The cast requires the view's context to be a ChannelActivity. Hosting this
                    // card anywhere else throws ClassCastException here.
                    val width = (imageView.context as ChannelActivity).window.decorView.width
                    imageParams.width = width - ResourceUtils.toPx(64)
                    val height = width - ResourceUtils.toPx(64)
                    val ratio =
                        dimension.height
                            ?.run { toFloat() / (dimension.width ?: 1).toFloat() } ?: 1f
                    imageParams.height = (height * ratio).toInt()
                }
            }
            "audio" -> {
                audioBinding.root.setVisible()
                // Passes audioBinding.root rather than the button, so the callback sees the player
                // as the tapped view.
                audioBinding.playPauseButton.setOnClickListener {
                    onClickListener.invoke(audioBinding.root, item)
                }
                // launchWhenCreated waits for CREATED. repeatOnLifecycle then reruns the block
                // each time the lifecycle reaches STARTED and cancels it when it drops below. With
                // a null lifecycleScope the job stays null and the bar never moves.
                progressJob = item.lifecycleScope?.launchWhenCreated {
                    // Collect only while the lifecycle is at least STARTED
                    item.lifecycle?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        // collectLatest abandons handling of an older value as soon as a newer one
                        // arrives.
                        item.playerProgressFlow.collectLatest { progress ->
                            when {
                                // The animated setProgress(int, boolean) exists only from API 24.
                                // Older devices jump to the value without animation.
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ->
                                    audioBinding.progressBar.setProgress(
                                            progress,
                                            true
                                        )
                                else -> audioBinding.progressBar.setProgress(progress.toInt())
                            }
                        }
                    }
                }

                playingJob = item.lifecycleScope?.launchWhenCreated {
                    // Collect only while the lifecycle is at least STARTED
                    item.lifecycle?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        // Shows the stop icon while playing and the play icon otherwise.
                        item.isPlayingFlow.collectLatest { isPlaying ->
                            audioBinding.playPauseButton.setIconResource(
                                if (isPlaying)
                                    R.drawable.ic_baseline_stop_24
                                else
                                    R.drawable.ic_baseline_play_arrow_24
                            )
                        }
                    }
                }

                timeJob = item.lifecycleScope?.launchWhenCreated {
                    // Collect only while the lifecycle is at least STARTED
                    item.lifecycle?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        item.timeStrFlow.collectLatest { progress ->
                            audioBinding.timeTextView
                                .text = progress
                        }
                    }
                }
            }
            "video" -> {
                // A video shows its thumbnailUrl in imageView under the play overlay.
                videoIconView.setVisible()
                imageView.setVisible()
                item.message.attachment?.thumbnailUrl?.let {
                    imageView.loadImageWithRadius(it, ctx.dpToPx(10f))
                }
                val media = item.message.attachment
                // Sized exactly as in the "image" branch.
                media?.dimension?.let { dimension ->
                    val imageParams = imageView.layoutParams as ConstraintLayout.LayoutParams
                    val width = (imageView.context as ChannelActivity).window.decorView.width
                    imageParams.width = width - ResourceUtils.toPx(64)
                    val height = width - ResourceUtils.toPx(64)
                    val ratio =
                        dimension.height
                            ?.run { toFloat() / (dimension.width ?: 1).toFloat() } ?: 1f
                    imageParams.height = (height * ratio).toInt()
                }
            }
            "file" -> {
                linkBinding.root.setVisible()
                // setFile is skipped when action.value is null.
                item.message.action?.value?.let { text ->
                    linkBinding.setFile(text, null)
                }
                // The callback receives the container as the tapped view.
                linkBinding.container.setOnClickListener {
                    onClickListener.invoke(linkBinding.container, item)
                }
            }
            "url" -> {
                // A null or empty url leaves fileBinding gone, though the root listener below is
                // still attached.
                if (!item.message.attachment?.url.isNullOrEmpty()) {
                    fileBinding.root.setVisible()
                    val message1 = SpannableString(item.message.attachment?.url)
                    // Any exception from setSpan is swallowed, and the text is still shown without
                    // underline.
                    try {
                        message1.setSpan(
                            UnderlineSpan(),
                            0,
                            message1.lastIndex,
                            0
                        )
                    } catch (e: Exception) {
                    }
                    fileBinding.textView.text = message1
                    // Opens the url through BaseActivity.openUrl instead of the callback. If the
                    // host is not a BaseActivity, or the url is null at tap time, nothing happens.
                    fileBinding.textView.setOnClickListener {
                        if (it.context is BaseActivity) {
                            (it.context as BaseActivity).openUrl(
                                item.message.attachment?.url ?: return@setOnClickListener,
                                true
                            )
                        }
                    }
                }
                fileBinding.root.setOnClickListener {
                    if (it.context is BaseActivity) {
                        (it.context as BaseActivity).openUrl(
                            item.message.attachment?.url ?: return@setOnClickListener,
                            true
                        )
                    }
                }
            }
        }

        // For "url" actions, fileBinding is filled only if the attachment block left it hidden.
        // Here taps go to onClickListener rather than opening the link directly. Other or null
        // action types add no section.
        when (item.message.action?.type) {
            "url" ->
                if (!item.message.action?.value.isNullOrEmpty() && (fileBinding.root.visibility != View.VISIBLE)) {
                    fileBinding.root.setVisible()
                    val message = SpannableString(item.message.action?.value)
                    try {
                        message.setSpan(UnderlineSpan(), 0, message.lastIndex,
                            0
                        )
                    } catch (e: Exception) {
                    }
                    fileBinding.textView.text = message
                    fileBinding.textView.setOnClickListener {
                        onClickListener.invoke(it, item)
                    }
                }
            "pin" -> {
                // The icon shows only when operatorName is non-null and MobileOperator.fromName
                // maps it to an operator. Otherwise the icon is hidden.
                item.message.action?.operatorName?.let { MobileOperator.fromName(it) }?.let {
                    pinBinding.iconView.setVisible()
                    pinBinding.iconView.setImageResource(MobileOperator.getIconRes(it))
                } ?: pinBinding.iconView.setGone()
                pinBinding.root.setVisible()
                // Forces right-to-left layout for this panel regardless of locale.
                pinBinding.root.layoutDirection = View.LAYOUT_DIRECTION_RTL
                pinBinding.titleView.text = item.message.action?.value
                // Each button is passed as its own view, so the caller can tell the two buttons
                // apart.
                pinBinding.actionButton.setOnClickListener {
                    onClickListener.invoke(pinBinding.actionButton, item)
                }
                pinBinding.secondaryButton.setOnClickListener {
                    onClickListener.invoke(pinBinding.secondaryButton, item)
                }
            }
            "phone" -> {
                phoneBinding.root.setVisible()
                // setPhoneNumber is skipped when action.value is null.
                item.message.action?.value?.let {
                    phoneBinding.setPhoneNumber(it)
                }
            }
        }
    }

    /**
     * Sets the review state from item.isPending. When it is true, the view gets the gray outline
     * and text, shows the pending marker and hides the description. When it is false, the view
     * gets the warning outline and color, hides the marker and shows status.description. When it
     * is null, no view changes. Both filled branches copy title, text and date, but neither
     * changes the visibility of the title or media sections.
     */
    fun showStatus(item: ShareData) {
        if (item.isPending == true) {
            textView.setGone()
            statusView.text = "\u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u062f\u0631 \u062d\u0627\u0644 \u0628\u0631\u0631\u0633\u06cc \u067e\u0633\u062a \u0634\u0645\u0627 \u0645\u06cc \u0628\u0627\u0634\u062f"
            statusView.setBackground(pendingBackground)
            statusView.setTextColor(ColorResolver.color(statusView.context, R.color.colorGray))
            pendingView.text = "\u062f\u0631 \u0635\u0641 \u0627\u0646\u062a\u0638\u0627\u0631"
            pendingView.setVisible()
            titleView.text = item.title
            timeView.text = item.text
            // A null createdAt sets the date text to null, leaving the date blank.
            dateView.text = item.createdAt?.run {
                PriceFormatter.formatDate(Date(this.toLong()))
            }
        } else if (item.isPending == false) {
            statusView.text = "\u0639\u062f\u0645 \u062a\u0627\u06cc\u06cc\u062f \u067e\u06cc\u0627\u0645 \u062a\u0648\u0633\u0637 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc"
            statusView.setBackground(errorBackground)
            statusView.setTextColor(ColorResolver.color(statusView.context, R.color.colorInsuranceWarning))
            pendingView.setGone()
            titleView.text = item.title
            timeView.text = item.text
            dateView.text = item.createdAt?.run {
                PriceFormatter.formatDate(Date(this.toLong()))
            }
            textView.setVisible()
            // A null description leaves textView visible but empty.
            textView.text = item.status?.description
        }
    }

}
