package androidx.databinding;

/**
 * The mapper DataBindingUtil creates ({@code new androidx.databinding.DataBinderMapperImpl()}):
 * the data-binding compiler normally writes it; here it is written by hand. It merges the app's
 * mapper with the one of the binding adapters library.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new ir.mimelin.android.DataBinderMapperImpl());
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }
}
