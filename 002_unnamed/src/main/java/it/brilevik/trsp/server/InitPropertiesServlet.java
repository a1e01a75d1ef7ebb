package it.brilevik.trsp.server;

import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import unnamed.ConfigProperties;
import unnamed.Config;

/**
 * Load server configuration from a servlet.
 * <p>
 * It is the servlet version.
 * Specify this servlet in a WEB-INF/web.xml with init parameters
 * so that these values will be treated as server configuration properties.
 *
 * <p>
 * The init parameter "applicationId" selects the configuration properties
 * and is not copied into them.
 */
public class InitPropertiesServlet extends HttpServlet
{
    /**
     * Static, so the configuration is copied once per class loader, not once per servlet instance
     * or request.
     */
    private static boolean initialized;

    private static final String TRSP_PROP_ARCHIVE_KEY="applicationId";

    /**
     * Initialization at creation time when the servlet is loaded.
     */
    public void init(final ServletConfig config) throws ServletException
    {
        super.init(config);
        this.initialize(config);
    }

    /**
     * Initialization at service call, if it was not done yet.
     */
    protected void service(final HttpServletRequest req, final HttpServletResponse res)
    {
        this.initialize(super.getServletConfig());
    }

    /**
     * Runs from init and again from every service call; only the first call does any work.
     */
    private static synchronized void initialize(final ServletConfig config)
    {
        if (InitPropertiesServlet.initialized)
            return;
        // Set before the copy, so a failure below is not retried by later calls.
        InitPropertiesServlet.initialized=true;

        // The value of "applicationId" picks which property set receives the parameters; it may be
        // null when the parameter is absent.
        final ConfigProperties configProperties=Config.getProperties(config.getInitParameter(TRSP_PROP_ARCHIVE_KEY));
        Enumeration parameterNames=config.getInitParameterNames();
        String parameterName;
        while (parameterNames.hasMoreElements())
        {
            parameterName=(String)parameterNames.nextElement();
            // The selector key itself is skipped, so it never becomes a configuration property.
            if (!parameterName.equals(TRSP_PROP_ARCHIVE_KEY))
              configProperties.setProperty(parameterName, config.getInitParameter(parameterName));
        }
    }
}
