/*
 * Renders a user's password status cell as localized text looked up under this tool's id. The
 * expired and temporary statuses each get their own message, and any other value shows as valid.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import unnamed.ResourceBundleRegistry;
import unnamed.User;

public class PasswordStatusRenderer extends BaseCellRenderer {
    
    private String toolId;
    
    public PasswordStatusRenderer(String toolId) {
        this.toolId = toolId;
    }
    
    @Override
    public String getVisibleObject(Component component, Font font, int foreground, Color selectForeground, Color background, Object value, Format format, int row, int column, boolean select, boolean focus) {
        // The cell value must be non-null because equals is called on it. Any value matching
        // neither constant, including an unknown code, reads as valid.
        if(value.equals(User.PWD_EXPIRED)) {
            return ResourceBundleRegistry.getString(toolId, "USERS_PWD_EXPIRED");
        } else if(value.equals(User.PWD_TEMPORARY)) {
            return ResourceBundleRegistry.getString(toolId, "USERS_PWD_TEMPORARY");
        } else {
            return ResourceBundleRegistry.getString(toolId, "USERS_PWD_VALID");
        }
    }
}
