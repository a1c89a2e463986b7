/*
 * Holds three optional name strings and defines equality, hashing and a text form over them,
 * treating null as absent. The processor writes these fields under the three descriptors below
 * when it replies to getCurrentUserInfo.
 */
package app.device;

import java.io.Serializable;

public final class UserInfo implements Serializable  {

  /**
   * These are string descriptors (type 11) at ids 1, 2 and 3, used for userId, firstName and
   * lastName.
   */
  public static final th.c_2 USER_ID_FIELD = new th.c_2((byte)11, (short)1);
  public static final th.c_2 FIRST_NAME_FIELD = new th.c_2((byte)11, (short)2);
  public static final th.c_2 LAST_NAME_FIELD = new th.c_2((byte)11, (short)3);


  public String userId;

  public String firstName;

  public String lastName;

  /**
   * Compares the objects field by field. Two nulls match, a null against a value fails, and
   * otherwise String.equals decides. Example: userId "a" with a null firstName equals another such
   * object, but not one whose firstName is the empty string.
   */
  @Override
  public final boolean equals(Object that) {
    if (that == null) {
      return false;
    }
    if (that instanceof UserInfo) {
      UserInfo other = (UserInfo)that;

      boolean this_present_userId = true && (this.userId != null);
      boolean that_present_userId = true && (other.userId != null);
      if (this_present_userId || that_present_userId) {
        if (!(this_present_userId && that_present_userId))
          return false;
        if (!this.userId.equals(other.userId))
          return false;
      }

      boolean this_present_firstName = true && (this.firstName != null);
      boolean that_present_firstName = true && (other.firstName != null);
      if (this_present_firstName || that_present_firstName) {
        if (!(this_present_firstName && that_present_firstName))
          return false;
        if (!this.firstName.equals(other.firstName))
          return false;
      }

      boolean this_present_lastName = true && (this.lastName != null);
      boolean that_present_lastName = true && (other.lastName != null);
      if (this_present_lastName || that_present_lastName) {
        if (!(this_present_lastName && that_present_lastName))
          return false;
        if (!this.lastName.equals(other.lastName))
          return false;
      }

      return true;
    }
    return false;
  }

  /**
   * Feeds each field's presence flag, and its value when present, to the builder in the same order
   * that equals checks them. Equal objects therefore give the same inputs and the same hash from
   * builder.a.
   */
  @Override
  public final int hashCode() {
    sh.a_2 builder = new sh.a_2();

    boolean present_userId = true && (userId != null);
    builder.c(present_userId);
    if (present_userId)
      builder.b(userId);

    boolean present_firstName = true && (firstName != null);
    builder.c(present_firstName);
    if (present_firstName)
      builder.b(firstName);

    boolean present_lastName = true && (lastName != null);
    builder.c(present_lastName);
    if (present_lastName)
      builder.b(lastName);

    return builder.a;
  }

  /**
   * userId always appears, printed as null when absent, while firstName and lastName appear only
   * when set. Example: an object with only lastName "L" gives UserInfo(userId:null, lastName:L).
   */
  @Override
  public final String toString() {
    StringBuffer sb = new StringBuffer("UserInfo(");

    sb.append("userId:");
    if (this.userId == null) {
      sb.append("null");
    } else {
      sb.append(this.userId);
    }
    if (this.firstName != null) {
      sb.append(", ");
      sb.append("firstName:");
      if (this.firstName == null) {
        sb.append("null");
      } else {
        sb.append(this.firstName);
      }
    }
    if (this.lastName != null) {
      sb.append(", ");
      sb.append("lastName:");
      if (this.lastName == null) {
        sb.append("null");
      } else {
        sb.append(this.lastName);
      }
    }
    sb.append(")");
    return sb.toString();
  }
}
