package styles

/** Views made with Material Components styles (the view DSL's material styles). */
typealias MaterialStyles = splitties.views.dsl.material.MaterialComponentsStyles
