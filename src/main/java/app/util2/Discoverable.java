/*
 * Contract for a discoverable item that has a type and an id, and that can be disconnected.
 */
package app.util2;

public interface Discoverable
{
    public String getType();

    public void disconnect();

    public String getId();
}
