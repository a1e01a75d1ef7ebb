/*
 * Stand-in for the acquisition server of the older outside gateway library (not served by any
 * registry). It is a plain stand-in: it takes the configuration document and the logger so that the
 * code that starts it runs; the desk reaches the exchange through the newer gateway API.
 */
package com.gatelab.gmapi.acq;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class JGMApiAcq
{
    private static Logger apiLogger;

    private Element configuration;

    /**
     * Takes the configuration; the three further arguments are options this stand-in leaves unused.
     * Returns false when the document has no root element.
     */
    public boolean configure(Document document, Logger logger, Object option1, Object option2, Object option3)
    {
        apiLogger = logger;
        configuration = document == null ? null : document.getDocumentElement();
        if (configuration == null)
        {
            if (logger != null)
            {
                logger.error("Acquisition server: no configuration");
            }
            return false;
        }
        if (logger != null)
        {
            logger.info("Acquisition server configured from <" + configuration.getTagName() + ">");
        }
        return true;
    }

    /** Releases the logger the library was configured with. */
    public static void clearJGMApiLogger()
    {
        apiLogger = null;
    }
}
