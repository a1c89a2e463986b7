/*
 * Builds the app-wide dependency graph on demand and runs its application injection once at
 * startup. componentManager obtains a SingletonComponentImpl wrapping this Application,
 * generatedComponent() exposes it, and onCreate() injects before the framework's own setup runs.
 */
package app.di;

import android.app.Application;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {

    public final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(
                    new ComponentSupplier() {
                        @Override
                        public Object get() {
                            // The module wraps this Application, so the context later handed to
                            // providers is the Application itself.
                            return new SingletonComponentImpl(new ApplicationContextModule(BaseApplication.this));
                        }
                    });

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    public boolean injected = false;

    @Override
    public void onCreate() {
        // The flag limits injection to a single run even if onCreate() is entered again.
        if (!injected) {
            injected = true;
            SingletonComponent entrypoint =
                    (SingletonComponent)
                            generatedComponent();
            entrypoint.injectApplication();
        }
        super.onCreate();
    }

}
