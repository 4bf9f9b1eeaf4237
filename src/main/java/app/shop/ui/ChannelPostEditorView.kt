/*
 * Builds, entirely in code, a right-to-left form for composing a post: title and description
 * inputs, a media area that can show a camera thumbnail, an image preview, a video or an audio
 * player, a link field, and a floating submit button with a loading indicator. The init block
 * creates every view and nests them as a scrolling vertical column inside a root frame, with the
 * submit button and a bottom banner laid over it. Callers drive the form through the DocumentView
 * methods: setOnSaveListener wires the submit path, showFile and updateMediaView pick the visible
 * media child, and close and showError toggle a shimmer over the media area. State lives in the
 * visibility of shared views such as loadingView, removeButton and the shimmer, so the order of
 * these calls decides what the user sees.
 */
package app.shop.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.VideoView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import analytics.boldFont
import analytics.color
import analytics.disable
import analytics.dpToPx
import analytics.fadeIn
import analytics.getString
import analytics.gone
import analytics.loadRoundedImageSmall
import analytics.mediumFont
import analytics.regularFont
import analytics.resolveColor
import analytics.visible
import app.appbar.MediaPlayerBinding
import app.appbar.dip
import app.appbar.mediaPlayerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import ir.mimelin.android.R
import ir.mimelin.android.widget.LinkView
import app.inquiry.LayoutParamsBuilder
import loading.createLoadingUi
import styling.applyBackgroundColor
import theme.themeColor
import views.themedContext
import views.viewFactory

/**
 * Keeps every child view in a field so the DocumentView methods can change visibility and read
 * text after construction.
 */
class ChannelPostEditorView(private val context: Context) : DocumentView {

    override val ctx get() = context

    private val scrollView: ScrollView
    private val titleLayout: TextInputLayout
    private val titleEdit: EditText
    private val descriptionLayout: TextInputLayout
    private val descriptionEdit: EditText
    /**
     * Created when the field is initialised, before the init block runs; init places it last in
     * the column, and its link is read when a submit passes validation.
     */
    private val linkView: LinkView = LinkView(context)
    private val removeButton: ImageView
    private val helperLabel: TextView
    private val thumbnailImage: ImageView
    private val previewImage: ImageView
    private val placeholderLayout: FrameLayout
    private val placeholderText: TextView
    private val hintLabel: TextView
    private val submitButton: FloatingActionButton
    private val submitContainer: FrameLayout
    private val shimmerLayout: ShimmerFrameLayout
    private val shimmerContent: View
    private val loadingView: View

    private val videoContainer: FrameLayout
    private val videoView: VideoView
    private val spinner: ProgressBar
    private val playButton: ImageView
    private val playerBinding: MediaPlayerBinding
    /**
     * Only toggleVideo changes this flag; onVideoPrepared and onVideoCompleted change playback and
     * the play icon without touching it.
     */
    private var isPlaying: Boolean = false
    /**
     * Set through setOnRetryListener and called by onRemoveLinkClicked before the media area goes
     * back to the thumbnail.
     */
    var retryListener: (() -> Unit)? = null
        private set

    /**
     * Draws a 1dp stroke with a corner radius of 36dp scaled by density, for example 108px at
     * density 3.0. It is used as the background of the placeholder text.
     */
    private val borderDrawable = GradientDrawable().apply {
        setStroke(dip(1), resolveColor(ctx, R.color.neutral900))
        cornerRadius = ctx.resources.displayMetrics.density * 36f
    }

    override val root: View

    init {
        // -------- Placeholder text --------
        val placeholderView = viewFactory(ctx).create(TextView::class.java, themedContext(ctx, 0))
        placeholderView.id = View.NO_ID
        // The cast is needed because viewFactory returns a plain View. The text starts gone, and
        // only clearInput shows it, as part of putting the form into a read-only state.
        placeholderText = (placeholderView as TextView).apply {
            text = getString(R.string.shop_chat_placeholder_media_status)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            typeface = regularFont(ctx)
            setTextColor(themeColor(context, R.color.neutral900))
            gravity = Gravity.CENTER
            // Converts 16dp horizontal and 12dp vertical padding by multiplying by density and
            // truncating, so at density 2.75 this gives 44px and 33px.
            setPadding(
                (16 * context.resources.displayMetrics.density).toInt(),
                (12 * context.resources.displayMetrics.density).toInt(),
                (16 * context.resources.displayMetrics.density).toInt(),
                (12 * context.resources.displayMetrics.density).toInt()
            )
            background = borderDrawable
            gone()
        }

        // Wraps the placeholder text with 28dp side margins and a 20dp bottom margin. The root
        // adds this frame last with bottom gravity, so it is drawn over the scroll content.
        placeholderLayout = FrameLayout(themedContext(ctx, 0)).apply {
            id = View.NO_ID
            applyBackgroundColor(this, 2131099778)
            addView(placeholderText, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = -1
                leftMargin = (28 * context.resources.displayMetrics.density).toInt()
                rightMargin = leftMargin
                bottomMargin = (20 * context.resources.displayMetrics.density).toInt()
            })
        }

        // -------- Title field --------
        titleLayout = TextInputLayout(ctx).apply {
            // The box is outlined with a transparent fill and a 1dp stroke in both focused and
            // unfocused states. Its stroke colour comes from a state list, so focus can change it.
            // With isExpandedHintEnabled false, the hint stays collapsed above the box instead of
            // filling the empty field. The description layout below repeats this setup.
            hint = getString(R.string.shop_post_add_title)
            isExpandedHintEnabled = false
            gravity = Gravity.RIGHT
            setBoxBackgroundColor(ContextCompat.getColor(ctx, android.R.color.transparent))
            boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_OUTLINE
            // getColorStateList can return null; the let then skips the call and the default
            // stroke colour remains.
            ContextCompat.getColorStateList(context, R.color.neutral_light_stroke_states)?.let { setBoxStrokeColorStateList(it) }
            typeface = mediumFont(context)
            setBoxCornerRadiiResources(
                R.dimen.shop_chat_input_corner_radius,
                R.dimen.shop_chat_input_corner_radius,
                R.dimen.shop_chat_input_corner_radius,
                R.dimen.shop_chat_input_corner_radius
            )
            boxStrokeWidth = (1 * context.resources.displayMetrics.density).toInt()
            boxStrokeWidthFocused = (1 * context.resources.displayMetrics.density).toInt()
        }

        // Built on the layout's context. An EditText added to a TextInputLayout becomes its edit
        // text, which is what lets the hint and the helper text set in applyHelperText attach to
        // it.
        titleEdit = EditText(titleLayout.context).apply {
            setHintTextColor(color(R.color.neutral500))
            setTextColor(themeColor(context, R.color.control_normal))
            gravity = Gravity.TOP
            textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            typeface = mediumFont(context)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            // setPadding uses absolute left, top, right, bottom order, so the 20dp goes on the
            // right side, which is the start edge under the root's RTL direction.
            setPadding(dpToPx(10), dpToPx(10), dpToPx(20), dpToPx(10))
            maxLines = 1
        }
        titleLayout.addView(titleEdit, LayoutParamsBuilder.create(LayoutParamsBuilder.matchParent(), ViewGroup.LayoutParams.WRAP_CONTENT))

        // -------- Description field --------
        descriptionLayout = TextInputLayout(ctx).apply {
            hint = getString(R.string.shop_post_add_description)
            isExpandedHintEnabled = false
            gravity = Gravity.RIGHT
            setBoxBackgroundColor(ContextCompat.getColor(ctx, android.R.color.transparent))
            boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_OUTLINE
            ContextCompat.getColorStateList(context, R.color.neutral_light_stroke_states)?.let { setBoxStrokeColorStateList(it) }
            typeface = mediumFont(context)
            setBoxCornerRadiiResources(
                R.dimen.shop_chat_input_corner_radius,
                R.dimen.shop_chat_input_corner_radius,
                R.dimen.shop_chat_input_corner_radius,
                R.dimen.shop_chat_input_corner_radius
            )
            boxStrokeWidth = (1 * context.resources.displayMetrics.density).toInt()
            boxStrokeWidthFocused = (1 * context.resources.displayMetrics.density).toInt()
        }

        descriptionEdit = EditText(descriptionLayout.context).apply {
            setHintTextColor(color(R.color.neutral500))
            setTextColor(themeColor(context, R.color.control_normal))
            gravity = Gravity.TOP
            textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            typeface = mediumFont(context)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setPadding(dpToPx(10), dpToPx(10), dpToPx(20), dpToPx(10))
            // Allows up to 10 visible lines. The 148dp minimum height keeps the empty box taller
            // than the single-line title.
            maxLines = 10
            minimumHeight = (148 * context.resources.displayMetrics.density).toInt()
        }
        descriptionLayout.addView(descriptionEdit, LayoutParamsBuilder.create(LayoutParamsBuilder.matchParent(), ViewGroup.LayoutParams.WRAP_CONTENT))

        // -------- Labels --------
        val hintView = viewFactory(ctx).create(TextView::class.java, themedContext(ctx, 0))
        hintView.id = View.NO_ID
        // Bold 12sp section label placed above the media area; helperLabel below uses the same
        // style above the link field.
        hintLabel = (hintView as TextView).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            typeface = boldFont(ctx)
            setTextColor(themeColor(context, R.color.control_normal))
            text = getString(R.string.order_information)
        }

        val helperView = viewFactory(ctx).create(TextView::class.java, themedContext(ctx, 0))
        helperView.id = View.NO_ID
        helperLabel = (helperView as TextView).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            typeface = boldFont(ctx)
            setTextColor(themeColor(context, R.color.control_normal))
            text = getString(R.string.enter_discount_code)
        }

        // -------- Submit button + loading --------
        val submitView = viewFactory(ctx).create(FloatingActionButton::class.java, themedContext(ctx, 0))
        submitView.id = View.NO_ID
        // Flat primary-tinted button with the send icon. A valid submit clears the icon, and
        // hideProgress puts it back.
        submitButton = (submitView as FloatingActionButton).apply {
            compatElevation = 0f
            setImageResource(R.drawable.ic_shop_send)
            size = FloatingActionButton.SIZE_NORMAL
            backgroundTintList = ContextCompat.getColorStateList(ctx, R.color.colorPrimary)
        }

        // Hidden until a submit passes validation. Its visibility also serves as the in-flight
        // flag that onSubmitClicked checks before anything else.
        loadingView = createLoadingUi(ctx, hasBackground = true, strokeWidth = 5f).root
        loadingView.gone()

        // Stacks the 56dp button and a 56×32dp loader at start and vertical centre. The loader is
        // added second, so it draws over the button while visible.
        submitContainer = FrameLayout(themedContext(ctx, 0)).apply {
            id = View.NO_ID
            addView(submitButton, FrameLayout.LayoutParams(
                (56 * context.resources.displayMetrics.density).toInt(),
                (56 * context.resources.displayMetrics.density).toInt()
            ).apply {
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
            })
            addView(loadingView, FrameLayout.LayoutParams(
                (56 * context.resources.displayMetrics.density).toInt(),
                (32 * context.resources.displayMetrics.density).toInt()
            ).apply {
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
            })
        }

        // -------- Media image view --------
        val thumbnailView = viewFactory(ctx).create(ImageView::class.java, themedContext(ctx, 0))
        thumbnailView.id = View.NO_ID
        // The default content of the media area and the tap target wired in setOnDismissListener.
        // updateMediaView and close hide it; showProgress and onRemoveLinkClicked bring it back.
        thumbnailImage = (thumbnailView as ImageView).apply {
            setImageResource(R.drawable.image_shop_camera)
            adjustViewBounds = true
        }

        val previewView = viewFactory(ctx).create(ImageView::class.java, themedContext(ctx, 0))
        previewView.id = View.NO_ID
        // Centre-cropped and hidden until updateMediaView receives the image type code; showFile
        // then loads the path into it.
        previewImage = (previewView as ImageView).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            gone()
            adjustViewBounds = true
        }

        val removeView = viewFactory(ctx).create(ImageView::class.java, themedContext(ctx, 0))
        removeView.id = View.NO_ID
        // Starts hidden. showError shows it, and close and clearInput hide it again. Its click is
        // wired at the end of init.
        removeButton = (removeView as ImageView).apply {
            setImageResource(R.drawable.ic_shop_delete)
            gone()
        }

        // -------- Media video view --------
        val playView = viewFactory(ctx).create(ImageView::class.java, themedContext(ctx, 0))
        playView.id = View.NO_ID
        // Shown when the video is paused, whether by a tap, the delayed pause after preparing, or
        // completion.
        playButton = (playView as ImageView).apply {
            setImageResource(R.drawable.ic_shop_play)
            gone()
        }

        videoView = VideoView(ctx)
        spinner = ProgressBar(ctx, null, android.R.style.Widget_Holo_ProgressBar_Small)
        // Child order sets the drawing order: spinner, then video, then play icon, then a
        // full-size transparent overlay added last so it receives every tap over the others. The
        // whole container stays gone until the video type is chosen.
        videoContainer = FrameLayout(themedContext(ctx, 0)).apply {
            id = View.NO_ID
            gone()
            addView(spinner, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            })
            addView(videoView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            })
            addView(playButton, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            })
            // Transparent overlay that toggles playback on tap
            val clickArea: View = FrameLayout(themedContext(context, 0))
            clickArea.id = View.NO_ID
            // Each tap flips between start and pause through the isPlaying flag.
            clickArea.setOnClickListener { toggleVideo(it) }
            addView(clickArea, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                gravity = -1
            })
        }

        // Sets the seek bar range to 0..1,000,000,000 and hides the player root until
        // updateMediaView receives the audio type code.
        playerBinding = mediaPlayerView().apply {
            seekBar().max = 1_000_000_000
            seekBar().secondaryProgress
            root.gone()
        }

        // -------- Shimmer layout --------
        shimmerContent = viewFactory(ctx).create(View::class.java, themedContext(ctx, 0))
        // Plain filler inside the shimmer layout. close shows it with a fade-in, and showError
        // hides it.
        shimmerContent.id = View.NO_ID

        // -------- Root layout --------
        val rootLayout = FrameLayout(themedContext(ctx, 0))
        rootLayout.id = View.NO_ID
        // Children left at the default inherited direction resolve START gravity and marginStart
        // to the right edge.
        rootLayout.layoutDirection = View.LAYOUT_DIRECTION_RTL

        val contentLayout = LinearLayout(themedContext(rootLayout.context, 0))
        contentLayout.id = View.NO_ID
        contentLayout.orientation = LinearLayout.VERTICAL
        contentLayout.setPadding(
            contentLayout.paddingLeft,
            contentLayout.paddingTop,
            contentLayout.paddingRight,
            (48 * contentLayout.context.resources.displayMetrics.density).toInt()
        )
        // Builds the column top to bottom: title (36dp top margin), description (28dp), section
        // label (12dp, 16dp start), media frame (8dp), remove button aligned to the end (6dp),
        // helper label, then link view (4dp top, 32dp bottom).
        contentLayout.addView(titleLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = (36 * contentLayout.context.resources.displayMetrics.density).toInt()
        })
        contentLayout.addView(descriptionLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = (28 * contentLayout.context.resources.displayMetrics.density).toInt()
        })
        contentLayout.addView(hintLabel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = (12 * contentLayout.context.resources.displayMetrics.density).toInt()
            marginStart = (16 * contentLayout.context.resources.displayMetrics.density).toInt()
        })

        // Media children are stacked thumbnail, preview, video, audio player and then shimmer. The shimmer is
        // drawn on top of all of them while it is visible.
        val mediaLayout = FrameLayout(themedContext(contentLayout.context, 0))
        // Children are added in the order listed in the comment above, and a FrameLayout draws
        // later children over earlier ones.
        mediaLayout.id = View.NO_ID
        mediaLayout.addView(thumbnailImage, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        })
        mediaLayout.addView(previewImage, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = -1
        })
        mediaLayout.addView(videoContainer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = -1
        })
        // The only media child that wraps its height, centred vertically in the fixed-height
        // frame.
        mediaLayout.addView(playerBinding.root, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        })
        shimmerLayout = ShimmerFrameLayout(ctx)
        shimmerLayout.gone()
        shimmerLayout.addView(shimmerContent, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = -1
        })
        mediaLayout.addView(shimmerLayout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = -1
        })
        // Fixes the media frame at 128dp tall, for example 384px at density 3.0; children with
        // MATCH_PARENT fill exactly that height.
        contentLayout.addView(mediaLayout, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (128 * contentLayout.context.resources.displayMetrics.density).toInt()
        ).apply {
            topMargin = (8 * contentLayout.context.resources.displayMetrics.density).toInt()
        })
        contentLayout.addView(removeButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.END
            topMargin = (6 * contentLayout.context.resources.displayMetrics.density).toInt()
        })
        contentLayout.addView(helperLabel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = (12 * contentLayout.context.resources.displayMetrics.density).toInt()
            marginStart = (16 * contentLayout.context.resources.displayMetrics.density).toInt()
        })
        contentLayout.addView(linkView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = (4 * contentLayout.context.resources.displayMetrics.density).toInt()
            bottomMargin = (32 * contentLayout.context.resources.displayMetrics.density).toInt()
        })

        val scroll = ScrollView(ctx)
        // A ScrollView takes a single child, so the whole column goes in here with 16dp side
        // margins and a 42dp bottom margin.
        scroll.addView(contentLayout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = -1
            marginStart = (16 * scroll.context.resources.displayMetrics.density).toInt()
            marginEnd = (16 * scroll.context.resources.displayMetrics.density).toInt()
            bottomMargin = (42 * scroll.context.resources.displayMetrics.density).toInt()
        })
        scrollView = scroll

        rootLayout.addView(scroll, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = -1
        })
        // Overlays the 56×56dp submit container at the bottom start corner, 16dp from the bottom
        // and start edges, above the scroll view.
        rootLayout.addView(submitContainer, FrameLayout.LayoutParams(
            (56 * rootLayout.context.resources.displayMetrics.density).toInt(),
            (56 * rootLayout.context.resources.displayMetrics.density).toInt()
        ).apply {
            gravity = -1
            gravity = Gravity.START or Gravity.BOTTOM
            bottomMargin = (16 * rootLayout.context.resources.displayMetrics.density).toInt()
            marginStart = (16 * rootLayout.context.resources.displayMetrics.density).toInt()
        })
        // Added last, so the bottom banner draws over both the scroll content and the submit
        // button.
        rootLayout.addView(placeholderLayout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
        })
        root = rootLayout

        // Wired after every field is assigned, so the handler's references are all initialised.
        removeButton.setOnClickListener(::onRemoveLinkClicked)
    }

    //region Helpers

    fun applyHelperText(
        textInfo: String? = null,
        @ColorInt color: Int? = null,
        typeface: Int? = null,
        gravity: Int = Gravity.RIGHT,
        input: TextInputLayout,
    ) {
        // Passing null text sets an empty helper text, which is how the submit path clears an
        // earlier validation message.
        input.helperText = textInfo ?: ""
        if (color != null) {
            // One state set that is an empty IntArray matches every view state, so the given
            // colour applies in all states. Calls without a colour leave the previous helper
            // colour in place.
            val helperColors = ColorStateList(
                arrayOf(IntArray(0)),
                intArrayOf(color)
            )
            input.setHelperTextColor(helperColors)
        }
    }

    /**
     * Runs the callback passed to setOnDismissListener when the thumbnail is tapped.
     */
    private fun onImageClicked(function: () -> Unit, view: View) {
        function.invoke()
    }

    private fun onSubmitClicked(
        errorAction: () -> Unit,
        successAction: (String, String, String) -> Unit,
        view: View
    ) {
        // A visible loader means an earlier submit has not yet been followed by hideProgress. In
        // that case errorAction runs and no second submit starts.
        if (loadingView.visibility == View.VISIBLE) return errorAction.invoke()

        // Fields are checked in order. An empty title marks only the title. A filled title with an
        // empty description clears the title message and marks the description. Only when both
        // have text are both messages cleared and the submit continues. For example, title "a"
        // with an empty description takes the second branch.
        if (titleEdit.text.isEmpty()) {
            applyHelperText(
                textInfo = "\u0639\u0646\u0648\u0627\u0646 \u067e\u06cc\u0627\u0645 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f",
                input = titleLayout,
                color = resolveColor(ctx, R.color.error)
            )
        } else if (descriptionEdit.text.isEmpty()) {
            applyHelperText(input = titleLayout)
            applyHelperText(
                textInfo = "\u062a\u0648\u0636\u06cc\u062d\u0627\u062a \u067e\u06cc\u0627\u0645 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f",
                input = descriptionLayout,
                color = resolveColor(ctx, R.color.error)
            )
        } else {
            applyHelperText(input = titleLayout)
            applyHelperText(input = descriptionLayout)

            // Swaps the icon for the loader and makes the button unclickable. hideProgress
            // restores the icon and hides the loader, but clickability comes back only through
            // setSubmitEnabled.
            submitButton.setImageDrawable(null)
            loadingView.visible()
            submitButton.setClickable(false)

            // An empty link becomes "". The callback receives title, description and link in that
            // order.
            val link = linkView.link
            val linkUrl = if (link.isEmpty()) "" else link
            successAction.invoke(titleEdit.text.toString(), descriptionEdit.text.toString(), linkUrl.toString())
        }
    }

    private fun toggleVideo(view: View) {
        if (isPlaying) {
            isPlaying = false
            videoView.pause()
            playButton.visible()
        } else {
            isPlaying = true
            videoView.start()
            playButton.gone()
        }
    }

    /**
     * Starts playback, then 500ms later pauses and shows the play icon. The result is half a
     * second of playback that leaves a frame on screen.
     */
    private fun onVideoPrepared(mp: MediaPlayer) {
        videoView.start()
        videoView.postDelayed({ pauseVideoAfterDelay() }, 500)
        videoView.requestFocus()
    }

    private fun pauseVideoAfterDelay() {
        playButton.visible()
        videoView.pause()
    }

    /**
     * Shows the play icon only. The isPlaying flag keeps whatever value the last tap left.
     */
    private fun onVideoCompleted(mp: MediaPlayer) {
        playButton.visible()
    }

    /**
     * Calls the retry listener first, then hides the preview and the video and shows the
     * thumbnail. The audio player and the remove button keep their current visibility.
     */
    private fun onRemoveLinkClicked(view: View) {
        retryListener?.invoke()
        previewImage.gone()
        videoContainer.gone()
        thumbnailImage.visible()
    }

    /**
     * Always hides the thumbnail and calls showError, which hides the shimmer and shows the remove
     * button. The type code then shows exactly one of image, video or audio and hides the other
     * two. An unknown code changes nothing further, so the previously shown media child remains.
     */
    fun updateMediaView(type: Int) {
        thumbnailImage.gone()
        showError()
        if (type == MediaType.ImageMediaType.code()) {
            playerBinding.root.gone()
            previewImage.visible()
            videoContainer.gone()
        } else if (type == MediaType.VideoMediaType.code()) {
            videoContainer.visible()
            previewImage.gone()
            playerBinding.root.gone()
        } else if (type == MediaType.AudioMediaType.code()) {
            previewImage.gone()
            videoContainer.gone()
            playerBinding.root.visible()
        }
    }
    //endregion

    //region DocumentView implementation

    override fun showProgress() {
        // Hides the shimmer, shows the remove button and returns the media area from the preview
        // to the thumbnail. It does not touch the submit loader.
        showError()
        previewImage.gone()
        thumbnailImage.visible()
    }

    override fun hideProgress() {
        // Ends the submit loading state started in onSubmitClicked and also hides the shimmer. The
        // button's clickable flag is left as the submit set it.
        showError()
        loadingView.gone()
        submitButton.setImageResource(R.drawable.ic_shop_send)
    }

    override fun showInfo(title: String, description: String, link: String?) {
        // A null link fills the link field with an empty string.
        descriptionEdit.setText(description)
        titleEdit.setText(title)
        linkView.etLink.setText(link ?: "")
    }

    override fun setSubmitEnabled(isEnable: Boolean) {
        // Sets both enabled and clickable, which also undoes the unclickable state left by a
        // submit.
        submitButton.isEnabled = isEnable
        submitButton.isClickable = isEnable
    }

    override fun setOnRetryListener(function: (() -> Unit)?) {
        retryListener = function
    }

    override fun setOnSaveListener(
        successAction: (String, String, String) -> Unit,
        errorAction: () -> Unit
    ) {
        // Replaces any earlier click listener; each tap goes through validation in
        // onSubmitClicked.
        submitButton.setOnClickListener { onSubmitClicked(errorAction, successAction, it) }
    }

    override fun showFile(path: String, type: Int) {
        // Visibility is switched first, then content is loaded. The image path goes to the
        // preview; the video path and the prepared and completion handlers go to the video view.
        updateMediaView(type)
        if (type == MediaType.ImageMediaType.code()) {
            previewImage.loadRoundedImageSmall(path)
        } else if (type == MediaType.VideoMediaType.code()) {
            videoView.setVideoPath(path)
            videoView.setOnPreparedListener(::onVideoPrepared)
            videoView.setOnCompletionListener(::onVideoCompleted)
        } else {
            MediaType.AudioMediaType.code()
        }
    }

    override fun clearInput() {
        // Puts the form into a read-only state: hides the submit and remove buttons, shows the
        // placeholder banner and disables the inputs, the thumbnail and the link field. Text
        // already entered stays in the fields.
        submitButton.gone()
        placeholderText.visible()
        descriptionEdit.disable()
        titleEdit.disable()
        thumbnailImage.disable()
        linkView.disable()
        linkView.etLink.disable()
        removeButton.gone()
    }

    override fun setOnDismissListener(function: () -> Unit) {
        // A later call replaces the earlier thumbnail click handler.
        thumbnailImage.setOnClickListener { onImageClicked(function, it) }
    }

    override fun showError() {
        // Hides both the shimmer content and its layout and shows the remove button.
        // updateMediaView, showProgress and hideProgress also call it for these side effects.
        shimmerContent.gone()
        shimmerLayout.visibility = View.GONE
        removeButton.visible()
    }

    override fun close() {
        // Hides the thumbnail and the remove button, then fades in the shimmer content and shows
        // the shimmer layout. That layout is the last child of the media frame, so it covers any
        // other media view still visible.
        thumbnailImage.gone()
        shimmerContent.visible()
        shimmerContent.fadeIn()
        shimmerLayout.e()
        shimmerLayout.visibility = View.VISIBLE
        removeButton.gone()
    }

    //endregion
}
