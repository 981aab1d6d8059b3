package androidx.databinding;

/** Stands in for the class the data binding compiler generates: registers the app's mapper with DataBindingUtil. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.zalnemex.DataBinderMapperImpl());
    }
}
