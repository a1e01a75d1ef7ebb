/*
 * Builds the shared TrspProperties at most once per loaded class. The first init or request
 * creates them from the applicationId init parameter and copies every other init parameter into
 * them as properties. A static flag, checked under the class lock, makes every later call from any
 * instance return at once.
 */
package it.brilevik.trsp.server;

import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspPropertiesManager;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Fa il boot dei TrspProperties come servlet.
 */
public class InitPropertiesServlet extends HttpServlet {
	/**
	 * Shared by every instance of the servlet; it is set before the properties are built and is
	 * never cleared.
	 */
	private static boolean initialized = false;
	private static final String TRSP_PROP_ARCHIVE_KEY = "applicationId";

	/**
	 * @see javax.servlet.Servlet#init(ServletConfig)
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		initialize(config);
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#service(HttpServletRequest req, HttpServletResponse resp)
	 */
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// Writes nothing to the response; each request only makes sure initialization has run.
		initialize(getServletConfig());
	}

	private void initialize(ServletConfig config) {
		synchronized (InitPropertiesServlet.class) {
			if (initialized) return;
			initialized = true;
			TrspProperties tp = TrspPropertiesManager.createTrspProperties(config.getInitParameter(TRSP_PROP_ARCHIVE_KEY));
			Enumeration e = config.getInitParameterNames();
			while(e.hasMoreElements()) {
				String key = (String)e.nextElement();
				// For example, applicationId=A and x=1 create properties for A that hold only x=1.
				if (!key.equals(TRSP_PROP_ARCHIVE_KEY)) tp.addProperty(key, config.getInitParameter(key));
			}
		}
	}
}
