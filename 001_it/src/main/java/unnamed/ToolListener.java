package unnamed;

import java.util.Map;

import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * What the transaction report form hands its fields to: a report sent, a template saved, the form
 * cancelled; and the tool's unit its fields read their settings under.
 */
public interface ToolListener {

    void onSubmit(Map fields, String messageType);

    void onSave(Map fields);

    void onCancel();

    ToolIdentifier getToolUnit();
}
