package app.di;

import android.app.Application;
import android.content.Context;

import com.dornetor.app.purchase.billing.BillingDataSource;

import app.coroutines.CoroutineScope;
import app.coroutines.Dispatchers;
import app.coroutines.Scopes;
import app.helpers.ContextHelper;
import app.inject.Provider;
import app.inject.ScopedProvider;
import app.modules.ApplicationContextModule;
import app.purchase.PurchaseRepository;

/**
 * Root of the graph. It holds the application context module and the three singleton providers.
 */
public final class SingletonComponentImpl extends SingletonComponentBase {

  public final ApplicationContextModule applicationContextModule;

  public final SingletonComponentImpl selfRef = this;

  public Provider<CoroutineScope> coroutineScopeProvider;
  public Provider<ContextHelper> contextHelperProvider;
  public Provider<BillingDataSource> billingDataSourceProvider;

  public SingletonComponentImpl(ApplicationContextModule applicationContextModule) {
    this.applicationContextModule = applicationContextModule;
    // Provider ids must match the cases in SingletonProvider.get(). Providers read each other only
    // inside get(), so the assignment order here does not matter.
    this.coroutineScopeProvider = ScopedProvider.of(new SingletonProvider<CoroutineScope>(selfRef, 1));
    this.contextHelperProvider = ScopedProvider.of(new SingletonProvider<ContextHelper>(selfRef, 0));
    this.billingDataSourceProvider = ScopedProvider.of(new SingletonProvider<BillingDataSource>(selfRef, 2));
  }

  @Override
  public void injectApplication() {

  }

  @Override
  public ActivityComponentParams retainedComponentBuilder() {
    return new ActivityComponentParams(selfRef);
  }

  /**
   * One class serves every singleton binding and chooses what to build by providerId.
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
          // A null application context is rejected rather than handed to ContextHelper.
          Context context = singletonComponent.applicationContextModule.applicationContext;
          if (context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
          }
          return (T) new ContextHelper(
              context,
             singletonComponent.coroutineScopeProvider.get());
        }
        case 1:
          return (T) Scopes.create(Dispatchers.DEFAULT);
        case 2: {
          Context context = singletonComponent.applicationContextModule.applicationContext;
          if (context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
          }
          // BillingDataSource comes from a shared getInstance call using PurchaseRepository's SKU
          // lists. The context must be an Application, or the cast throws.
          CoroutineScope coroutineScope = singletonComponent.coroutineScopeProvider.get();
          return (T) BillingDataSource.Companion.getInstance(
              (Application) context, coroutineScope,
              PurchaseRepository.INAPP_SKUS, PurchaseRepository.SUBSCRIPTION_SKUS,
              PurchaseRepository.AUTO_CONSUME_SKUS);
        }
        default:
          // An unknown id means the wiring is wrong.
          throw new AssertionError(providerId);
      }
    }
  }

  /**
   * Builds a new PurchaseRepository on every call, over the provided billing source and scope.
   */
  public static PurchaseRepository createPurchaseManager(SingletonComponentImpl singletonComponent) {
    return new PurchaseRepository(
        singletonComponent.billingDataSourceProvider.get(),
            singletonComponent.coroutineScopeProvider.get());
  }
}
