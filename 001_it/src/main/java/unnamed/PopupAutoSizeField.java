/*
 * Editor text field for an AutoCompleteComboBox whose preferred width follows its text. Each key
 * event goes through the owner's navigation and close-key handlers before normal editing, and
 * through its selection handler after it.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public class PopupAutoSizeField extends JTextField {

	final AutoCompleteComboBox owner;

	PopupAutoSizeField(AutoCompleteComboBox owner) {
		super();
		this.owner = owner;
		AutoCompleteComboBox.configureEditor(this);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// Width is the pixel width of the text plus 4, so 60 px of text gives 64; the height is
		// kept from the superclass.
		d.width = getFontMetrics(getFont()).stringWidth(getText()) + 4;
		return d;
	}

	@Override
	public void processKeyEvent(KeyEvent e) {
		int code = e.getKeyCode();
		// Backspace on an empty field is swallowed, so the owner never sees it.
		if (code == KeyEvent.VK_BACK_SPACE
				&& getDocument().getLength() == 0) {
			e.consume();
			return;
		}
		boolean consumed = owner.handleNavigation(e);
		if (owner.isCloseKey(e) && !consumed) {
			owner.hidePopup();
			if (code == KeyEvent.VK_ESCAPE) {
				e.consume();
			}
			return;
		}
		super.processKeyEvent(e);
		if (code == KeyEvent.VK_BACK_SPACE || consumed) {
			e.consume();
		}
		if (owner.handleSelection(e)) {
			e.consume();
		}
	}
}
