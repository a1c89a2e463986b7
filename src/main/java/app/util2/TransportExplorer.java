/*
 * Explorer bound to one transport, identified by the id and name it is constructed with.
 * initialize stores the DiscoveryUpdater and RegistrarService it receives. stop passes this
 * explorer, together with both stored values, to ExplorerHelper.stop, so before initialize it
 * passes nulls.
 */
package app.util2;

import com.amazon.whisperlink.util.NotSupportedException;

import app.device.DeviceServiceClient;
import app.explorer.ExplorerHelper;
import app.util.Callback;

import java.util.HashMap;

public final class TransportExplorer extends AbstractExplorer
{
    /**
     * Static map from transport name to prefix, filled with two entries by the static block below.
     */
    public static final HashMap<String, String> TRANSPORT_PREFIXES = new HashMap<String, String>();

    public final String id;
    public final String name;

    public DiscoveryHandler handler;
    public DeviceServiceClient registrar;

    static
    {
        TRANSPORT_PREFIXES.put("inet", "icinet");
        TRANSPORT_PREFIXES.put("cloud", "ictcomm");
    }

    public TransportExplorer(String id, String name)
    {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public void initialize(DiscoveryUpdater searchCriteria, RegistrarService parent) throws NotSupportedException
    {
        handler = searchCriteria;
        registrar = parent;
    }

    @Override
    public void onStatusChanged(Callback event)
    {
        // An event whose active flag is false stops the explorer; an active event does nothing
        // here.
        if (!event.active)
        {
            stop();
        }
    }

    @Override
    public void stop()
    {
        ExplorerHelper.stop(this, handler, registrar);
    }
}
