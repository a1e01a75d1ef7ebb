/*
 * A CalendarField whose createDisplay hook builds a plain CalendarDisplay with the given layout,
 * and which keeps the OptionsCalculatorPanel it was created for in a final field.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarDisplay;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;

class FirstCalendarDisplay extends CalendarField {
    final OptionsCalculatorPanel panel;

    FirstCalendarDisplay(OptionsCalculatorPanel populatePanel, int layout) {
        super(layout);
        panel = populatePanel;
    }

    @Override
    protected void createDisplay(int layout) {
        display = new CalendarDisplay(layout);
    }
}
