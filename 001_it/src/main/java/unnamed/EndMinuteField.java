/*
 * Text field that stores each text set through setText, then passes that same text to the owner's
 * updateCompareForEndMin.
 */
package unnamed;

import javax.swing.JTextField;

class EndMinuteField extends JTextField {
        final VolumeProfilePanel owner;

        EndMinuteField(VolumeProfilePanel owner) {
        	super();
        	this.owner = owner;
        }
        public void setText(String text) {
                super.setText(text);
                owner.updateCompareForEndMin(text);
        }
}
