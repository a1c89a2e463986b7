/*
 * Holds four shared descriptors: a struct (type 12) at id 1 and strings (type 11) at ids 2, 0 and
 * 1.
 */
package app.device;

import java.io.Serializable;

public final class UserListenerFields implements Serializable  {

  public static final th.c_2 structField = new th.c_2((byte)12, (short)1);
  public static final th.c_2 stringField2 = new th.c_2((byte)11, (short)2);
  public static final th.c_2 zeroField = new th.c_2((byte)11, (short)0);
  public static final th.c_2 oneField = new th.c_2((byte)11, (short)1);
}
