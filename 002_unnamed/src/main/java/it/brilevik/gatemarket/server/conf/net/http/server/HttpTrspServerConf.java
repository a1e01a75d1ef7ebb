package it.brilevik.gatemarket.server.conf.net.http.server;

import it.brilevik.trsp.conf.market.ConnectionDescriptor;
import it.brilevik.trsp.conf.market.ServerConnectionConf;
import it.brilevik.trsp.conf.market.TrspConf;

import unnamed.BufferedDirectConnection;
import unnamed.ChannelMultiplexer;
import unnamed.ConfigProperties;
import unnamed.Connection;
import unnamed.ConnectionFactory;
import unnamed.ConnectionMeta;
import unnamed.HttpServerMeta;
import unnamed.NetTrspServer;
import unnamed.PushConnection;
import unnamed.PushConnectionMeta;
import unnamed.SessionHandler;
import unnamed.TrspMeta;
import unnamed.TrspWrapper;

public class HttpTrspServerConf implements TrspConf
{

    public HttpTrspServerConf()
    {
    }

    @Override
    public ConnectionDescriptor buildConf(TrspMeta meta, ConfigProperties props)
    {
        // meta must be an HttpServerMeta; props are not used by this configuration.
        return createServerConfig((HttpServerMeta)meta);
    }

    /**
     * Same layout as the acked server config, but output is a plain push connection with no ack
     * wait or rewrite delay settings.
     */
    private ServerConnectionConf createServerConfig(HttpServerMeta meta)
    {
        ConnectionMeta inputConnectionMeta = new ConnectionMeta();
        inputConnectionMeta.setConnectionClass(BufferedDirectConnection.class.getName());
        // The receiver connection is instantiated here, while the sender is passed only as meta
        // for later creation.
        Connection inputConnection = ConnectionFactory.createConnection(inputConnectionMeta);
        PushConnectionMeta outputConnectionMeta = new PushConnectionMeta();
        outputConnectionMeta.setSettings(meta.getSettings());
        outputConnectionMeta.setConnectionClass(PushConnection.class.getName());
        ServerConnectionConf serverConfig = new ServerConnectionConf();
        serverConfig.setTrspConnectionImpl(NetTrspServer.class.getName());
        serverConfig.setReceiverConnection(inputConnection);
        serverConfig.setSenderConnectionMeta(outputConnectionMeta);
        TrspWrapper wrapper = new TrspWrapper();
        wrapper.setTrspConnectionImpl(ChannelMultiplexer.class.getName());
        ConnectionDescriptor trspCmd = new ConnectionDescriptor();
        trspCmd.setTrspConnectionImpl(SessionHandler.class.getName());
        wrapper.setWrappedTrsp(trspCmd);
        serverConfig.setInnerMeta(wrapper);
        return serverConfig;
    }
}
