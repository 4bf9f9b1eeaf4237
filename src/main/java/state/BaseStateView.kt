package state

/** A state-driven screen contract, [base.BaseStateView]. */
typealias BaseStateView<N> = base.BaseStateView<N>
