/*
 * Builds a compact time entry control from an inner unnamed.TimeField text field and a 20x20 panel
 * holding an up and a down spin button. Clicks go through UpListener4 and DownListener4, which
 * reach the protected txt field, focus it and call its increment or decrement. Text, placeholder
 * and listener calls forward to txt, while the enable and editable calls also keep both buttons in
 * step with it.
 */
package it.brilevik.gatemarket.gui.util;

import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import unnamed.ValueListener3;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class TimeField extends JPanel {
	/**
	 * Assigned by createField at the start of the constructor, before the buttons and sizing use
	 * it.
	 */
	protected unnamed.TimeField txt;
	private JButton upButton;

	private JButton downButton;

	public TimeField(ToolIdentifier s) {
		this(true, null, s);
	}
	
	public TimeField(boolean seconds, String emptyValue, ToolIdentifier s) {
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		// Must run before anything touches txt; a subclass overriding createField has to assign
		// txt, since the add and updateSize calls below dereference it.
		createField(seconds, emptyValue);

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 1));
		// With no horizontal gap each 20-pixel button fills the panel's width, so the flow layout
		// stacks the second below the first.
		panel.setPreferredSize(new Dimension(20, 20));
		Insets in = new Insets(0, 0, 0, 0);

		// create 'up' button
		upButton = new JButton();
		Icon i = (Icon)ToolInstance.getToolProperty(s, "gif_spinup");
		upButton.setIcon(i);
		upButton.setMargin(in);
		upButton.setPreferredSize(new Dimension(20, 9));
		upButton.setFocusable(false);
		upButton.addActionListener(new UpListener4(this));
		panel.add(upButton);

		// create 'down' button
		downButton = new JButton();
		i = (Icon)ToolInstance.getToolProperty(s, "gif_spindown");
		downButton.setIcon(i);
		downButton.setMargin(in);
		downButton.setPreferredSize(new Dimension(20, 9));
		downButton.setFocusable(false);
		downButton.addActionListener(new DownListener4(this));
		panel.add(downButton);
		add(txt);
		add(panel);
		updateSize();
	}
	
	protected void createField(boolean seconds, String emptyValue) {
		txt = new unnamed.TimeField(seconds, emptyValue, this);
		txt.setHorizontalAlignment(JTextField.CENTER);		
	}

	private void updateSize() {
		// Widths depend only on the seconds flag: 55 and 79 with seconds, 38 and 62 without.
		txt.setPreferredSize(new Dimension(txt.isHasSecs() ? 55 : 38, 20));		
		Dimension d = new Dimension(txt.isHasSecs() ? 79 : 62, 20);
		setMinimumSize(d);
		setPreferredSize(d);
		d = null;
	}

	public void setNarrow(boolean value) {
		// The value goes straight into the seconds flag, so true selects the wider layout; nothing
		// is resized when the flag already matches.
		if (value != txt.isHasSecs()) {
			txt.setHasSecs(value);
			updateSize();			
		}
	}
	
	public boolean isButtonEvent(AWTEvent e) {
		return e.getSource().equals(upButton) || e.getSource().equals(downButton);
	}
	
	public void addListener(ValueListener3 listener) {
		txt.setListener(listener);
	}
	
	public void setText(String newText) {
		if (newText != null) {
			// Every Z is removed, so "12:30:00Z" becomes "12:30:00"; null passes through
			// unchanged.
			newText = newText.replace("Z","");
		}
		txt.setText(newText);
	}

	public String getText() {
		return txt.getText();
	}

	public String getValue() {
		return txt.getFullText();
	}	
	
	public void setEditable(boolean newEditable) {
		txt.setEditable(newEditable);
		upButton.setEnabled(newEditable);
		downButton.setEnabled(newEditable);
	}
	
	@Override
	public void setEnabled(boolean value) {
		// Unlike setEditable, this also enables or disables the panel and the text field itself.
		super.setEnabled(value);
		txt.setEditable(value);
		txt.setEnabled(value);
		upButton.setEnabled(value);
		downButton.setEnabled(value);
	}
	
	@Override
	public void requestFocus() {
		txt.setCaretPosition(0);
		txt.requestFocus();
	} 
	
	public Border getTextBorder() {
		// The null checks cover calls made before createField has assigned txt.
		return txt != null ? txt.getBorder() : new EmptyBorder(0, 0, 0, 0);
	}
	
	public void setTextBorder(Border newBorder) {
		if (txt != null) {
			txt.setBorder(newBorder);
		}
	}
	
	/** The text of the empty field (as "--:--:--"), or of each of its sections ("--"). */
	public void setPlaceholder(String value) {
		// Only the text before the first colon is kept, so "--:--:--" stores "--"; null or a value
		// without a colon is stored as given.
		txt.setEmptyValue(value == null || value.indexOf(':') < 0 ? value : value.substring(0, value.indexOf(':')));
	}	
	
	public String getPlaceholder() {
		return txt.getEmptyValue();
	}	
	
	public boolean isEmpty() {
		// Any occurrence of the empty value counts, so with "--" a partly filled "12:--:00" is
		// still empty.
		return getText() == null || getText().isEmpty() || getText().contains(txt.getEmptyValue());
	}	
	
	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		txt.setToolTipText(text);
		upButton.setToolTipText(text);		
		downButton.setToolTipText(text);		
	}
}
