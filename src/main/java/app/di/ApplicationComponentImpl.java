package app.di;

import app.inject.Provider;
import app.inject.ScopedProvider;
import app.lifecycle.RetainedLifecycleImpl;
import app.retained.RetainedLifecycle;

public final class ApplicationComponentImpl extends ApplicationComponentBase {

  public final SingletonComponentImpl singletonComponent;

  public final ApplicationComponentImpl selfRef = this;

  public Provider<RetainedLifecycle> provider;

  public static final class ActivityRetainedProvider<T> implements Provider<T> {
    @Override
    public T get() {
      // Each raw get() makes a new RetainedLifecycleImpl. Callers go through the ScopedProvider
      // wrapper built in the constructor.
      return (T) new RetainedLifecycleImpl();
    }
  }

  public ApplicationComponentImpl(SingletonComponentImpl singletonComponent) {
    this.singletonComponent = singletonComponent;
    this.provider = ScopedProvider.of(new ActivityRetainedProvider<RetainedLifecycle>());
  }

  @Override
  public RetainedLifecycle getActivityRetainedLifecycle() {
    return provider.get();
  }

  @Override
  public ActivityRetainedParams activityComponentBuilder() {
    // Passes both components on so the activity-retained level shares this graph.
    return new ActivityRetainedParams(singletonComponent, selfRef);
  }


}
