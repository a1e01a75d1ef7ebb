package it.brilevik.gatemarket.server.impl.net;

import it.brilevik.gatemarket.main.support.Desk;
import static it.brilevik.gatemarket.main.support.Desk.button;
import static it.brilevik.gatemarket.main.support.Desk.find;
import static it.brilevik.gatemarket.main.support.Desk.onEdt;
import static it.brilevik.gatemarket.main.support.Desk.texts;
import static it.brilevik.gatemarket.server.impl.support.LocalToolApi.unit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import exchange.gateway.GatewayServer;
import it.brilevik.gatemarket.main.StartProperties;
import it.brilevik.gatemarket.main.support.Controls;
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
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UserMessage;
import it.brilevik.gatemarket.server.conf.ContextManagerConfig;
import it.brilevik.gatemarket.server.conf.net.http.client.HttpTrspConf;
import it.brilevik.gatemarket.server.impl.ContextManager;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ResourceLoader;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.TrspEvent;
import it.brilevik.trsp.com.net.http.Protocol;
import it.brilevik.trsp.com.net.http.adm.Admin;
import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspConfMetaClient;
import it.brilevik.trsp.conf.TrspPropertiesManager;
import it.brilevik.trsp.conf.market.HttpTrspClient;
import it.brilevik.trsp.conf.market.TrspConnectionConf;
import it.brilevik.trsp.market.Trsp;
import it.brilevik.trsp.market.TrspConnectionFactory;
import it.brilevik.trsp.market.TrspListener;

/**
 * Remote mode: the context manager reaches the context server through the HTTP transport, the
 * servlet TPServlet hosted as the shipped web application on a loopback port.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RemoteLoginTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static GatewayServer gateway;
    private static Server container;
    private static ContextManager toolApi;
    private static final BlockingQueue<ReceiveMessage> callbacks = new LinkedBlockingQueue<ReceiveMessage>();
    private static final List<ReceiveMessage> waiting = new ArrayList<ReceiveMessage>();
    private static final BlockingQueue<String> trspEvents = new LinkedBlockingQueue<String>();
    private static int port;

    @BeforeClass
    public static void start() throws Exception
    {
        File data = folder.newFolder("gateway");
        for (File f : new File("stubs/gateway").listFiles())
            Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        gateway = new GatewayServer(0, data);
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
        port = ((ServerConnector) container.getConnectors()[0]).getLocalPort();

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

    /** the first callback of that type not taken yet (the others wait) */
    private static <T extends ReceiveMessage> T next(Class<T> type) throws InterruptedException
    {
        for (ReceiveMessage m : waiting)
            if (type.isInstance(m) && waiting.remove(m))
                return type.cast(m);
        for (ReceiveMessage m; (m = callbacks.poll(30, TimeUnit.SECONDS)) != null; waiting.add(m))
            if (type.isInstance(m))
                return type.cast(m);
        throw new AssertionError("no " + type.getSimpleName() + " in " + waiting);
    }

    private static void send(UserMessage request)
    {
        request.setDelivery(new Delivery("10", "BB", null));
        toolApi.send(request);
    }

    @Test
    public void loginThroughTheServlet() throws Exception
    {
        ToolIdentifier unit = new ToolIdentifier();
        unit.setToolId("login");
        toolApi.send(new LoginMessage("trader", "wrong", "MEMBER1", new Properties(), unit));
        assertFalse(next(LoginNotify.class).isResult());
        toolApi.send(new LoginMessage("trader", "trader", "MEMBER1", new Properties(), unit));
        assertTrue(next(LoginNotify.class).isResult());
    }

    /** then a subscription's rows and an inquiry's rows come back through the servlet */
    @Test
    public void thenASubscriptionAndAnInquiryAnswerThroughIt() throws Exception
    {
        send(new SubscribeMessage(unit("book"), new String[] { "Subscribe.BB.Book", "InstrumentCode=IT0002" }, false));
        send(new SubmitMessage(unit("order"), new String[] { "Submit.TS.CreateOrder", "InstrumentCode=IT0002;Side=B;Qty=5;Price=101.5" }));
        String order = next(SubmitMessageNotify.class).getSpecification();
        String row = next(SubscribeMessageData.class).getData();
        // the stand-in keeps a buy as the market's side code, 0
        assertTrue(row, row.startsWith(order + ";InstrumentCode=IT0002;Side=0;Qty=5;Price=101.5;"));
        send(new InquireMessage(unit("inquiry"), new String[] { "Inquire.BB.Book", order }));
        assertEquals(row, next(InquireMessageData.class).getData());
    }

    /** then the transport console's List Webapps shows the web application with the connection */
    @Test(timeout = 120000)
    public void thenAdminListsTheWebappWithItsClient() throws Exception
    {
        Window w = admin();
        SwingUtilities.invokeLater(() -> Desk.click(button(w, "List Webapps")));
        waitForText(w, Pattern.compile("'webapps' \\(127.0.0.1/trsp\\).*\\nTotal connected clients: 1\\n(.*\\n){2}trsp\\t1\\n"));
    }

    /** then its Upper layer info shows the user logged in on the connection */
    @Test(timeout = 120000)
    public void thenAdminShowsTheUserOfTheConnection() throws Exception
    {
        Window w = admin();
        SwingUtilities.invokeLater(() -> Desk.click(button(w, "Upper layer info")));
        waitForText(w, Pattern.compile("'uplayinfo' \\(127.0.0.1/trsp\\).*\\n(.*\\n){2}\\d+/\\d+\\t127.0.0.1/127.0.0.1\\t+USER=trader\\n"));
    }

    /** then its History's Get shows when the connection started (it has not ended) */
    @Test(timeout = 120000)
    public void thenAdminsHistoryShowsTheConnection() throws Exception
    {
        Window w = admin();
        SwingUtilities.invokeLater(() -> Desk.click(button(w, "Get")));
        waitForText(w, Pattern.compile("'history' \\(127.0.0.1/trsp\\).*\\n(.*\\n){2}\\d+/\\d+\\t127.0.0.1/127.0.0.1\\t+\\d\\d:\\d\\d:\\d\\d\\.\\d+\\t+\\n"));
    }

    /**
     * then the transport console lists the context manager's connection, and Disconnect (enabled by Ctrl+Alt+F12 in the
     * password) closes it, also once the history's Clear has dropped the connection's record
     */
    @Test(timeout = 120000)
    public void thenTheAdminConsoleDisconnectsIt() throws Exception
    {
        Window w = admin();
        SwingUtilities.invokeLater(() -> Desk.click(button(w, "List Clients")));
        Matcher client = waitForText(w, Pattern.compile("Connected clients: 1\\n.*\\n.*\\n(\\d+)/"));
        SwingUtilities.invokeLater(() -> Desk.click(historyClear(w)));
        waitForText(w, Pattern.compile("'history.clear' \\(127.0.0.1/trsp\\).*\\ncleared\\n"));
        onEdt(() -> {
            JTextField id = (JTextField) button(w, "Disconnect").getParent().getComponent(
                button(w, "Disconnect").getParent().getComponentZOrder(button(w, "Disconnect")) + 1);
            Controls.type(id, client.group(1));
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(button(w, "Disconnect")));
        waitForText(w, Pattern.compile("disconnected " + client.group(1)));
        String event;
        while ((event = trspEvents.poll(30, TimeUnit.SECONDS)) != null && !event.equals("LNK_CLOSED"))
            ;
        assertEquals("LNK_CLOSED", event);
    }

    /**
     * then Disconnect with no ID (enabled by Ctrl+Alt+F12) asks 'Disconnect All', and Yes disconnects every client left:
     * a transport client opened on the servlet after the context manager's connection was closed
     */
    @Test(timeout = 120000)
    public void thenTheAdminConsolesDisconnectAllAsksFirst() throws Exception
    {
        TrspConnectionConf conf = new HttpTrspClient().createTrspConnectionConf(new TrspConfMetaClient(),
            TrspPropertiesManager.getRuntimeTrspProperties());
        Trsp client = TrspConnectionFactory.getTrspConnection(conf.getTrspConnectionImpl());
        BlockingQueue<String> events = new LinkedBlockingQueue<String>();
        client.addListener(new TrspListener()
        {
            public void received(Object msg) { }
            public void throwableReceived(Throwable tw) { }
            public void trspEvent(TrspEvent e) { events.add(e.getEventId()); }
        });
        client.open(conf);
        Window w = admin();
        // the answers of the last cases cleared away (the text area's Clear)
        onEdt(() -> {
            for (Component c : find(w, AbstractButton.class.getName()))
                if ("Clear the text area".equals(((AbstractButton) c).getToolTipText()))
                    Desk.click(((AbstractButton) c));
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(button(w, "List Clients")));
        Matcher listed = waitForText(w, Pattern.compile("Connected clients: 1\\n(?:.*\\n)*?(\\d+)/\\d+\\t"));
        // the ID the last case typed, taken away
        onEdt(() -> {
            Controls.type(button(w, "Disconnect").getParent().getComponent(
                button(w, "Disconnect").getParent().getComponentZOrder(button(w, "Disconnect")) + 1), "");
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(button(w, "Disconnect")));
        Window question;
        while ((question = onEdt(() -> {
            for (Window d : Window.getWindows())
                if (d.isShowing() && d instanceof Dialog && "Disconnect All".equals(((Dialog) d).getTitle()))
                    return d;
            return null;
        })) == null)
            Thread.sleep(200);
        Window asked = question;
        assertTrue(onEdt(() -> texts(asked)).contains("Are you sure you want to disconnect all the clients?"));
        onEdt(() -> { Desk.click(button(asked, "Yes")); return null; });
        waitForText(w, Pattern.compile("'disconnect' \\(127.0.0.1/trsp\\).*\\ndisconnected " + listed.group(1) + "\\n"));
        String event;
        while ((event = events.poll(30, TimeUnit.SECONDS)) != null && !event.equals("LNK_CLOSED"))
            ;
        assertEquals("LNK_CLOSED", event);
    }

    private static Window admin;

    /**
     * the transport console started by its main, logged in as adm (once), its commands enabled anew by Ctrl+Alt+F12 (a
     * minute without it locks them again; a press on enabled commands disables them)
     */
    private static Window admin() throws Exception
    {
        if (admin != null)
        {
            onEdt(() -> {
                JPasswordField password = (JPasswordField) find(admin, JPasswordField.class.getName()).get(0);
                for (int i = button(admin, "Disconnect").isEnabled() ? 2 : 1; i > 0; i--)
                    password.dispatchEvent(new KeyEvent(password, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                        InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK, KeyEvent.VK_F12, KeyEvent.CHAR_UNDEFINED));
                return null;
            });
            return admin;
        }
        System.setProperty("trsp.adm.documentBase", "http://127.0.0.1:" + port + "/trsp/");
        System.setProperty("trsp.packed.mode.resolver.impl", "");
        Admin.main(new String[0]);
        Window w;
        while ((w = onEdt(RemoteLoginTest::adminWindow)) == null)
            Thread.sleep(200);
        Window shown = w;
        onEdt(() -> {
            JPasswordField password = (JPasswordField) find(shown, JPasswordField.class.getName()).get(0);
            JTextField user = (JTextField) password.getParent().getComponent(password.getParent().getComponentZOrder(password) - 2);
            Controls.type(user, Protocol.ADM_USER.getValue());
            Controls.type(password, Protocol.ADM_PASSWORD.getValue());
            password.dispatchEvent(new KeyEvent(password, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK, KeyEvent.VK_F12, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        return admin = shown;
    }

    /** the History's Clear (the text area has a Clear too) */
    private static AbstractButton historyClear(Window w)
    {
        for (Component c : find(w, AbstractButton.class.getName()))
            if ("Clear the history of the connections".equals(((AbstractButton) c).getToolTipText()))
                return (AbstractButton) c;
        throw new AssertionError("no history Clear");
    }

    private static Window adminWindow()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && !find(w, Admin.class.getName()).isEmpty())
                return w;
        return null;
    }

    private static Matcher waitForText(Window w, Pattern text) throws Exception
    {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(200))
        {
            Matcher m = text.matcher(onEdt(() -> texts(w)));
            if (m.find())
                return m;
        }
        throw new AssertionError("no '" + text + "' in:\n" + onEdt(() -> texts(w)));
    }

    private static class Listener implements ToolApiCallBackListener
    {
        public void onInquireNotify(InquireMessageNotify msg) { }
        public void onInquireData(InquireMessageData msg) { callbacks.add(msg); }
        public void onSubmitNotify(SubmitMessageNotify msg) { callbacks.add(msg); }
        public void onSubscribeStatus(SubscribeMessageStatus msg) { }
        public void onSubscribeData(SubscribeMessageData msg) { callbacks.add(msg); }
        public void onSubscribeNotify(SubscribeMessageNotify msg) { }
        public void onUnsubscribeNotify(UnsubscribeMessageNotify msg) { }
        public void onUnitStatusData(ToolIdentifierStatusData msg) { }
        public void onLoginNotify(LoginNotify msg) { callbacks.add(msg); }
        public void onTrspEvent(TrspEvent evt) { trspEvents.add(evt.getEventId()); }
        public void fatalErrorAndClose(String error) { }
        public void onSubmitBinaryNotify(SubmitBinaryMessageNotify msg) { }
    }
}
