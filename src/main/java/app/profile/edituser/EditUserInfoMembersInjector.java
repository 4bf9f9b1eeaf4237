/*
 * Declares one void inject method taking an EditUserInfoActivity instance.
 */
package app.profile.edituser;

import ir.mimelin.android.ui.profile.tabs.others.edituser.view.EditUserInfoActivity;

public interface EditUserInfoMembersInjector {
  void inject(EditUserInfoActivity instance);
}
