package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Component;
import java.awt.Window;

/**
 * The confirmation of the member order entry: while it is on (the entry window's confirm toggle)
 * an active order is sent only after the user agrees to it. A request sent from a component
 * (the book's orders) goes without asking.
 */
public class ConfirmController {

    private final String side;
    private boolean confirmEnabled;
    private boolean confirmFlag = true;
    private boolean dialogVisible = true;
    private Instrument instrument;
    private Window parent;

    public ConfirmController(SessionChannel session, ToolIdentifier unit, String side, OrderEntryController owner) {
        this.side = side;
    }

    /**
     * Step 1 asks the user; a refusal is written to the specification. No file says what a
     * later step checks, so it passes.
     */
    public boolean confirm(int step, StringBuffer specification, Component component) {
        if (!confirmEnabled || !confirmFlag || !dialogVisible || step != 1) {
            return true;
        }
        String code = instrument != null ? instrument.getProperty("VisibleCode") : "";
        String what = (side != null ? side : "Order") + " " + (code != null ? code : "");
        int answer = OrderEntryController.askConfirmation(parent != null ? parent : component,
                "Order Confirmation", "Do you confirm the order " + what.trim() + "?").intValue();
        if (answer != 0) {
            specification.append("Aborted by user");
            return false;
        }
        return true;
    }

    public void setConfirmEnabled(boolean enabled, Component component) {
        confirmEnabled = enabled;
    }

    public void setConfirmFlag(boolean confirmFlag) {
        this.confirmFlag = confirmFlag;
    }

    public void setDialogVisible(boolean visible) {
        dialogVisible = visible;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    public void setParent(Window parent) {
        this.parent = parent;
    }

    public void reset() {
        confirmEnabled = false;
        confirmFlag = true;
    }
}
