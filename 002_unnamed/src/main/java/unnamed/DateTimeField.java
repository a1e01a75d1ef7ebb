/*
 * Combined date and time input, with a date picker on the left and a time field on the right. It
 * is read and written as one string, with a T between the date and time parts.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.TimeField;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class DateTimeField extends JPanel {
    DatePickerField date;
    private TimeField time;

    public DateTimeField(ToolIdentifier windowState) {
        this.setLayout(new BorderLayout());
        this.setBorder(new EmptyBorder(0, 0, 0, 0));
        this.setFocusable(true);
        date = new DatePickerField();
        time = new TimeField(windowState);

        time.setFocusable(true);
        time.setPlaceholder("--");

        this.add(date, BorderLayout.LINE_START);
        this.add(time, BorderLayout.LINE_END);

        this.addFocusListener(new DateTimeFocusListener( this));
    }

    @Override
    public void setToolTipText( String s ){
        super.setToolTipText(s);
        date.setToolTipText(s);
        time.setToolTipText(s);
    }

    @Override
    public void setPreferredSize( Dimension d){
        super.setPreferredSize(d);

        double x = d.getWidth();
        double y = d.getHeight();
        // The date gets six tenths of the width and the time the rest, so a width of 200 gives 120
        // and 80.
        double dateSize = x / 10.0 * 6.0;
        double timeSize = x - dateSize;

        this.date.setPreferredSize( new Dimension ( (int) dateSize, (int) y) );
        this.time.setPreferredSize( new Dimension ( (int) timeSize, (int) y) );
    }

    public String getText(){
        // If either part is blank the result is an empty string, so a half-filled input reads as
        // no value.
        if ( date.getText() == null || date.getText().isEmpty() || time.isEmpty() ) return "";
        return date.getText() + "T" + time.getText();
    }

    public void setText(String s){
        if ( s == null || s.isEmpty() ) return;

        // Needs exactly two pieces. "aTb" splits into two, "aTbTc" gives three, and "aT" gives one
        // because split drops trailing empty strings; the last two leave both parts unchanged.
        String[] values = s.split("T");
        if ( values.length == 2 ) {
            date.setText( values[0] );
            time.setText( values[1] );
        }
        else {
            System.out.println("CustomDateTimeField: wrong value in setText() " + s);
        }
    }

    public String getDate(){
        return this.date.getText();
    }

    public String getTime(){
        return this.time.getText();
    }

}
