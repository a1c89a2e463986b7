/*
 * TCP client for a Roku channel that exchanges text lines on a worker thread. The constructor
 * connects with 30-second connect and read timeouts and, on success, starts a thread running
 * run(). That thread loops until closing: it reads incoming lines, sends queued messages, then
 * sleeps 250 ms. Other threads queue messages through replacePending, and pending is guarded by
 * locker. Because reads block up to the timeout, a queued message can wait about 30 s when the
 * peer is silent. close() stops the loop, delivers lines already buffered, then closes the reader
 * and socket.
 */
package app.mirror2;

import android.util.Log;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import app.cast.RokuListener;

public final class SocketClient implements Runnable
{
    public static final String TAG = SocketClient.class.getName();
    public Socket socket;
    public BufferedReader reader;
    public MessageListener listener;
    public boolean closing;
    public final Object locker = new Object();
    /**
     * Written by replacePending from any thread and drained by the worker; every access goes
     * through locker.
     */
    public ArrayList<String> pending = new ArrayList();

    public SocketClient(String uri, RokuListener listener) {
        this.closing = false;
        this.listener = listener;
        try {
            this.socket = new Socket();
            this.socket.setReuseAddress(true);
            // Bounds each readLine to 30 s, so a silent peer cannot stop the worker loop from
            // reaching sendPending.
            this.socket.setSoTimeout(30 * 1000);

            // The setting (system property) roku.channel.port points runs at another port.
            InetSocketAddress netAddress = new InetSocketAddress(uri, Integer.getInteger("roku.channel.port", 54321));
            this.socket.connect(netAddress, 30 * 1000);
            // The worker thread starts only after a connection succeeds; a failed connect takes
            // the catch path instead.
            if (this.socket.isConnected()){
                FileLogger.log("RokuRenderer", " socket on Open " + listener.renderer.host);
                this.reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
                new Thread(this, SocketClient.class.getName()).start();
            }
        } catch (IOException ex) {
            if(this.socket != null) {
                try {
                    this.socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // On connect failure the error reaches the listener on the constructor's calling
            // thread, and no worker thread exists.
            listener.onError(ex);
            ex.printStackTrace();
        }
        FileLogger.log(TAG, " new TcpSocketClient host:" + uri + ", port:54321");
    }

    public final void close() {
        Log.v(TAG, "closing tcp socketClient");
        // Set first so run stops looping and readIncoming stops reporting errors once this close
        // is under way.
        this.closing = true;

        try {
            // Ends a read that blocks the worker thread, which holds the reader's lock that ready()
            // waits on below. Its own failure (Android's, on a connection the TV has reset) does
            // not keep the reader and socket from being closed below.
            if (this.reader != null && !this.socket.isInputShutdown())
                this.socket.shutdownInput();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Lines already buffered are still handed to the listener before the reader closes;
            // the loop ends as soon as ready() reports nothing buffered.
            while(reader != null && reader.ready() && this.listener != null)
            {
                String result = reader.readLine();
                ((RokuListener) this.listener).onMessage(result);
            }
            if(this.reader != null)
                this.reader.close();

            if(this.socket != null)
                this.socket.close();

            synchronized (this.locker) {
                if(pending != null)
                    pending.clear();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public final void readIncoming() throws InterruptedException
    {
        try {
            if(this.reader == null)
                this.reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));

            // Blocks until a line arrives, the 30-second timeout expires or the input is shut
            // down.
            String result = this.reader.readLine();
            // A null line means the peer closed the stream.
            // The client then closes and the listener hears of it.
            if (result == null && !closing) {
                close();
                ((RokuListener) this.listener).onError(new EOFException("end of stream"));
            }
            // After the first line, more lines are read only while ready() reports buffered data,
            // so one call delivers a burst without blocking a second time.
            while(result != null && listener != null) {
                ((RokuListener) this.listener).onMessage(result);

                if(reader.ready()){
                    result = reader.readLine();
                }
                else
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A timeout only means a silent peer; any other read error ends the client as the end
            // of stream does.
            if (!(e instanceof SocketTimeoutException) && !closing) {
                close();
                ((RokuListener) this.listener).onError(e);
            }
        }
    }

    /**
     * Queues data. With removePrevious true, earlier queued messages are dropped first, leaving
     * data as the sole queued message.
     */
    public final void replacePending(String data, boolean removePrevious) {
        // Waits while sendPending holds locker during its writes.
        synchronized(this.locker) {
            if (pending != null) {
                if (removePrevious)
                    pending.clear();
                pending.add(data);
            }
        }
    }

    public final void sendPending() {
        // Queued messages stay in pending when the client is closing or not connected.
        if (closing || socket == null || !socket.isConnected()) {
            Log.d(TAG, "isClosing=" + closing + "socketnull=" + (socket==null) + "connected=" + socket.isConnected());
            return;
        }
        // Sent messages are removed after the walk, because removing from pending while the
        // for-each runs would throw ConcurrentModificationException.
        ArrayList<String> sent = new ArrayList<>();
        synchronized(this.locker) {
            try {
                for(String msg : this.pending) {
                    try {
                        // The string's default-charset bytes are written with nothing appended, so
                        // any line ending must already be in msg.
                        this.socket.getOutputStream().write(msg.getBytes());
                        sent.add(msg);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ((RokuListener) listener).onError(e);
                    }
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            try {
                for(String s : sent) {
                    // remove(Object) drops the first equal entry for each sent string, so two
                    // identical messages that both went out are both removed.
                    pending.remove(s);
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void run()
    {
        while(!closing && this.socket != null) {
            try {
                readIncoming();
                sendPending();
                Thread.sleep(250L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Declares no methods; every call site casts listener to RokuListener.
     */
    public interface MessageListener {
    }
}
