package app.inquiry

import androidx.annotation.DrawableRes
import ir.mimelin.android.R

/**
 * Kinds of bills. [value] is the server's name; [typeId] is the bill-type digit of Iranian bill
 * ids (1 water, 2 electricity, 3 gas, 4 landline, 5 mobile, 9 traffic fines).
 */
enum class BillCategory(val value: String, val typeId: Int, val faName: String, @DrawableRes val icon: Int) {
    WATER("water", 1, "آب", R.drawable.ic_water),
    ELECTRICITY("electricity", 2, "برق", R.drawable.ic_electricity),
    GAS("gas", 3, "گاز", R.drawable.ic_gas),
    GASBILLID("gasBillId", 3, "گاز", R.drawable.ic_gas),
    GASSUBSCRIPTIONCODE("gasSubscriptionCode", 3, "گاز", R.drawable.ic_gas),
    LANDLINE("landline", 4, "تلفن ثابت", R.drawable.ic_landline),
    MOBILE("mobile", 5, "تلفن همراه", R.drawable.ic_mobile),
    CarFines("carFines", 9, "خلافی خودرو", 0),
    MotorFines("motorFines", 9, "خلافی موتور", 0),
    TICKET("ticket", 0, "بلیت", 0);

    companion object {
        private fun of(value: String?): BillCategory? = entries.firstOrNull { it.value == value }

        /** The value of the first category with this [typeId], or null. */
        @JvmStatic fun typeForId(typeId: Int): String? = entries.firstOrNull { it.typeId == typeId }?.value

        /** Persian name of the category [value]; "" when unknown. */
        @JvmStatic fun titleOf(value: String?): String = of(value)?.faName ?: ""

        /** Icon of the category [value]; 0 when it has none. */
        @JvmStatic fun iconOf(value: String?): Int = of(value)?.icon ?: 0

        @JvmStatic fun iconRes(value: String?): Int = iconOf(value)

        /** Icon of a category given as its [typeId] (an Int) or its value; 0 when unknown. */
        @JvmStatic fun iconRes(category: java.io.Serializable?): Int =
            if (category is Int) iconOf(typeForId(category)) else iconOf(category?.toString())
    }
}
