package insurance;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import app.insurance.CarModel;
import model.FieldState;

/**
 * A car brand of the insurance car list with its models. Written as a bean because the wizard
 * reads it both as properties ({@code brand.nameEn}) and through getters ({@code brand.getId()}).
 */
public class CarBrand implements Serializable, FieldState {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("nameEn")
    private String nameEn;
    /** "car" or "motorcycle"; the wizards list cars only. */
    @SerializedName("type")
    private String type;
    @SerializedName("logo")
    private String logo;
    @SerializedName("models")
    private ArrayList<CarModel> models;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getType() {
        return type;
    }

    /** Never null: a brand without models gives an empty list. */
    @NonNull
    public ArrayList<CarModel> getModels() {
        return models != null ? models : new ArrayList<>();
    }

    @NonNull
    @Override
    public String getTitle() {
        return name != null ? name : "";
    }

    @NonNull
    @Override
    public String getLogoUrl() {
        return logo != null ? logo : "";
    }

    @NonNull
    @Override
    public String getItemId() {
        return nameEn != null ? nameEn : (id != null ? id : "");
    }
}
