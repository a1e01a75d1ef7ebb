/*
 * Runnable that, when run, adds the stored ComponentListener to the component the stored event
 * came from, so the registration can be queued and done later.
 */
package unnamed;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class DeferredListenerAdd implements Runnable {

    final ComponentEvent event;
    final ComponentListener listener;
    final ComponentOwner owner;

    DeferredListenerAdd(ComponentOwner owner, ComponentEvent event, ComponentListener listener) {
        this.owner = owner;
        this.event = event;
        this.listener = listener;
    }

    @Override
    public void run() {
        event.getComponent().addComponentListener(listener);
    }
}
