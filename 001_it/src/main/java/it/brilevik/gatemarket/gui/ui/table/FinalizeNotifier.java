/*
 * When the garbage collector finalizes this object, it marks the owner's state as not busy and
 * wakes one thread waiting on the owner's lock.
 */
package it.brilevik.gatemarket.gui.ui.table;

class FinalizeNotifier {

    final ResourceOwner owner;

    FinalizeNotifier(ResourceOwner owner) {
        this.owner = owner;
    }

    @Override
    protected void finalize() {
        synchronized (owner.lock) {
            owner.state.busy = false;
            owner.lock.notify();
        }
    }
}
