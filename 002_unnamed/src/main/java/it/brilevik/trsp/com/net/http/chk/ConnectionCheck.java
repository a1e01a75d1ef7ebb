/*
 * Opens a standalone connectivity-test window. The constructor copies selected system properties
 * into the shared configuration and forces a FINEST file logger. It then parses the target URL and
 * builds a text area with Test and Copy Content buttons, whose listeners read back the url, admin
 * and textArea fields. After the window is shown, Admin.init runs, and the configuration, JVM and
 * application versions and working directory are written to the text area.
 */
package it.brilevik.trsp.com.net.http.chk;

import it.brilevik.trsp.com.net.http.adm.Admin;

import java.awt.BorderLayout;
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

import unnamed.AppVersion;
import unnamed.Config;
import unnamed.ConfigProperties;
import unnamed.Log;

public class ConnectionCheck extends JFrame {

	URL url;
	Admin admin;
	JTextArea textArea;

	public static void main(String[] args) {
		new ConnectionCheck();
	}

	/**
	 * Looks the key up plainly, then with the jnlp. and javaws. prefixes, taking the first
	 * non-null value. If a security manager denies the plain lookup, only the prefixed forms are
	 * tried. Returns null when none is set.
	 */
	private String getProperty(String key) {
		String s;
		try {
			s = System.getProperty(key);
			if (s == null)
				s = System.getProperty("jnlp." + key);
			if (s == null)
				s = System.getProperty("javaws." + key);
		} catch (AccessControlException ex) {
			s = System.getProperty("jnlp." + key);
			if (s == null)
				s = System.getProperty("javaws." + key);
		}
		return s;
	}

	public ConnectionCheck() {
		super();

		ConfigProperties prop = Config.getProperties();
		prop.putValue("trsp.band.monitor", getProperty("trsp.band.monitor"));
		prop.putValue("trsp.packed.mode.resolver.impl", getProperty("trsp.packed.mode.resolver.impl"));
		prop.putValue("trsp.defSckConnectionTOut", getProperty("trsp.defSckConnectionTOut"));
		prop.putValue("trsp.defSckReadTOut", getProperty("trsp.defSckReadTOut"));
		// -logger
		prop.putValue("trsp.logger.impl", "it.brilevik.trsp.com.net.http.chk.ChkFileLogger");
		prop.putValue("trsp.logger.file", "logchk/trsp/chk");
		prop.putValue("trsp.logger.level", "FINEST");

		// If the url property is missing or malformed, the stack trace is printed and url stays
		// null; the border and RunCheckListener then show url=?.
		try {
			url = new URL(getProperty("url"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		admin = new Admin();

		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setTitle("Connectivity Test");
		getContentPane().setLayout(new BorderLayout());

		textArea = new JTextArea();
		textArea.setTabSize(8);
		textArea.setWrapStyleWord(false);
		JScrollPane sPane = new JScrollPane(textArea);
		sPane.setWheelScrollingEnabled(true);
		sPane.getVerticalScrollBar().setValueIsAdjusting(true);
		// With no explicit port, getPort gives -1, so the title reads host:-1.
		sPane.setBorder(BorderFactory.createTitledBorder((url == null) ? "url=?" : url.getHost() + ":" + url.getPort()));
		getContentPane().add(sPane, BorderLayout.CENTER);
		JPanel topPanel = new JPanel();

		JButton b = new JButton("Test");
		b.addActionListener(new RunCheckListener(this));
		topPanel.add(b);

		b = new JButton("Copy Content");
		b.addActionListener(new CopyContentListener(this));
		topPanel.add(b);

		getContentPane().add(topPanel, BorderLayout.SOUTH);

		setSize(400, 300);
		setVisible(true);

		admin.init();

		textArea.append(prop.toString() + "\n");
		textArea.append(">jvm ver. " + System.getProperty("java.runtime.version") + "\n");
		textArea.append(">ver. " + AppVersion.version + "\n");
		textArea.append(">logging in " + System.getProperty("user.dir") + "\n");

		if (Log.isLoggable(Level.INFO))
			Log.log(Level.INFO, "Connection check initialized");

	}
}
