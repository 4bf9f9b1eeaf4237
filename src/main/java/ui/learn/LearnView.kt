package ui.learn

import learndata.LearnData.LearnComponent
import splitties.views.dsl.core.Ui

/** A learning card of the income guide; [bind] shows one component in it. */
interface LearnView : Ui {
    fun bind(learnComponent: LearnComponent)
}
