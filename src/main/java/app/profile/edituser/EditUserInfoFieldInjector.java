/*
 * Sets the activity's mPresenter field to the given EditProfileView reference, with no null check.
 */
package app.profile.edituser;

import ir.mimelin.android.ui.profile.tabs.others.edituser.view.EditUserInfoActivity;

import app.profile.edit.EditProfileView;

public final class EditUserInfoFieldInjector {
  public static void inject(EditUserInfoActivity instance,
      EditProfileView<UserPhoneView> presenter) {
    instance.mPresenter = presenter;
  }
}
