package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.PricingSettingsHost;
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.ResourceBundleRegistry;
import unnamed.SessionChannel;

/**
 * Controller of the supervisor's derivatives settings window: one instance at a time, registered
 * with the tool (its DockedView) while its window is open. The window holds the underlying settings
 * and, in tabs below them, the settings of the selected underlying's derivatives,
 * which are sent with the underlying's save; the controller sends their requests and hands each
 * reply to the panel whose ID the request carries.
 */
public class DerivativesSettingsController extends DataComponent implements UnderlyingListener, UnderlyingPanelListener,
		EnterKeyListener, QuoteSelectionListener {

	/** The inquiry of the underlyings' settings, answered by the pricing service as SetUnderlyingParams stores them. */
	static final String INQUIRE_UNDERLYING_PARAMS = "Inquire.CS.UnderlyingParams";

	/** The inquiry and the submit of the settings of an underlying's futures or options, named after the underlying's. */
	static final String INQUIRE_DERIVATIVES_PARAMS = "Inquire.CS.DerivativesParams", SUBMIT_DERIVATIVES_PARAMS = "Submit.CS.SetDerivativesParams";

	/** The inquiry and the submit of the volatilities of an underlying's options, named as the settings'. */
	static final String INQUIRE_VOLATILITIES = "Inquire.CS.Volatilities", SUBMIT_VOLATILITIES = "Submit.CS.SetVolatilities";

	private static DerivativesSettingsController instance;

	OptionListenerToolFrame view;

	UnderlyingPanel underlyingPanel;

	/** The panels that wait for replies, by ID. */
	private final Map<String, InquireData> panels = new HashMap<String, InquireData>();

	/** The settings panels below the underlyings, which follow the underlying selected. */
	private final List<DictionaryListener> settingsPanels = new ArrayList<DictionaryListener>();

	/** The instrument type and call/put each settings panel asks its settings for, by ID. */
	private final Map<String, String[]> kinds = new HashMap<String, String[]>();

	/** Whether a request sent is not answered yet, and the requests that wait for its answer. */
	private boolean submitting;

	private final LinkedList<SubmitMessage> waiting = new LinkedList<SubmitMessage>();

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
		for (DictionaryListener panel : settingsPanels)
			panel.dispose();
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
				underlyingPanel.addListener(DerivativesSettingsController.this);
				view.getContentPane().add(underlyingPanel, BorderLayout.CENTER);
				JTabbedPane tabs = new JTabbedPane();
				// the trader's tool shows the trader's panels
				JPanel futures = listener instanceof PricingSettingsHost
						? new it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings.DerivativesSettingsFuturePanel(DerivativesSettingsController.this)
						: new DerivativesSettingsFuturePanel(DerivativesSettingsController.this);
				settingsPanels.add((DictionaryListener) futures);
				tabs.addTab("Futures", futures);
				for (String putCall : new String[] { "C", "P" }) {
					JPanel options = listener instanceof PricingSettingsHost
							? new it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings.DerivativesSettingsOptionsPanel(DerivativesSettingsController.this, putCall)
							: new DerivativesSettingsOptionsPanel(DerivativesSettingsController.this, putCall);
					settingsPanels.add((DictionaryListener) options);
					tabs.addTab(putCall.equals("C") ? "Calls" : "Puts", options);
				}
				JPanel volatilities = listener instanceof PricingSettingsHost
						? new it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings.DerivativesVolatilitiesPanel(DerivativesSettingsController.this)
						: new TradesDerivativesSettingsVolatilitiesPanel(DerivativesSettingsController.this);
				settingsPanels.add((DictionaryListener) volatilities);
				tabs.addTab("Volatilities", volatilities);
				view.getContentPane().add(tabs, BorderLayout.SOUTH);
				view.setPreferredSize(new Dimension(900, 600));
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

	/**
	 * The member the settings are kept under: the trader's own in the trader's tool, the traders' path (TRADER_PATH)
	 * in the supervisor's.
	 */
	public String getMemberName() {
		return listener instanceof PricingSettingsHost ? ((PricingSettingsHost) listener).getMemberName() : "TRADER_PATH";
	}

	/** The user the settings are kept under: the trader in the trader's tool, PRICING_SETTINGS in the supervisor's. */
	public String getUserName() {
		return listener instanceof PricingSettingsHost ? ((PricingSettingsHost) listener).getUserName() : "PRICING_SETTINGS";
	}

	public void setBusy(boolean busy) {
		if (view != null)
			view.setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	public ToolIdentifier createIdentifier() {
		return unit.copy();
	}

	/**
	 * Sends the request once the requests sent before it are answered: the gateway takes one request of the tool's at
	 * a time (another is refused, "Command On Going"), and a save sends the underlying's settings and each panel's.
	 */
	public synchronized void submitRequest(SubmitMessage request, InquireData replyTo) {
		panels.put(replyTo.getID(), replyTo);
		if (submitting) {
			waiting.add(request);
			return;
		}
		submitting = true;
		listener.send(this, request);
	}

	/** The next request waiting, sent; none waiting, no request is under way. */
	private synchronized void submitNext() {
		submitting = !waiting.isEmpty();
		if (submitting && listener != null)
			listener.send(this, waiting.removeFirst());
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
		StringBuilder fields = fields(market, underlying, period);
		InquireMessage request = new InquireMessage(id, new String[] { INQUIRE_UNDERLYING_PARAMS, fields.toString() }, false, false);
		request.setDelivery(new Delivery());
		panels.put(replyTo.getID(), replyTo);
		listener.send(this, request);
	}

	public void requestDerivatives(Market market, String underlying, String period, String instrType, String putCall, InquireData replyTo) {
		if (market == null || underlying == null)
			return; // no underlying selected
		kinds.put(replyTo.getID(), new String[] { instrType, putCall });
		ToolIdentifier id = createIdentifier();
		id.setProperty("ID", replyTo.getID());
		InquireMessage request = new InquireMessage(id, new String[] { INQUIRE_DERIVATIVES_PARAMS,
				kind(fields(market, underlying, period), instrType, putCall).toString() }, false, false);
		request.setDelivery(new Delivery());
		panels.put(replyTo.getID(), replyTo);
		listener.send(this, request);
	}

	public List getInstruments(Market market, String underlying, String period, String callPut) {
		return ((DockedView) listener).getContracts(market, underlying, period, callPut);
	}

	/** Asks the volatilities of the market's underlying and period, of an option and side ("*" for every one). */
	public void subscribeTo(Market market, String underlying, String period, String instrumentId, String side, InquireData replyTo) {
		if (market == null || underlying == null)
			return; // no underlying selected
		ToolIdentifier id = createIdentifier();
		id.setProperty("ID", replyTo.getID());
		StringBuilder fields = fields(market, underlying, period);
		fields.append("InstrumentID").append(Constants.NAME_VALUE_SEP).append(instrumentId).append(Constants.FIELD_END);
		fields.append("Side").append(Constants.NAME_VALUE_SEP).append(side).append(Constants.FIELD_END);
		InquireMessage request = new InquireMessage(id, new String[] { INQUIRE_VOLATILITIES, fields.toString() }, false, false);
		request.setDelivery(new Delivery());
		panels.put(replyTo.getID(), replyTo);
		listener.send(this, request);
	}

	/** The key fields of a settings request. */
	private StringBuilder fields(Market market, String underlying, String period) {
		StringBuilder fields = new StringBuilder();
		fields.append("RequestedMember").append(Constants.NAME_VALUE_SEP).append(getMemberName()).append(Constants.FIELD_END);
		fields.append("RequestedGMOperator").append(Constants.NAME_VALUE_SEP).append(getUserName()).append(Constants.FIELD_END);
		fields.append("MarketName").append(Constants.NAME_VALUE_SEP).append(market.marketName).append(Constants.FIELD_END);
		fields.append("SubMarket").append(Constants.NAME_VALUE_SEP).append(market.subMarketName).append(Constants.FIELD_END);
		fields.append("Underlying").append(Constants.NAME_VALUE_SEP).append(underlying).append(Constants.FIELD_END);
		fields.append("Period").append(Constants.NAME_VALUE_SEP).append(period == null ? "" : period).append(Constants.FIELD_END);
		return fields;
	}

	/** The fields with the instrument type and call/put of a derivatives settings request. */
	private static StringBuilder kind(StringBuilder fields, String instrType, String putCall) {
		fields.append("InstrType").append(Constants.NAME_VALUE_SEP).append(instrType).append(Constants.FIELD_END);
		return fields.append("PutCall").append(Constants.NAME_VALUE_SEP).append(putCall).append(Constants.FIELD_END);
	}

	public void setSaveEnabled(boolean enabled) {
		if (underlyingPanel != null)
			underlyingPanel.setSaveEnabled(enabled);
	}

	public void select(Market market, String underlying, String period) {
		for (DictionaryListener panel : settingsPanels)
			panel.onKeyChanged(market, underlying, period);
	}

	/**
	 * The settings panels' settings of the market's underlying and period, each a store request (Command 0) of the
	 * instrument type and call/put the panel asks its settings for, whose reply goes to the panel.
	 */
	public List getPendingActions(Market market, String underlying, String period) {
		List actions = new ArrayList();
		for (DictionaryListener panel : settingsPanels) {
			for (Object entry : panel.buildInquires(market, underlying, period)) {
				if (entry instanceof VolatilityEntry) {
					// a volatility: its place in the batch goes as the request's Chain, which its panel reads in the reply
					VolatilityEntry volatility = (VolatilityEntry) entry;
					ToolIdentifier id = createIdentifier();
					id.setProperty("ID", volatility.panel.getID());
					id.setProperty("Chain", volatility.getPosition());
					SubmitMessage request = new SubmitMessage(id, new String[] { SUBMIT_VOLATILITIES,
							volatility.appendTo(fields(market, underlying, period)).toString() });
					request.setDelivery(new Delivery());
					actions.add(new PendingAction(request, volatility.panel));
					continue;
				}
				InquireNotify settings = (InquireNotify) entry;
				String[] kind = kinds.get(settings.panel.getID());
				if (kind == null)
					continue;
				StringBuilder params = new StringBuilder();
				for (Object name : settings.data.keySet())
					params.append(name).append(Constants.PARAM_NAME_SEP).append(settings.data.get(name)).append(Constants.PARAM_SEP);
				StringBuilder fields = kind(fields(market, underlying, period), kind[0], kind[1]);
				fields.append("Command").append(Constants.NAME_VALUE_SEP).append("0").append(Constants.FIELD_END);
				fields.append("Params").append(Constants.NAME_VALUE_SEP).append(params).append(Constants.FIELD_END);
				ToolIdentifier id = createIdentifier();
				id.setProperty("ID", settings.panel.getID());
				SubmitMessage request = new SubmitMessage(id, new String[] { SUBMIT_DERIVATIVES_PARAMS, fields.toString() });
				request.setDelivery(new Delivery());
				actions.add(new PendingAction(request, settings.panel));
			}
		}
		return actions;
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
		submitNext();
	}
}
