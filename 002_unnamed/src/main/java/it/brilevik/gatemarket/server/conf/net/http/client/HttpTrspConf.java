/*
 * Client configuration for the plain, unacknowledged HTTP transport, overriding the same three
 * hooks as the acknowledged variant. Descriptors are created as TrspWrapperConnectionConf, and the
 * parent's market descriptor ends up as the inner transport of a wrapper implemented by
 * NetContextClient. initTrspConnectionConf overwrites the implementation name of the descriptor it
 * receives with NetContextClientSingleton.
 */
package it.brilevik.gatemarket.server.conf.net.http.client;

import it.brilevik.gatemarket.server.conf.TrspWrapperConnectionConf;
import it.brilevik.gatemarket.server.impl.net.client.NetContextClient;
import it.brilevik.gatemarket.server.impl.net.client.NetContextClientSingleton;
import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspConfMetaClient;
import it.brilevik.trsp.conf.market.TrspConnectionConf;
import it.brilevik.trsp.conf.market.HttpTrspClient;

public class HttpTrspConf extends HttpTrspClient
{

    public HttpTrspConf()
    {
    }

    @Override
    protected TrspConnectionConf createNetTrspConnectionConf()
    {
        return new TrspWrapperConnectionConf();
    }

    @Override
    protected TrspConnectionConf getMarketConnectionMeta(TrspConfMetaClient meta, TrspProperties props)
    {
        // The parent's result becomes the inner transport; callers receive the outer wrapper
        // backed by the context client.
        TrspConnectionConf clientConfig = super.getMarketConnectionMeta(meta, props);
        TrspWrapperConnectionConf clientWrapper = new TrspWrapperConnectionConf();
        clientWrapper.setTrspConnectionImpl(NetContextClient.class.getName());
        clientWrapper.setWrappedTrsp(clientConfig);
        return clientWrapper;
    }

    @Override
    protected void initTrspConnectionConf(TrspConnectionConf connectionDesc)
    {
        // Mutates the passed descriptor in place; any implementation name set earlier is replaced.
        connectionDesc.setTrspConnectionImpl(NetContextClientSingleton.class.getName());
    }
}
