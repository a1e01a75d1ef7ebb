package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame.ComponentContext;
import it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame.EtfConfigurationServiceFrame;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.ResourceBundleRegistry;
import unnamed.TableDescriptor;

/**
 * Tool that adds a menu item and toolbar button opening one shared ETF configuration frame, and
 * hands each server answer to the data component that asked for it.
 */
public class EtfConfigurationServiceTool extends ToolInstance implements ComponentContext, ActionListener {

	private static final String ETF_CONFIGURATION_SERVICE = "etfConfigurationService";

	/** Capability 1 opens the frame read only, for every instance of the tool. */
	public static boolean READ_ONLY;
	public static int TOOL_ID;

	/** Backgrounds of the status of an ETF that is quoted, priced or hedged. */
	public static final Color QUOTING_COLOR = new Color(175, 228, 182);
	public static final Color PRICING_COLOR = new Color(255, 255, 160);
	public static final Color HEDGING_COLOR = new Color(170, 200, 255);

	private Action etfConfServiceAction;
	private List listOfToolBar;
	private EtfConfigurationServiceFrame etfConfigurationServiceFrame;
	private final Map components = Collections.synchronizedMap(new HashMap());

	@Override
	public void initialize() {
		setSaveFrameAvaiable(false);

		startupMessage("Setting menu items...");

		JMenuItem menuItem = getMenuItem(new String[] { "TOOLS", "TOOLS_ETF_CONFIGURATION_SERVICE" });

		String text = menuItem.getText();
		this.etfConfServiceAction = new ListenerAction(text, null, ETF_CONFIGURATION_SERVICE, text, this);
		menuItem.setAction(etfConfServiceAction);

		READ_ONLY = super.getToolCapability() == 1;
		TOOL_ID = getToolID();

		listOfToolBar = createToolBar();

		startupExecuted();
	}

	private List createToolBar() {
		List list = new ArrayList();
		JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT));
		toolBar.setName(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "ETF_CONFIGURATION"));

		HoverActionButton button = new HoverActionButton(this.etfConfServiceAction);
		button.setIcon((Icon) ToolInstance.getToolProperty(getToolUnit(), "gif_ETF_CONFIGURATION_SERVICE"));
		toolBar.add(button);

		list.add(toolBar);
		return list;
	}

	@Override
	public List getToolBar() {
		return listOfToolBar;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		if (ETF_CONFIGURATION_SERVICE.equals(ev.getActionCommand())) {
			openFrame();
		}
	}

	/**
	 * Only one frame exists; a closed frame is built again, an open one is brought back.
	 */
	private void openFrame() {
		if (etfConfigurationServiceFrame == null || etfConfigurationServiceFrame.isDisposed()) {
			EtfConfigurationServiceFrame frame = new EtfConfigurationServiceFrame();
			frame.setIcon((ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(),
					"gif_ETF_CONFIGURATION_SERVICE"));
			frame.setTitle((String) this.etfConfServiceAction.getValue(Action.NAME));
			super.init(frame);
			frame.setListener(this);
			frame.initialize(createTableDescriptor(), super.getToolFunctionalityLevel());
			frame.pack();
			frame.setLocationRelativeTo(null);
			etfConfigurationServiceFrame = frame;
		} else if (etfConfigurationServiceFrame.getState() == JFrame.ICONIFIED) {
			etfConfigurationServiceFrame.setState(JFrame.NORMAL);
		}
		etfConfigurationServiceFrame.setVisible(true);
		etfConfigurationServiceFrame.toFront();
	}

	private TableDescriptor createTableDescriptor() {
		TableDescriptor descriptor = new TableDescriptor();
		ServiceTool.createColumn(descriptor, "Symbol", "Symbol", 1, -1).setWidth(90);
		ServiceTool.createColumn(descriptor, "Market", "Market", 1, -1).setWidth(70);
		ServiceTool.createColumn(descriptor, "Description", "Description", 1, -1).setWidth(200);
		ServiceTool.createColumn(descriptor, "UnitsInBasket", "Units in basket", 1, -1).setWidth(110);
		descriptor.setContainerSettings(new FontAndLocaleProvider());
		descriptor.setTextSettings(new MessageBundleStrings());
		return descriptor;
	}

	/* The data components of the frames, by the id their requests carry. */

	public void addComponent(DataComponent component) {
		components.put(component.getDataComponentID(), component);
	}

	public void removeComponent(DataComponent component) {
		components.remove(component.getDataComponentID());
	}

	/** The answer goes to the component named in the request's unit; without one it is dropped. */
	private void forward(ToolIdentifier unit, ReceiveMessage listener) {
		DataComponent component = (DataComponent) components.get(unit.getProperty(DataComponent.KEY_DATA_COMPONENT));
		if (component != null) {
			listener.perform(component);
		}
	}

	@Override
	public void _onInquireData(ToolIdentifier sender, Delivery serverKey, boolean result, String specification,
			String className, String data, boolean last, long chain, long messageID, ReceiveMessage listener) {
		forward(sender, listener);
	}

	@Override
	public void _onInquireNotify(ToolIdentifier sender, Delivery serverKey, boolean result, String specification,
			String className, long sendMessageID, long messageID, ReceiveMessage listener) {
		forward(sender, listener);
	}

	@Override
	public void _onSubmitNotify(ToolIdentifier sender, Delivery serverKey, boolean result, String specification,
			String className, long sendMessageID, long messageID, ReceiveMessage listener) {
		forward(sender, listener);
	}

	@Override
	public void _onSubscribeNotify(ToolIdentifier sender, Delivery serverKey, boolean result, String specification,
			String className, long sendMessageID, long messageID, ReceiveMessage listener) {
		forward(sender, listener);
	}

	@Override
	public void _onSubscribeData(ToolIdentifier sender, Delivery serverKey, boolean result, String specification,
			String className, String data, long sendMessageID, long messageID, ReceiveMessage listener) {
		forward(sender, listener);
	}

	@Override
	public boolean isLog(Level level) {
		return false;
	}

	@Override
	public void log(Level level, String message) {
	}

	@Override
	public void lock(DataComponent dataComponent) {
	}

	@Override
	public void unlock(DataComponent dataComponent) {
	}

	@Override
	public void send(DataComponent dataComponent, SendMessage message) {
		sendMessageToServer(message);
	}
}
