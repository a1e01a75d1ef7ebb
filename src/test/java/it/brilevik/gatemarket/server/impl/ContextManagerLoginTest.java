package it.brilevik.gatemarket.server.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import exchange.gateway.GatewayServer;
import it.brilevik.gatemarket.main.StartProperties;
import it.brilevik.gatemarket.messages.Messages;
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
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import it.brilevik.gatemarket.server.conf.ContextManagerConfig;
import it.brilevik.gatemarket.server.conf.local.LocalConf;
import it.brilevik.gatemarket.util.ResourceLoader;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.TrspEvent;
import it.brilevik.trsp.conf.TrspPropertiesManager;

/**
 * The tool API in local mode: the context manager runs the context server in this process, which
 * talks to the exchange gateway (its stand-in, on a free loopback port) through the gateway API.
 */
public class ContextManagerLoginTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static GatewayServer gateway;
    private static ContextManager toolApi;
    private static final BlockingQueue<ReceiveMessage> callbacks = new LinkedBlockingQueue<ReceiveMessage>();

    @BeforeClass
    public static void startToolApi() throws Exception
    {
        gateway = new GatewayServer(0, new File("stubs/gateway"));
        gateway.start();
        String ini = new String(Files.readAllBytes(new File("003_it/src/main/resources/etc/client/GKApi.ini").toPath()),
            StandardCharsets.ISO_8859_1).replace("TCP_PORT=9555", "TCP_PORT=" + gateway.getPort())
            .replace("TRACE_FILE=log/", "TRACE_FILE=" + folder.getRoot() + "/");
        File iniFile = folder.newFile("gkapi.ini");
        Files.write(iniFile.toPath(), ini.getBytes(StandardCharsets.ISO_8859_1));
        StartProperties.importProperties(ResourceLoader.loadProperties("etc/client/desk.properties"));
        StartProperties.add("gkapi.setup.file", iniFile.toURI().toString());
        TrspPropertiesManager.getRuntimeTrspProperties().setProperty("trsp.ConfGeneratorFactory.implClass",
            LocalConf.class.getName());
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
        gateway.close();
    }

    private static ToolIdentifier unit(String tool)
    {
        ToolIdentifier unit = new ToolIdentifier();
        unit.setToolId(tool);
        return unit;
    }

    private static <T> T next(Class<T> type) throws InterruptedException
    {
        for (ReceiveMessage m; (m = callbacks.poll(20, TimeUnit.SECONDS)) != null;)
            if (type.isInstance(m))
                return type.cast(m);
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void loginThenTheUsersToolsAreInquired() throws Exception
    {
        toolApi.send(new LoginMessage("trader", "wrong", "MEMBER1", new Properties(), unit("login")));
        LoginNotify refused = next(LoginNotify.class);
        assertFalse(refused.isResult());
        assertEquals("Invalid user or password", refused.getSpecification());

        toolApi.send(new LoginMessage("trader", "trader", "MEMBER1", new Properties(), unit("login")));
        assertTrue(next(LoginNotify.class).isResult());

        toolApi.send(new InquireMessage(unit("login"), new String[] { "Inquire.System.UserTools", "User=trader" }));
        InquireMessageData row = next(InquireMessageData.class);
        assertTrue(row.getData(), row.getData().startsWith("ToolName=login;"));
    }

    private static class Listener implements ToolApiCallBackListener
    {
        public void onInquireNotify(InquireMessageNotify msg) { callbacks.add(msg); }
        public void onInquireData(InquireMessageData msg) { callbacks.add(msg); }
        public void onSubmitNotify(SubmitMessageNotify msg) { callbacks.add(msg); }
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
