/*
 * Text field that stores each text set through setText, then passes that same text to the owner's
 * updateCompareForStartHour.
 */
package unnamed;

import javax.swing.JTextField;

class StartHourField extends JTextField {
        final VolumeProfilePanel owner;

        StartHourField(VolumeProfilePanel owner) {
        	super();
        	this.owner = owner;
        }

        public void setText(String text) {
                super.setText(text);
                owner.updateCompareForStartHour(text);
        }
}
