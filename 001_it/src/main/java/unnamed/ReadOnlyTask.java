/*
 * Runnable that loads the default customer code on the controller and only then applies reloadFlag
 * through setReadOnly.
 */
package unnamed;

class ReadOnlyTask implements Runnable{
  final boolean reloadFlag;
  final OrderEntryController2 controller;

  ReadOnlyTask (final OrderEntryController2 controller, final boolean reloadFlag) {
    this.controller = controller;
    this.reloadFlag = reloadFlag;
  }
  
  @Override
  public void run() {
    this.controller.loadDefaultCustomerCode();
    this.controller.setReadOnly(this.reloadFlag);
  }

}
