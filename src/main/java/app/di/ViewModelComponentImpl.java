/*
 * Supplies the view model factories for one view model scope. The constructor creates four
 * ViewModelProvider instances numbered 0 to 3, and getHiltViewModelMap() exposes them under class
 * names. None is wrapped in DoubleCheck, so each get() constructs a new view model. The two
 * purchase screens each receive a new PurchaseRepository that still shares the singleton billing
 * data source and scope.
 */
package app.di;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelComponentImpl extends ViewModelComponentBase {

  public ViewModelProvider
      aboutViewModelProvider;
  public ViewModelProvider
      goProViewModelProvider;
  public ViewModelProvider
      mainViewModelProvider;
  public ViewModelProvider
      renderersViewModelProvider;

  /**
   * Only the singleton component is captured, since none of the four view models takes anything
   * from the retained component.
   */
  public static final class ViewModelProvider<T> implements Provider<T> {

    public final SingletonComponentImpl singletonComponent;
    public final int providerId;

    public ViewModelProvider(SingletonComponentImpl singletonComponent, int providerId) {
      this.singletonComponent = singletonComponent;
      this.providerId = providerId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // The number picks the class: 0 builds About, 1 GoPro, 2 Main and 3 Renderers. Any other
      // number throws AssertionError from get().
      switch (providerId) {
        case 0:
          return (T) new com.dornetor.app.ui.gopro.AboutViewModel(SingletonComponentImpl.createPurchaseRepository(singletonComponent));
        case 1:
          return (T) new com.dornetor.app.ui.main.GoProViewModel(SingletonComponentImpl.createPurchaseRepository(singletonComponent));
        case 2:
          return (T) new com.dornetor.app.ui.main.MainViewModel();
        case 3:
          return (T) new com.dornetor.app.ui.renderers.RenderersViewModel();
        default:
          throw new AssertionError(providerId);
      }
    }
  }
  
  public ViewModelComponentImpl(
        SingletonComponentImpl singletonComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {

    // Each provider number here must match the case in ViewModelProvider.get() that builds the
    // same class, or the map would hand out the wrong type under a class name.
    this.aboutViewModelProvider =
        new ViewModelProvider<com.dornetor.app.ui.gopro.AboutViewModel>(singletonComponent, 0);
    this.goProViewModelProvider =
        new ViewModelProvider<com.dornetor.app.ui.main.GoProViewModel>(singletonComponent, 1);
    this.mainViewModelProvider =
        new ViewModelProvider<com.dornetor.app.ui.main.MainViewModel>(singletonComponent, 2);
    this.renderersViewModelProvider =
        new ViewModelProvider<com.dornetor.app.ui.renderers.RenderersViewModel>(singletonComponent, 3);
  }

  /**
   * A new map is built on each call, but the providers in it are always the same four fields.
   */
  @Override
  public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
    // ImmutableMap.of checks each key and provider before it goes into the map. Keys are fully
    // qualified class names and must agree with getViewModelKeys() in ActivityComponentImpl.
    return ImmutableMap.<String, Provider<ViewModel>>of(
          "com.dornetor.app.ui.gopro.AboutViewModel", aboutViewModelProvider,
          "com.dornetor.app.ui.main.GoProViewModel", goProViewModelProvider,
          "com.dornetor.app.ui.main.MainViewModel", mainViewModelProvider,
          "com.dornetor.app.ui.renderers.RenderersViewModel", renderersViewModelProvider);
  }

  public void clearComponents() {    
  }


}
