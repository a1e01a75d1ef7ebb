/*
 * Runnable that sends one order request through the controller and then reports the outcome. The
 * route depends on controller state read at run time. BasketID is checked first, then a CID or a
 * care order on the panel, then the plain path, and within each branch operation 0 or 1 picks the
 * call. Every call passes the literal "1" where the sell task passes "0".
 */
package unnamed;

class PlaceBuyOrderTask implements Runnable {
  final boolean buyFlag;
  final boolean forceFlag;
  final OrderEntryController2 controller;

  PlaceBuyOrderTask(final OrderEntryController2 controller, final boolean buyFlag, 
               final boolean forceFlag)
  {
    this.controller = controller;
    this.buyFlag = buyFlag;
    this.forceFlag = forceFlag;
  }
  
  @Override
  public void run() {
    // Starts as unsuccessful with an empty message, so when no branch sends anything (for example
    // BasketID set with operation 0) the listener still receives false and "".
    final RequestResult result = new RequestResult(false, "");
    
    if(this.controller.BasketID != null) {
      if(this.controller.operation==1) {
        this.controller.modifyOrderWithBasket("1", this.controller.PID, this.controller.BasketID, this.buyFlag, result, true, null);
      }
    } else if(this.controller.CID != null || this.controller.gOrderPanel.hasCareOrder()) {
      if(this.controller.operation==0) {
        this.controller.submitEnterOrder("1", this.controller.CID, result);
      } else {
        if(this.controller.operation==1) {
          this.controller.modifyCareOrder("1", this.controller.PID, this.controller.CID, this.buyFlag, result, true, null);
        }
      }
    } else {
      final boolean cDF = this.controller.gOrderPanel.isAutoCOSelected();

      if(this.controller.operation==0)
      {
        this.controller.enterOrderWithOptions("1", cDF, this.buyFlag, result, this.forceFlag);
      }
      else
      {
        if(this.controller.operation==1)
        {
          this.controller.modifyOrderOrTrigger("1", this.controller.PID, this.controller.clientOrderID, this.buyFlag, result, true, null);
        }
      }
    }
    if(this.controller.requestListener != null)
      this.controller.requestListener.onRequestCompleted(result.isSuccessful(), result.getMessage(), false);
  }

}
