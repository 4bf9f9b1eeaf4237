package ir.mimelin.android.ui.evrato.insurance.bime_bazaar;

import androidx.annotation.Nullable;

import app.insurance.CarModel;
import insurance.CarBrand;
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName;

/**
 * The answers of the car body insurance wizard and the covers chosen on its offers screen: what the
 * offers are asked for with. The steps read and write it through its getters and setters, some as
 * Kotlin properties.
 */
public class CarBodyInquiry {
    private CarBrand carBrand;
    private ValueName vehicleType;
    private CarModel carModel;
    private boolean domestic;
    /** Whether the car had a car body policy before; null until the user answers. */
    private Boolean hadInsurance;
    private boolean newInsurance;
    private ValueName insuranceYear;
    private ValueName noDamageYears;
    /** The value of the car's extra accessories in rials, digits only. */
    private String accessoriesValue;
    /** Percent of price fluctuation covered; "0" or null for none. */
    private String priceFluctuationCover;
    /** Percent of parts theft covered; "0" or null for none. */
    private String partsTheftCover;
    private boolean driverCover;
    private boolean noPenaltyCover;
    private boolean keyLockCover;
    private boolean thirdPartyExtension;

    @Nullable public CarBrand getCarBrand() { return carBrand; }
    public void setCarBrand(@Nullable CarBrand carBrand) { this.carBrand = carBrand; }

    @Nullable public ValueName getVehicleType() { return vehicleType; }
    public void setVehicleType(@Nullable ValueName vehicleType) { this.vehicleType = vehicleType; }

    @Nullable public CarModel getCarModel() { return carModel; }
    public void setCarModel(@Nullable CarModel carModel) { this.carModel = carModel; }

    public boolean isDomestic() { return domestic; }
    public void setDomestic(boolean domestic) { this.domestic = domestic; }

    @Nullable public Boolean getHadInsurance() { return hadInsurance; }
    public void setHadInsurance(@Nullable Boolean hadInsurance) { this.hadInsurance = hadInsurance; }

    public boolean isNewInsurance() { return newInsurance; }
    public void setNewInsurance(boolean newInsurance) { this.newInsurance = newInsurance; }

    @Nullable public ValueName getInsuranceYear() { return insuranceYear; }
    public void setInsuranceYear(@Nullable ValueName insuranceYear) { this.insuranceYear = insuranceYear; }

    @Nullable public ValueName getNoDamageYears() { return noDamageYears; }
    public void setNoDamageYears(@Nullable ValueName noDamageYears) { this.noDamageYears = noDamageYears; }

    @Nullable public String getAccessoriesValue() { return accessoriesValue; }
    public void setAccessoriesValue(@Nullable String accessoriesValue) { this.accessoriesValue = accessoriesValue; }

    @Nullable public String getPriceFluctuationCover() { return priceFluctuationCover; }
    public void setPriceFluctuationCover(@Nullable String cover) { this.priceFluctuationCover = cover; }

    @Nullable public String getPartsTheftCover() { return partsTheftCover; }
    public void setPartsTheftCover(@Nullable String cover) { this.partsTheftCover = cover; }

    public boolean getDriverCover() { return driverCover; }
    public void setDriverCover(boolean driverCover) { this.driverCover = driverCover; }

    public boolean getNoPenaltyCover() { return noPenaltyCover; }
    public void setNoPenaltyCover(boolean noPenaltyCover) { this.noPenaltyCover = noPenaltyCover; }

    public boolean getKeyLockCover() { return keyLockCover; }
    public void setKeyLockCover(boolean keyLockCover) { this.keyLockCover = keyLockCover; }

    public boolean getThirdPartyExtension() { return thirdPartyExtension; }
    public void setThirdPartyExtension(boolean thirdPartyExtension) { this.thirdPartyExtension = thirdPartyExtension; }

    /**
     * The had-insurance answer as the question stores it: "new" for a new car, "invalid" when the
     * last policy ran out, "without" when there was none, null before the user answers.
     */
    @Nullable
    public ValueName getDataField() {
        if (newInsurance) return new ValueName("new", null);
        if (hadInsurance == null) return null;
        return new ValueName(hadInsurance ? "invalid" : "without", null);
    }
}
