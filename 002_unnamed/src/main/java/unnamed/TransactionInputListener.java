/*
 * Callbacks a transaction input panel uses to submit values, cancel, save a template and read
 * settings.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.Map;

public interface TransactionInputListener {
    public void submit(Map values, String compId);
    public void cancel();
    public ToolIdentifier getSettings();
    public void saveTemplate(Map values);
}
