// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data binding compiler
// generates into each app (it is in no artifact; DataBindingUtil instantiates it): the merged
// mapper over the app's own lv.inbox.mailapp.DataBinderMapperImpl.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new lv.inbox.mailapp.DataBinderMapperImpl());
  }
}
