package it.brilevik.gatemarket.server.conf.net.http.server;

import it.brilevik.trsp.conf.market.ConnectionDescriptor;
import it.brilevik.trsp.conf.market.ServerConnectionConf;
import it.brilevik.trsp.conf.market.TrspConf;

import unnamed.AckedPushConnection;
import unnamed.AckedPushConnectionMeta;
import unnamed.BufferedDirectConnection;
import unnamed.ChannelMultiplexer;
import unnamed.ConfigProperties;
import unnamed.Connection;
import unnamed.ConnectionFactory;
import unnamed.ConnectionMeta;
import unnamed.HttpServerMeta;
import unnamed.NetTrspServer;
import unnamed.SessionHandler;
import unnamed.TrspMeta;
import unnamed.TrspWrapper;

public class HttpTrspAckedServerConf implements TrspConf
{

    public HttpTrspAckedServerConf()
    {
    }

    @Override
    public ConnectionDescriptor buildConf(TrspMeta meta, ConfigProperties props)
    {
        // meta must be an HttpServerMeta, otherwise the cast throws ClassCastException.
        return createAckedServerConfig((HttpServerMeta)meta, props);
    }

    /**
     * Server side with acknowledged push output: input is a buffered direct connection created
     * now, output is only described and gets ack timing from props.
     */
    private ServerConnectionConf createAckedServerConfig(HttpServerMeta meta, ConfigProperties props)
    {
        ConnectionMeta inputConnectionMeta = new ConnectionMeta();
        inputConnectionMeta.setConnectionClass(BufferedDirectConnection.class.getName());
        Connection inputConnection = ConnectionFactory.createConnection(inputConnectionMeta);
        AckedPushConnectionMeta outputConnectionMeta = new AckedPushConnectionMeta();
        outputConnectionMeta.setSettings(meta.getSettings());
        outputConnectionMeta.setConnectionClass(AckedPushConnection.class.getName());
        // Both values are passed as read from props, so a missing key passes null through to the
        // meta.
        outputConnectionMeta.setMaxAckWait(props.getProperty("maxAckWait"));
        outputConnectionMeta.setRewriteOnErrorDelayTime(props.getProperty("rewriteOnErrorDelayTime"));
        ServerConnectionConf serverConfig = new ServerConnectionConf();
        serverConfig.setTrspConnectionImpl(NetTrspServer.class.getName());
        serverConfig.setReceiverConnection(inputConnection);
        serverConfig.setSenderConnectionMeta(outputConnectionMeta);
        // Inner chain: the channel multiplexer wraps the session handler, which is the innermost
        // transport.
        TrspWrapper wrapper = new TrspWrapper();
        wrapper.setTrspConnectionImpl(ChannelMultiplexer.class.getName());
        ConnectionDescriptor trspCmd = new ConnectionDescriptor();
        trspCmd.setTrspConnectionImpl(SessionHandler.class.getName());
        wrapper.setWrappedTrsp(trspCmd);
        serverConfig.setInnerMeta(wrapper);
        return serverConfig;
    }
}
