/*
 * Carries the answer to a hedger-instance creation request sent by HdgToolAdapter.createHdg,
 * wrapping the instrument and instance in an InstrumentFormatter and passing it, the outcome and
 * the caller's completion counter to HdgTool.createHdg.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.adapt;

import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import unnamed.InstrumentFormatter;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import unnamed.StgyRequestListener;

class CreateHdgCallback implements StgyRequestListener {
  final Instrument instrument;
  final CompletionCounter callback;
  final HdgToolAdapter adapter;

  CreateHdgCallback(HdgToolAdapter adapter, Instrument instrument,
      CompletionCounter callback) {
    this.adapter = adapter;
    this.instrument = instrument;
    this.callback = callback;
  }

  @Override
  public void onResponse(Instance stgyInstance, boolean success,
      String remark) {
    InstrumentFormatter keyObject;
    // On failure the key and sub-key are null, so only the instrument and instance reach the tool;
    // on success the key is built from the remark and the ETF sub-key.
    if(success) {
      String subKey = adapter.getEtfTupla(stgyInstance);
      keyObject = new InstrumentFormatter(
          adapter.getKeyForToolModel(remark, subKey), subKey,
          instrument, stgyInstance);
    } else
      keyObject = new InstrumentFormatter(null, null, instrument,
          stgyInstance);

    adapter.getTool().createHdg(keyObject, success, remark, callback);
  }

  @Override
  public void onCompleted(Instance stgyInstance) {

  }
}
