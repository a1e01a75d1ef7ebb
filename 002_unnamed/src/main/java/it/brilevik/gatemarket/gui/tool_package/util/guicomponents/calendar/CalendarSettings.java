/*
 * Read-only source of calendar look and behaviour: locale bundle, colours, font, cell size, style,
 * first weekday, month count and button options. DateSelector passes one to its CalendarPanel and
 * reads its bundle and title when it builds the dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ResourceBundle;

public interface CalendarSettings {

    public ResourceBundle getResourceBundle();

    public int getFirstDayOfWeek();

    public String getTitle();

    public Color getForeground();

    public Color getBackground();

    public Color getSelectedForeground();

    public Color getSelectedBackground();

    public Font getFont();

    public Color[] getForegroundColors();

    public Color[] getBackgroundColors();

    public int getStyle();

    public Dimension getCellSize();

    public boolean isSwitchable();

    public int getDisplayMonths();

    public boolean isTodayButtonVisible();

    public DateDecorator getPainter();
}
