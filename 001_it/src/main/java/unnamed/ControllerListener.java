package unnamed;

import java.util.Map;

/**
 * The owner of an order panel controller: it takes the order values handed to the entry, answers
 * its quantity, and is told the end of each request the panel sends.
 */
public interface ControllerListener {

	void setOrderValues(Map info);

	String getQty();

	void onRequestCompleted(boolean successful, String message, boolean keepOpen);
}
