/*
 * On press, places spinner.mp over the spinner, shows it and loads the spinner's current date into
 * it. On release, if mp holds a value, its month and year are written into the spinner's date, the
 * spinner is updated and fires selection type 0. mp is then hidden and disposed whether or not a
 * value was chosen.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;

class PopupPressListener extends MouseAdapter {


    int x;
    int y;
    int offset;
    final DateSpinner spinner;

    PopupPressListener(DateSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // center the popup over the spinner and raise it by three sevenths of its height
        x = (spinner.getWidth() - spinner.mp.getWidth()) / 2;
        x += spinner.getLocationOnScreen().x;
        y = spinner.getLocationOnScreen().y;
        offset = spinner.mp.getHeight();
        // Integer steps divide first: a height of 100 gives 14, then 42, not 42.86.
        offset /= 7;
        offset *= 3;
        y = (y - offset) <= 0 ? 0 : y - offset;
        spinner.mp.moveTo(x, y);
        spinner.mp.setVisible(true);
        spinner.mp.setDate((Date)spinner.model.getValue());
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        Object date1 = spinner.mp.getValue();
        if(date1!=null) {

            Calendar originalCal=Calendar.getInstance();
            originalCal.setTime((Date)spinner.model.getValue());

            Calendar calendar = Calendar.getInstance();
            calendar.setTime((Date) date1);
            // Day of month and time of day stay from the spinner's own value.
            originalCal.set(Calendar.MONTH,calendar.get(Calendar.MONTH));
            originalCal.set(Calendar.YEAR,calendar.get(Calendar.YEAR));
            spinner.model.setValue(originalCal.getTime());
            spinner.updateDate(originalCal.getTime());
            spinner.fireSelectionEvent(0);
        }

        spinner.mp.setVisible(false);

        spinner.mp.dispose();
    }


}
