/*
 * Abstract base for Changeable choosers: it keeps a display name that toString returns, a changed
 * flag that initialize clears, and an optional SwingPropertyChangeSupport for property events,
 * while subclasses supply the components, value access and change test.
 */
package unnamed;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.event.SwingPropertyChangeSupport;

import it.brilevik.gatemarket.gui.tool_package.util.optiondialog.Changeable;

public abstract class ChooserBase
	implements Changeable
{

	String name;
	protected boolean changed;
	
	private SwingPropertyChangeSupport changeSupport;

	public ChooserBase(String s)
	{
		name = s;
	}

	public String toString()
	{
		return name;
	}

	public abstract JComponent getComponent();

	public abstract JComponent getSecondaryComponent();

	public abstract Object getValue();

	public abstract void setValue(Object value);

	@Override
	public abstract boolean isChanged();

	public void initialize()
	{
		changed = false;
	}

	public abstract void addPropertyListener(PropertyChangeListener propertyChangeListener);

	/**
	 * Null listeners are dropped, so the support object is created only when a real listener first
	 * arrives.
	 */
	protected synchronized void addPropertyChangeListener(String s, PropertyChangeListener propertyChangeListener) 
	{
		if (propertyChangeListener == null)
			return;
		if (changeSupport == null)
		{
			changeSupport = new SwingPropertyChangeSupport(this);
		}
		changeSupport.addPropertyChangeListener(s, propertyChangeListener);
	}

	/**
	 * Silent until a listener has been added; after that, equal non-null old and new values are
	 * not delivered.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		if (changeSupport != null)
			changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}	
	
}
