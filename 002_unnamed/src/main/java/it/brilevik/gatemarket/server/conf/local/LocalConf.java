package it.brilevik.gatemarket.server.conf.local;

import it.brilevik.trsp.conf.market.ConnectionDescriptor;
import it.brilevik.trsp.conf.market.TrspConf;

import unnamed.ConfigProperties;
import unnamed.ContextServer2;
import unnamed.TrspMeta;

public class LocalConf implements TrspConf
{

    public LocalConf()
    {
    }

    @Override
    public ConnectionDescriptor buildConf(TrspMeta meta, ConfigProperties props)
    {
        // The descriptor only names the connection class; nothing is read from meta or props, so
        // every call yields the same in-process configuration.
        ConnectionDescriptor connectionDesc = new ConnectionDescriptor();
        connectionDesc.setTrspConnectionImpl(ContextServer2.class.getName());
        return connectionDesc;
    }
}
