package app.di;

import android.app.Activity;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

/**
 * Carries both parent components to the activity-retained level.
 */
public final class ActivityRetainedParams implements ActivityComponentBuilder {

  public final SingletonComponentImpl singletonComponent;
  public final ApplicationComponentImpl applicationComponent;

  public ActivityRetainedParams(
          SingletonComponentImpl singletonComponent,
          ApplicationComponentImpl applicationComponent) {
    this.singletonComponent = singletonComponent;
    this.applicationComponent = applicationComponent;
  }

  @Override
  public ActivityRetainedParams activity(Activity activity) {
    return this;
  }

  @Override
  public ActivityRetainedComponentImpl build() {
    return new ActivityRetainedComponentImpl(singletonComponent, applicationComponent);
  }
}
