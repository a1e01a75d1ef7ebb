/*
 * Cleanup task that removes a listener registered under one property name from the presenter's
 * property change support; a listener added without a name is not removed by it.
 */
package unnamed;

import java.beans.PropertyChangeListener;

class NamedPropertyListenerRemover2 implements Runnable
{

    public void run()
    {
        presenter.pcs.removePropertyChangeListener(propertyName, listener);
    }

    final String propertyName;
    final PropertyChangeListener listener;
    final  TableController presenter;

    NamedPropertyListenerRemover2(TableController instrumentfilterpresenter, String s, PropertyChangeListener propertyChangeListener)
    {
        
        presenter = instrumentfilterpresenter;
        propertyName = s;
        listener = propertyChangeListener;
    }
}
