package app.nav;

import com.dornetor.app.ui.main.MainActivity;

/**
 * MainActivity's injector on the activity component.
 */
public interface MainActivityInjector {

  void injectMainActivity(MainActivity mainActivity);
}
