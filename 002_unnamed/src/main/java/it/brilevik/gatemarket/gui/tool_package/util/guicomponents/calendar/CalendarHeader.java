package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.plaf.basic.BasicHeaderUI;

import java.awt.Color;
import java.awt.Dimension;
import java.text.DateFormatSymbols;

import javax.swing.JComponent;

/**
 * The row of weekday names above a calendar's days, one cell a weekday from the style's first day
 * of the week, drawn by BasicHeaderUI in the style's cell size and weekday colours.
 */
public class CalendarHeader extends JComponent {

    private final CalendarSettings settings = new CalendarStyle();

    public CalendarHeader() {
        setOpaque(true);
        setUI(BasicHeaderUI.createUI(this));
    }

    public int getCols() {
        return 7;
    }

    /** The Calendar.DAY_OF_WEEK of a column. */
    private int weekday(int column) {
        return (settings.getFirstDayOfWeek() - 1 + column) % 7 + 1;
    }

    public String getColumnName(int column) {
        return new DateFormatSymbols().getShortWeekdays()[weekday(column)];
    }

    public Color getColumnBackground(int column) {
        Color[] colors = settings.getBackgroundColors();
        Color c = colors == null ? null : colors[weekday(column) - 1];
        return c != null ? c : settings.getBackground();
    }

    public Color getColumnForeground(int column) {
        Color[] colors = settings.getForegroundColors();
        Color c = colors == null ? null : colors[weekday(column) - 1];
        return c != null ? c : settings.getForeground();
    }

    public Dimension getCellSize() {
        return settings.getCellSize();
    }

    public Dimension getPreferredSize() {
        Dimension cell = getCellSize();
        return new Dimension(cell.width * getCols(), cell.height);
    }
}
