/*
 * Toggle button paired with a text field: when a calendar reports a selected date, it unpresses
 * itself and writes the date into the field as yyyy-MM-dd text.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class CalendarToggleButton extends JToggleButton implements it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateSelectionListener {
    JTextField textDate;

    public JTextField getTextDate() {
        return textDate;
    }

    
    public CalendarToggleButton(JTextField textDate) {
        this.textDate =  textDate;
        //prevent textfield from receive focus
        this.textDate.setFocusable(false);
        this.setText("...");
        this.setFocusPainted(true);
        this.setFocusable(true);
    }

    @Override
    public void dateSelected(Date date) {
        // The button is released even when date is null, so a cancelled pick still unpresses it;
        // the field text then stays unchanged.
        this.setSelected(false);
        if (date != null) {
            SimpleDateFormat dateformatter = (SimpleDateFormat) DateFormat.getDateInstance();
            // Whatever the default locale's date style, this pattern gives a four-digit year, then
            // a two-digit month and day, joined by hyphens.
            dateformatter.applyPattern("yyyy-MM-dd");
            String s = dateformatter.format(date);
            textDate.setText(s);
        }
        
    }
}
