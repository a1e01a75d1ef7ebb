/*
 * Holds one slot as HH:mm text and, once validate has run, the parsed dates. validate needs both
 * texts non-empty and the start strictly before the end, so 09:00-09:00 and 22:00-02:00 both fail.
 * It stores startDate and endDate for the panel's duplicate check.
 */
package it.brilevik.gatemarket.clearing.tools.adminstopbutton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class TimeSlot {

    String startTime;
    String endTime;
    Date startDate;
    Date endDate;

    public boolean validate() {
        boolean valid = startTime != null && endTime != null && !startTime.isEmpty() && !endTime.isEmpty();
        if (valid) {
            SimpleDateFormat sdf = new SimpleDateFormat(AdminStopButtonTool.TIME_FORMAT);
            try {
                endDate = sdf.parse(endTime);
                startDate = sdf.parse(startTime);
                valid &= startDate.compareTo(endDate) < 0;
            } catch (ParseException ex) {
                // Invalid parsing!
                System.err.println("Error parsing start time and/or end time " + ex.getMessage());
                valid = false;
            }
        }
        return valid;
    }
}
