/*
 * Passes the outcome of a remove request sent by HdgToolAdapter.removeHdg to HdgTool.removeHdg,
 * together with the basket entry and the caller's completion counter.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.adapt;

import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;

import unnamed.BasketInstrument;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import unnamed.StgyRequestListener;

class RemoveHdgCallback implements StgyRequestListener {
  final BasketInstrument subject;
  final CompletionCounter callback;
  final HdgToolAdapter adapter;

  RemoveHdgCallback(HdgToolAdapter adapter, BasketInstrument keyObject,
      CompletionCounter callback) {
    this.adapter = adapter;
    this.subject = keyObject;
    this.callback = callback;
  }

  @Override
  public void onResponse(Instance stgyInstance, boolean success,
      String remark) {
    adapter.getTool().removeHdg(subject, success, remark, callback);
  }

  /**
   * Completion brings no further report; the tool hears only the response.
   */
  @Override
  public void onCompleted(Instance stgyInstance) {

  }

}
