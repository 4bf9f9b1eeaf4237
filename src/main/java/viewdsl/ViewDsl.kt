package viewdsl

/** The view DSL's factory under the name the learn cards use. */
typealias ViewDsl = ViewFactory
