package it.brilevik.gatemarket.server.impl.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static it.brilevik.gatemarket.gui.dictionary.DictionaryTest.cells;

import java.awt.Window;
import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.main.StartProperties;
import it.brilevik.gatemarket.main.support.Desk;
import it.brilevik.gatemarket.server.conf.net.http.client.HttpTrspConf;
import it.brilevik.trsp.server.market.servlet.WebappContext;

/**
 * The desk in remote mode, started by its own start with desk-remote.properties' transport settings: its context
 * server runs in the shipped web application (the servlet TPServlet, hosted on a loopback port), and the desk's
 * dictionary fills through it.
 */
public class RemoteDeskTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static Server container;
    private static Desk desk;

    @Test(timeout = 180000)
    public void theDeskLogsInThroughTheServletAndItsDictionaryShowsTheInstruments() throws Exception
    {
        container = new Server(new InetSocketAddress("127.0.0.1", 0));
        container.setHandler(new WebAppContext(RemoteDeskTest.class.getResource("/webapps/trsp").toString(), "/trsp"));
        container.start();
        // desk-remote.properties' settings, pointed at this container; the desk's start file (written by the support)
        // names the gateway stand-in's INI, which the servlet's context server (in this JVM) reads at the login
        StartProperties.add("trsp.ConfGeneratorFactory.implClass", HttpTrspConf.class.getName());
        StartProperties.add("trsp.url", "http://127.0.0.1:" + ((ServerConnector) container.getConnectors()[0]).getLocalPort()
            + "/trsp/servlet/BrokerServlet");
        desk = Desk.start(folder.getRoot());
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Tools", "Tools Ctrl Panel");
        // the desk's connection is the web application's client
        assertEquals("trsp=1", WebappContext.getWebAppsInfo()[0][0] + "=" + WebappContext.getWebAppsInfo()[0][1]);
        desk.waitFor("the instruments' load", () -> desk.menuItem("Watching", "Dictionary").getAction() != null);
        Window dictionary = desk.open("Watching", "Dictionary");
        desk.waitFor("the instruments in the dictionary", () -> cells(dictionary).contains("BTP 4% 2030"));
        assertTrue(cells(dictionary), cells(dictionary).contains("CCT 2028"));
    }

    @AfterClass
    public static void stop() throws Exception
    {
        if (desk != null)
            desk.close();
        if (container != null)
            container.stop();
    }
}
