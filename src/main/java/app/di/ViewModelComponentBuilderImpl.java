package app.di;

import app.viewmodel.ViewModelComponentBuilder;

/**
 * Holds both components for building view model components. It has no build step of its own.
 */
public final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {

  public final SingletonComponentImpl singletonComponent;
  public final ApplicationComponentImpl applicationComponent;

  public ViewModelComponentBuilderImpl(
      SingletonComponentImpl singletonComponent,
      ApplicationComponentImpl applicationComponent) {
    this.singletonComponent = singletonComponent;
    this.applicationComponent = applicationComponent;
  }
}
