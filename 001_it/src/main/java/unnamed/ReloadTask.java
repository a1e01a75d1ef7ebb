/*
 * Runnable that loads the default customer code first and then passes reloadFlag to the
 * controller's setActive.
 */
package unnamed;

class ReloadTask implements Runnable {
  final boolean reloadFlag;
  final OrderEntryController2 controller;

  ReloadTask (final OrderEntryController2 controller, final boolean reloadFlag){
    this.controller = controller;
    this.reloadFlag = reloadFlag;
  }
  
  @Override
  public void run() {
    this.controller.loadDefaultCustomerCode();
    this.controller.setActive(this.reloadFlag);
  }

}
