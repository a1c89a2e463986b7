package app.device;

import java.io.Serializable;

/**
 * A service description as the registrar reports it. name is the service id that listeners match
 * on (InstallServiceListener compares it with "amzn.wp.install").
 */
public final class ChannelConfig implements Serializable {
    public String name;

    public ChannelConfig() {
    }

    public ChannelConfig(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Description(sid:" + this.name + ")";
    }
}
