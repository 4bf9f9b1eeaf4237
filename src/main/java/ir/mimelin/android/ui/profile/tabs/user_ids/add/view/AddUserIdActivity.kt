/*
 * Builds the whole layout in code: a back toolbar over a padded column that holds the id field and
 * the submit button. A typed, trimmed id goes to the injected UserIdPresenter, which answers
 * through the ProductDetailView callback showDetail. The presenter is attached in onCreate and
 * detached in onDestroy, which brackets the activity's lifetime.
 */
package ir.mimelin.android.ui.profile.tabs.user_ids.add.view

import analytics.FontUtils
import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.widget.CustomToolbar
import javax.inject.Inject
import ui.productdetail.ProductDetailView
import userid.UserIdPresenter

/**
 * Creates an extra refer id for the user (N8, PUT user/referid through [UserIdPresenter]); once
 * the server accepts it and the user is refreshed, the screen closes with RESULT_OK.
 */
@AndroidEntryPoint(BaseActivity::class)
class AddUserIdActivity : Hilt_AddUserIdActivity(), ProductDetailView {

    @Inject
    lateinit var presenter: UserIdPresenter<ProductDetailView>

    private lateinit var idField: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 16dp converted to pixels. At a density of 2.0 this gives 32 px for each side of the
        // inner column.
        val padding = (16 * resources.displayMetrics.density).toInt()
        idField = EditText(this).apply {
            typeface = FontUtils.regular(context)
            inputType = InputType.TYPE_CLASS_TEXT
            hint = getString(R.string.new_user_id_hint)
        }
        val submit = MaterialButton(this).apply {
            text = getString(R.string.submit)
            setOnClickListener { onSubmit() }
        }
        val toolbar = CustomToolbar(this).apply {
            title = getString(R.string.add_user_id)
            setIcon(R.drawable.ic_back)
            setOnActionIconClickListener(object : CustomToolbar.OnActionIconClickListener {
                override fun onClick(view: CustomToolbar?) = finish()
            })
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Right-to-left direction for the whole screen, so the toolbar and the fields line up
            // from the right.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            addView(toolbar)
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, padding, padding, padding)
                addView(idField)
                addView(submit)
            })
        })
        // The presenter takes this activity as its view here. onDestroy ends this attachment.
        presenter.onAttach(this)
        registerPresenter(presenter)
    }

    private fun onSubmit() {
        // Leading and trailing spaces are trimmed, so an input of only spaces counts as empty. It
        // gets the field error and never reaches the presenter.
        val id = idField.text.toString().trim()
        if (id.isEmpty()) {
            idField.error = getString(R.string.this_feild_required)
            return
        }
        hideKeyboard()
        presenter.addUserId(id)
    }

    /** The new id was saved: back to the ids list, which reloads. */
    override fun showDetail(id: String) {
        // RESULT_OK tells the caller that an id was added. The id argument itself is not used.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        // Ends the attachment made in onCreate before the base activity's own teardown runs.
        presenter.onDetach()
        super.onDestroy()
    }
}
