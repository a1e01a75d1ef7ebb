package unnamed;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * An instrument and size entry as its focus listeners (InstrumentFieldFocusListener,
 * InstrumentFocusGainedListener, SizeFieldFocusListener) see it: the editable instrument combo and
 * the size field, whose caret goes to the end of the text on the first focus.
 */
public abstract class InstrumentPanel extends JPanel {
	/** The name of the instrument combo's editor. */
	static final String INSTRUMENT = "INSTRUMENT";

	JComboBox instrumentField;

	JTextField sizeField;
}
