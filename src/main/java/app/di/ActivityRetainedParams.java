package app.di;

/**
 * Carries both parent components to the activity-retained level.
 */
public final class ActivityRetainedParams {

  public final SingletonComponentImpl singletonComponent;
  public final ApplicationComponentImpl applicationComponent;

  public ActivityRetainedParams(
          SingletonComponentImpl singletonComponent,
          ApplicationComponentImpl applicationComponent) {
    this.singletonComponent = singletonComponent;
    this.applicationComponent = applicationComponent;
  }
}
