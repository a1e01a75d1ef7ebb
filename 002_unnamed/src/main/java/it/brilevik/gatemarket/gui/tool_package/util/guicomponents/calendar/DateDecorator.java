/*
 * Per-date rendering hooks that decide whether a calendar day is highlighted and which foreground
 * and background colours it gets.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.Color;
import java.util.Date;

public interface DateDecorator {
    public boolean isHighlighted(Date date);
    public Color getForegroundColor(Date date);
    public Color getBackgroundColor(Date date);    
}
