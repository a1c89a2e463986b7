/*
 * Lifecycle contract for a discovery source with an id and a name: initialize binds it to a
 * DiscoveryUpdater and a RegistrarService, and the other methods drive it or react to status
 * events.
 */
package app.util2;

import app.util.Callback;

import com.amazon.whisperlink.util.NotSupportedException;

public interface Explorer
{
    public String getId();

    public String getName();

    public void initialize(DiscoveryUpdater searchCriteria, RegistrarService parent) throws NotSupportedException;

    public void resume();

    public void start();

    public void search();

    public void refresh();

    public void stop();

    public void restart();

    public void pause();

    public void close();

    public void onStatusChanged(Callback event);
}
