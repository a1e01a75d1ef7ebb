/*
 * Abstract base for named option pages. It keeps a display name returned by toString and a changed
 * flag that subclasses set and initialize clears. Property-change support is created lazily for
 * subclasses to register listeners and fire events.
 */
package unnamed;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.event.SwingPropertyChangeSupport;

import it.brilevik.gatemarket.gui.tool_package.util.optiondialog.OptionPage;

public abstract class OptionPanel
	implements OptionPage {
	String name;

	protected boolean changed;

	public OptionPanel(String name) {
		this.name = name;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return name;
	}

	public abstract JComponent getMainComponent();

	public abstract JComponent getPreviewComponent();

	public abstract Object getFormatCopy();

	public abstract void setFormat(Object formatCopy);

	@Override
	public abstract boolean isChanged();

	public void initialize() {
		changed = false;
	}

	public abstract void addChangeListener(PropertyChangeListener l);

	private SwingPropertyChangeSupport changeSupport;

	/**
	 * Null listeners are dropped. The support object is created with the first real listener.
	 */
	protected synchronized void addPropertyChangeListener(String property,
		PropertyChangeListener l) {
		if (l == null) {
			return;
		}
		if (changeSupport == null) {
			changeSupport = new SwingPropertyChangeSupport(this);
		}
		changeSupport.addPropertyChangeListener(property, l);
	}

	/**
	 * Does nothing until a listener has been added, because the support object does not exist yet.
	 */
	protected void firePropertyChange(String p, Object oldV, Object newV) {
		if (changeSupport != null) {
			changeSupport.firePropertyChange(p, oldV, newV);
		}
	}
}
