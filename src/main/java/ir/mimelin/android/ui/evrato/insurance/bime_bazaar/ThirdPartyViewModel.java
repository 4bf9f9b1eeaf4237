/*
 * Keeps the third-party wizard's answers as plain nullable fields on a ViewModel, so they outlive
 * each step's fragment while the wizard runs. Each step sets and reads its own field through a
 * getter and setter, and nothing here checks one answer against another. The three offer filter
 * values are written only together by setFilter. They are read through methods without the get
 * prefix, so Kotlin callers such as InsuranceTexts.thirdPartyAnswers call them as
 * selectedPolicyTerm() rather than reading a property.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import app.insurance.CarModel;
import insurance.CarBrand;
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.Company;
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName;

/**
 * The answers of the third-party insurance wizard, kept across its steps and configuration
 * changes, and the filter the offers were asked for with. The steps read and write it through its
 * getters and setters, some as Kotlin properties.
 */
public class ThirdPartyViewModel extends ViewModel {
    private ValueName carUsage;
    private CarBrand carBrand;
    private CarModel carModel;
    private ValueName productionYear;
    /** "day-month-year" in the Persian calendar. */
    private String releaseDate;
    private ValueName ownerChange;
    private Company previousCompany;
    private String lastPolicyStartDate;
    private String lastPolicyExpireDate;
    private ValueName noDamageFactor;
    private ValueName driverNoDamageFactor;
    /**
     * The three damage counts are held as strings exactly as the steps pass them in, not as parsed
     * numbers, and stay null until a step sets them.
     */
    private String propertyDamageCount;
    private String lifeDamageCount;
    private String driverDamageCount;
    /**
     * Boxed Long, so null can mean that no amount was chosen; InsuranceTexts.thirdPartyAnswers
     * then leaves the liability line out of its summary.
     */
    private Long selectedDamage;
    private ValueName selectedPolicyTerm;
    private ValueName selectedCoverage;

    /**
     * Every getter and setter pair follows JavaBean naming, so Kotlin code uses it as a property.
     * For example, DriverNoDamageFactorFragment writes driverNoDamageFactor = it.
     */
    @Nullable public ValueName getCarUsage() { return carUsage; }
    public void setCarUsage(@Nullable ValueName carUsage) { this.carUsage = carUsage; }

    @Nullable public CarBrand getCarBrand() { return carBrand; }
    public void setCarBrand(@Nullable CarBrand carBrand) { this.carBrand = carBrand; }

    @Nullable public CarModel getCarModel() { return carModel; }
    public void setCarModel(@Nullable CarModel carModel) { this.carModel = carModel; }

    @Nullable public ValueName getProductionYear() { return productionYear; }
    public void setProductionYear(@Nullable ValueName productionYear) { this.productionYear = productionYear; }

    @Nullable public String getReleaseDate() { return releaseDate; }
    public void setReleaseDate(@Nullable String releaseDate) { this.releaseDate = releaseDate; }

    @Nullable public ValueName getOwnerChange() { return ownerChange; }
    public void setOwnerChange(@Nullable ValueName ownerChange) { this.ownerChange = ownerChange; }

    @Nullable public Company getPreviousCompany() { return previousCompany; }
    public void setPreviousCompany(@Nullable Company previousCompany) { this.previousCompany = previousCompany; }

    @Nullable public String getLastPolicyStartDate() { return lastPolicyStartDate; }
    public void setLastPolicyStartDate(@Nullable String date) { this.lastPolicyStartDate = date; }

    @Nullable public String getLastPolicyExpireDate() { return lastPolicyExpireDate; }
    public void setLastPolicyExpireDate(@Nullable String date) { this.lastPolicyExpireDate = date; }

    @Nullable public ValueName getNoDamageFactor() { return noDamageFactor; }
    public void setNoDamageFactor(@Nullable ValueName noDamageFactor) { this.noDamageFactor = noDamageFactor; }

    @Nullable public ValueName getDriverNoDamageFactor() { return driverNoDamageFactor; }
    public void setDriverNoDamageFactor(@Nullable ValueName factor) { this.driverNoDamageFactor = factor; }

    @Nullable public String getPropertyDamageCount() { return propertyDamageCount; }
    public void setPropertyDamageCount(@Nullable String count) { this.propertyDamageCount = count; }

    @Nullable public String getLifeDamageCount() { return lifeDamageCount; }
    public void setLifeDamageCount(@Nullable String count) { this.lifeDamageCount = count; }

    @Nullable public String getDriverDamageCount() { return driverDamageCount; }
    public void setDriverDamageCount(@Nullable String count) { this.driverDamageCount = count; }

    /** The liability cover for property damage the offers were asked for, in rials. */
    @Nullable public Long selectedDamage() { return selectedDamage; }

    /** The policy term (months) the offers were asked for. */
    @Nullable public ValueName selectedPolicyTerm() { return selectedPolicyTerm; }

    /** The extra coverage the offers were asked for. */
    @Nullable public ValueName selectedCoverage() { return selectedCoverage; }

    /**
     * Replaces all three filter values in one call, so a later call overwrites the whole earlier
     * filter. Passing null for any one of them clears it, even if the other two are kept.
     */
    public void setFilter(@Nullable Long damage, @Nullable ValueName policyTerm, @Nullable ValueName coverage) {
        this.selectedDamage = damage;
        this.selectedPolicyTerm = policyTerm;
        this.selectedCoverage = coverage;
    }
}
