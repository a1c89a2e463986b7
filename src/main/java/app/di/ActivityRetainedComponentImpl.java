package app.di;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.ActivityRetainedLifecycle;

public final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {

  public final SingletonComponentImpl singletonComponent;

  public final ActivityRetainedComponentImpl selfRef = this;

  public Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

  public static final class ActivityRetainedProvider<T> implements Provider<T> {
    @Override
    public T get() {
      // Each raw get() makes a new RetainedLifecycleImpl. Callers go through the DoubleCheck
      // wrapper built in the constructor.
      return (T) new RetainedLifecycleImpl();
    }
  }

  public ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedLifecycleProvider = DoubleCheck.provider(new ActivityRetainedProvider<ActivityRetainedLifecycle>());
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return activityRetainedLifecycleProvider.get();
  }

  @Override
  public ActivityComponentBuilderImpl activityComponentBuilder() {
    // Passes both components on so the activity level shares this graph.
    return new ActivityComponentBuilderImpl(singletonComponent, selfRef);
  }


}
