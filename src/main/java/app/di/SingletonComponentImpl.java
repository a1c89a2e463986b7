/*
 * Holds the application-wide objects and builds each one lazily, chosen by number. Each provider
 * field wraps a SingletonProvider in DoubleCheck, so the first get() creates the object and later
 * calls return that same object. The connection manager and the billing data source both take the
 * shared coroutine scope from coroutineScopeProvider. createPurchaseRepository combines the
 * billing data source with that scope for view model code.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import com.dornetor.app.purchase.billing.BillingDataSource;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import app.mirror2.ConnectionManager;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import purchase.PurchaseRepository;

public final class SingletonComponentImpl extends SingletonComponentBase {

  public final ApplicationContextModule applicationContextModule;

  public final SingletonComponentImpl selfRef = this;

  public Provider<CoroutineScope> coroutineScopeProvider;
  public Provider<ConnectionManager> connectionManagerProvider;
  public Provider<BillingDataSource> billingDataSourceProvider;

  public SingletonComponentImpl(ApplicationContextModule applicationContextModule) {
    this.applicationContextModule = applicationContextModule;
    // The scope provider is set first, but the other two read it only when their get() runs, so
    // all three fields must be assigned before any get() call.
    this.coroutineScopeProvider = DoubleCheck.provider(new SingletonProvider<CoroutineScope>(selfRef, 1));
    this.connectionManagerProvider = DoubleCheck.provider(new SingletonProvider<ConnectionManager>(selfRef, 0));
    this.billingDataSourceProvider = DoubleCheck.provider(new SingletonProvider<BillingDataSource>(selfRef, 2));
  }

  @Override
  public void injectApplication() {

  }

  @Override
  public ActivityRetainedComponentBuilderImpl retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilderImpl(selfRef);
  }

  /**
   * Maps a provider number to the code that creates one object. A number outside 0 to 2 fails with
   * AssertionError only when get() runs, not at construction.
   */
  public static final class SingletonProvider<T> implements Provider<T> {

    public final SingletonComponentImpl singletonComponent;
    public final int providerId;

    public SingletonProvider(SingletonComponentImpl singletonComponent, int providerId) {
      this.singletonComponent = singletonComponent;
      this.providerId = providerId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      switch (providerId) {
        case 0: {
          // A null application context is rejected rather than handed to ConnectionManager.
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.applicationContextModule);
          if (context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
          }
          return (T) new ConnectionManager(
              context,
             singletonComponent.coroutineScopeProvider.get());
        }
        case 1:
          // One scope on the default dispatcher, shared through DoubleCheck by every object this
          // component builds.
          return (T) CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
        case 2: {
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.applicationContextModule);
          if (context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
          }
          CoroutineScope coroutineScope = singletonComponent.coroutineScopeProvider.get();
          // The cast to Application holds because BaseApplication builds the module from itself. A
          // module built from another kind of Context would fail here with ClassCastException.
          return (T) BillingDataSource.Companion.getInstance(
              (Application) context, coroutineScope,
              PurchaseRepository.INAPP_SKUS, PurchaseRepository.SUBSCRIPTION_SKUS,
              PurchaseRepository.AUTO_CONSUME_SKUS);
        }
        default:
          throw new AssertionError(providerId);
      }
    }
  }

  /**
   * No DoubleCheck is used here, so each call returns a new PurchaseRepository. Every one of them
   * still shares the same billing data source and scope.
   */
  public static PurchaseRepository createPurchaseRepository(SingletonComponentImpl singletonComponent) {
    return new PurchaseRepository(
        singletonComponent.billingDataSourceProvider.get(),
            singletonComponent.coroutineScopeProvider.get());
  }
}
