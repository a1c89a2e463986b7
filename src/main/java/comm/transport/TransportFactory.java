/*
 * Turns a channel config plus a ChannelFactory into a server transport, and a config plus a
 * channel name into a client transport. createTransport chooses the secure or plain server
 * transport from the config's encryption type. It then returns that transport as is, swaps in the
 * TransportService connector, or wraps it in a WhisperLinkServerTransport. openInternalTransport
 * finds a factory by name, or else the best enabled one, and returns its client transport with the
 * factory's channel name. Negative int arguments are passed on as 0.
 */
package comm.transport;

import app.device.ChannelConfig;
import app.device.ConnectionMode;
import app.device.EncryptionType;
import app.device.ServiceFlag;

import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;

import lang.Values;

import org.apache.thrift.transport.TTransportException;

import platform.Log2;

import runtime.PlatformManager;

import services.ServiceManager;

import text.StringUtil;

import wire.ServerTransport;
import wire.Transport;

public final class TransportFactory {

    /**
     * Pairs a client transport with the name of the channel factory that created it.
     */
    public static final class TransportHandle {

        public final String channelName;

        public final Transport transport;

        public TransportHandle(Transport transport, String channelName, String config) {
            this.transport = transport;
            this.channelName = channelName;
        }
    }

    public static ServerTransport createTransport(ChannelConfig channelConfig, ChannelFactory channelFactory, int i) throws TTransportException {
        ServerTransport serverTransport;
        if (Values.areEqual(channelConfig.encryption, EncryptionType.INTERNAL_ENCRYPTION)) {
            serverTransport = channelFactory.createSecureServerTransport(i >= 0 ? i : 0, channelConfig.serviceId);
        } else {
            serverTransport = channelFactory.createServerTransport(i >= 0 ? i : 0, channelConfig.serviceId);
            // Only the plain path can add the bridge wrapper, which makes each accepted connection
            // read an optional device description first.
            if (Values.areEqual(channelConfig.serviceFlag, ServiceFlag.TWO) && Values.areEqual(channelConfig.connectionMode, ConnectionMode.BRIDGE)) {
                serverTransport = new ServerAcceptTransport(serverTransport);
            }
        }
        // Any delegating result, including the bridge wrapper just made, and any
        // NullServerTransport, such as CacheChannel's, returns here. These skip the
        // external-encryption check and the WhisperLink wrapping.
        if ((serverTransport instanceof DelegatingServerTransport) || (serverTransport instanceof NullServerTransport)) {
            return serverTransport;
        }
        if (Values.areEqual(channelConfig.encryption, EncryptionType.EXTERNAL_ENCRYPTION)) {
            // External encryption needs a registered TransportService; its connector replaces the
            // transport created above.
            if (ServiceManager.getInstance().hasService(TransportService.class)) {
                TransportService transportService = ServiceManager.getInstance().getService(TransportService.class);
                channelFactory.getChannelName();
                return transportService.getConnector();
            }
            throw new TTransportException("Secure Transport not supported");
        }
        return new WhisperLinkServerTransport(serverTransport, channelFactory.getChannelName(), true);
    }

    public static TransportHandle openInternalTransport(ChannelConfig channelConfig, String channel, int i, HashSet<String> excludedChannels) throws TTransportException {
        ServiceManager serviceManager = ServiceManager.getInstance();
        // An empty channel name selects the memory channel after its transports are initialized.
        if (StringUtil.isEmpty(channel)) {
            ((PlatformManager) ServiceManager.getInstance()).memoryTransports.initialize();
            channel = "memory";
        }
        ChannelFactory channelFactory = serviceManager.getChannelFactory(channelConfig, channel);
        if (channelFactory == null) {
            // Fall back to the first enabled, non-excluded channel in priority order.
            TreeSet treeSet = new TreeSet();
            Iterator<ChannelFactory> it = ServiceManager.getInstance().channelFactories.values().iterator();
            while (it.hasNext()) {
                ChannelFactory next = it.next();
                if (next != null && next.isEnabled() && !excludedChannels.contains(next.getChannelName())) {
                    treeSet.add(next);
                }
            }
            Iterator sorted = treeSet.iterator();
            channelFactory = sorted.hasNext() ? (ChannelFactory) sorted.next() : null;
        }
        if (channelFactory == null) {
            Log2.error("TTransportManager", "Unable to get internal transport, channel factory is null", null);
            // Callers must handle this null return.
            return null;
        }
        // Only INTERNAL_ENCRYPTION picks the secure client; external or other encryption types get
        // the plain one.
        Transport clientTransport = Values.areEqual(channelConfig.encryption, EncryptionType.INTERNAL_ENCRYPTION) ? channelFactory.createSecureClientTransport(i >= 0 ? i : 0, channelConfig.serviceId) : channelFactory.createClientTransport(i >= 0 ? i : 0, channelConfig.serviceId);
        return new TransportHandle(clientTransport, channelFactory.getChannelName(), null);
    }
}
