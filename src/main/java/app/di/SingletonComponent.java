package app.di;

/**
 * The application's injector on the singleton component.
 */
public interface SingletonComponent extends dagger.hilt.components.SingletonComponent {

  void injectApplication();
}
