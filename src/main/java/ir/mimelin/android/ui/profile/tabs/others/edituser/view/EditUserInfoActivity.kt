/*
 * Shows an edit form for the current user's username, last name, email, gender and birth date, and
 * hands changed values to the injected presenter for saving. setupViews builds the gender and
 * birth-date pickers, fills email and last name from the presenter's user, wires the submit
 * button, and finally calls loadData. The presenter answers through showUserWithPhone, which
 * copies the loaded user into the fields and the username, gender and userId properties that
 * submit later compares against. Pickers and text listeners enable the submit button whenever a
 * value is edited.
 */
package ir.mimelin.android.ui.profile.tabs.others.edituser.view

import android.os.Bundle
import android.view.ViewGroup
import analytics.enable
import analytics.getPrimaryColor
import analytics.isValidEmail
import calendar.PersianCalendar
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ActivityEditUserInfoBinding
import dialog.DatePickerDialog
import app.profile.edituser.UserPhoneView
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.ui.useful.SelectItemBottomSheet
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.CustomToolbar
import javax.inject.Inject
import layout.matchParent
import model.User
import app.profile.edit.EditProfileView
import settings.AppSettings
import ui.createTextField

@AndroidEntryPoint(BaseActivity::class)
class EditUserInfoActivity : Hilt_EditUserInfoActivity(), UserPhoneView,
  CustomEditText.TextChangeListener2 {

  @Inject
  lateinit var mPresenter: EditProfileView<UserPhoneView>
  private lateinit var binding: ActivityEditUserInfoBinding

  /**
   * Username as last loaded, kept so submit can tell whether the text field was changed.
   */
  private var username = ""
  /**
   * Holds an epoch-millisecond timestamp that the birth-date field shows and edits; stays -1 until
   * a user with a numeric userId is loaded or a date is picked.
   */
  private var userId = -1L
  private var gender = ""
  /**
   * Snapshot of the loaded user that submit compares the form against; null until
   * showUserWithPhone runs.
   */
  private var user: User? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityEditUserInfoBinding.inflate(layoutInflater, null, false)
    setContentView(binding.root)
    mPresenter.attachView(this)
    setupViews()
  }


  fun setupViews() {
    binding.frameGender.addView(
      createTextField(
        getString(R.string.gender)
      ).apply {
        // Each item's selected flag is computed once from gender when the field is built, so later
        // changes to gender do not update these flags.
        val genderItems = arrayListOf(
          ValueName(
            getString(R.string.male_en),
            getString(R.string.male_fa),
            gender == getString(R.string.male_en)
          ),
          ValueName(
            getString(R.string.female_en),
            getString(R.string.female_fa),
            gender == getString(R.string.female_en)
          )
        )

        // Shows the Persian name of the presenter's user's gender; an unknown or missing gender
        // leaves the hint empty.
        setHint(genderItems.firstOrNull { item ->
          item.value == mPresenter.getUser()?.gender
        }?.name ?: "")

        setOnClickListener {
          SelectItemBottomSheet(this@EditUserInfoActivity, 32465, false)
            .setItems(genderItems)
            .setTitle(getString(R.string.select_your_gender))
            .setSelectedValue(gender)
            .setOnItemClickListener(object : SelectItemBottomSheet.OnItemClickListener {
              override fun onItemClick(position: Int, tag: Int) {
                binding.btnSubmit.enable()
                setHint(genderItems.getOrNull(position)?.name ?: "")
                // A position outside the two items sets gender to an empty string.
                gender = genderItems.getOrNull(position)?.value ?: ""
              }
            })
            .show()
        }
      }.root, ViewGroup.LayoutParams(matchParent, matchParent)
    )

    binding.frameBirthDate.addView(
      createTextField(
        getString(R.string.birthday)
      ).apply {
        val birthDate = PersianCalendar()
        // A missing or non-numeric userId leaves the calendar at its constructor default.
        mPresenter.getUser()?.userId?.toLongOrNull()?.let {
          birthDate.timeInMillis = it
        }
        setHint(birthDate.persianLongDate)

        setOnClickListener {
          val userBirthDate = PersianCalendar()
          // Reads the activity's userId rather than the presenter's user, so the picker reopens at
          // the last picked or loaded value.
          userBirthDate.timeInMillis = userId
          setHint(userBirthDate.persianLongDate)
          DatePickerDialog.show(
            this@EditUserInfoActivity,
            getString(R.string.birthday),
            AppSettings.getInstance().currentYear,
            AppSettings.getInstance().currentYear - 120,
            year = userBirthDate.year,
            month = userBirthDate.month,
            day = userBirthDate.day,
            isPersian = true
          ) { date ->
            setHint(String.format("%s %s %s", date?.day, date?.monthName, date?.year))
            binding.btnSubmit.enable()
            // A null date leaves userId unchanged, keeping the previous timestamp.
            if (date != null) {
              userId = date.id
            }
          }
        }
      }.root, ViewGroup.LayoutParams(matchParent, matchParent)
    )

    binding.toolbar.setIcon(R.drawable.ic_arrow_right)
    binding.toolbar.setTitle(getString(R.string.edit_user_information))
    binding.toolbar.setBackgroundColor(getPrimaryColor())
    binding.toolbar.setOnActionIconClickListener(object : CustomToolbar.OnActionIconClickListener {
      override fun onClick() {
        onBackPressed()
      }
    })
    binding.emailEditText.setMaxLength(50)

    // fill data
    (mPresenter.getUser()?.email ?: "").let {
      binding.emailEditText.setText(it)
    }

    (mPresenter.getUser()?.lastName ?: "").let {
      binding.lastNameEditText.setText(it)
    }

    binding.btnSubmit.setOnClickListener {
      if (binding.usernameEditText.text == "") {
        showMessage(R.string.str_username_is_empty_error)
        return@setOnClickListener
      }

      // Saves only if some field differs from the loaded user; blank last name and email become
      // null so they match a user whose values are null. For example, an untouched form with an
      // empty email and a user email of null counts as unchanged and nothing is sent.
      if (!((username == binding.usernameEditText.text) &&
            (binding.lastNameEditText.getText().ifEmpty { null } ==
                user?.lastName) &&
            (binding.emailEditText.getText().ifEmpty { null } ==
                user?.email) &&
            (gender == user?.gender) &&
                (user?.userId?.toLongOrNull() == userId)
          )

        ){
        // An empty email is allowed and sent as null; only non-empty text must pass isValidEmail.
        if (binding.emailEditText.text.isNotEmpty()
          && !isValidEmail(binding.emailEditText.text)
        ) {
          showMessage(R.string.invalid_email)
          return@setOnClickListener
        }
        // Gender may be an empty string when none was ever loaded or chosen.
        mPresenter.saveUserDetails(
          binding.usernameEditText.text,
          binding.lastNameEditText.getText().ifEmpty { null },
          binding.emailEditText.getText().ifEmpty { null },
          gender,
          userId
        )
      }
    }

    // Called last so every view and listener exists before the presenter calls showUserWithPhone.
    mPresenter.loadData()
  }

  override fun onDestroy() {
    // Detached before super.onDestroy so the presenter stops calling back into this activity's
    // views.
    mPresenter.detachView()
    super.onDestroy()
  }

  override fun onTextChanged(text: String?) {
    // Clearing a field to empty does not enable submit; only non-empty text does.
    if (!text.isNullOrEmpty()) {
      binding.btnSubmit.enable()
    }
  }


  override fun onUpdateSuccess() {}

  override fun showUserWithPhone(user: User?, userPhone: String?) {
    this.user = user
    username = user?.username ?: ""
    binding.usernameEditText.setText(username)
    binding.emailEditText.setText(user?.email ?: "")
    binding.lastNameEditText.setText(user?.lastName ?: "")
    user?.gender?.let { gender = it }
    user?.userId?.toLongOrNull()?.let { userId = it }
    // Listeners are registered after the fields are filled, so filling the form does not itself
    // enable the submit button.
    binding.usernameEditText.setMTextChangeListener(this)
    binding.lastNameEditText.setMTextChangeListener(this)
    binding.emailEditText.setMTextChangeListener(this)
  }

  companion object
}
