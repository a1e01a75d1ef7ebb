package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Shows the flexible combination (Flexco) instrument created from the legs: its visible code, with
 * its description as the tool tip of the field and its label. Read only.
 */
class FlexcoField extends JTextField {
    private JLabel label;

    FlexcoField(int columns, Instrument instrument, JLabel label) {
        super(columns);
        this.label = label;
        setEditable(false);
        setInstrument(instrument);
    }

    void setInstrument(Instrument instrument) {
        setText(instrument == null ? "" : instrument.getProperty("VisibleCode"));
        String description = instrument == null ? null : instrument.getProperty("Description");
        setToolTipText(description);
        if (label != null)
            label.setToolTipText(description);
    }

    void destroy() {
        setInstrument(null);
        label = null;
    }
}
