package app.di;

import app.ads.Checks;
import app.collect.FrozenMap;
import app.inject.Provider;

/**
 * Supplies view models by class name, and each provider id selects one in ViewModelProvider.get().
 */
public final class ViewModelCComponentImpl extends ViewModelComponentBase {

  public ViewModelProvider
      aboutViewModelProvider;
  public ViewModelProvider
      goProViewModelProvider;
  public ViewModelProvider
      mainViewModelProvider;
  public ViewModelProvider
      renderersViewModelProvider;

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
      // Every get() builds a new view model. About and GoPro each receive their own
      // PurchaseRepository.
      switch (providerId) {
        case 0:
          return (T) new com.dornetor.app.ui.gopro.AboutViewModel(SingletonComponentImpl.createPurchaseManager(singletonComponent));
        case 1:
          return (T) new com.dornetor.app.ui.main.GoProViewModel(SingletonComponentImpl.createPurchaseManager(singletonComponent));
        case 2:
          return (T) new com.dornetor.app.ui.main.MainViewModel();
        case 3:
          return (T) new com.dornetor.app.ui.renderers.RenderersViewModel();
        default:
          throw new AssertionError(providerId);
      }
    }
  }
  
  public ViewModelCComponentImpl(
        SingletonComponentImpl singletonComponent,
        ApplicationComponentImpl applicationComponent) {

    // Ids 0 to 3 must match the switch cases in get().
    this.aboutViewModelProvider =
        new ViewModelProvider<com.dornetor.app.ui.gopro.AboutViewModel>(singletonComponent, 0);
    this.goProViewModelProvider =
        new ViewModelProvider<com.dornetor.app.ui.main.GoProViewModel>(singletonComponent, 1);
    this.mainViewModelProvider =
        new ViewModelProvider<com.dornetor.app.ui.main.MainViewModel>(singletonComponent, 2);
    this.renderersViewModelProvider =
        new ViewModelProvider<com.dornetor.app.ui.renderers.RenderersViewModel>(singletonComponent, 3);
  }

  @Override
  public FrozenMap createViewModelMap() {
    // Each key and provider is checked before it goes into the map.
    Checks.checkEntryNotNull("com.dornetor.app.ui.gopro.AboutViewModel", aboutViewModelProvider);
    Checks.checkEntryNotNull("com.dornetor.app.ui.main.GoProViewModel", goProViewModelProvider);
    Checks.checkEntryNotNull("com.dornetor.app.ui.main.MainViewModel", mainViewModelProvider);
    Checks.checkEntryNotNull("com.dornetor.app.ui.renderers.RenderersViewModel", renderersViewModelProvider);
    // Keys are fully qualified class names and must agree with viewModelKeys() in
    // ActivityRetainedComponentImpl. The 4 is the number of key/provider pairs in the array.
    return FrozenMap.create(
        4,
        new Object[] {
          "com.dornetor.app.ui.gopro.AboutViewModel", aboutViewModelProvider,
          "com.dornetor.app.ui.main.GoProViewModel", goProViewModelProvider,
          "com.dornetor.app.ui.main.MainViewModel", mainViewModelProvider,
          "com.dornetor.app.ui.renderers.RenderersViewModel", renderersViewModelProvider
        },
        null);
  }

  @Override
  public void clearComponents() {    
  }


}
