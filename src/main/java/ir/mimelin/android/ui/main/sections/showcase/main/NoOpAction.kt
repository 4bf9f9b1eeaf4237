package ir.mimelin.android.ui.main.sections.showcase.main

/**
 * Shared empty callback for wherever a () -> Unit is required.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
