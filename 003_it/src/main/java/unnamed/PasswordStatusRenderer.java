package unnamed;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

/**
 * Shows a user's password state in the admin tool's user table: a temporary password as such,
 * any other state as valid.
 */
public class PasswordStatusRenderer extends BaseCellRenderer {

    private final String toolId;

    public PasswordStatusRenderer(String toolId) {
        this.toolId = toolId;
    }

    @Override
    public String getVisibleObject(Component component, Font font, int align, Color background, Color foreground, Object value, Format format, int row, int column, boolean selected, boolean focus) {
        if (UserRecord.PWD_STATE_TEMPORARY.equals(value)) {
            return ResourceBundleRegistry.getString(toolId, "USERS_PWD_TEMPORARY");
        }
        return ResourceBundleRegistry.getString(toolId, "USERS_PWD_VALID");
    }
}
