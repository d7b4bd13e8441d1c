package androidx.databinding;

/**
 * Written by the data-binding compiler in a Gradle build: the mapper that DataBindingUtil loads,
 * merging the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.example.oyecuba.DataBinderMapperImpl());
  }
}
