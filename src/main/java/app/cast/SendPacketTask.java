/*
 * Wraps one multicast send as a Runnable that an executor or thread can run; the send happens
 * once, and any exception is printed and not rethrown.
 */
package app.cast;

import java.net.DatagramPacket;
import java.net.MulticastSocket;

public final class SendPacketTask implements Runnable
{
  public final MulticastSocket socket;
  public final DatagramPacket packet;

  public SendPacketTask(MulticastSocket socket, DatagramPacket packet)
  {
    this.socket = socket;
    this.packet = packet;
  }

  @Override
  public final void run()
  {
    try
    {
      this.socket.send(this.packet);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
