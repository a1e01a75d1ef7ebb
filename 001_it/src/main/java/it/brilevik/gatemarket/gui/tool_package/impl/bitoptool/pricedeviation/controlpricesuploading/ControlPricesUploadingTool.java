/*
 * Data component behind the control prices panel: it creates a ControlPricesPanel, sends one price
 * update message per instrument and turns each submit notification back into a GUI step.
 * sendPriceUpdate tags the message's unit with the instrument's market code, submarket and ID.
 * onSubmitNotify reads those same three properties to find the instrument again, then passes it
 * with the notification to CancelButtonListener through GuiConstants.runOnEdt.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.controlpricesuploading;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.TreeMap;
import java.util.logging.Level;

import unnamed.DataComponent;
import unnamed.InstrumentRegistry;
import unnamed.ServerEntry2;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import unnamed.SessionChannel;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.gui.util.GuiConstants;

public class ControlPricesUploadingTool extends BitopToolDataComponent {
	
	public ControlPricesUploadingTool(String name, SessionChannel channel, ToolIdentifier unit, ToolFrame tf) {
		super(name, channel, unit, tf);
	}

	@Override
	protected BitopToolPanel createPanel() {
		return new ControlPricesPanel(this);
	}

	@Override
	public String getCaption() {
		return null;
	}

	@Override
	protected void restoreSettings(TreeMap settings) {
	}

	@Override
	protected void destroy() {
		
	}

	@Override
	public void sendPriceUpdate(DataComponent dataComponent, Instrument qi, String price) {
		// Nothing is sent when READ_ONLY is set.
		if(BitopToolConstants.READ_ONLY) return;
	    
		ToolIdentifier bh = unit.copy();
		Market local = qi.getMarket();
		String k = local.toString();
		// OBJ_ID is the market's text, a dot, then the instrument symbol.
		bh.setProperty("OBJ_ID", k + '.' + qi.getProperty("Symbol"));
		bh.setProperty("MKT", String.valueOf(local.marketCode));
		bh.setProperty("SUBMKT", local.subMarketName);
		bh.setProperty("ID", qi.getProperty("InstrumentID"));

		// Addressed to the server id constant with target ALL; the message carries one field/value
		// pair, the price field constant followed by the price text.
		Delivery sk = new Delivery(String.valueOf(BitopToolConstants.SERVER_ID), "ALL", null);
		SubmitMessage av = new SubmitMessage(bh, new String[] {BitopToolConstants.PRICE_FIELD, price });
		av.setDelivery(sk);

		send(this, av);
	}

	
	
	@Override
	public void onSubmitNotify(SubmitMessageNotify notify) {
	    if (isLog(Level.CONFIG))
	     log(Level.CONFIG, notify.toString());
	    ToolIdentifier bh1 = notify.getUnit();
	    String mkt = bh1.getProperty("MKT");
	    String subMkt = bh1.getProperty("SUBMKT");
	    // The instrument may be null when the registry has no match for the returned MKT, SUBMKT
	    // and ID; it is passed on unchanged.
	    Instrument qi = InstrumentRegistry.getInstrument(mkt, subMkt, bh1.getProperty("ID"));
	    GuiConstants.runOnEdt(new CancelButtonListener(this, qi, notify));
	}

	@Override
	public boolean isAcceptable(ServerEntry2 t) {
		return BitopToolConstants.isAcceptable(t);
	}

}
