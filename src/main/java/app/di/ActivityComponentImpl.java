/*
 * Builds the activity-level Hilt component from the singleton and activity-retained components. It
 * fills MainActivity's ConnectionManager from the singleton component and hands Hilt a view model
 * factory made of the view model keys and a builder over both parent components.
 */
package app.di;

import com.dornetor.app.ui.main.MainActivity;

import com.google.common.collect.ImmutableSet;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

public final class ActivityComponentImpl extends ActivityComponentBase {

  public final SingletonComponentImpl singletonComponent;
  /**
   * Both parents are kept so every view model builder made here is wired to the same singleton and
   * retained components.
   */
  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public ActivityComponentImpl(
      SingletonComponentImpl singletonComponent,
      ActivityRetainedComponentImpl activityRetainedComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  @Override
  public InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Each call makes a new factory and a new builder; the keys passed decide which view models it
    // can create.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilderImpl(singletonComponent, activityRetainedComponent));
  }

  @Override
  public void injectMainActivity(MainActivity mainActivity) {
    // The ConnectionManager comes from the singleton provider rather than being built here.
    mainActivity.networkConnectionManager = singletonComponent.connectionManagerProvider.get();
  }

  @Override
  public ImmutableSet<String> getViewModelKeys() {
    // Four class names that must match the keys in ViewModelComponentImpl's map.
    return ImmutableSet.of("com.dornetor.app.ui.gopro.AboutViewModel", "com.dornetor.app.ui.main.GoProViewModel", "com.dornetor.app.ui.main.MainViewModel", "com.dornetor.app.ui.renderers.RenderersViewModel");
  }

  @Override
  public ViewModelComponentBuilderImpl getViewModelComponentBuilder() {
    // A fresh builder on every call; nothing is cached.
    return new ViewModelComponentBuilderImpl(singletonComponent, activityRetainedComponent);
  }


}
