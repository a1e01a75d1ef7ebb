/*
 * Opens a small window for testing whether the configured URL can be reached through the admin
 * request channel. The constructor first copies launch properties into the runtime TRSP properties
 * and points logging at a check-specific file logger at FINEST level. It then builds the Admin
 * helper and the UI, shows the window and initialises the Admin stream factory. Each press of Test
 * sends a CONNECTIONCHK request and appends a normalised reply to the text area. Copy Content puts
 * the whole transcript on the clipboard.
 */
package it.brilevik.trsp.com.net.http.chk;

import it.brilevik.trsp.DeployInfo;
import it.brilevik.trsp.com.net.http.Protocol;
import it.brilevik.trsp.com.net.http.adm.Admin;
import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspPropertiesManager;
import it.brilevik.trsp.log.TrspLogger;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessControlException;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Frame to test the connectivity towards the configured url.
 */
public class ConnectionCheck extends JFrame {
	private URL url;
	private Admin admin;
	private JTextArea textArea;
	
	public static void main(String...args) {	
		new ConnectionCheck();
	}

	/**
	 * Reads a system property, falling back to the 'jnlp.' and 'javaws.'
	 * prefixed names when it is null or not accessible.
	 */
	private String getProperty(String name) {
		String ret;
		try {
			ret = System.getProperty(name);
			if (ret == null) {
				ret = System.getProperty("jnlp."+name);
			}
			if (ret == null) {
				ret = System.getProperty("javaws."+name);
			}
		} catch (AccessControlException acx) {
			// When plain access is denied, only the prefixed names are tried. These reads sit
			// outside the try, so a denial on them propagates to the caller.
			ret = System.getProperty("jnlp."+name);
			if (ret == null) {
				ret = System.getProperty("javaws."+name);
			}
		}
		return ret;
	}

	public ConnectionCheck() {
		// These properties are filled in before the Admin is created and before its stream factory
		// is initialised further down.
		TrspProperties tps = TrspPropertiesManager.getRuntimeTrspProperties();
		tps.addProperty("trsp.band.monitor", getProperty("trsp.band.monitor"));  
		tps.addProperty("trsp.packed.mode.resolver.impl", getProperty("trsp.packed.mode.resolver.impl"));
		tps.addProperty("trsp.defSckConnectionTOut", getProperty("trsp.defSckConnectionTOut"));
		tps.addProperty("trsp.defSckReadTOut", getProperty("trsp.defSckReadTOut"));
		tps.addProperty("trsp.logger.impl", "it.brilevik.trsp.com.net.http.chk.ChkFileLogger");
		tps.addProperty("trsp.logger.file", "logchk/trsp/chk");
		tps.addProperty("trsp.logger.level", "FINEST");
		
		try {
			// If the value is missing or malformed, url stays null. The border and the Test output
			// then show url=? instead.
			url = new URL(getProperty("url"));
		} catch (MalformedURLException mfx) {
			mfx.printStackTrace();
		}
		admin = new Admin();
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setTitle("Connectivity Test");
		getContentPane().setLayout(new BorderLayout());

		textArea = new JTextArea();
		textArea.setTabSize(8);
		textArea.setWrapStyleWord(false);
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setWheelScrollingEnabled (true);
		scrollPane.getVerticalScrollBar().setValueIsAdjusting(true);
		scrollPane.setBorder(BorderFactory.createTitledBorder(url==null?"url=?":url.getHost()+":"+url.getPort()));
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		
		JPanel panel = new JPanel();
		JButton btnTst = new JButton("Test");
		btnTst.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (TrspLogger.isLoggable(Level.INFO)) {
					TrspLogger.log(Level.INFO, "Calling check!");
				}
				
				textArea.append(">Calling "+(url==null?"url=?":url.toString())+"...\n");
				StringBuffer sb = new StringBuffer();
				// The reply text is accumulated into sb rather than returned.
				admin.urlRequest(url, Protocol.CONNECTIONCHK, null, Protocol.ADM_USER, Protocol.ADM_PASSWORD, sb, true);
				String esp = sb.toString();
				// Only the text after the first character with code 30 is kept. For example, "a" +
				// (char)30 + "ok" becomes "ok", and the two steps below turn it into ">ok\n".
				int pos = esp.indexOf((char)30);
				if (pos != -1) {
					esp = esp.substring(pos+1);
				}
				if (! esp.startsWith(">")) {
					esp = ">"+esp;
				}
				if (! esp.endsWith("\n")) {
					esp = esp + "\n";
				}
				textArea.append(esp);
			}
		});
		panel.add(btnTst);
		
		JButton btnCpy = new JButton("Copy Content");
		btnCpy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Copies everything shown so far, including the property dump and earlier test
				// replies.
				admin.copyToClipboard(textArea.getText());
			}
		});
		panel.add(btnCpy);
		getContentPane().add(panel, BorderLayout.SOUTH);
		setSize(400, 300);
		setVisible(true);

		// Runs after the window is visible, so the frame appears before the stream factory is set
		// up and the startup lines are appended.
		admin.iniStreamFactory();
		// Lists the effective runtime properties, including the ones copied in above.
		textArea.append(tps.toString()+"\n");
		textArea.append(">jvm ver. "+System.getProperty("java.runtime.version")+"\n");
		textArea.append(">ver. "+DeployInfo.version+"\n"); //revisione
		textArea.append(">logging in "+System.getProperty("user.dir")+"\n"); //cartella di loggin
		if (TrspLogger.isLoggable(Level.INFO)) {
			TrspLogger.log(Level.INFO, "Connection check initialized");
		}
	}
}
