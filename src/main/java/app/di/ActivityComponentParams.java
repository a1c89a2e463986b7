package app.di;

/**
 * Carries the singleton component on to the next builder.
 */
public final class ActivityComponentParams {

  public final SingletonComponentImpl singletonComponent;

  public ActivityComponentParams(SingletonComponentImpl singletonComponent) {
    this.singletonComponent = singletonComponent;
  }
}
