package loading

import android.content.Context
import com.airbnb.lottie.LottieAnimationView

/**
 * The loading row of a paged list: the loading animation, or the raw Lottie resource [anime]
 * when given, sized for a row of [lines] text lines (4 lines = natural size).
 */
fun createLoadingUi(context: Context, anime: Int?, lines: Float): LoadingUi =
    context.createLoadingUi(scale = lines / 4f).also { ui ->
        if (anime != null) (ui.root as? android.view.ViewGroup)?.let { group ->
            (0 until group.childCount).map { group.getChildAt(it) }
                .filterIsInstance<LottieAnimationView>()
                .forEach { it.setAnimation(anime) }
        }
    }
