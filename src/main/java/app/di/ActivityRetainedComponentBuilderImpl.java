/*
 * Each build() returns a new ActivityRetainedComponentImpl over the one SingletonComponentImpl
 * supplied at construction, so every retained component built here shares that singleton
 * component.
 */
package app.di;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;

/**
 * Carries the singleton component on to the next builder.
 */
public final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {

  public final SingletonComponentImpl singletonComponent;

  public ActivityRetainedComponentBuilderImpl(SingletonComponentImpl singletonComponent) {
    this.singletonComponent = singletonComponent;
  }

  @Override
  public ActivityRetainedComponentImpl build() {
    return new ActivityRetainedComponentImpl(singletonComponent);
  }
}
