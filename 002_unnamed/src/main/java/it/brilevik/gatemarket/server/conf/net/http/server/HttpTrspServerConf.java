/*
 * Builds the server transport configuration for plain HTTP push replies without acknowledgement.
 * It differs from the acknowledged server configuration in two ways: the sender description is an
 * HttpPushConnection with no ack timing, and props are ignored altogether. As there, the receiver
 * is a LocalConnection obtained at build time, the sender writes to the meta's output stream, and
 * the inner transport is a NetContextServerSingleton wrapper around a NetContextServer descriptor.
 */
package it.brilevik.gatemarket.server.conf.net.http.server;

import it.brilevik.gatemarket.server.conf.TrspWrapperConnectionConf;
import it.brilevik.gatemarket.server.impl.net.server.NetContextServer;
import it.brilevik.gatemarket.server.impl.net.server.NetContextServerSingleton;
import it.brilevik.trsp.com.Connection;
import it.brilevik.trsp.com.ConnectionFactory;
import it.brilevik.trsp.com.local.LocalConnection;
import it.brilevik.trsp.com.net.http.server.HttpPushConnection;
import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspConfMeta;
import it.brilevik.trsp.conf.TrspConfMetaServer;
import it.brilevik.trsp.conf.com.ConnectionConf;
import it.brilevik.trsp.conf.com.PushConnectionConf;
import it.brilevik.trsp.conf.market.NetTrspServerConf;
import it.brilevik.trsp.conf.market.TrspConf;
import it.brilevik.trsp.conf.market.TrspConnectionConf;
import it.brilevik.trsp.server.market.NetTrspServer;

public class HttpTrspServerConf implements TrspConf
{

    public HttpTrspServerConf()
    {
    }

    @Override
    public TrspConnectionConf createTrspConnectionConf(TrspConfMeta meta, TrspProperties props)
    {
        // meta must be a TrspConfMetaServer; props are not used by this configuration.
        return createServerConfig((TrspConfMetaServer)meta);
    }

    /**
     * Each call builds fresh descriptors; the only value taken from meta is its output stream.
     */
    private NetTrspServerConf createServerConfig(TrspConfMetaServer meta)
    {
        ConnectionConf inputConnectionMeta = new ConnectionConf();
        inputConnectionMeta.setConnectionImpl(LocalConnection.class.getName());
        // A connection obtained from ConnectionFactory during this call, unlike the sender, which
        // is passed on as a description.
        Connection inputConnection = ConnectionFactory.getConnection(inputConnectionMeta);
        PushConnectionConf outputConnectionMeta = new PushConnectionConf();
        outputConnectionMeta.setOutputStream(meta.getOutStream());
        outputConnectionMeta.setConnectionImpl(HttpPushConnection.class.getName());
        NetTrspServerConf serverConfig = new NetTrspServerConf();
        serverConfig.setTrspConnectionImpl(NetTrspServer.class.getName());
        serverConfig.setReceiverConnection(inputConnection);
        serverConfig.setSenderConnectionMeta(outputConnectionMeta);
        TrspWrapperConnectionConf wrapper = new TrspWrapperConnectionConf();
        wrapper.setTrspConnectionImpl(NetContextServerSingleton.class.getName());
        TrspConnectionConf trspCmd = new TrspConnectionConf();
        trspCmd.setTrspConnectionImpl(NetContextServer.class.getName());
        // The wrapper, holding the NetContextServer descriptor, becomes the inner meta, so
        // NetContextServerSingleton is outermost.
        wrapper.setWrappedTrsp(trspCmd);
        serverConfig.setInnerMeta(wrapper);
        return serverConfig;
    }
}
