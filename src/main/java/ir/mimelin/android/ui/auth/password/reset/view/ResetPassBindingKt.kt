package ir.mimelin.android.ui.auth.password.reset.view

import app.binding.VerifyCodeFormBinding
import ir.mimelin.android.widget.CustomEditText

/** The reset screen's new-password field: the form's second input. */
val VerifyCodeFormBinding.etPassword: CustomEditText get() = phoneInput
