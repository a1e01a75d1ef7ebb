/*
 * When the disable-date checkbox is toggled, unchecking it resets the picker to the stored
 * original deactivation date, or clears it when that date is "00000000". Then the label and picker
 * are enabled only while the box is checked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.GregorianCalendar;

class DisableDateListener implements ActionListener
{
    final SubAccountPanel2 panel;
    DisableDateListener(SubAccountPanel2 subaccountpanel2)
    {
        panel = subaccountpanel2;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        if(!panel.disableDateCheckBox.isSelected())
        {
            GregorianCalendar gregoriancalendar = new GregorianCalendar(panel.getLocale());
            if(panel.origDisactDate.equals("00000000"))
            {
                panel.disableDateField.setDate(null);
            } else
            {
                // Characters 6-7, 4-5 and 0-3 of the yyyyMMdd string give the day, month and year.
                // The month is lowered by one because calendar months count from zero.
                gregoriancalendar.set(5, Integer.parseInt(panel.origDisactDate.substring(6, 8)));
                gregoriancalendar.set(2, Integer.parseInt(panel.origDisactDate.substring(4, 6)) - 1);
                gregoriancalendar.set(1, Integer.parseInt(panel.origDisactDate.substring(0, 4)));
                panel.disableDateField.setDate(gregoriancalendar.getTime());
            }
        }
        panel.setDisableDateEnabled(panel.disableDateCheckBox.isSelected());
    }
}
