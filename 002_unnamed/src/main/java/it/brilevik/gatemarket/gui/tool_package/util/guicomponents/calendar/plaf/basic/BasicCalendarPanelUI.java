package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.plaf.basic;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of a calendar panel: its days are cells of the style's cell size, and a press on
 * one selects that day.
 */
public class BasicCalendarPanelUI extends ComponentUI {

    CalendarPanel calendar;
    int cellWidth;
    int cellHeight;
    private CalendarPanelMouseHandler mouseHandler;

    public static ComponentUI createUI(JComponent c) {
        return new BasicCalendarPanelUI();
    }

    public void installUI(JComponent c) {
        calendar = (CalendarPanel) c;
        Dimension cell = new CalendarStyle().getCellSize();
        cellWidth = cell.width;
        cellHeight = cell.height;
        mouseHandler = new CalendarPanelMouseHandler(this);
        calendar.addMouseListener(mouseHandler);
    }

    public void uninstallUI(JComponent c) {
        calendar.removeMouseListener(mouseHandler);
        mouseHandler = null;
    }
}
