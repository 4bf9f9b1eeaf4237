package databinding

/** The income details screen's binding (layout/activity_user_income_info). */
typealias RefreshListBinding = app.binding.ActivityUserIncomeInfoBinding
