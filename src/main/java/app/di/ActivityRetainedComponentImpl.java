package app.di;

import com.dornetor.app.ui.main.MainActivity;

import app.collect.FrozenSet;
import app.lifecycle.ViewModelFactorySource;

public final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {

  public final SingletonComponentImpl singletonComponent;
  public final ApplicationComponentImpl applicationComponent;

  public ActivityRetainedComponentImpl(
      SingletonComponentImpl singletonComponent,
      ApplicationComponentImpl applicationComponent) {
    this.singletonComponent = singletonComponent;
    this.applicationComponent = applicationComponent;
  }

  @Override
  public ViewModelFactorySource createComponentBuilder() {
    // Pairs the view model keys with a fresh builder over the same two components.
    return new ViewModelFactorySource(viewModelKeys(), new ViewModelComponentBuilderImpl(singletonComponent, applicationComponent));
  }

  @Override
  public void injectMainActivity(MainActivity abstractActivity) {
    // The ContextHelper comes from the singleton provider rather than being built here.
    abstractActivity.contextHelper = singletonComponent.contextHelperProvider.get();
  }

  @Override
  public FrozenSet viewModelKeys() {
    // Four class names that must match the keys in ViewModelCComponentImpl's map. The count of 4
    // must change with the list.
    return FrozenSet.create(4, "com.dornetor.app.ui.gopro.AboutViewModel", "com.dornetor.app.ui.main.GoProViewModel", "com.dornetor.app.ui.main.MainViewModel", "com.dornetor.app.ui.renderers.RenderersViewModel");
  }

  @Override
  public ViewModelComponentBuilderImpl newViewModelComponentBuilder() {
    return new ViewModelComponentBuilderImpl(singletonComponent, applicationComponent);
  }


}
