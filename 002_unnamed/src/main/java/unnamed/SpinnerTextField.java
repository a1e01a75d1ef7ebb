package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The text of a ZoneSpinnerField: zones of digits (a '-' stands for a digit not typed yet) between
 * separators, e.g. "12:30:00". A pressed digit overwrites the character at the caret, the up and
 * down keys step the zone under the caret, delete and backspace clear it; typed and released keys
 * go on to the spinner field's key listeners.
 */
public class SpinnerTextField extends JTextField {

	private final ZoneSpinnerField spinnerField;

	public SpinnerTextField(boolean editable, String value, ZoneSpinnerField spinnerField) {
		this.spinnerField = spinnerField;
		setEditable(editable);
		setText(value == null || value.length() == 0 ? buildDefaultText() : value);
	}

	@Override
	protected void processKeyEvent(KeyEvent keyEvent) {
		if (keyEvent.getID() != KeyEvent.KEY_PRESSED) {
			forwardKeyEvent(keyEvent);
			return;
		}
		int code = keyEvent.getKeyCode();
		if (code == KeyEvent.VK_LEFT || code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_HOME
				|| code == KeyEvent.VK_END || code == KeyEvent.VK_TAB) {
			super.processKeyEvent(keyEvent);
			return;
		}
		keyEvent.consume();
		if (!isEditable()) {
			return;
		}
		if (code == KeyEvent.VK_UP) {
			spin(1);
		} else if (code == KeyEvent.VK_DOWN) {
			spin(-1);
		} else if (code == KeyEvent.VK_DELETE || code == KeyEvent.VK_BACK_SPACE) {
			clearCurrentZone();
		} else if (Character.isDigit(keyEvent.getKeyChar())) {
			typeDigit(keyEvent.getKeyChar());
		}
	}

	/** Hands a typed or released key to the spinner field's key listeners; the text keeps it out. */
	protected void forwardKeyEvent(KeyEvent keyEvent) {
		KeyListener[] listeners = spinnerField == null ? new KeyListener[0] : spinnerField.getKeyListeners();
		for (int i = 0; i < listeners.length; i++) {
			if (keyEvent.getID() == KeyEvent.KEY_TYPED) {
				listeners[i].keyTyped(keyEvent);
			} else if (keyEvent.getID() == KeyEvent.KEY_RELEASED) {
				listeners[i].keyReleased(keyEvent);
			}
		}
		keyEvent.consume();
	}

	/** Puts zeros in the zone under the caret and selects it. */
	protected void clearCurrentZone() {
		Point zoneBounds = getZoneBounds(getCaretZone());
		StringBuffer zeros = new StringBuffer();
		for (int i = zoneBounds.x; i < zoneBounds.y; i++) {
			zeros.append('0');
		}
		replaceSection(zeros.toString(), zoneBounds);
		select(zoneBounds.x, zoneBounds.y);
	}

	/** The text shown when the field is given no value. */
	protected String buildDefaultText() {
		return "";
	}

	public String getDefaultText() {
		return buildDefaultText();
	}

	/** Start (x) and end (y, exclusive) of the zone; past the last zone, the end of the text. */
	public Point getZoneBounds(int zone) {
		String text = getDocumentText();
		int index = 0;
		int pos = 0;
		while (pos < text.length()) {
			if (!isZoneChar(text.charAt(pos))) {
				pos++;
				continue;
			}
			int start = pos;
			while (pos < text.length() && isZoneChar(text.charAt(pos))) {
				pos++;
			}
			if (index++ == zone) {
				return new Point(start, pos);
			}
		}
		return new Point(text.length(), text.length());
	}

	/** The zone holding the caret, or the next one when the caret is on a separator. */
	public int getCaretZone() {
		int caret = getCaretPosition();
		int zone = 0;
		Point bounds = getZoneBounds(zone);
		while (bounds.y < caret && bounds.x < getDocument().getLength()) {
			bounds = getZoneBounds(++zone);
		}
		return bounds.x < getDocument().getLength() || zone == 0 ? zone : zone - 1;
	}

	/** Puts the text in place of the section from bounds.x to bounds.y. */
	public void replaceSection(String section, Point bounds) {
		try {
			Document doc = getDocument();
			doc.remove(bounds.x, bounds.y - bounds.x);
			doc.insertString(bounds.x, section, null);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	private void typeDigit(char digit) {
		String text = getDocumentText();
		int pos = getCaretPosition();
		while (pos < text.length() && !isZoneChar(text.charAt(pos))) {
			pos++;
		}
		if (pos >= text.length()) {
			return;
		}
		replaceSection(String.valueOf(digit), new Point(pos, pos + 1));
		setCaretPosition(pos + 1);
	}

	/** Steps the zone under the caret by delta, kept between 0 and its largest value of its digits. */
	void spin(int delta) {
		int zone = getCaretZone();
		Point bounds = getZoneBounds(zone);
		int width = bounds.y - bounds.x;
		if (width == 0) {
			return;
		}
		int value;
		try {
			value = Integer.parseInt(getText(bounds.x, width).replace('-', '0'));
		} catch (BadLocationException e) {
			return;
		}
		int max = (int) Math.pow(10, width) - 1;
		value = Math.max(0, Math.min(max, value + delta));
		String digits = String.valueOf(value);
		while (digits.length() < width) {
			digits = "0" + digits;
		}
		replaceSection(digits, bounds);
		select(bounds.x, bounds.y);
	}

	private String getDocumentText() {
		try {
			return getDocument().getText(0, getDocument().getLength());
		} catch (BadLocationException e) {
			return "";
		}
	}

	private static boolean isZoneChar(char c) {
		return Character.isDigit(c) || c == '-';
	}
}
