/*
 * Text field that stores each text set through setText, then passes that same text to the owner's
 * updateCompareForStartMin.
 */
package unnamed;

import javax.swing.JTextField;

class StartMinuteField extends JTextField {
        final VolumeProfilePanel owner;

        StartMinuteField(VolumeProfilePanel owner) {
        	super();
        	this.owner = owner;
        }
        public void setText(String text) {
        	super.setText(text);
        	owner.updateCompareForStartMin(text);

        }
}
