package app.di;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.ActivityRetainedLifecycle;

public final class ApplicationComponentImpl extends ApplicationComponentBase {

  public final SingletonComponentImpl singletonComponent;

  public final ApplicationComponentImpl selfRef = this;

  public Provider<ActivityRetainedLifecycle> provider;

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
    this.provider = DoubleCheck.provider(new ActivityRetainedProvider<ActivityRetainedLifecycle>());
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return provider.get();
  }

  @Override
  public ActivityRetainedParams activityComponentBuilder() {
    // Passes both components on so the activity-retained level shares this graph.
    return new ActivityRetainedParams(singletonComponent, selfRef);
  }


}
