/*
 * Cleanup task that removes a listener registered for all properties from the presenter's property
 * change support; registrations made under a property name are left in place.
 */
package unnamed;

import java.beans.PropertyChangeListener;

class PropertyListenerRemover2 implements Runnable
{

    public void run()
    {
        presenter.pcs.removePropertyChangeListener(listener);
    }

    final  InstrumentFilterPresenter presenter;
    final  PropertyChangeListener listener;

    PropertyListenerRemover2(InstrumentFilterPresenter instrumentFilterPresenter, PropertyChangeListener propertyChangeListener)
    {
        
        presenter = instrumentFilterPresenter;
        listener = propertyChangeListener;
    }
}
