package learn

import api.base.BaseModel
import learndata.LearnData

/** A page of the income guide's learning components (GET services/components/{section}). */
data class LearnComponentResponse(val data: Data? = null) : BaseModel() {
    data class Data(val components: List<Component>? = null, val hasNext: Boolean = false)

    /** One learning card ([LearnData.LearnComponent]) of the page. */
    class Component : LearnData.LearnComponent()
}
