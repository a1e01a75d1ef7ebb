/*
 * Base decorator that highlights no date and returns null for both colours, so a subclass
 * overrides only the hooks it needs.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.Color;
import java.util.Date;

public class DefaultDateDecorator implements DateDecorator {
    public DefaultDateDecorator() {
    }
    public boolean isHighlighted(Date date) {
        return false;
    }
    public Color getForegroundColor(Date date) {
        return null;
    }
    public Color getBackgroundColor(Date date) {
        return null;
    }    
}
