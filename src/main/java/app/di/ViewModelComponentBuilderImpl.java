/*
 * Collects the two parent components and builds a ViewModelComponentImpl from them. The saved
 * state handle and lifecycle setters return the same builder so calls can chain, and build()
 * passes on only the two components.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Holds both components for building view model components.
 */
public final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {

  public final SingletonComponentImpl singletonComponent;
  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public ViewModelComponentBuilderImpl(
      SingletonComponentImpl singletonComponent,
      ActivityRetainedComponentImpl activityRetainedComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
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
  public ViewModelComponentImpl build() {
    // Every build() call returns a fresh component, so view model providers are not shared between
    // builds.
    return new ViewModelComponentImpl(singletonComponent, activityRetainedComponent);
  }
}
