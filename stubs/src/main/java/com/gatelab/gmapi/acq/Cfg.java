/*
 * Stand-in for the configuration reader of the older outside gateway library (not served by any
 * registry): it parses an XML configuration file into a DOM document with the JDK's parser.
 */
package com.gatelab.gmapi.acq;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class Cfg
{
    /** Reads the XML file at {@code path}; on failure the error goes to the logger and null is returned. */
    public static Document getDom(String path, Logger logger)
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
        }
        catch (Exception e)
        {
            if (logger != null)
            {
                logger.error("Unable to read the configuration " + path, e);
            }
            return null;
        }
    }
}
