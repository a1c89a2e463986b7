package app.di;

import app.components.GeneratedComponent;
import app.lifecycle.ViewModelFactory;

/**
 * Base component implementation.
 */
public abstract class ViewModelComponentBase implements ViewModelFactory.ViewModelMapEntryPoint, GeneratedComponent {

}
