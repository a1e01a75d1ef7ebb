package unnamed;

import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

/**
 * Text field holding "HH:mm" or "HH:mm:ss" split into fixed two-character zones; the caret
 * position picks the zone that keys, wheel and focus act on.
 */
public class TimeField extends JTextField {

	/**
	 * Zone bounds as (start, end) offsets, end exclusive: "12:34:56" gives 0-2 "12", 3-5 "34", 6-8
	 * "56". These assume a one-character separator.
	 */
	private static final Point BOUNDS_ZONE_0 = new Point(0, 2);
	private static final Point BOUNDS_ZONE_1 = new Point(3, 5);
	private static final Point BOUNDS_ZONE_2 = new Point(6, 8);

	private static final String DEFAULT_EMPTY_VALUE = "00";

	private boolean hasSecs;
	private char sep = ':';
	private String emptyValue;
	private ValueListener3 listener;
	it.brilevik.gatemarket.gui.util.TimeField timeField;

	public TimeField(boolean hasSecs, String s, it.brilevik.gatemarket.gui.util.TimeField timeField) {
		this.hasSecs = hasSecs;
		this.timeField = timeField;
		this.emptyValue = DEFAULT_EMPTY_VALUE;
		if (s == null) {
			s = buildDefaultText();
		} else {
			// A given text must have its separator at index 2, so it needs at least three
			// characters.
			this.sep = s.charAt(2);
		}
		setText(s);
		setInputVerifier(new TimeFieldInputVerifier(this));
		addMouseWheelListener(new TimeFieldWheelListener(this));
		setToolTipText("TAB to navigate forward, SHIFT+TAB to navigate backward");
		setCaretPosition(0);
	}

	protected String buildDefaultText() {
		// A non-default empty value yields a placeholder text; otherwise the current time is used.
		// setText still trims or pads it to the seconds setting.
		if (!DEFAULT_EMPTY_VALUE.equals(this.emptyValue)) {
			return new StringBuilder(emptyValue).append(sep).append(emptyValue).append(sep).toString();
		}
		return currentTime(sep);
	}

	public static String currentTime(char sep) {
		// Casts the default DateFormat instance to SimpleDateFormat so a fixed pattern can be
		// applied, giving for example "09:05:30" with ':'.
		SimpleDateFormat sf = (SimpleDateFormat) DateFormat.getInstance();
		sf.applyPattern(new StringBuffer().append("HH").append(sep).append("mm").append(sep).append("ss").
				toString());
		String currentTime = sf.format(new Date());
		sf = null;
		return currentTime;
	}

	public boolean isHasSecs() {
		return this.hasSecs;
	}

	public void setHasSecs(boolean b) {
		if (this.hasSecs == b) {
			return;
		}
		this.hasSecs = b;
		// Re-applies the text so setText trims it to 5 or pads it to 8 characters for the new
		// setting.
		setText(this.getText());
	}

	@Override
	protected void processFocusEvent(FocusEvent e) {
		super.processFocusEvent(e);
		if (e.getID() == FocusEvent.FOCUS_GAINED) {
			selectCurrentZone();
		}
	}

	@Override
	protected void processKeyEvent(KeyEvent evt) {
		// Left and right are consumed so the caret only moves by zone, never within one.
		if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
			return;

		} else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
			return;

		} else if (evt.getKeyCode() == KeyEvent.VK_UP) {
			if (evt.getID() != KeyEvent.KEY_PRESSED) {
				// execute only key pressed actions
				return;
			}
			increment();

		} else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
			if (evt.getID() != KeyEvent.KEY_PRESSED) {
				// execute only key pressed actions
				return;
			}
			decrement();

		} else if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE || evt.getKeyCode() == KeyEvent.VK_DELETE) {
			if (evt.getID() != KeyEvent.KEY_PRESSED) {
				// execute only key pressed actions
				return;
			}
			clearCurrentZone();

		} else {
			char numChar = evt.getKeyChar();
			// A digit is taken from its typed event, the one that surely carries the character;
			// other keys act when pressed.
			if (evt.getID() != (numChar >= '0' && numChar <= '9' ? KeyEvent.KEY_TYPED : KeyEvent.KEY_PRESSED)) {
				return;
			}
			boolean forwardkeyEvent = false;

			if (numChar == '0' || numChar == '1' || numChar == '2' || numChar == '3' || numChar == '4'
					|| numChar == '5' || numChar == '6' || numChar == '7' || numChar == '8' || numChar == '9') {

				int zone = getCaretZone();
				Point bounds = getZoneBounds(zone);
				try {
					String s = getText(bounds.x, 2);
					// Typing shifts digits left: "12" then '5' gives "25". In the hours zone that
					// is over 23, so it restarts as "05".
					s = new StringBuffer().append(s.charAt(1)).append(numChar).toString();
					int num = Integer.parseInt(s);
					// Only zones 0, 1 and 2 are limited, with 23 for hours and 59 for minutes and
					// seconds.
					if ((zone == 0 && num > 23) || (zone == 1 && num > 59) || (zone == 2 && num > 59)) {
						s = "0" + numChar;
					}
					replaceSection(s, bounds);
					select(bounds.x, bounds.y);

				} catch (BadLocationException e) {
					e.printStackTrace();
					// restore label selection
					select(bounds.x, bounds.y);
				}

			} else {
				// Anything else, such as TAB, goes to the default handling so focus traversal and
				// shortcuts still work.
				forwardkeyEvent = true;
			}
			if (forwardkeyEvent) {
				forwardKeyEvent(evt);
			}
		}
	}

	protected void forwardKeyEvent(KeyEvent evt) {
		super.processKeyEvent(evt);
	}

	public void increment() {
		// get the zone which has the caret
		int zone = getCaretZone();
		// get the bounds for this zone
		Point bounds = getZoneBounds(zone);
		try {
			// get the current value of zone
			int num = Integer.parseInt(getText(bounds.x, 2));
			// Wraps around at the top: 23 goes to 00 in hours, 59 goes to 00 in minutes and
			// seconds.
			if ((zone == 0 && num == 23) || (zone == 1 && num == 59) || (zone == 2 && num == 59)) {
				num = 0;
			} else {
				num++;
			}
			String s = null;
			// Zero-pads so the zone stays two characters and the fixed bounds remain valid.
			if (num < 10) {
				s = "0" + num;
			} else {
				s = String.valueOf(num);
			}
			replaceSection(s, bounds);
			s = null;
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		// restore label selection
		select(bounds.x, bounds.y);
		// release objects
		bounds = null;
	}

	public void decrement() {
		// get the zone which has the caret
		int zone = getCaretZone();
		// get the bounds for this zone
		Point bounds = getZoneBounds(zone);
		try {
			// get the current value of zone
			int num = Integer.parseInt(getText(bounds.x, 2));
			// Wraps around at the bottom: 00 goes to 23 in hours, or to 59 in minutes and seconds.
			if (num == 0) {
				if (zone == 0) {
					num = 23;
				} else if (zone == 1 || zone == 2) {
					num = 59;
				}
			} else {
				num--;
			}
			String s = null;
			if (num < 10) {
				s = "0" + num;
			} else {
				s = String.valueOf(num);
			}
			replaceSection(s, bounds);
			s = null;
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		// restore label selection
		select(bounds.x, bounds.y);
		// release objects
		bounds = null;
	}

	protected void replaceSection(String s, Point bounds) {
		String text = getText();
		// Replaces the zone through setText, so the listener is notified and the length rules run
		// again on every edit.
		setText(new StringBuffer().append(text.substring(0, bounds.x)).append(s)
				.append(text.substring(bounds.y)).toString());
		text = null;
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		// Double and triple clicks are not passed on, so the default word or line selection cannot
		// cross zone limits.
		if (e.getClickCount() == 2 || e.getClickCount() == 3) {
			selectCurrentZone();
		} else {
			super.processMouseEvent(e);
			selectCurrentZone();
		}
	}

	/**
	 * Returns the zone containing the caret position
	 */
	protected int getCaretZone() {
		int zone;
		int n = getCaretPosition();
		// Offsets 0-2 map to hours and 3-5 to minutes; anything further maps to seconds, even
		// without seconds shown.
		if (n < 3) {
			zone = 0;
		} else if (n > 2 && n < 6) {
			zone = 1;
		} else {
			zone = 2;
		}
		return zone;
	}

	protected Point getZoneBounds(int zoneNum) {
		Point bounds;
		if (zoneNum == 0) {
			bounds = BOUNDS_ZONE_0;
		} else if (zoneNum == 1) {
			bounds = BOUNDS_ZONE_1;
		} else {
			bounds = BOUNDS_ZONE_2;
		}
		return bounds;
	}

	/**
	 * Selects the given zone; the zone index is not checked.
	 */
	private void selectZone(int zone) {
		final Point bounds = getZoneBounds(zone);
		select(bounds.x, bounds.y);
	}

	/**
	 * @return true if the caret is already in the last zone, otherwise selects the next zone and
	 *         returns false
	 */
	final boolean nextField() {
		final int zone = getCaretZone();
		if (zone == getLastZone()) {
			return true;
		}
		selectZone(zone + 1);
		return false;
	}

	/**
	 * @return the index of the last zone
	 */
	private int getLastZone() {
		return this.hasSecs ? 2 : 1;
	}

	/**
	 * @return true if the caret is already in the first zone, otherwise selects the previous zone
	 *         and returns false
	 */
	final boolean previousField() {
		final int zone = getCaretZone();
		if (zone == 0) {
			return true;
		}
		selectZone(zone - 1);
		return false;
	}

	private void selectCurrentZone() {
		Point bounds = getZoneBounds(getCaretZone());
		select(bounds.x, bounds.y);
		// release objects
		bounds = null;
	}

	/**
	 * Clears the current zone
	 */
	protected void clearCurrentZone() {
		Point bounds = getZoneBounds(getCaretZone());
		// The empty value should be two characters; another length shifts the separators and
		// breaks the fixed zone bounds.
		replaceSection(emptyValue, bounds);
		select(bounds.x, bounds.y);
		// release objects
		bounds = null;
	}

	@Override
	public void setText(String s) {
		if (s == null || s.trim().length() == 0) {
			StringBuffer sb = new StringBuffer().append(emptyValue).append(sep).append(emptyValue);
			if (hasSecs) {
				sb.append(sep).append(emptyValue);
			}
			s = sb.toString();
			sb = null;

		} else if (hasSecs) {
			// A text shorter than 8 keeps its first five characters and gets ":00" seconds, so it
			// needs at least five characters.
			if (s.length() < 8) {
				s = new StringBuffer(s.substring(0, 5)).append(sep).append(DEFAULT_EMPTY_VALUE).toString();
			}
		} else if (s.length() > 5) {
			s = s.substring(0, 5);
		}
		super.setText(s);
		// notify listener
		notifyListener(getText());
	}

	/**
	 * Returns "00" in place of a section that holds the empty value.
	 */
	@Override
	public String getText(int off, int len) throws BadLocationException {
		String text = super.getText(off, len);
		// Empty-value placeholders read as "00", so parseInt in increment and decrement does not
		// fail on them.
		if (emptyValue.equals(text)) {
			text = DEFAULT_EMPTY_VALUE;
		}
		return text;
	}

	public String getFullText() {
		String text = getText();
		// Pads a text without seconds to full "HH:mm:ss" length, 8 characters, by adding the
		// separator and "00".
		if (text.length() < DEFAULT_EMPTY_VALUE.length() + 6) {
			text = new StringBuffer(text).append(sep).append(DEFAULT_EMPTY_VALUE).toString();
		}
		return text;
	}

	private void notifyListener(String text) {
		if (listener != null) {
			listener.valueChanged(text);
		}
	}

	public void setListener(ValueListener3 l) {
		listener = l;
	}

	public String getDefaultText() {
		return buildDefaultText();
	}

	/**
	 * @param txt The emptyValue to set.
	 */
	public void setEmptyValue(String txt) {
		this.emptyValue = txt;
		// reset field's text
		setText(null);
	}

	/**
	 * @return Returns the emptyValue.
	 */
	public String getEmptyValue() {
		return emptyValue;
	}

}
