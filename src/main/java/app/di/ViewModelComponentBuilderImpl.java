package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Holds both components for building view model components.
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

  @Override
  public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle handle) {
    return this;
  }

  @Override
  public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
    return this;
  }

  @Override
  public ViewModelCComponentImpl build() {
    return new ViewModelCComponentImpl(singletonComponent, applicationComponent);
  }
}
