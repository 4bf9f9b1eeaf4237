/*
 * Declares the injection point that supplies dependencies to the licence-status fragment.
 */
package app.licence;

import ir.mimelin.android.ui.policeInquiryServices.licenseStatus.LicenceStatusFragment;

public interface LicenceStatusInjector {
    void inject(LicenceStatusFragment licenceStatusFragment);
}
