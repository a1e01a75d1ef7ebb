package it.brilevik.gatemarket.gui.tool_package.impl.hdg.adapt;

import it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket.BasketFrame;

import unnamed.BasketInstrument;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import unnamed.StgyRequestListener;

/**
 * Reports the result of a parameter send back to the basket frame that sent it.
 */
class SendParamCallback implements StgyRequestListener {
  final BasketFrame basketFrame;
  final Object paramValue;
  final BasketInstrument subject;
  final String sourceId;
  final HdgToolAdapter adapter;
  boolean success;
  boolean failureReported;
  String remark;

  SendParamCallback(HdgToolAdapter adapter, BasketFrame sender,
      Object updatedSettings, BasketInstrument keyObject, String remark) {
    this.adapter = adapter;
    this.basketFrame = sender;
    this.paramValue = updatedSettings;
    this.subject = keyObject;
    // The constructor's remark argument is the action string from sendParam. It is kept as the
    // source id, not as the response remark.
    this.sourceId = remark;
  }

  // failures are reported at once, successes only on completion
  @Override
  public void onResponse(Instance stgyInstance, boolean success,
      String remark) {
    this.success = success;
    this.remark = remark;

    if (!this.success) {
      failureReported = true;
      basketFrame.submittedParam(this.success, this.remark, paramValue,
          subject, sourceId);
    }
  }

  @Override
  public void onCompleted(Instance stgyInstance) {
    // A failure already reported on response is not reported again. If completion comes with no
    // response, success is false and remark is null.
    if (!failureReported)
      basketFrame.submittedParam(success, remark, paramValue, subject,
          sourceId);
  }

}
