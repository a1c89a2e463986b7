package app.di;

import com.dornetor.app.ui.main.MainActivity;

import com.google.common.collect.ImmutableSet;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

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
  public InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Pairs the view model keys with a fresh builder over the same two components.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilderImpl(singletonComponent, applicationComponent));
  }

  @Override
  public void injectMainActivity(MainActivity abstractActivity) {
    // The ContextHelper comes from the singleton provider rather than being built here.
    abstractActivity.networkConnectionManager = singletonComponent.contextHelperProvider.get();
  }

  @Override
  public ImmutableSet<String> getViewModelKeys() {
    // Four class names that must match the keys in ViewModelCComponentImpl's map.
    return ImmutableSet.of("com.dornetor.app.ui.gopro.AboutViewModel", "com.dornetor.app.ui.main.GoProViewModel", "com.dornetor.app.ui.main.MainViewModel", "com.dornetor.app.ui.renderers.RenderersViewModel");
  }

  @Override
  public ViewModelComponentBuilderImpl getViewModelComponentBuilder() {
    return new ViewModelComponentBuilderImpl(singletonComponent, applicationComponent);
  }


}
