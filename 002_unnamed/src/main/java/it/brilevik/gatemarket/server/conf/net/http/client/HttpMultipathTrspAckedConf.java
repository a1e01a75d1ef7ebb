package it.brilevik.gatemarket.server.conf.net.http.client;

import it.brilevik.trsp.conf.market.ConnectionDescriptor;
import it.brilevik.trsp.conf.market.HttpAckedMultipathTrspClient;

import unnamed.AckedConnectionSettings;
import unnamed.ConfigProperties;
import unnamed.ConnectionSettings;
import unnamed.HttpClientMeta;
import unnamed.MessageDispatcher2;
import unnamed.RemoteServiceProxy;
import unnamed.TrspWrapper;

public class HttpMultipathTrspAckedConf extends HttpAckedMultipathTrspClient
{

    public HttpMultipathTrspAckedConf()
    {
    }

    @Override
    protected ConnectionDescriptor buildClientConf(HttpClientMeta meta, ConfigProperties props)
    {
        // The parent builds the real HTTP client descriptor, which is then nested inside a wrapper
        // whose own implementation is the remote proxy.
        ConnectionDescriptor clientConfig = super.buildClientConf(meta, props);
        TrspWrapper clientWrapper = new TrspWrapper();
        clientWrapper.setTrspConnectionImpl(RemoteServiceProxy.class.getName());
        clientWrapper.setWrappedTrsp(clientConfig);
        return clientWrapper;
    }

    @Override
    protected void setDefaultImpl(ConnectionDescriptor connectionDesc)
    {
        // Default implementation applied by the parent when none is configured.
        connectionDesc.setTrspConnectionImpl(MessageDispatcher2.class.getName());
    }

    @Override
    protected ConnectionSettings configureSender(HttpClientMeta meta, ConnectionSettings settings, ConfigProperties props)
    {
        // The cast below throws ClassCastException if the parent ever returns settings that are
        // not AckedConnectionSettings.
        ConnectionSettings sender = super.configureSender(meta, settings, props);

       return  (AckedConnectionSettings)sender;
    }
}
