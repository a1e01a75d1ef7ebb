package it.brilevik.trsp.bandmonitoring;

import it.brilevik.gatemarket.main.support.Desk;
import static it.brilevik.gatemarket.main.support.Desk.button;
import static it.brilevik.gatemarket.main.support.Desk.find;
import static it.brilevik.gatemarket.main.support.Desk.onEdt;
import static org.junit.Assert.assertTrue;

import it.brilevik.trsp.com.net.http.chk.ConnectionCheck;
import it.brilevik.trsp.conf.TrspPropertiesManager;
import it.brilevik.trsp.support.TrspTestServer;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The README's connectivity test started with -Dtrsp.band.monitor=true: its Test opens the band monitor, which counts
 * the bytes the connection read and wrote.
 */
public class BandMonitorTest {

	@Test(timeout = 60000)
	public void connectionCheckOpensTheBandMonitorWithTheBytesOfItsTest() throws Exception {
		// the server runs in this JVM and shares its stream factory, made when the broker servlet loads: the flag is set
		// before, as it is in the tool's own JVM
		System.setProperty("trsp.band.monitor", "true");
		TrspPropertiesManager.getRuntimeTrspProperties().addProperty("trsp.band.monitor", "true");
		System.setProperty("url", TrspTestServer.url());
		ConnectionCheck.main();
		Window check = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof Frame && "Connectivity Test".equals(((Frame) w).getTitle()))
					return w;
			return null;
		});
		SwingUtilities.invokeLater(() -> Desk.click(button(check, "Test")));
		// the label after each total holds its count of bytes
		List<String> totals = waitFor(() -> {
			List<String> counts = new ArrayList<String>();
			for (Window w : Window.getWindows())
				if (w instanceof BandMonitor && w.isShowing()) {
					List<Component> labels = find(w, JLabel.class.getName());
					for (int i = 0; i + 1 < labels.size(); i++)
						if (((JLabel) labels.get(i)).getText().startsWith("Total "))
							counts.add(((JLabel) labels.get(i + 1)).getText());
				}
			return counts.size() == 2 && !counts.contains("0") ? counts : null;
		});
		assertTrue(totals.toString(), Long.parseLong(totals.get(0)) > 0 && Long.parseLong(totals.get(1)) > 0);
	}

	/** polls on the event thread until the probe finds something */
	private static <T> T waitFor(Callable<T> probe) throws Exception {
		while (true) {
			T found = onEdt(probe);
			if (found != null)
				return found;
			Thread.sleep(200);
		}
	}
}
