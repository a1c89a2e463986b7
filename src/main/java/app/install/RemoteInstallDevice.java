/*
 * Client-side handle for one remote install device, wrapping its registry Device record. Each
 * request submits a ServiceCallTask to the device's own single-thread executor, so requests for
 * one device run in order. The returned DeviceFuture can notify a listener on completion. Identity
 * is the device uuid, so the separate wrappers built for discovery and loss reports of one device
 * are equal.
 */
package app.install;

import app.device.Device;
import app.installservice.InstallClient;
import app.remote.RemoteDevice;
import app.text.TextUtil;

import com.amazon.whisperplay.service.install.InstallException;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;

public final class RemoteInstallDevice implements RemoteDevice {
    public SingleThreadExecutor executor;
    public Device info;

    /**
     * Signals that the remote has no installed version; ServiceCallTask turns it into the
     * "PACKAGE_NOT_INSTALLED" result rather than a failure.
     */
    public static final class VersionNotFoundException extends Exception {
        public VersionNotFoundException(TApplicationException e) {
            super("NotFoundInstalledPackageVersionException", e);
        }
    }

    public final class CallbackFuture<T> extends FutureTask<T> implements DeviceFuture<T> {
        /**
         * Only one listener is held, so a second addListener call before completion replaces the
         * first.
         */
        public DeviceFutureListener<T> listener;

        public CallbackFuture(Callable<T> callable) {
            super(callable);
        }

        public CallbackFuture(Runnable runnable, T result) {
            super(runnable, result);
        }

        // A listener added after completion is called right away.
        @Override
        public synchronized void addListener(DeviceFutureListener<T> listener) {
            if (isDone()) {
                listener.onComplete(this);
            } else {
                this.listener = listener;
            }
        }

        /**
         * FutureTask calls this once, after success, failure or cancel. Because it is synchronized
         * with addListener, a listener is either stored before this runs or sees isDone as true,
         * so it is not missed.
         */
        @Override
        public synchronized void done() {
            if (this.listener != null) {
                this.listener.onComplete(this);
            }
        }
    }

    public interface RemoteAction<T> {
        T execute(InstallClient client) throws InstallException, TException, VersionNotFoundException;
    }

    public final class SingleThreadExecutor extends ThreadPoolExecutor {
        /**
         * With one worker and an unbounded queue, calls on this device run one at a time in submit
         * order. The worker ends after a second idle, so an unused wrapper can be collected.
         */
        public SingleThreadExecutor() {
            super(1, 1, 1000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            allowCoreThreadTimeOut(true);
        }

        @Override
        public void finalize() {
            shutdown();
        }

        /**
         * Both newTaskFor overrides make submit return a CallbackFuture, which is why
         * getInstalledVersion and installProduct can cast the result to DeviceFuture.
         */
        @Override
        public <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
            return new CallbackFuture<T>(callable);
        }

        @Override
        public <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
            return new CallbackFuture<T>(runnable, value);
        }

        @Override
        public <T> Future<T> submit(Callable<T> callable) {
            return super.submit(callable);
        }
    }

    public RemoteInstallDevice(Device device) {
        this.info = device;
        this.executor = new SingleThreadExecutor();
    }

    @Override
    public DeviceFuture getInstalledVersion() {
        // The future yields a version string, null or "PACKAGE_NOT_INSTALLED". Other failures
        // surface from get as an ExecutionException wrapping the IOException built in
        // ServiceCallTask.
        return (DeviceFuture) this.executor.submit(new ServiceCallTask(this, new VersionQuery(this), "Cannot get installed package version from remote install service"));
    }

    @Override
    public String getId() {
        return this.info.uuid;
    }

    @Override
    public DeviceFuture installProduct() {
        return (DeviceFuture) this.executor.submit(new ServiceCallTask(this, new InstallAction(), "Cannot install product from remote install service"));
    }

    @Override
    public boolean equals(Object obj) {
        // Equal to any RemoteDevice with the same id, not only other RemoteInstallDevice
        // instances; hashCode uses the same uuid.
        return obj instanceof RemoteDevice ? this.info.uuid.equals(((RemoteDevice) obj).getId()) : false;
    }

    @Override
    public String getName() {
        return this.info.friendlyName;
    }

    @Override
    public int hashCode() {
        return this.info.uuid.hashCode();
    }

    @Override
    public String toString() {
        return TextUtil.appendParts(new StringBuilder().append(this.info.friendlyName).append(" ("), this.info.uuid, ")");
    }
}
