/*
 * Compound date input: a text field with a calendar toggle button beside it. Pressing the button
 * clears the text and calls showPopup. On its first call, showPopup builds the calendar popup and
 * registers the button as its date listener. It then shows or hides the popup by the button's
 * pressed state, and the button writes picked dates back into the field. Focus arriving at the
 * panel from other components is passed on to the button.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarPopup;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DatePattern;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class DatePickerField extends JPanel {
    JTextField date;
     CalendarToggleButton button;
    private CalendarPopup popup;
    public DatePattern df;

    public DatePickerField() {
        this.setLayout(new BorderLayout());
        this.setBorder(new EmptyBorder(0, 0, 0, 0));
        this.setFocusable(true);
        date = new JTextField();


        // The button's constructor makes this field unfocusable, so keyboard focus lands on the
        // button instead.
        button = new CalendarToggleButton(date);

        this.add(date, BorderLayout.LINE_START);
        this.add(button, BorderLayout.LINE_END);
        button.addActionListener( new DatePickerButtonListener( this) );

        this.addFocusListener( new DatePickerFocusListener( this));
    }


    final void showPopup(ActionEvent e) {
        CalendarStyle cs;
        Date startdate = null;
        Date enddate = null;
        Date selected = null;
        CalendarToggleButton calButton = (CalendarToggleButton) e.getSource();

        // The popup is built only on the first call, and only the button from that first event is
        // registered as its listener.
        if (this.popup == null) {
            cs = new CalendarStyle();
            cs.borderWidth = 2;
            cs.gap = 3;
            cs.hasShadow = true;
            cs.markerSize = 1;
            cs.invalidColor = Color.red;
            cs.validColor = Color.green;
            this.popup = new CalendarPopup();
            this.popup.addListener(calButton);
            this.popup.setResources(cs);
            this.df = new DatePattern("yyyy-MM-dd");
            this.popup.setDateFormat(df);
            if (enddate != null) {
                this.popup.setMaxDate(enddate);
            } 
            if (startdate != null) {
                this.popup.setMinDate(startdate);
            }
        }
        JTextField theButtonTodate = calButton.getTextDate();
        Dimension d = theButtonTodate.getPreferredSize();
        Point rootwindowsynchronizedlocation = theButtonTodate.getLocationOnScreen();
        // Moves the field's screen position into the parent's coordinate space and lowers it by
        // the field's preferred height, so the popup opens just under the text.
        rootwindowsynchronizedlocation.translate(-this.getParent().getLocationOnScreen().x, -this.getParent().getLocationOnScreen().y + d.height);
        // A toggle button's selected state has already flipped when its action fires, so pressed
        // shows the popup and released hides its dialog.
        if (calButton.isSelected()) {
            this.popup.showAt(this.getParent(), rootwindowsynchronizedlocation, selected);
        } else {
            this.popup.getDialog().setVisible(false);
        }
    }

    @Override
    public void setPreferredSize( Dimension d){
        super.setPreferredSize( d);

        double x =  d.getWidth();
        double y =  d.getHeight();
        // The text gets four fifths of the width and the button the rest; for width 101, 80.8 and
        // 20.2 truncate to 80 and 20.
        double dateSize = x / 5.0 * 4.0;
        double buttonSize = x - dateSize;
        this.date.setPreferredSize(
                new Dimension( (int) dateSize,
                               (int) y ) );
        this.button.setPreferredSize(
                new Dimension( (int) buttonSize,
                (int) y ) );
    }

    @Override
    public void setToolTipText( String s ){
        super.setToolTipText( s );
        this.date.setToolTipText( s );
        this.button.setToolTipText( s );
    }

    public String getText(){
        return date.getText();
    }

    public void setText( String s ){
        date.setText( s );
    }
}
