package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.Constants;

/**
 * Sends a mass cancellation of a trader group's orders (all of them, a segment's or an
 * instrument's, by the frame's cancel scope); its answer goes to the frame that asked for it.
 */
class MassCancelTask implements Runnable {

    static {
        IdRegistry.register("OrderMassCancel", 10);
    }

    final MassCancellationFrame frame;
    final Instrument instrument;
    final String segmentCode;
    final String traderGroup;
    final ToolFrame owner;

    MassCancelTask(MassCancellationFrame frame, Instrument instrument, String segmentCode, String traderGroup, ToolFrame owner) {
        this.frame = frame;
        this.instrument = instrument;
        this.segmentCode = segmentCode;
        this.traderGroup = traderGroup;
        this.owner = owner;
    }

    public void run() {
        String scope = frame.getCancelScope();
        StringBuilder sb = new StringBuilder();
        sb.append("MassCancelRequestType").append(Constants.KEY_VALUE_SEPARATOR).append(scope).append(Constants.FIELD_SEPARATOR);
        sb.append("PartyID").append(Constants.KEY_VALUE_SEPARATOR).append(traderGroup).append(Constants.FIELD_SEPARATOR);
        if (frame.isByInstrumentSelected()) {
            sb.append("SecurityID").append(Constants.KEY_VALUE_SEPARATOR).append(instrument.getProperty("InstrumentCode")).append(Constants.FIELD_SEPARATOR);
            sb.append("SecurityIDSource").append(Constants.KEY_VALUE_SEPARATOR).append("8").append(Constants.FIELD_SEPARATOR);
        } else if (frame.isBySegmentSelected()) {
            sb.append("SegmentCode").append(Constants.KEY_VALUE_SEPARATOR).append(segmentCode).append(Constants.FIELD_SEPARATOR);
        }
        sb.append("GKMarket").append(Constants.KEY_VALUE_SEPARATOR).append(frame.market).append(Constants.FIELD_SEPARATOR);
        Market market = (Market) frame.markets.getSelectedItem();
        if (market != null && market.subMarketName != null && market.subMarketName.length() > 0) {
            sb.append(AbstractSupervisorFrame.F_SubMarket).append(Constants.KEY_VALUE_SEPARATOR)
                    .append(GuiConstants.encodeNote(market.subMarketName)).append(Constants.FIELD_SEPARATOR);
        }
        ToolIdentifier unit = frame.getToolIdentifier().copy();
        String objectId = String.valueOf(IdRegistry.allocate("OrderMassCancel"));
        unit.setProperty("OBJ_ID", objectId);
        unit.setProperty("OWNER", objectId);
        frame.owners.put(objectId, owner);
        SubmitMessage request = new SubmitMessage(unit, new String[] { "OrderMassCancel", sb.toString() });
        request.setDelivery(new Delivery("230", frame.market, null));
        frame.listener.send(null, request);
    }
}
