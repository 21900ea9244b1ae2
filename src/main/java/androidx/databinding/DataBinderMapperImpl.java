package androidx.databinding;

/**
 * The data binding compiler normally generates this class; DataBindingUtil's static initializer instantiates it.
 * Here the app supplies it; it registers app.databinding.LayoutBinderMapper once that is in the build.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
    }
}
