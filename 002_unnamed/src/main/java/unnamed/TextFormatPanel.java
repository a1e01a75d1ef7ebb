/*
 * A plain-text page with nothing to configure: it shows two translated labels saying no format and
 * no example exist. It returns null as its value, always reports no change and ignores listeners.
 * setValue casts to String and passes the text to applyText, whose body is empty.
 */
package unnamed;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class TextFormatPanel extends ChooserBase {
	private JLabel noFormatLabel;
	private JLabel noExampleLabel;

	final private static String TEXT_TITLE_KEY = "FORMAT_TEXT"; //$NON-NLS-1$
	final private static String NO_FORMAT_KEY = "FORMAT_NO_FORMAT_AVAIABLE"; //$NON-NLS-1$
	final private static String NO_EXAMPLE_KEY = "FORMAT_NO_EXAMPLE_AVAIABLE"; //$NON-NLS-1$

	
	public TextFormatPanel() {
		super(Messages2.translate(TEXT_TITLE_KEY));
		noFormatLabel=new JLabel(Messages2.translate(NO_FORMAT_KEY));
		noExampleLabel=new JLabel(Messages2.translate(NO_EXAMPLE_KEY));
	}

	public void addPropertyListener(PropertyChangeListener l) {

	}

	public JComponent getComponent() {
		return noFormatLabel;
	}

	public JComponent getSecondaryComponent() {
		return noExampleLabel;
	}

	public Object getValue() {
		return null;
	}

	public void applyText(String text) {
	}

	public boolean isChanged() {
		return false;
	}

	public void setValue(Object f) {
		// A value that is neither null nor a String throws ClassCastException.
		applyText((String) f);
	}
}
