package app.di;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;

/**
 * Carries the singleton component on to the next builder.
 */
public final class ActivityComponentParams implements ActivityRetainedComponentBuilder {

  public final SingletonComponentImpl singletonComponent;

  public ActivityComponentParams(SingletonComponentImpl singletonComponent) {
    this.singletonComponent = singletonComponent;
  }

  @Override
  public ApplicationComponentImpl build() {
    return new ApplicationComponentImpl(singletonComponent);
  }
}
