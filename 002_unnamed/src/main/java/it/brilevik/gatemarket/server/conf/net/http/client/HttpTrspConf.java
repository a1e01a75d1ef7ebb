package it.brilevik.gatemarket.server.conf.net.http.client;

import it.brilevik.trsp.conf.market.ConnectionDescriptor;
import it.brilevik.trsp.conf.market.HttpTrspClient;

import unnamed.ConfigProperties;
import unnamed.HttpClientMeta;
import unnamed.MessageDispatcher2;
import unnamed.RemoteServiceProxy;
import unnamed.TrspWrapper;

public class HttpTrspConf extends HttpTrspClient
{

    public HttpTrspConf()
    {
    }

    @Override
    protected ConnectionDescriptor newConnectionConf()
    {
        return new TrspWrapper();
    }

    @Override
    protected ConnectionDescriptor buildClientConf(HttpClientMeta meta, ConfigProperties props)
    {
        // The parent's result becomes the inner transport; callers receive the outer wrapper
        // backed by the remote proxy.
        ConnectionDescriptor clientConfig = super.buildClientConf(meta, props);
        TrspWrapper clientWrapper = new TrspWrapper();
        clientWrapper.setTrspConnectionImpl(RemoteServiceProxy.class.getName());
        clientWrapper.setWrappedTrsp(clientConfig);
        return clientWrapper;
    }

    @Override
    protected void setDefaultImpl(ConnectionDescriptor connectionDesc)
    {
        connectionDesc.setTrspConnectionImpl(MessageDispatcher2.class.getName());
    }
}
