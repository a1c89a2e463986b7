/*
 * Extends Discoverable with the ChannelConfig that describes the item.
 */
package app.util2;

import app.device.ChannelConfig;

public interface DescribedDiscoverable extends Discoverable
{
    public ChannelConfig getDescription();
}
