package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolPanel;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.SwingUtilities;

import unnamed.SessionChannel;

/**
 * The massive suspend and resume window: its answer goes to the bitop server as a submit of
 * "MarketMakersMassive"; the server's reply shows in the window's messages, an error as an error.
 */
public class MMOMSDataComponent extends BitopToolDataComponent {

	public MMOMSDataComponent(String name, SessionChannel channel, ToolIdentifier unit, ToolFrame frame) {
		super(name, channel, unit, frame);
	}

	@Override
	protected BitopToolPanel createPanel() {
		return new MarketMakersMassiveTool(this);
	}

	@Override
	protected void destroy() {
	}

	@Override
	public String getDataClassName() {
		return "MarketMakersMassive";
	}


	@Override
	public void onSubmitNotify(SubmitMessageNotify notify) {
		final String text = notify.getSpecification();
		final MarketMakerMessage m = new MarketMakerMessage(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()), text,
				notify.isResult() ? MarketMakerMessage.INFO : MarketMakerMessage.ERROR);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (ui != null) ((MarketMakersMassiveTool) ui).addMessage(m);
			}
		});
	}
}
