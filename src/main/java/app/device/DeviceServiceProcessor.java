/*
 * Each call to a serves one incoming call. It reads the message header, chooses a branch by the
 * call name in msg.a, decodes that call's arguments and invokes the matching DeviceService method
 * on handler. It then writes a reply that echoes msg.c from the request. Most branches decode
 * their arguments inline and hold each value until the type-0 end marker, then call the handler.
 * remoteServicesFound and remoteServicesLost instead leave decoding to their args classes. A
 * returned object is written under its result class's SUCCESS_FIELD only when it is non-null. An
 * unknown name and a TProtocolException both produce a TApplicationException reply, and only the
 * TProtocolException makes a return false.
 */
package app.device;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolException;

public final class DeviceServiceProcessor<I extends DeviceService> implements sh.f_2   {

  /**
   * iface is stored without a null check, so a null handler fails only when a branch reaches its
   * handler call.
   */
  public DeviceServiceProcessor(DeviceService iface) {
  
    handler = iface;
  }

  /**
   * The field is public and not final, so outside code can replace the target; each branch reads
   * it when it invokes the handler.
   */
  public DeviceService handler;

  // Field type 0 ends an argument struct; 2 is bool, 11 string, 12 struct.
  @Override
  public final boolean a(th.h_2 iprot, th.h_2 oprot) throws TException {
    // msg is read before the try, so a TProtocolException while reading the header leaves a with
    // no error reply written.
    th.g_2 msg = iprot.o();
    try {
      // Calls without arguments still walk the field loop. Any field that arrives is passed to
      // th.j_2.a by its type and otherwise ignored, and only the type-0 marker leads to the
      // handler.
      if(msg.a.equals("getFullDeviceInfo")) {
        iprot.t();
        while (true) {
          byte type = iprot.f().a;
          if (type == 0) {
            iprot.u();
            iprot.p();
            // The handler runs only after the end marker. A TException it throws that is not a
            // TProtocolException propagates out of a, and no reply is written.
            Device result = handler.getFullDeviceInfo();
            // The reply echoes msg.c and uses first byte 2, while the error replies below use 3.
            oprot.F(new th.g_2((byte)2, msg.c, "getFullDeviceInfo"));
            oprot.I();
            // A null result omits the success field entirely, which leaves the result struct
            // empty.
            if (result != null) {
              oprot.w(getFullDeviceInfo_result.SUCCESS_FIELD);
              result.write(oprot);
              oprot.x();
            }
            oprot.y();
            oprot.J();
            oprot.G();
            oprot.a.c();
            break;
          }
          th.j_2.a(iprot, type);
          iprot.g();
        }
      }
      else if(msg.a.equals("registerUserListener")) {
        iprot.t();
        // These defaults stand when a field is absent: ignore stays false and userAPI stays null.
        boolean ignore = false;
        Payload userAPI = null;
        while (true) {
          th.c_2 field = iprot.f();
          byte type = field.a;
          if (type == 0) {
            iprot.u();
            iprot.p();
            handler.registerUserListener(userAPI, ignore);
            oprot.F(new th.g_2((byte)2, msg.c, "registerUserListener"));
            oprot.I();
            oprot.y();
            oprot.J();
            oprot.G();
            oprot.a.c();
            break;
          }
          // Example: a field with id 2 and type 2 sets ignore. A field with id 2 and type 11, or
          // id 1 with any type other than 12, goes to th.j_2.a and leaves the default in place. A
          // repeated id overwrites the earlier value.
          short id = field.b;
          if (id != 1) {
            if (id != 2) {
              th.j_2.a(iprot, type);
            } else if (type == 2) {
              ignore = iprot.c();
            } else {
              th.j_2.a(iprot, type);
            }
          } else if (type == 12) {
            userAPI = new Payload();
            userAPI.read(iprot);
          } else {
            th.j_2.a(iprot, type);
          }
          iprot.g();
        }
      }
      else if(msg.a.equals("deregisterUserListener")) {
        iprot.t();
        Payload userId = null;
        while (true) {
          th.c_2 field = iprot.f();
          byte type = field.a;
          if (type == 0) {
            iprot.u();
            iprot.p();
            handler.deregisterUserListener(userId);
            oprot.F(new th.g_2((byte)2, msg.c, "deregisterUserListener"));
            oprot.I();
            oprot.y();
            oprot.J();
            oprot.G();
            oprot.a.c();
            break;
          }
          if (field.b != 1) {
            th.j_2.a(iprot, type);
          } else if (type == 12) {
            userId = new Payload();
            userId.read(iprot);
          } else {
            th.j_2.a(iprot, type);
          }
          iprot.g();
        }
      }
      else if(msg.a.equals("getCurrentUserInfo")) {
        iprot.t();
        boolean ignore = false;
        while (true) {
          th.c_2 field = iprot.f();
          byte type = field.a;
          if (type == 0) {
            iprot.u();
            iprot.p();
            // Unlike the other results, UserInfo is written inline here, field by field, between
            // its own begin and end calls nested inside the success field.
            UserInfo result = handler.getCurrentUserInfo(ignore);
            oprot.F(new th.g_2((byte)2, msg.c, "getCurrentUserInfo"));
            oprot.I();
            if (result != null) {
              oprot.w(getCurrentUserInfo_result.SUCCESS_FIELD);
              oprot.I();
              // Each name is written only when it is non-null, under its UserInfo descriptor with
              // ids 1 to 3. For example, with only userId set, just field 1 is sent.
              if (result.userId != null) {
                oprot.w(UserInfo.USER_ID_FIELD);
                oprot.H(result.userId);
                oprot.x();
              }
              if (result.firstName != null) {
                oprot.w(UserInfo.FIRST_NAME_FIELD);
                oprot.H(result.firstName);
                oprot.x();
              }
              if (result.lastName != null) {
                oprot.w(UserInfo.LAST_NAME_FIELD);
                oprot.H(result.lastName);
                oprot.x();
              }
              oprot.y();
              oprot.J();
              oprot.x();
            }
            oprot.y();
            oprot.J();
            oprot.G();
            oprot.a.c();
            break;
          }
          if (field.b != 1) {
            th.j_2.a(iprot, type);
          } else if (type == 2) {
            ignore = iprot.c();
          } else {
            th.j_2.a(iprot, type);
          }
          iprot.g();
        }
      }
      else if(msg.a.equals("getLocalService")) {
        iprot.t();
        String serviceName = null;
        while (true) {
          th.c_2 field = iprot.f();
          byte type = field.a;
          if (type == 0) {
            iprot.u();
            iprot.p();
            ChannelConfig result = handler.getLocalService(serviceName);
            oprot.F(new th.g_2((byte)2, msg.c, "getLocalService"));
            oprot.I();
            if (result != null) {
              oprot.w(getLocalService_result.SUCCESS_FIELD);
              result.write(oprot);
              oprot.x();
            }
            oprot.y();
            oprot.J();
            oprot.G();
            oprot.a.c();
            break;
          }
          if (field.b != 1) {
            th.j_2.a(iprot, type);
          } else if (type == 11) {
            serviceName = iprot.s();
          } else {
            th.j_2.a(iprot, type);
          }
          iprot.g();
        }
      }
      else if(msg.a.equals("getDeviceServices")) {
        iprot.t();
        while (true) {
          byte type = iprot.f().a;
          if (type == 0) {
            iprot.u();
            iprot.p();
            DeviceServices result = handler.getDeviceServices();
            oprot.F(new th.g_2((byte)2, msg.c, "getDeviceServices"));
            oprot.I();
            if (result != null) {
              oprot.w(getDeviceServices_result.SUCCESS_FIELD);
              result.write(oprot);
              oprot.x();
            }
            oprot.y();
            oprot.J();
            oprot.G();
            oprot.a.c();
            break;
          }
          th.j_2.a(iprot, type);
          iprot.g();
        }
      }
      else if(msg.a.equals("exchangeDeviceServices")) {
        iprot.t();
        DeviceServices devserv = null;
        String ignore = null;
        while (true) {
          th.c_2 field = iprot.f();
          byte type = field.a;
          if (type == 0) {
            iprot.u();
            iprot.p();
            DeviceServices result = handler.exchangeDeviceServices(devserv,ignore);
            oprot.F(new th.g_2((byte)2, msg.c, "exchangeDeviceServices"));
            oprot.I();
            if (result != null) {
              oprot.w(exchangeDeviceServices_result.SUCCESS_FIELD);
              result.write(oprot);
              oprot.x();
            }
            oprot.y();
            oprot.J();
            oprot.G();
            oprot.a.c();
            break;
          }
          // devserv comes from struct field 1 and ignore from string field 2. Either one stays
          // null when it is absent or has the wrong type.
          short id = field.b;
          if (id != 1) {
            if (id != 2) {
              th.j_2.a(iprot, type);
            } else if (type == 11) {
              ignore = iprot.s();
            } else {
              th.j_2.a(iprot, type);
            }
          } else if (type == 12) {
            devserv = new DeviceServices();
            devserv.read(iprot);
          } else {
            th.j_2.a(iprot, type);
          }
          iprot.g();
        }
      }
      else if(msg.a.equals("getDeviceServicesBySid")) {
        iprot.t();
        String sidRef = null;
        while (true) {
          th.c_2 field = iprot.f();
          byte type = field.a;
          if (type == 0) {
            iprot.u();
            iprot.p();
            DeviceServices result = handler.getDeviceServicesBySid(sidRef);
            oprot.F(new th.g_2((byte)2, msg.c, "getDeviceServicesBySid"));
            oprot.I();
            if (result != null) {
              oprot.w(getDeviceServicesBySid_result.SUCCESS_FIELD);
              result.write(oprot);
              oprot.x();
            }
            oprot.y();
            oprot.J();
            oprot.G();
            oprot.a.c();
            break;
          }
          if (field.b != 1) {
            th.j_2.a(iprot, type);
          } else if (type == 11) {
            sidRef = iprot.s();
          } else {
            th.j_2.a(iprot, type);
          }
          iprot.g();
        }
      }
      else if(msg.a.equals("remoteServicesFound")) {
        // Decoding here is left to the args class's read, so this branch has no field loop. Its
        // short_header, items and small_datum values are passed to the handler as the device, the
        // list and the string.
        remoteServicesFound_args args = new remoteServicesFound_args();
        args.read(iprot);
        iprot.p();
        handler.remoteServicesFound(args.short_header,args.items,args.small_datum);
        oprot.F(new th.g_2((byte)2, msg.c, "remoteServicesFound"));
        oprot.I();
        oprot.y();
        oprot.J();
        oprot.G();
        oprot.a.c();
      }
      else if(msg.a.equals("remoteServicesLost")) {
        remoteServicesLost_args args = new remoteServicesLost_args();
        args.read(iprot);
        iprot.p();
        handler.remoteServicesLost(args.short_header,args.items,args.small_datum);
        oprot.F(new th.g_2((byte)2, msg.c, "remoteServicesLost"));
        oprot.I();
        oprot.y();
        oprot.J();
        oprot.G();
        oprot.a.c();
      }
      else if(msg.a.equals("getDataExporterFor")) {
        iprot.t();
        String localZconfigRef = null;
        while (true) {
          th.c_2 field = iprot.f();
          byte type = field.a;
          if (type == 0) {
            iprot.u();
            iprot.p();
            // localZconfigRef, taken from string field 1, is the value the interface names ignore.
            Payload result = handler.getDataExporterFor(localZconfigRef);
            oprot.F(new th.g_2((byte)2, msg.c, "getDataExporterFor"));
            oprot.I();
            if (result != null) {
              oprot.w(getDataExporterFor_result.SUCCESS_FIELD);
              result.write(oprot);
              oprot.x();
            }
            oprot.y();
            oprot.J();
            oprot.G();
            oprot.a.c();
            break;
          }
          if (field.b != 1) {
            th.j_2.a(iprot, type);
          } else if (type == 11) {
            localZconfigRef = iprot.s();
          } else {
            th.j_2.a(iprot, type);
          }
          iprot.g();
        }
      }
      else {
        // The unread arguments are passed to th.j_2.a as a single struct (type 12) before the
        // error reply is built.
        th.j_2.a(iprot, (byte)12);
        iprot.p();
        // Code 1 marks an unknown method. The error reply is sent under the received name, and a
        // still returns true.
        TApplicationException x = new TApplicationException(1, "Invalid method name: '" + msg.a + "'");
        oprot.F(new th.g_2((byte)3, msg.c, msg.a));
        x.b(oprot);
        oprot.G();
        oprot.a.c();
      }
      // This line is reached after every branch, including the unknown-name branch, so true does
      // not mean the call name was recognized.
      return true;
    } catch (TProtocolException e) {
      iprot.p();
      // Code 7 marks a protocol error, and its text is copied from the caught exception. a returns
      // false after writing this error reply.
      TApplicationException x = new TApplicationException(7, e.getMessage());
      oprot.F(new th.g_2((byte)3, msg.c, msg.a));
      x.b(oprot);
      oprot.G();
      oprot.a.c();
      return false;
    }
  }

}
