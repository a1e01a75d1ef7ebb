/*
 * Highlights one fixed calendar day and gives white as the foreground colour for every date. The
 * background colour stays null, inherited from DefaultDateDecorator.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.Color;
import java.util.Calendar;
import java.util.Date;
import it.brilevik.gatemarket.gui.util.DateUtil;

public class HolidayDecorator extends DefaultDateDecorator {
    public boolean isHighlighted(Date date) {
        Calendar target = Calendar.getInstance();
        // Only year, month and day are set here; the time of day is kept from the current moment.
        target.set(2002, 5, 12);
        
        // The date counts as highlighted only when DateUtil.compareDates returns 0.
        if (DateUtil.compareDates(date, target.getTime()) == 0) {
            return true;
        } else {
            return false;
        }
    }
    
    public Color getForegroundColor(Date date) {
        return Color.white;
    }
}
