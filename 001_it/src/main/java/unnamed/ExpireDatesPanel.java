package unnamed;

import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The expire dates of the underlying, to open an option pane for each one chosen: Apply opens
 * them and keeps the dialog, Ok opens them and closes it, Cancel (or closing the window) opens
 * none. The button pressed is told as the "value" property (BUTTON_APPLY, BUTTON_OK, BUTTON_CANCEL).
 */
public class ExpireDatesPanel extends DataComponent implements WindowListener, ActionListener {

	public static final int BUTTON_APPLY = 0, BUTTON_OK = 1, BUTTON_CANCEL = 2;

	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	private final JList dates;
	private final JPanel component = new JPanel(new BorderLayout());
	private List chosen = new ArrayList();

	public ExpireDatesPanel(String name, SessionChannel listener, ToolIdentifier unit, List expireDates) {
		super(name, listener, unit);
		dates = new JList(expireDates.toArray());
		component.add(new JScrollPane(dates), BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		String[] keys = { "APPLY", "BUTT_OK", "BUTT_CANCEL" };
		for (int i = 0; i < keys.length; i++) {
			JButton button = new JButton(ActionFactory.translate(keys[i], unit));
			button.setActionCommand(String.valueOf(i));
			button.addActionListener(this);
			buttons.add(button);
		}
		component.add(buttons, BorderLayout.SOUTH);
	}

	public JComponent getComponent() {
		return component;
	}

	/** The dates chosen with the last button (none after Cancel). */
	public List getExpireElements() {
		return chosen;
	}

	public void addPropertyChangeListener(String property, PropertyChangeListener l) {
		pcs.addPropertyChangeListener(property, l);
	}

	public void actionPerformed(ActionEvent e) {
		press(Integer.parseInt(e.getActionCommand()));
	}

	private void press(int button) {
		chosen = button == BUTTON_CANCEL ? new ArrayList() : new ArrayList(Arrays.asList(dates.getSelectedValues()));
		pcs.firePropertyChange("value", null, Integer.valueOf(button));
	}

	public void destroy() {
		for (PropertyChangeListener l : pcs.getPropertyChangeListeners()) {
			pcs.removePropertyChangeListener(l);
		}
	}

	public void windowClosing(WindowEvent e) {
		press(BUTTON_CANCEL);
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}
}
