package sq

/** Another name for [contexts.ContextWrapperFactory]. */
typealias ContextWrapperFactory = contexts.ContextWrapperFactory
