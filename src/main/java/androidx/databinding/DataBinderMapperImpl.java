package androidx.databinding;

/**
 * The data binding compiler normally generates this class; DataBindingUtil's static initializer instantiates it.
 * Here the app supplies it, with no app mapper: app.databinding.LayoutBinderMapper is not built (README).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
    }
}
