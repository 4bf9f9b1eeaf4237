package utils

/** Another name for [analytics.Validator]. */
typealias Validator = analytics.Validator
