package it.brilevik.gatemarket.server.impl.support;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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
import it.brilevik.gatemarket.server.conf.local.LocalConf;
import it.brilevik.gatemarket.server.util.ServerEvent;
import it.brilevik.gatemarket.toolapi.ToolApi;
import it.brilevik.gatemarket.toolapi.ToolApiProvider;
import it.brilevik.gatemarket.util.ResourceLoader;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.TrspEvent;
import it.brilevik.trsp.conf.TrspPropertiesManager;

/**
 * The tool API (ToolApiProvider) in local mode, set up from the desk's shipped settings as the desk's start
 * sets it up: the context manager runs the context server in this process, which talks to the exchange
 * gateway stand-in (on a free loopback port, serving a copy of stubs/gateway) through the gateway API.
 * Every callback the tools would get lands in one queue.
 */
public class LocalToolApi implements ToolApiCallBackListener
{
    private final BlockingQueue<ReceiveMessage> callbacks = new LinkedBlockingQueue<ReceiveMessage>();
    private final List<ReceiveMessage> waiting = new ArrayList<ReceiveMessage>();
    public final GatewayServer gateway;
    public final ToolApi toolApi;

    public LocalToolApi(File folder) throws Exception
    {
        this(folder, 30);
    }

    /** keepAlive: the seconds between the gateway API's keep-alives (the shipped INI's KEEPALIVE_TIMEOUT is 30). */
    public LocalToolApi(File folder, int keepAlive) throws Exception
    {
        File data = new File(folder, "gateway");
        data.mkdirs();
        for (File f : new File("stubs/gateway").listFiles())
            Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        gateway = new GatewayServer(0, data);
        gateway.start();
        String ini = new String(Files.readAllBytes(new File("003_it/src/main/resources/etc/client/GKApi.ini").toPath()),
            StandardCharsets.ISO_8859_1).replace("TCP_PORT=9555", "TCP_PORT=" + gateway.getPort())
            .replace("KEEPALIVE_TIMEOUT=30", "KEEPALIVE_TIMEOUT=" + keepAlive);
        File iniFile = new File(folder, "gkapi.ini");
        Files.write(iniFile.toPath(), ini.getBytes(StandardCharsets.ISO_8859_1));
        StartProperties.importProperties(ResourceLoader.loadProperties("etc/client/desk.properties"));
        StartProperties.add("gkapi.setup.file", iniFile.toURI().toString());
        // The logs go to <user home>/log: here the temporary folder.
        System.setProperty("user.home", folder.getPath());
        StartProperties.add("log.dir.is.user.home", "Y");
        TrspPropertiesManager.getRuntimeTrspProperties().setProperty("trsp.ConfGeneratorFactory.implClass",
            LocalConf.class.getName());
        ContextManagerConfig.loadSetup(ResourceLoader.loadProperties(StartProperties.get("contextmanager.setup.file")));
        toolApi = ToolApiProvider.getInstance();
        toolApi.setToolApiCallBackListener(this);
        toolApi.initialize();
    }

    public LoginNotify login(String user, String password) throws InterruptedException
    {
        toolApi.send(new LoginMessage(user, password, "MEMBER1", new Properties(), unit("login")));
        return next(LoginNotify.class, "login");
    }

    public static ToolIdentifier unit(String tool)
    {
        ToolIdentifier unit = new ToolIdentifier();
        unit.setToolId(tool);
        return unit;
    }

    /** The first callback of that type for the tool not taken yet (the others wait); fails after 20 s. */
    public <T extends ReceiveMessage> T next(Class<T> type, String tool) throws InterruptedException
    {
        for (Iterator<ReceiveMessage> i = waiting.iterator(); i.hasNext();)
        {
            ReceiveMessage m = i.next();
            if (type.isInstance(m) && tool.equals(m.getUnit().getToolId()))
            {
                i.remove();
                return type.cast(m);
            }
        }
        for (ReceiveMessage m; (m = callbacks.poll(20, TimeUnit.SECONDS)) != null;)
        {
            if (type.isInstance(m) && tool.equals(m.getUnit().getToolId()))
                return type.cast(m);
            waiting.add(m);
        }
        throw new AssertionError("no " + type.getSimpleName() + " for " + tool);
    }

    public void close() throws Exception
    {
        toolApi.close();
        gateway.close();
    }

    public void onInquireNotify(InquireMessageNotify msg) { callbacks.add(msg); }
    public void onInquireData(InquireMessageData msg) { callbacks.add(msg); }
    public void onSubmitNotify(SubmitMessageNotify msg) { callbacks.add(msg); }
    public void onSubscribeStatus(SubscribeMessageStatus msg) { callbacks.add(msg); }
    public void onSubscribeData(SubscribeMessageData msg) { callbacks.add(msg); }
    public void onSubscribeNotify(SubscribeMessageNotify msg) { callbacks.add(msg); }
    public void onUnsubscribeNotify(UnsubscribeMessageNotify msg) { callbacks.add(msg); }
    public void onUnitStatusData(ToolIdentifierStatusData msg) { callbacks.add(msg); }
    public void onLoginNotify(LoginNotify msg) { callbacks.add(msg); }
    public void onTrspEvent(TrspEvent evt) { }
    public void fatalErrorAndClose(String error) { }
    public void onSubmitBinaryNotify(SubmitBinaryMessageNotify msg) { callbacks.add(msg); }

    /** The states the servers went through, as the tool API reported them (3 up, 2 recovering, 1 and 0 off). */
    public final List<Integer> serverStates = new CopyOnWriteArrayList<Integer>();
    public void onServerEvent(ServerEvent event) { serverStates.add(event.getState()); }
}
