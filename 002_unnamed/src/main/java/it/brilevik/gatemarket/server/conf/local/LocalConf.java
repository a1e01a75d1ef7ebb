/*
 * Configures the local transport: for any meta and properties, both ignored,
 * createTrspConnectionConf returns a new descriptor naming ContextServer as the implementation,
 * with nothing else set and no connection opened.
 */
package it.brilevik.gatemarket.server.conf.local;

import it.brilevik.gatemarket.server.impl.ContextServer;
import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspConfMeta;
import it.brilevik.trsp.conf.market.TrspConf;
import it.brilevik.trsp.conf.market.TrspConnectionConf;

public class LocalConf implements TrspConf
{

    public LocalConf()
    {
    }

    @Override
    public TrspConnectionConf createTrspConnectionConf(TrspConfMeta meta, TrspProperties props)
    {
        TrspConnectionConf connectionDesc = new TrspConnectionConf();
        connectionDesc.setTrspConnectionImpl(ContextServer.class.getName());
        return connectionDesc;
    }
}
