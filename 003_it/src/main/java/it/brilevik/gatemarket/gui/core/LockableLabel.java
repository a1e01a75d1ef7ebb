/*
 * Status label that can be locked to show a red, bold message with a lock icon. While it is
 * locked, setText and setTextStyle only store the text, colour and font, and unlocking re-applies
 * the last stored values. After setText Ready, locking with Busy, then setText Done, the label
 * shows Busy until it is unlocked, then Done.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import unnamed.Constants;

public class LockableLabel extends JLabel {
	private boolean locked;
	private String txt;
	private Color color;
	private Font font;

	
	public LockableLabel() {
		super();
		initLabel();
	}

	
	private void initLabel() {
		setFont(new Font("Dialog", Font.PLAIN, 11));
		setPreferredSize(new Dimension(300,22));
		setBorder(BorderFactory.createEtchedBorder());
		locked=false;
		setIcon(null);
	}
	

	public boolean isLocked() {
		return locked;
	}
	

	public void setLocked(boolean locked, String lockedMessage) {
		boolean oldValue=this.locked;
		this.locked=locked;
		// Acts only on a change of state, so locking an already locked label keeps its first
		// message.
		if (!oldValue&&this.locked) {
			// locked
			setForeground(Color.RED);
			setFont (getFont ().deriveFont (Font.BOLD));
			super.setText(lockedMessage);
			setIcon(Constants.LOCK_ICON);
		} else if (oldValue&&!this.locked) {
			// unlocked
			setTextStyle(txt, color, font);
			setIcon(null);
		}
	}
	

	public String getText() {
		return super.getText();
	}
	

	/**
	 * Returns the stored text, not the lock message shown while locked.
	 */
	public String getPlainText() {
		return txt;
	}


	public void setText(String newText) {
		// Null colour and font make the label inherit both from its parent, as AWT does for a null
		// font or foreground.
		setTextStyle(newText, null, null);
	}

	
	public void setTextStyle(String text, Color newColor, Font newFont) {
		this.txt = text;
		this.color = newColor;
		this.font = newFont;
		if (!locked) {
			setFont(newFont);
			setForeground(newColor);
			super.setText(text);
		}
	}
	

}
