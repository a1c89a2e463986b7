/*
 * Wraps an int flag value. The shared constants are 0 and the single bits 1, 2, 4, 8 and 16.
 */
package app.device;

import java.io.Serializable;

public final class ServiceFlag implements sh.e_2, Serializable {
  public final int value;
  public static final ServiceFlag NONE = new ServiceFlag(0);
  public static final ServiceFlag ONE = new ServiceFlag(1);
  public static final ServiceFlag TWO = new ServiceFlag(2);
  public static final ServiceFlag FOUR = new ServiceFlag(4);
  public static final ServiceFlag EIGHT = new ServiceFlag(8);
  public static final ServiceFlag SIXTEEN = new ServiceFlag(16);

  /**
   * The constructor is public, so any int can be wrapped. equals is not overridden, so new
   * ServiceFlag(4) does not equal FOUR; compare flags by getValue().
   */
  public ServiceFlag(int value) {
    this.value = value;
  }

  @Override
  public final int getValue() {
    return value;
  }
}
