package unnamed;

/**
 * Opens the class's detail frame only if the class is still listed (marked "Self Locked" there:
 * this user holds its lock); the task is ended on both paths.
 */
class SelfLockChecker implements Runnable {
    final ClassDetailRefresher owner;

    SelfLockChecker(ClassDetailRefresher owner) {
      this.owner=owner;
    }
    @Override
    public void run() {
      boolean selfLocked=owner.tool.getClassModel().setItemState(owner.stgyClass.getName(), "Self Locked")!=null;
      if (!selfLocked) {
        owner.end();
        return;
      }
      // Not in a finally block, so an exception here skips owner.end().
      owner.tool.openClassDetailFrame(owner.stgyClass,1,-1,-1,false,null,owner.moni);
      owner.end();
    }
  }
