/*
 * Supplies fixed settings to an applet that runs outside a browser. A few parameter names have
 * built-in defaults. The document base comes from a system property. The remaining stub methods
 * return null or false, or do nothing.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Embedded Applet Stub
 */
class EmbeddedAppletStub implements AppletStub {

	public AppletContext getAppletContext() { return null; }
	public URL getCodeBase() { return null; }
	/**
	 * The name must not be null, because equals is called on it.
	 */
	public String getParameter(String name) {
		//defaults
		if(name.equals("webapps")) {
			// Names and servlet paths alternate, each followed by a semicolon.
			return "bts;/servlet/BrokerServlet;bcs;/servlet/BrokerServlet;demo;/servlet/BrokerServlet;trsp;/servlet/BrokerServlet;";
		}
		else if(name.equals("trsp.logger.file")) return "logbts/trsp/adm";
		else if(name.equals("trsp.band.monitor")) return "false";
		else if(name.equals("trsp.packed.mode.resolver.impl")) return "it.brilevik.trsp.pack.inst.EmptyResolver";

		// Any other parameter name yields null.
		return null; 
	}
	
	/**
	 * The URL is parsed on each call, and a malformed property value returns null instead of
	 * throwing.
	 */
	public URL getDocumentBase() {
		try {
			// the administered server: this machine unless the setting names another
			return new URL(System.getProperty("trsp.adm.documentBase", "http://127.0.0.1:8080/trsp/"));
		} catch (MalformedURLException e) {
			return null;
		}
	}
	public void appletResize(int w, int h) {}
	public boolean isActive() { return false; }
}
