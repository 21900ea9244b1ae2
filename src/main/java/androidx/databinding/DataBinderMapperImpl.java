package androidx.databinding;

/**
 * The data binding compiler normally generates this class; DataBindingUtil's static initializer instantiates it.
 * Here the app supplies it: app.databinding.LayoutBinderMapper is not built (README); the one layout that a built binding
 * includes (the holds list's view_sleeping_binding) has a mapper of its own.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new app.databinding2.ViewSleepingBindingLayoutBinding.Mapper());
    }
}
