/*
 * A toggle button paired with a date text field. As a DateSelectionListener it unpresses itself
 * when a date is chosen and writes that date into the field.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateSelectionListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;
import javax.swing.JToggleButton;

class DatePickerButton
    extends JToggleButton
    implements DateSelectionListener
{
    JTextField textDate;
    final TradeReportPanel owner;

    public JTextField getTextField() {
        return textDate;
    }
    
    public DatePickerButton(TradeReportPanel owner, JTextField date) {
        super();
        this.owner = owner;
        this.textDate = date;
        
        // The field is made unfocusable, so it cannot take keyboard input; its text changes
        // through dateSelected instead.
        this.textDate.setFocusable(false);
        setText("...");
        setFocusPainted(true);
        setFocusable(true);
    }

    @Override
    public void dateSelected(Date date) {
        setSelected(false);
        
        // A null date only releases the toggle and leaves the field's text as it was.
        if (date != null) {
            // The cast relies on the default-locale date format being a SimpleDateFormat. The
            // applied pattern replaces the locale's pattern, so output is always a four-digit
            // year, two-digit month and two-digit day joined by hyphens.
            SimpleDateFormat f = (SimpleDateFormat) DateFormat.getDateInstance();
            f.applyPattern("yyyy-MM-dd");
            
            String dateStr = f.format(date);
            
            textDate.setText(dateStr);
        }
    }
}
