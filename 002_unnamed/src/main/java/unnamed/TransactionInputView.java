/*
 * Contract TransactionInputDialog implements: submit data, close, give the session, save a
 * template and look up the member service returned as the template.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.Map;

public interface TransactionInputView {

	void submit(Map data, String messageType);
	void close();
	ToolIdentifier getContext();
	void saveTemplate(Map template);
	Service getTemplate();
}
