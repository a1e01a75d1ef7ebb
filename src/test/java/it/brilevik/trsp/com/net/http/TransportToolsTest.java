package it.brilevik.trsp.com.net.http;

import static it.brilevik.gatemarket.main.support.Desk.button;
import static it.brilevik.gatemarket.main.support.Desk.find;
import static it.brilevik.gatemarket.main.support.Desk.onEdt;
import static it.brilevik.gatemarket.main.support.Desk.texts;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import it.brilevik.trsp.DeployInfo;
import it.brilevik.trsp.com.net.http.adm.Admin;
import it.brilevik.trsp.com.net.http.chk.ConnectionCheck;
import it.brilevik.trsp.support.TrspTestServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The README's transport tools against the transport server, each started by its main with the README's settings.
 */
public class TransportToolsTest {

	/** the connectivity test's Test button shows the server's answer */
	@Test(timeout = 60000)
	public void connectionCheckShowsConnectionOk() throws Exception {
		System.setProperty("url", TrspTestServer.url());
		ConnectionCheck.main();
		Window check = waitFor("Connectivity Test");
		SwingUtilities.invokeLater(() -> Desk.click(button(check, "Test")));
		waitForText(check, ">Connection ok! (" + DeployInfo.version + ")");
	}

	/** the admin console, logged in as adm, shows the server's version on Get Version */
	@Test(timeout = 60000)
	public void adminShowsVersion() throws Exception {
		Window admin = admin();
		SwingUtilities.invokeLater(() -> Desk.click(button(admin, "Get Version")));
		waitForText(admin, "'version' (127.0.0.1/trsp)");
		waitForText(admin, "\n" + DeployInfo.version + "\n");
	}

	/** List Threads lists the server's threads whose name holds the text typed: the broker's keep-alive thread */
	@Test(timeout = 60000)
	public void adminListsTheBrokersThreads() throws Exception {
		Window admin = admin();
		onEdt(() -> {
			AbstractButton list = button(admin, "List Threads");
			Container panel = list.getParent();
			Controls.type(panel.getComponent(panel.getComponentZOrder(list) + 2), "Aliver");
			return null;
		});
		SwingUtilities.invokeLater(() -> Desk.click(button(admin, "List Threads")));
		waitForText(admin, "'threads' (127.0.0.1/trsp)");
		waitForText(admin, "Current threads: 1\n");
		waitForText(admin, "\nTrsp-Aliver-");
	}

	/** the balancer's Get State: no balancer servlet runs beside the broker */
	@Test(timeout = 60000)
	public void adminShowsNoBalancerActive() throws Exception {
		Window admin = admin();
		SwingUtilities.invokeLater(() -> Desk.click(button(admin, "Get State")));
		waitForText(admin, "'balancerstatus' (127.0.0.1/trsp)");
		waitForText(admin, "\nNo balancer active\n");
	}

	/** a request to the server by another host name is listed beside the first in the URL list (middle click) */
	@Test(timeout = 60000)
	public void adminListsTheSameServerByEachHostName() throws Exception {
		Window admin = admin();
		SwingUtilities.invokeLater(() -> Desk.click(button(admin, "Get Version")));
		host(admin, "localhost");
		SwingUtilities.invokeLater(() -> Desk.click(button(admin, "Get Version")));
		waitForText(admin, "'version' (localhost/trsp)");
		host(admin, "127.0.0.1");
		onEdt(() -> {
			AbstractButton version = button(admin, "Get Version");
			Controls.click(version, new Rectangle(version.getSize()), MouseEvent.BUTTON2, 1);
			return null;
		});
		JList urls = null;
		while (urls == null) {
			urls = onEdt(() -> {
				for (Window w : Window.getWindows())
					if (w != admin && w.isShowing() && !find(w, JList.class.getName()).isEmpty())
						return (JList) find(w, JList.class.getName()).get(0);
				return null;
			});
			Thread.sleep(200);
		}
		JList list = urls;
		List<String> hosts = onEdt(() -> {
			List<String> h = new ArrayList<String>();
			for (int i = 0; i < list.getModel().getSize(); i++)
				h.add(((URL) list.getModel().getElementAt(i)).getHost());
			// a click on the first URL sends its request and hides the list
			Controls.click(list, list.getCellBounds(0, 0));
			return h;
		});
		assertTrue(hosts.toString(), hosts.contains("localhost") && hosts.contains("127.0.0.1"));
	}

	/** types the host of the admin console's URL (the field after "://") */
	private static void host(Window admin, String host) throws Exception {
		onEdt(() -> {
			for (Component c : find(admin, JLabel.class.getName()))
				if ("://".equals(((JLabel) c).getText())) {
					Container panel = c.getParent();
					Controls.type(panel.getComponent(panel.getComponentZOrder(c) + 1), host);
				}
			return null;
		});
	}

	/** Ctrl+Alt+F12 in the password enables Disconnect and the other commands; a minute without it locks them again */
	@Test(timeout = 120000)
	public void adminLocksItsCommandsAfterAQuietMinute() throws Exception {
		Window admin = admin();
		long enabled = System.currentTimeMillis();
		enableCommands(admin);
		Desk.waitFor("the commands locked again",
			() -> !button(admin, "Disconnect").isEnabled() && !button(admin, "Upper layer info").isEnabled(), 90000);
		assertTrue(System.currentTimeMillis() - enabled > 55000);
	}

	/** the admin console started on the server's root (a document base naming no web application) opens its window */
	@Test(timeout = 60000)
	public void adminStartsOnTheServersRoot() throws Exception {
		String url = TrspTestServer.url();
		System.setProperty("trsp.adm.documentBase", url.substring(0, url.indexOf('/', "http://".length()) + 1));
		System.setProperty("trsp.packed.mode.resolver.impl", "");
		List<Window> before = onEdt(() -> Arrays.asList(Window.getWindows()));
		Admin.main(new String[0]);
		Window root = onEdt(() -> {
			for (Window w : Window.getWindows())
				if (!before.contains(w) && w.isShowing() && !find(w, Admin.class.getName()).isEmpty())
					return w;
			return null;
		});
		assertTrue(root != null);
		// init ran through: the host field holds the document base's host
		waitForText(root, "\n127.0.0.1\n");
		onEdt(() -> { root.dispose(); return null; });
	}

	/** Ctrl+Alt+F12 in the password until the commands are enabled anew (a press on enabled commands disables them) */
	private static void enableCommands(Window admin) throws Exception {
		onEdt(() -> {
			JPasswordField password = (JPasswordField) find(admin, JPasswordField.class.getName()).get(0);
			for (int i = button(admin, "Disconnect").isEnabled() ? 2 : 1; i > 0; i--)
				password.dispatchEvent(new KeyEvent(password, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
					InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK, KeyEvent.VK_F12, KeyEvent.CHAR_UNDEFINED));
			return null;
		});
	}

	private static Window admin;

	/** the admin console started by its main with the README's settings, logged in as adm (once) */
	private static Window admin() throws Exception {
		if (admin != null)
			return admin;
		String url = TrspTestServer.url();
		System.setProperty("trsp.adm.documentBase", url.substring(0, url.indexOf("servlet/")));
		System.setProperty("trsp.packed.mode.resolver.impl", "");
		Admin.main(new String[0]);
		Window w = waitFor(Admin.class.getName());
		onEdt(() -> {
			for (Component c : find(w, JLabel.class.getName()))
				if ("User".equals(((JLabel) c).getText())) {
					Container panel = c.getParent();
					Controls.type(panel.getComponent(panel.getComponentZOrder(c) + 1), Protocol.ADM_USER.getValue());
				}
			Controls.type(find(w, JPasswordField.class.getName()).get(0), Protocol.ADM_PASSWORD.getValue());
			return null;
		});
		return admin = w;
	}

	/** the showing frame with that title or holding a component of that class */
	private static Window waitFor(String titleOrClass) throws Exception {
		while (true) {
			Window found = onEdt(() -> {
				for (Window w : Window.getWindows())
					if (w.isShowing() && (w instanceof Frame && titleOrClass.equals(((Frame) w).getTitle())
						|| !find(w, titleOrClass).isEmpty()))
						return w;
				return null;
			});
			if (found != null)
				return found;
			Thread.sleep(200);
		}
	}

	private static void waitForText(Window w, String text) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!onEdt(() -> texts(w)).contains(text)) {
			if (System.currentTimeMillis() > end)
				fail("no '" + text + "' in:\n" + onEdt(() -> texts(w)) + "\nother windows: " + onEdt(() -> others(w)));
			Thread.sleep(200);
		}
	}

	/** the texts of the other showing windows (an error dialog) */
	private static String others(Window w) {
		StringBuilder b = new StringBuilder();
		for (Window o : Window.getWindows())
			if (o != w && o.isShowing())
				b.append(texts(o));
		return b.toString();
	}
}
