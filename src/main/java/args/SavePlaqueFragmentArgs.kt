package args

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.mimelin.android.data.model.api.information.CarItem

/** Arguments of the save-plate screen: the saved [carItem] to edit, or an empty one to add. */
data class SavePlaqueFragmentArgs(val carItem: CarItem? = null) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putSerializable("carItem", carItem) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SavePlaqueFragmentArgs =
            SavePlaqueFragmentArgs(bundle.getSerializable("carItem") as? CarItem)
    }
}
