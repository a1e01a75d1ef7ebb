/*
 * Scroll pane around a word-wrapping text area whose setters reach the inner area, while getText
 * returns a cleaned copy of its text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextAreaScrollPane extends JScrollPane {
	JTextArea txtArea;

	public TextAreaScrollPane() {
		super();
		txtArea = new JTextArea();
		txtArea.setFont(Constants.DEFAULT_FONT);
		txtArea.setOpaque(false);
		txtArea.setEnabled(true);
		txtArea.setLineWrap(true);
		txtArea.setWrapStyleWord(true);
		txtArea.setBackground(new Color(192, 192, 192));
		txtArea.setDisabledTextColor(Color.BLACK);
		setViewportView(txtArea);
	}

	/**
	 * Cuts the text to its first 190 characters, then replaces ';' with ',' and '=' with a broken
	 * bar, e.g. "a=b;c" becomes "a¦b,c"; null yields an empty string.
	 */
	public String getText() {
		String text = txtArea.getText();
		if (text == null)
			return "";
		if (text.length() > 190)
			text = text.substring(0, 190);
		text = text.replace(';', ',');
		text = text.replace('=', '\u00A6');
		return text;
	}

	public void setText(String text) {
		txtArea.setText(text);
	}

	public void setAreaEnabled(boolean bool) {
		txtArea.setEnabled(bool);
	}

	public void setAreaFont(Font font) {
		txtArea.setFont(font);
	}

	public void setAreaOpaque(boolean bool) {
		txtArea.setOpaque(bool);
	}

	public void setAreaBackground(Color color) {
		txtArea.setBackground(color);
	}
}
