/*
 * Holds two shared th.c_2 field descriptors, both with field id 1: one of type 12 (struct) and one
 * of type 11 (string).
 */
package app.device;

import java.io.Serializable;

public final class DeviceInfoFields implements Serializable {

  public static final th.c_2 structField = new th.c_2((byte)12, (short)1);
  public static final th.c_2 stringField = new th.c_2((byte)11, (short)1);

}
