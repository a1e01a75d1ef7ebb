package unnamed;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Checks the context server's configuration document before the server runs on it.
 */
public class ConfigValidator {

    /**
     * A configuration must hold a root element; a missing one is logged as an error.
     */
    public static boolean validate(Document document, Logger logger) {
	if (document == null || document.getDocumentElement() == null) {
	    logger.error("The context server configuration holds no root element");
	    return false;
	}
	return true;
    }
}
