package app.di;

import app.components.GeneratedComponent;
import app.lifecycle.ViewModelCreatorEntryPoint;
import app.lifecycle.ViewModelFactoryEntryPoint;
import app.nav.MainActivityInjector;

/**
 * Base component implementation.
 */
public abstract class ActivityRetainedComponentBase
    implements MainActivityInjector, ViewModelFactoryEntryPoint, ViewModelCreatorEntryPoint, GeneratedComponent {

}
