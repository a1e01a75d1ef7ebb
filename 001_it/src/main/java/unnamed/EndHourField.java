/*
 * Text field that stores each text set through setText, then passes that same text to the owner's
 * updateCompareForEndHour.
 */
package unnamed;

import javax.swing.JTextField;

class EndHourField extends JTextField {
        final VolumeProfilePanel owner;

        EndHourField(VolumeProfilePanel owner) {
        	super();
        	this.owner = owner;
        }
        public void setText(String text) {
                super.setText(text);
                owner.updateCompareForEndHour(text);
        }
}
