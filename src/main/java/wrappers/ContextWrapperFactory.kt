package wrappers

/** [contexts.ContextWrapperFactory] under the name some screens import. */
typealias ContextWrapperFactory = contexts.ContextWrapperFactory
