package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * A field of zones (e.g. a time, hh:mm:ss) with up and down buttons that step the zone under the
 * caret; its text, made by createField, is a SpinnerTextField. The reporting tools' time fields
 * extend it. (Another class than SpinnerField, the price spinner.)
 */
public class ZoneSpinnerField extends JPanel {

	protected SpinnerTextField txt;
	protected final ToolIdentifier toolWindowState;

	public ZoneSpinnerField(ToolIdentifier toolWindowState) {
		this(true, null, toolWindowState);
	}

	public ZoneSpinnerField(boolean editable, String value, ToolIdentifier toolWindowState) {
		super(new BorderLayout());
		this.toolWindowState = toolWindowState;
		createField(editable, value);
		JPanel buttons = new JPanel(new GridLayout(2, 1));
		buttons.add(createButton(SwingConstants.NORTH, 1, editable));
		buttons.add(createButton(SwingConstants.SOUTH, -1, editable));
		add(txt, BorderLayout.CENTER);
		add(buttons, BorderLayout.EAST);
	}

	protected void createField(boolean editable, String value) {
		txt = new SpinnerTextField(editable, value, this);
	}

	public String getText() {
		return txt.getText();
	}

	public void setText(String text) {
		txt.setText(text);
	}

	public boolean isEmpty() {
		String text = getText();
		return text == null || text.length() == 0;
	}

	/** A button that steps the zone under the text's caret by delta, as the up or down key does. */
	private JButton createButton(int direction, final int delta, boolean editable) {
		JButton button = new BasicArrowButton(direction);
		button.setEnabled(editable);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				txt.spin(delta);
			}
		});
		return button;
	}
}
