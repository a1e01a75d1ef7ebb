/*
 * Builds the server transport configuration for HTTP with acknowledged push replies. The generic
 * meta is narrowed to the server meta, and the resulting NetTrspServerConf combines three pieces.
 * The receiver is a LocalConnection already obtained through ConnectionFactory. The sender is
 * described as an HttpAckedPushConnection writing to the meta's output stream. The inner transport
 * description is a NetContextServerSingleton wrapper holding a NetContextServer descriptor. Only
 * the maxAckWait and rewriteOnErrorDelayTime entries of props are read.
 */
package it.brilevik.gatemarket.server.conf.net.http.server;

import it.brilevik.gatemarket.server.conf.TrspWrapperConnectionConf;
import it.brilevik.gatemarket.server.impl.net.server.NetContextServer;
import it.brilevik.gatemarket.server.impl.net.server.NetContextServerSingleton;
import it.brilevik.trsp.com.Connection;
import it.brilevik.trsp.com.ConnectionFactory;
import it.brilevik.trsp.com.local.LocalConnection;
import it.brilevik.trsp.com.net.http.server.HttpAckedPushConnection;
import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspConfMeta;
import it.brilevik.trsp.conf.TrspConfMetaServer;
import it.brilevik.trsp.conf.com.ConnectionConf;
import it.brilevik.trsp.conf.com.PushAckedConnectionConf;
import it.brilevik.trsp.conf.market.NetTrspServerConf;
import it.brilevik.trsp.conf.market.TrspConf;
import it.brilevik.trsp.conf.market.TrspConnectionConf;
import it.brilevik.trsp.server.market.NetTrspServer;

public class HttpTrspAckedServerConf implements TrspConf
{

    public HttpTrspAckedServerConf()
    {
    }

    @Override
    public TrspConnectionConf createTrspConnectionConf(TrspConfMeta meta, TrspProperties props)
    {
        // meta must be a TrspConfMetaServer, otherwise the cast throws ClassCastException.
        return createAckedServerConfig((TrspConfMetaServer)meta, props);
    }

    /**
     * Server side with acknowledged push output: input is a local connection created
     * now, output is only described and gets ack timing from props.
     */
    private NetTrspServerConf createAckedServerConfig(TrspConfMetaServer meta, TrspProperties props)
    {
        ConnectionConf inputConnectionMeta = new ConnectionConf();
        inputConnectionMeta.setConnectionImpl(LocalConnection.class.getName());
        // The receiver is requested from ConnectionFactory during every build; the sender, by
        // contrast, is only a description at this point.
        Connection inputConnection = ConnectionFactory.getConnection(inputConnectionMeta);
        PushAckedConnectionConf outputConnectionMeta = new PushAckedConnectionConf();
        outputConnectionMeta.setOutputStream(meta.getOutStream());
        outputConnectionMeta.setConnectionImpl(HttpAckedPushConnection.class.getName());
        // Both timing values are copied as returned by props.getProperty; no default or parsing is
        // applied here.
        outputConnectionMeta.setMaxAckWait(props.getProperty("maxAckWait"));
        outputConnectionMeta.setRewriteOnErrorDelayTime(props.getProperty("rewriteOnErrorDelayTime"));
        NetTrspServerConf serverConfig = new NetTrspServerConf();
        serverConfig.setTrspConnectionImpl(NetTrspServer.class.getName());
        serverConfig.setReceiverConnection(inputConnection);
        serverConfig.setSenderConnectionMeta(outputConnectionMeta);
        // Inner chain: the context server singleton wraps the context server, which is the innermost
        // transport.
        TrspWrapperConnectionConf wrapper = new TrspWrapperConnectionConf();
        wrapper.setTrspConnectionImpl(NetContextServerSingleton.class.getName());
        TrspConnectionConf trspCmd = new TrspConnectionConf();
        trspCmd.setTrspConnectionImpl(NetContextServer.class.getName());
        wrapper.setWrappedTrsp(trspCmd);
        // The server configuration holds the wrapper, not the bare NetContextServer descriptor, so
        // the singleton sits outermost.
        serverConfig.setInnerMeta(wrapper);
        return serverConfig;
    }
}
