package app.di;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;

/**
 * Base component implementation.
 */
public abstract class SingletonComponentBase implements SingletonComponent,
    ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent {

}
