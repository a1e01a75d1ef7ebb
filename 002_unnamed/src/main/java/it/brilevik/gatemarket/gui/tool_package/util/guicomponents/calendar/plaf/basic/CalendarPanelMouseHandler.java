/*
 * Turns a mouse press on the calendar panel into a day selection by mapping pixels to a grid cell,
 * then selecting it and notifying listeners.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.plaf.basic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CalendarPanelMouseHandler extends MouseAdapter
{
    int x;
    int y;

    /**
     * Creates an instance of DatePicker event handler
     * @param ui ui instance being used
     */
    CalendarPanelMouseHandler(BasicCalendarPanelUI ui) {
        panelUi = ui;
    }

    final BasicCalendarPanelUI panelUi;

    public void mousePressed(MouseEvent event)
    {
        // Integer division gives the column, so with cellWidth 30 a press at x=95 lands in column
        // 3.
        x = event.getX() / panelUi.cellWidth;
        y = event.getY() / panelUi.cellHeight;

        // isDayCell takes row then column; selectCell takes column then row.
        if (panelUi.calendar.isDayCell(y, x)) {
            panelUi.calendar.selectCell(x, y);

            if (panelUi.calendar.hasFocus()) {
                panelUi.calendar.repaint();
            } else {
                panelUi.calendar.requestFocus();
            }

            panelUi.calendar.notifyListeners();
        }
    }
}
