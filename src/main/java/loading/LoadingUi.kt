package loading

/**
 * Loading screen contract that LoadingUiImpl fulfils with a FrameLayout root.
 */
interface LoadingUi : oq.a_2 {
    companion object {
        /** The loading row raised by [elevation] dp; [title] is not shown. */
        @Suppress("FunctionName")
        fun Inflate(context: android.content.Context, title: String?, elevation: Float): LoadingUi =
            context.createLoadingUi(title, elevation)
    }
}
