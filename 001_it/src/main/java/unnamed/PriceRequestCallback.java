package unnamed;

import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * Hands the strategy server's answer to a pricing request to the tool, with the row it was made
 * for: the answer to a create builds the new row's key object from the instance id in the remark.
 */
class PriceRequestCallback implements StgyRequestListener {
    static final int ADD = 0;
    static final int START = 1;
    static final int RESUME = 2;
    static final int STOP = 3;
    static final int REMOVE = 4;
    static final int SIZES = 5;
    static final int SNAP_REQUEST = 6;

    final LiquidityLabels adapter;
    final int action;
    final BasketInstrument subject;
    final Instrument instrument;
    final CompletionCounter counter;
    /** The snap view that sent a request, and the request's name. */
    PrcEtfFrame snap;
    String request;

    PriceRequestCallback(LiquidityLabels adapter, int action, BasketInstrument subject, Instrument instrument,
            CompletionCounter counter) {
        this.adapter = adapter;
        this.action = action;
        this.subject = subject;
        this.instrument = instrument;
        this.counter = counter;
    }

    PriceRequestCallback(LiquidityLabels adapter, PrcEtfFrame snap, String request, BasketInstrument subject) {
        this(adapter, SNAP_REQUEST, subject, null, null);
        this.snap = snap;
        this.request = request;
    }

    public void onResponse(Instance stgyInstance, boolean success, String remark) {
        switch (action) {
        case ADD:
            String subKey = success ? adapter.getEtfTupla(stgyInstance) : null;
            adapter.getTool().onPriceResponse(new InstrumentFormatter(
                    success ? adapter.getKeyForToolModel(remark, subKey) : null, subKey, instrument, stgyInstance),
                    success, remark, counter);
            break;
        case START:
            adapter.getTool().onPriceUpdate(subject, success, remark, counter);
            break;
        case RESUME:
            adapter.getTool().onPriceRefresh(subject, success, remark, counter);
            break;
        case STOP:
            adapter.getTool().onPriceError(subject, success, remark, counter);
            break;
        case REMOVE:
            adapter.getTool().onPriceChecked(subject, success, remark, counter);
            break;
        case SIZES:
            adapter.getTool().onPriceNotice(subject, success, remark);
            break;
        default:
            snap.onRequestDone(success, remark, subject, request);
        }
    }

    public void onCompleted(Instance stgyInstance) {
    }
}
