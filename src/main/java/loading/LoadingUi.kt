package loading

/**
 * Loading screen contract that LoadingUiImpl fulfils with a FrameLayout root.
 */
interface LoadingUi : oq.a_2
