/*
 * Shows a three-page animated onboarding carousel and then opens either the main or the auth
 * screen. onCreate builds every view in code, loads the slide list into a right-to-left ViewPager2
 * whose fragments each play one Lottie animation, and registers a page callback that keeps the
 * title, description, button row and start button in step with the visible page. currentPosition
 * is shared between that callback and the next/back handlers, which move the pager from it. Skip
 * and start both end in openNextScreen, which asks the presenter which activity to open, forwards
 * the incoming extras and finishes this one.
 */
package ir.mimelin.android.ui.onboarding

import analytics.getColor
import analytics.regularTypeface
import analytics.setGone
import analytics.setVisibleIf
import android.animation.Animator
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RawRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.appbar.createIconButton
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.main.view.MainActivity
import java.io.Serializable
import javax.inject.Inject
import presenter.OnBoardingPresenter
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.centerText
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.matchConstraints
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.horizontalMargin
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.material.MaterialComponentsStyles

@AndroidEntryPoint(BaseActivity::class)
class OnBoardingActivity : Hilt_OnBoardingActivity() {

    private lateinit var contentLayout: LinearLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var sliderAdapter: SliderAdapter2
    private lateinit var tvTitle: TextView
    private lateinit var tvDescription: TextView
    private lateinit var dotsIndicator: DotsIndicator
    private lateinit var btnNext: Button
    private lateinit var btnBack: Button
    private lateinit var btnStart: MaterialButton
    private lateinit var ivIgnore: MaterialButton
    private lateinit var frameBtn: FrameLayout

    /**
     * Assigned only by loadSlides, which has to run before anything reads this lateinit list.
     */
    lateinit var sliderList: ArrayList<SlideItem>

    /**
     * Index of the page last reported by onPageScrolled; the next and back handlers step from this
     * value rather than from viewPager.currentItem.
     */
    private var currentPosition = 0
    /**
     * A copy of the launch extras owned by this activity, forwarded unchanged to whichever
     * activity openNextScreen starts.
     */
    private val pendingExtras = Bundle() // extras دریافتی از Intent

    @Inject lateinit var mPresenter: OnBoardingPresenter<Any>

    override fun onCreate(savedInstanceState: Bundle?) {
        // mPresenter is injected during this call, so nothing may use it before this line.
        super.onCreate(savedInstanceState)

        // وصل کردن presenter به View
        mPresenter.onAttach(this)
        registerPresenter(mPresenter)

        // ذخیره هر ورودی از Intent
        intent.extras?.let { pendingExtras.putAll(it) }

        // داده‌های اسلایدها را بار کن
        loadSlides()

        // ---------- ViewPager2 ----------
        viewPager = ViewPager2(this).apply {
            // RTL places the first slide on the right and reverses the swipe direction; the dots
            // indicator is set the same way so the two match.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            isUserInputEnabled = true
            // Keeps one page on each side alive, so neighbouring SlideFragments exist before they
            // are swiped in.
            offscreenPageLimit = 1
        }
        // The adapter passes each page's position to this lambda when its animation ends; here the
        // lambda does nothing.
        sliderAdapter = SliderAdapter2(this, sliderList) {}
        viewPager.adapter = sliderAdapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // onPageScrolled fires many times while a page is dragged or settles; with three
                // slides itemCount - 1 is 2, so only page 2 counts as last and swaps the next/back
                // row for the start button.
                val isLast = position == (viewPager.adapter?.itemCount ?: 0) - 1
                // frameBtn and btnStart are assigned further down in onCreate, so this relies on
                // the callback not firing until the pager is laid out after setContentView.
                frameBtn.setVisibleIf(!isLast)
                btnStart.setVisibleIf(isLast)
                updateTexts(position)
                // Storing the position here lets the button handlers continue from wherever a
                // swipe left off.
                currentPosition = position
            }
        })

        tvTitle = textView {
            centerText()
            setTypeface(ResourcesCompat.getFont(this@OnBoardingActivity, R.font.peydabold), Typeface.BOLD)
            setTextColor(color(R.color.css30339))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        }
        tvDescription = textView {
            centerText()
            typeface = regularTypeface(this@OnBoardingActivity)
            setTextColor(color(R.color.css30309))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }

        // The root of the inflated layout must be a DotsIndicator, otherwise this cast throws
        // ClassCastException.
        val indicator = layoutInflater.inflate(R.layout.layout_username, null, false) as DotsIndicator
        indicator.layoutDirection = View.LAYOUT_DIRECTION_RTL
        indicator.dotsColor = indicator.getColor(R.color.css30320)
        // The dots only mirror the pager, so tapping them does not change the page.
        indicator.dotsClickable = false
        indicator.selectedDotColor = indicator.getColor(R.color.css30339)
        indicator.setViewPager2(viewPager)
        dotsIndicator = indicator

        // ---------- Buttons ----------
        btnStart = MaterialComponentsStyles(this).button.unelevated {
            includeFontPadding = false
            setTextColor(color(R.color.css30317))
            typeface = ResourcesCompat.getFont(context, R.font.peyda)
            textSize = 14f
            setText(R.string.btn_start)
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(R.color.ripple_primary)
            // The corner radius equals the button height, which gives the button fully rounded
            // ends.
            cornerRadius = this@OnBoardingActivity.resources.getDimension(R.dimen.default_view_height_large).toInt()
            setHeight(context.resources.getDimension(R.dimen.default_view_height_large).toInt())
            // The first matching state wins, so enabled buttons get the first colour and disabled
            // ones, matched by the negated state_enabled, get the second.
            backgroundTintList = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                intArrayOf(
                    ContextCompat.getColor(context, R.color.css30313),
                    ContextCompat.getColor(context, R.color.css30322)
                )
            )
        }
        btnStart.setOnClickListener { onStartClicked(it) }

        btnNext = MaterialComponentsStyles(this).button.unelevatedWithIcon {
            includeFontPadding = false
            setIconTintResource(R.color.css30317)
            typeface = ResourcesCompat.getFont(context, R.font.peydamedium)
            textSize = 14f
            setText(R.string.btn_next)
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
            setTextColor(color(R.color.css30317))
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
            iconSize = dip(24)
            iconPadding = dip(8)

            // insets
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(R.color.ripple_primary)
            setIconResource(R.drawable.arrow_left)
            cornerRadius = this@OnBoardingActivity.resources.getDimension(R.dimen.default_view_height_large).toInt()
            setHeight(context.resources.getDimension(R.dimen.default_view_height_large).toInt())
            backgroundTintList = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                intArrayOf(
                    ContextCompat.getColor(context, R.color.css30313),
                    ContextCompat.getColor(context, R.color.css30322)
                )
            )
            iconTint = ContextCompat.getColorStateList(context, R.color.css30317)
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
        }
        btnNext.setOnClickListener { onNextClicked(it) }

        btnBack = MaterialComponentsStyles(this).button.unelevated {
            includeFontPadding = false
            setTextColor(color(R.color.css31110))
            typeface = ResourcesCompat.getFont(context, R.font.peydamedium)
            textSize = 14f
            setText(R.string.back)

            // insets
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(R.color.ripple_secondary)
            cornerRadius = this@OnBoardingActivity.resources.getDimension(R.dimen.default_view_height_large).toInt()
            setHeight(context.resources.getDimension(R.dimen.default_view_height_large).toInt())
            backgroundTintList = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                intArrayOf(
                    ContextCompat.getColor(context, R.color.btn_secondary_background),
                    ContextCompat.getColor(context, R.color.css30322)
                )
            )
        }
        btnBack.setOnClickListener { onBackClicked(it) }

        // This button is the skip control, placed in the top end corner further down.
        ivIgnore = createIconButton(
            iconRes = R.drawable.arrow_right,
            iconTintRes = R.color.css30309,
            backgroundColorRes = R.color.btn_secondary_background,
            rippleColorRes = R.color.ripple_secondary
        )
        ivIgnore.setOnClickListener { onSkipClicked(it) }

        // ساخت Root: FrameLayout
        val root = frameLayout {

            // contentLayout (LinearLayout)
            contentLayout = verticalLayout {
                // The negative top margin pulls the pager up by 32dp, and the title below overlaps
                // the animation by another 40dp.
                add(viewPager, lParams(MATCH_PARENT, WRAP_CONTENT) {
                    topMargin = dip(-32)
                    gravity = Gravity.CENTER
                })
                add(tvTitle, lParams(MATCH_PARENT, WRAP_CONTENT) {
                    gravity = Gravity.CENTER_HORIZONTAL
                    topMargin = dip(-40)
                })
                add(tvDescription, lParams(MATCH_PARENT, WRAP_CONTENT) {
                    gravity = Gravity.CENTER_HORIZONTAL
                    minimumWidth = dip(64)
                    horizontalMargin = dip(64)
                    topMargin = dip(16)
                })
            }
            // contentLayout fills the root; every later child is drawn above it in the order it is
            // added.
            add(contentLayout, lParams(MATCH_PARENT, MATCH_PARENT))

            // dotsIndicator
            add(dotsIndicator, lParams(WRAP_CONTENT, WRAP_CONTENT, gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) {
                // Keeps the dots 100dp from the bottom, clear of the buttons that sit 32dp from
                // it.
                bottomMargin = dip(100)
            })

            // frameBtn (FrameLayout) با دکمه‌ها
            frameBtn = frameLayout {
                // Next and back share one FrameLayout, so hiding frameBtn on the last page hides
                // both at once.
                add(btnNext, lParams(WRAP_CONTENT, WRAP_CONTENT, gravity = Gravity.START or Gravity.BOTTOM))
                add(btnBack, lParams(WRAP_CONTENT, WRAP_CONTENT, gravity = Gravity.END or Gravity.BOTTOM))
                bringToFront()
            }
            // This container fills the root, but only its bottom-aligned buttons take visible
            // space.
            add(frameBtn, lParams(MATCH_PARENT, MATCH_PARENT) {
                horizontalMargin = dip(16)
                bottomMargin = dip(32)
            })

            // btnStart (دکمه تمام‌عرض پایین)
            btnStart.setGone()
            btnStart.bringToFront()
            add(btnStart, lParams(MATCH_PARENT, WRAP_CONTENT) {
                horizontalMargin = dip(32)
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                bottomMargin = dip(32)
            })

            // ivIgnore (بالا، سمت انتها)
            add(ivIgnore, lParams(dip(32), dip(32), gravity = Gravity.END or Gravity.TOP) {
                topMargin = dip(32)
                marginEnd = dip(32)
            })
        }
        // Init UI
        updateTexts(currentPosition)

        setContentView(root)
    }

    override fun onDestroy() {
        // view را هم آزاد کن
        mPresenter.onDetach()
        super.onDestroy()
    }
    /**
     * داده‌های اسلایدر
     */
    fun loadSlides() {
        // List order is page order, so R.raw.slide3 is shown first; each slide uses the same
        // resource for its enter and exit animations.
        sliderList = ArrayList()

        sliderList.add(SlideItem("slide3",R.raw.slide3,R.raw.slide3 , true))
        sliderList.add(SlideItem("slide1",R.raw.slide1,R.raw.slide1 , true))
        sliderList.add(SlideItem("slide2",R.raw.slide2,R.raw.slide2 , true))
    }
    /**
     * Only positions 0, 1 and 2 set text; any other position leaves the previous title and
     * description in place.
     */
    private fun updateTexts(position: Int) {
        if (position == 0) {
            tvTitle.text = getString(R.string.title_on_boarding1)
            tvDescription.text = getString(R.string.description_on_boarding1)
        }

        if (position == 1){
            tvTitle.text = getString(R.string.title_on_boarding2)
            tvDescription.text = getString(R.string.description_on_boardin2)
        }

        if (position == 2){
            tvTitle.text = getString(R.string.title_on_boarding3)
            tvDescription.text = getString(R.string.description_on_boarding3)
        }

    }

     fun onSkipClicked(view: View) {
        // setShowed(true) runs before openNextScreen, so the isShowed check there sees the updated
        // flag.
        mPresenter.setShowed(true)
        openNextScreen()
    }
     fun onStartClicked(view: View) {
         // The order here is reversed: openNextScreen reads isShowed before setShowed(true) is
         // called.
         openNextScreen()
        mPresenter.setShowed(true)
    }

   fun onNextClicked(view: View) {
        // Steps forward from the stored position and animates the pager there, after which the
        // page callback writes the real position back; for example, from page 1 currentPosition
        // becomes 2 and the start button appears once page 2 is reached.
        if (currentPosition < 3) {
            currentPosition++
        }
        viewPager.setCurrentItem(currentPosition, true)
    }

   fun onBackClicked(view: View) {
        // On page 0 nothing happens; otherwise the pager animates one page back.
        if (currentPosition > 0) {
            currentPosition--
            viewPager.setCurrentItem(currentPosition, true)
        }
    }

    /**
     * بسته به وضعیت presenter به Main یا Auth می‌رود
     * و `extras` دریافتی از Intent اصلی را هم منتقل می‌کند.
     */
    private fun openNextScreen() {
        // The presenter's answer picks the target: MainActivity when it returns true, AuthActivity
        // otherwise.
        if (mPresenter.isShowed()) {
            val intent = Intent(this, MainActivity::class.java).apply {
                // CLEAR_TOP brings an existing instance of the target forward and removes the
                // activities above it in the task.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            intent.putExtras(pendingExtras)
            startActivity(intent)
        } else {
            val intent = Intent(this, AuthActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            intent.putExtras(pendingExtras)
            startActivity(intent)
        }
        // finish runs after startActivity in both branches, so pressing back does not return to
        // onboarding.
        finish()
    }

    // ----------------- مدل‌های کمکی -----------------

    class SlideItem(
        val name: String,
        @RawRes val enterAnim: Int,
        @RawRes val exitAnim: Int,
        var isInEnterMode: Boolean = true
    ) : Serializable

    // ----------------- Adapter -----------------

    class SliderAdapter2(
        fa: FragmentActivity,
        private val list: ArrayList<SlideItem>,
        private val onAnimationEndListener: (Int) -> Unit
    ) : FragmentStateAdapter(fa) {

        /**
         * The page count follows the size of the list the adapter was given.
         */
        override fun getItemCount(): Int = list.size

        /**
         * Each page gets a new fragment that carries its SlideItem in its arguments, and the end
         * listener is attached to it here.
         */
        override fun createFragment(position: Int): Fragment {
            return SlideFragment.newInstance(list[position]).apply {
               setOnFinishedListener { onAnimationEndListener(position) }
            }
        }
    }

    /**
     * Shows one slide's Lottie animation in a square box, playing on resume and rewinding on
     * pause.
     */
    class SlideFragment : Fragment() {

        /**
         * Set by the adapter when the fragment is created, and invoked by the animator listener
         * when the animation ends.
         */
        private var onFinished: (() -> Unit)? = null

        /**
         * Assigned in onCreateView, so playAnimation, setAnimationRes, onPause and onResume may
         * only run once the view exists.
         */
        private lateinit var anim: LottieAnimationView
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): ConstraintLayout {
           // Building the view through requireActivity() throws if the fragment is not attached.
           return requireActivity().constraintLayout {
                // Lottie
                anim = LottieAnimationView(context)
                add(anim, lParams(matchConstraints, matchConstraints) {
                    startOfParent()
                    endOfParent()
                    topOfParent()
                    bottomOfParent()
                    // Matching constraints on all four sides plus a 1:1 ratio keep the animation
                    // square and as large as the parent allows.
                    dimensionRatio = "1:1"
                })
            }
        }
        fun playAnimation(){anim.u()}
        fun setAnimationRes(@RawRes resId: Int) {
            anim.setAnimation(resId)
        }
        fun bindSlide(item: SlideItem) {
            setAnimationRes(item.enterAnim)
        }
        fun setOnFinishedListener(listener: () -> Unit) {
            onFinished = listener
        }

        override fun onPause() {
            anim.i()
            // Resetting progress to 0 makes the animation start from its first frame when the page
            // is resumed again.
            anim.progress = 0f
            super.onPause()
        }

        override fun onResume() {
            // ViewPager2 keeps only the current page resumed, so each slide replays when it
            // becomes the visible one.
            playAnimation()
            super.onResume()
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // گرفتن آيتم از آرگومان‌ها
            arguments?.get("ITEM")?.let { bindSlide(it as SlideItem) }
            anim.addAnimatorListener(object : Animator.AnimatorListener {

                override fun onAnimationStart(animation: Animator) {}
                // When no listener was set, the safe call skips the invocation.
                override fun onAnimationEnd(animation: Animator) {onFinished?.invoke()}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })

        }

        companion object {
            /**
             * Passing the item through arguments rather than a constructor lets the framework
             * recreate the fragment with its slide.
             */
            fun newInstance(item: SlideItem): SlideFragment {
                val f = SlideFragment()
                f.arguments = bundleOf("ITEM" to item)
                return f
            }
        }
    }

}
