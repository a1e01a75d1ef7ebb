package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.SupervisorPricingSettingsTool;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters.ParametersToolHost;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.ResourceBundleRegistry;
import unnamed.SessionChannel;

/**
 * Controller of the supervisor's derivatives settings window: one instance at a time, registered
 * with the tool (its DockedView) while its window is open. The window holds the settings panels
 * that are built (the underlying settings; see the README); the controller sends their requests
 * and hands each reply to the panel whose ID the request carries.
 */
public class DerivativesSettingsController extends DataComponent implements UnderlyingListener {

	/** The inquiry of the underlyings' settings, answered by the pricing service as SetUnderlyingParams stores them. */
	static final String INQUIRE_UNDERLYING_PARAMS = "Inquire.CS.UnderlyingParams";

	private static DerivativesSettingsController instance;

	OptionListenerToolFrame view;

	UnderlyingPanel underlyingPanel;

	/** The panels that wait for replies, by ID. */
	private final Map<String, InquireData> panels = new HashMap<String, InquireData>();

	/**
	 * The open controller, or a new one when none is open.
	 */
	public static DerivativesSettingsController getInstance(String memberName, SessionChannel cxt, ToolIdentifier id, long serialNumber) {
		if (instance == null)
			instance = new DerivativesSettingsController(memberName, cxt, id, serialNumber);
		return instance;
	}

	private DerivativesSettingsController(String memberName, SessionChannel cxt, ToolIdentifier id, long serialNumber) {
		super(memberName, cxt, id);
		((DockedView) cxt).register(this);
		initView(serialNumber);
	}

	public void dispose() {
		instance = null;
		((DockedView) listener).unregister(this);
		if (underlyingPanel != null)
			underlyingPanel.dispose();
		listener = null;
		view = null;
	}

	private void initView(final long serialNumber) {
		Runnable run = new Runnable() {
			public void run() {
				view = new OptionListenerToolFrame() {
					@Override
					public void dispose() {
						super.dispose();
						if (listener != null)
							DerivativesSettingsController.this.dispose();
					}
				};
				if (serialNumber != -1)
					view.setToolFrameSerialNumber(serialNumber);
				((DockedView) listener).init(view);
				view.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				view.setIcon(SupervisorPricingSettingsTool.PRICING_DERIV_SETTINGS);
				view.setTitle(ResourceBundleRegistry.getString("SUPERVISOR_DERIVATIVES"));
				underlyingPanel = new UnderlyingPanel(DerivativesSettingsController.this);
				view.getContentPane().add(underlyingPanel, BorderLayout.CENTER);
				view.setPreferredSize(new Dimension(900, 400));
				view.pack();
			}
		};
		if (SwingUtilities.isEventDispatchThread())
			run.run();
		else
			SwingUtilities.invokeLater(run);
	}

	public void show() {
		view.setInCenterOfScreen();
		view.setVisible(true);
	}

	public List getMarkets() {
		List markets = service.getMarkets(((ParametersToolHost) listener).getToolID());
		return markets == null ? new ArrayList() : markets;
	}

	public Set getUnderlyings(Market market) {
		return ((DockedView) listener).getUnderlyings(market);
	}

	public Set getPeriods(Market market, String underlying) {
		return ((DockedView) listener).getPeriods(market, underlying);
	}

	public void setBusy(boolean busy) {
		if (view != null)
			view.setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	public ToolIdentifier createIdentifier() {
		return unit.copy();
	}

	public void submitRequest(SubmitMessage request, InquireData replyTo) {
		panels.put(replyTo.getID(), replyTo);
		listener.send(this, request);
	}

	/**
	 * Asks the settings of the market's underlying and period ("*" for every one); the reply's
	 * identifier carries them, so that a reply without data names the row it concerns.
	 */
	public void refreshUnderlying(Market market, String underlying, String period, InquireData replyTo) {
		ToolIdentifier id = createIdentifier();
		id.setProperty("ID", replyTo.getID());
		id.setProperty("Market", market.toString());
		id.setProperty("Underlying", underlying);
		id.setProperty("Period", period == null ? "" : period);
		StringBuilder fields = new StringBuilder();
		fields.append("RequestedMember").append(Constants.NAME_VALUE_SEP).append("TRADER_PATH").append(Constants.FIELD_END);
		fields.append("RequestedGMOperator").append(Constants.NAME_VALUE_SEP).append("PRICING_SETTINGS").append(Constants.FIELD_END);
		fields.append("MarketName").append(Constants.NAME_VALUE_SEP).append(market.marketName).append(Constants.FIELD_END);
		fields.append("SubMarket").append(Constants.NAME_VALUE_SEP).append(market.subMarketName).append(Constants.FIELD_END);
		fields.append("Underlying").append(Constants.NAME_VALUE_SEP).append(underlying).append(Constants.FIELD_END);
		fields.append("Period").append(Constants.NAME_VALUE_SEP).append(period == null ? "" : period).append(Constants.FIELD_END);
		InquireMessage request = new InquireMessage(id, new String[] { INQUIRE_UNDERLYING_PARAMS, fields.toString() }, false, false);
		request.setDelivery(new Delivery());
		panels.put(replyTo.getID(), replyTo);
		listener.send(this, request);
	}

	public void rowChanged(Market market, String underlying, String period) {
		log(Level.CONFIG, "underlying settings changed <" + market + " " + underlying + " " + period + ">");
	}

	public boolean isLog(Level level) {
		return listener != null && listener.isLog(level);
	}

	public void log(Level level, String message) {
		if (listener != null)
			listener.log(level, message);
	}

	/** The panel that sent the request of the reply's identifier, or null. */
	private InquireData panelOf(ToolIdentifier id) {
		return id == null ? null : panels.get(id.getProperty("ID"));
	}

	@Override
	public void onInquireData(InquireMessageData message) {
		InquireData panel = panelOf(message.getUnit());
		if (panel != null)
			panel.onInquireData(message);
	}

	@Override
	public void onInquireNotify(InquireMessageNotify message) {
		InquireData panel = panelOf(message.getUnit());
		if (panel != null)
			panel.onInquireNotify(message);
	}

	@Override
	public void onSubmitNotify(SubmitMessageNotify message) {
		InquireData panel = panelOf(message.getUnit());
		if (panel != null)
			panel.onSubmitNotify(message);
	}
}
