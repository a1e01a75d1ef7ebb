/*
 * Mirror of the buy task, with "0" as the first argument and sellFlag in place of buyFlag. The
 * branch order is the same, so a non-null BasketID wins over a CID, and an operation other than 0
 * or 1 sends nothing.
 */
package unnamed;

class PlaceSellOrderTask implements Runnable {
  final boolean sellFlag;
  final boolean forceFlag;
  final OrderEntryController2 controller;

  PlaceSellOrderTask(final OrderEntryController2 controller, final boolean sellFlag,
      final boolean forceFlag) {
    this.controller = controller;
    this.sellFlag = sellFlag;
    this.forceFlag = forceFlag;
  }
  
  @Override
  public void run() {
    final RequestResult result = new RequestResult(false, "");

    if(this.controller.BasketID != null) {

      if(this.controller.operation == 1)
        this.controller.modifyOrderWithBasket("0", this.controller.PID, this.controller.BasketID, this.sellFlag, result, true, null);

    } else if(this.controller.CID != null || this.controller.gOrderPanel.hasCareOrder()) {

      if(this.controller.operation==0)
      {
        this.controller.submitEnterOrder("0", this.controller.CID, result);
      }
      else
      {
        if(this.controller.operation==1)
        {
          this.controller.modifyCareOrder("0", this.controller.PID, this.controller.CID, this.sellFlag, result, true, null);
        }
      }
    }
    else
    {
      // The auto care-order checkbox is read only on the plain path, and its value is used only
      // for a new entry with operation 0.
      final boolean cDF = this.controller.gOrderPanel.isAutoCOSelected();

      if(this.controller.operation==0)
      {
        this.controller.enterOrderWithOptions("0", cDF, this.sellFlag, result, this.forceFlag);
      }
      else
      {
        if(this.controller.operation==1)
        {
          this.controller.modifyOrderOrTrigger("0", this.controller.PID, this.controller.clientOrderID, this.sellFlag, result, true, null);
        }
      }
    }
    // Runs on every path, including those that sent nothing, so the listener gets exactly one
    // completion call per run.
    if(this.controller.requestListener != null)
      this.controller.requestListener.onRequestCompleted(result.isSuccessful(), result.getMessage(), false);
  }
  

}
