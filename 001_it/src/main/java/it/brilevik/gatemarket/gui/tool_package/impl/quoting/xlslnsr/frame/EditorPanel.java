package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * The warning of a range refused: once it is answered the window takes input again.
 */
class EditorPanel implements PropertyChangeListener {

	final XLSLsnrToolFrame frame;

	EditorPanel(XLSLsnrToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if (JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()) && e.getNewValue() != null
				&& e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
			frame.setWaitState(true);
		}
	}
}
