package it.brilevik.gatemarket.gui.ui.table;

/**
 * When finalized, stops the thread of the FlashScheduler and wakes it up.
 */
class CleanupGuard {
    /**
     * When this guard is garbage-collected, finalize stops the owner's scheduler thread.
     */
    final FlashScheduler owner;
    
    CleanupGuard(FlashScheduler rs) {
        owner = rs;
    }
    
    @Override
    protected void finalize() {
        // The flag is cleared under owner.lock, and notify wakes a waiting thread so it can see
        // the flag and exit.
        synchronized(owner.lock) {
            owner.thread.running = false;
            owner.lock.notify();
        }
    }
    
}
