/*
 * Builds the activity-level component from the singleton and activity-retained components given at
 * construction. activity() discards its argument, so the built component holds no reference to the
 * Activity. Each build() returns a new ActivityComponentImpl over the same two parents.
 */
package app.di;

import android.app.Activity;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

/**
 * Carries both parent components to the activity level.
 */
public final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {

  public final SingletonComponentImpl singletonComponent;
  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public ActivityComponentBuilderImpl(
          SingletonComponentImpl singletonComponent,
          ActivityRetainedComponentImpl activityRetainedComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  @Override
  public ActivityComponentBuilderImpl activity(Activity activity) {
    return this;
  }

  @Override
  public ActivityComponentImpl build() {
    return new ActivityComponentImpl(singletonComponent, activityRetainedComponent);
  }
}
