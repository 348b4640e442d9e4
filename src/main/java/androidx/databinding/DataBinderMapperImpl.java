package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: it hands each layout on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private, so only code in androidx.databinding, such as DataBindingUtil, can construct
   * it.
   */
  DataBinderMapperImpl() {
    addMapper(new com.zentafen.lan_sharing.DataBinderMapperImpl());
  }
}
