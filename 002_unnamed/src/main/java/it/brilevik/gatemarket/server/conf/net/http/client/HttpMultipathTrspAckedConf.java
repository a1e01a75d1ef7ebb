package it.brilevik.gatemarket.server.conf.net.http.client;

import it.brilevik.gatemarket.server.conf.TrspWrapperConnectionConf;
import it.brilevik.gatemarket.server.impl.net.client.NetContextClient;
import it.brilevik.gatemarket.server.impl.net.client.NetContextClientSingleton;
import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspConfMetaClient;
import it.brilevik.trsp.conf.com.ConnectionConf;
import it.brilevik.trsp.conf.com.HttpAckedConnectionConf;
import it.brilevik.trsp.conf.market.TrspConnectionConf;
import it.brilevik.trsp.conf.market.HttpAckedMultipathTrspClient;

public class HttpMultipathTrspAckedConf extends HttpAckedMultipathTrspClient
{

    public HttpMultipathTrspAckedConf()
    {
    }

    @Override
    protected TrspConnectionConf getMarketConnectionMeta(TrspConfMetaClient meta, TrspProperties props)
    {
        // The parent builds the real HTTP client descriptor, which is then nested inside a wrapper
        // whose own implementation is the context client.
        TrspConnectionConf clientConfig = super.getMarketConnectionMeta(meta, props);
        TrspWrapperConnectionConf clientWrapper = new TrspWrapperConnectionConf();
        clientWrapper.setTrspConnectionImpl(NetContextClient.class.getName());
        clientWrapper.setWrappedTrsp(clientConfig);
        return clientWrapper;
    }

    @Override
    protected void initTrspConnectionConf(TrspConnectionConf connectionDesc)
    {
        // Default implementation applied by the parent when none is configured.
        connectionDesc.setTrspConnectionImpl(NetContextClientSingleton.class.getName());
    }

    @Override
    protected ConnectionConf getSenderConnectionMeta(TrspConfMetaClient meta, ConnectionConf settings, TrspProperties props)
    {
        // The cast below throws ClassCastException if the parent ever returns settings that are
        // not HttpAckedConnectionConf.
        ConnectionConf sender = super.getSenderConnectionMeta(meta, settings, props);

       return  (HttpAckedConnectionConf)sender;
    }
}
