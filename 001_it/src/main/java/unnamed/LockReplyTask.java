package unnamed;

/** The class could not be locked for its refresh (another user edits it): the monitor says so. */
class LockReplyTask implements Runnable {
    final StgyLockAction action;

    LockReplyTask(StgyLockAction action) {
        this.action = action;
    }

    public void run() {
        action.moni.setStatusBarText("Refreshing " + action.stgyClass.getName() + ": locked");
        action.end();
    }
}
