package unnamed;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.w3c.dom.Document;

/**
 * Log set-up of the context server: log4j configured from an XML file, the server's logger and the
 * logger handed to the acquisition library.
 */
public class ContextServerLogConfig {
    public static Logger logger = Logger.getLogger("ContextServerGM");
    public static Logger apiLogger = Logger.getLogger("JGMApi");

    /**
     * Configures log4j from the XML file at path; a file that is missing or can't be parsed throws.
     */
    public static void configure(String path) throws Exception {
	Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
	DOMConfigurator.configure(document.getDocumentElement());
    }
}
