package unnamed;

import java.util.Map;

/**
 * Callbacks from the trade report panel to the dialog that hosts it.
 */
public interface TransactionInputListener {
    public void submit(Map values, String compId);
    public void cancel();
    public ToolWindowState getSettings();
    public void saveTemplate(Map values);
}
