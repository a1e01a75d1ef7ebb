package it.brilevik.gatemarket.server.impl.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import exchange.gateway.GatewayServer;
import it.brilevik.gatemarket.main.StartProperties;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.LoginNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitBinaryMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolApiCallBackListener;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import it.brilevik.gatemarket.server.conf.ContextManagerConfig;
import it.brilevik.gatemarket.server.conf.net.http.client.HttpTrspConf;
import it.brilevik.gatemarket.server.impl.ContextManager;
import it.brilevik.gatemarket.util.ResourceLoader;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.TrspEvent;
import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspPropertiesManager;

/**
 * Remote mode: the context manager reaches the context server through the HTTP transport, the
 * servlet TPServlet hosted as the shipped web application on a loopback port.
 */
public class RemoteLoginTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static GatewayServer gateway;
    private static Server container;
    private static ContextManager toolApi;
    private static final BlockingQueue<ReceiveMessage> callbacks = new LinkedBlockingQueue<ReceiveMessage>();

    @BeforeClass
    public static void start() throws Exception
    {
        gateway = new GatewayServer(0, new File("stubs/gateway"));
        gateway.start();
        String ini = new String(Files.readAllBytes(new File("003_it/src/main/resources/etc/client/GKApi.ini").toPath()),
            StandardCharsets.ISO_8859_1).replace("TCP_PORT=9555", "TCP_PORT=" + gateway.getPort())
            .replace("TRACE_FILE=log/", "TRACE_FILE=" + folder.getRoot() + "/");
        File iniFile = folder.newFile("gkapi.ini");
        Files.write(iniFile.toPath(), ini.getBytes(StandardCharsets.ISO_8859_1));
        StartProperties.importProperties(ResourceLoader.loadProperties("etc/client/desk.properties"));

        container = new Server(new InetSocketAddress("127.0.0.1", 0));
        container.setHandler(new WebAppContext(RemoteLoginTest.class.getResource("/webapps/trsp").toString(), "/trsp"));
        container.start();
        // After the servlet has read the start properties: the gateway stand-in of this test.
        StartProperties.add("gkapi.setup.file", iniFile.toURI().toString());
        int port = ((ServerConnector) container.getConnectors()[0]).getLocalPort();

        TrspProperties trsp = TrspPropertiesManager.getRuntimeTrspProperties();
        trsp.setProperty("trsp.ConfGeneratorFactory.implClass", HttpTrspConf.class.getName());
        trsp.setProperty("trsp.url", "http://127.0.0.1:" + port + "/trsp/servlet/BrokerServlet");
        trsp.setProperty("trsp.logger.file", folder.getRoot() + "/trsp");
        ContextManagerConfig.loadSetup(ResourceLoader.loadProperties(StartProperties.get("contextmanager.setup.file")));
        ContextManagerConfig.loadConfiguration("etc/client/ContextManagerConfig.config");
        toolApi = new ContextManager();
        toolApi.setToolApiCallBackListener(new Listener());
        toolApi.initialize();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        toolApi.close();
        container.stop();
        gateway.close();
    }

    private static LoginNotify nextLogin() throws InterruptedException
    {
        for (ReceiveMessage m; (m = callbacks.poll(30, TimeUnit.SECONDS)) != null;)
            if (m instanceof LoginNotify)
                return (LoginNotify) m;
        throw new AssertionError("no LoginNotify");
    }

    @Test
    public void loginThroughTheServlet() throws Exception
    {
        ToolIdentifier unit = new ToolIdentifier();
        unit.setToolId("login");
        toolApi.send(new LoginMessage("trader", "wrong", "MEMBER1", new Properties(), unit));
        assertFalse(nextLogin().isResult());
        toolApi.send(new LoginMessage("trader", "trader", "MEMBER1", new Properties(), unit));
        assertTrue(nextLogin().isResult());
    }

    private static class Listener implements ToolApiCallBackListener
    {
        public void onInquireNotify(InquireMessageNotify msg) { }
        public void onInquireData(InquireMessageData msg) { }
        public void onSubmitNotify(SubmitMessageNotify msg) { }
        public void onSubscribeStatus(SubscribeMessageStatus msg) { }
        public void onSubscribeData(SubscribeMessageData msg) { }
        public void onSubscribeNotify(SubscribeMessageNotify msg) { }
        public void onUnsubscribeNotify(UnsubscribeMessageNotify msg) { }
        public void onUnitStatusData(ToolIdentifierStatusData msg) { }
        public void onLoginNotify(LoginNotify msg) { callbacks.add(msg); }
        public void onTrspEvent(TrspEvent evt) { }
        public void fatalErrorAndClose(String error) { }
        public void onSubmitBinaryNotify(SubmitBinaryMessageNotify msg) { }
    }
}
