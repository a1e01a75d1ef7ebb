package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;
import it.brilevik.gatemarket.gui.service.etf.ETFTool;
import it.brilevik.gatemarket.gui.tool_package.impl.hdg.adapt.HdgToolAdapter;
import it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket.BasketFrame;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import unnamed.BasketInstrument;
import unnamed.ToolAdapterBase;

/**
 * Hedging tool. It keeps at most one hedging frame and hands it the answers and events of the
 * hedger strategy instances while that frame exists.
 */
public class HdgTool extends ETFTool implements ActionListener
{
	public static final String TOOLFRAME_TYPE_HDG = "hdg";
	HdgToolFrame hdgFrame;
	static final String BASKET_REQUEST = "BASKET_REQ";
	private long basketRequests;
	/** The baskets waiting for the answer to an order, by request id. */
	private final Map basketRequestsPending = java.util.Collections.synchronizedMap(new java.util.HashMap());

	public HdgTool()
	{
		super();

		ETF_LOG_ID = "Hdg";
	}

	protected ToolAdapterBase createToolAdapter()
	{
		return new HdgToolAdapter(this);
	}

	public void adaptingLayerInitialized()
	{
		toolEnabled = ((Boolean) iniState[0]).booleanValue();

		buttMenuBar.setEnabled(toolEnabled);
		buttToolBar.setEnabled(toolEnabled);

		startupExecuted();
	}

	public void onDestroy()
	{
		if (hdgFrame != null)
		{
			hdgFrame.onDestroy();
			hdgFrame = null;
		}
		super.onDestroy();
	}

	public void initialize()
	{
		initToolBar();
		setSaveFrameAvaiable(true);

		startupMessage("Hedging: setting menu items...");
		buttMenuBar = getMenuItem(new String[] {"TOOLS", "TOOLS_HDG"});
		buttMenuBar.addActionListener(this);

		initTool();

		String filename = (String) ResourceLoader.getProperty(getToolUnit().getToolId(), "LOG_FILE");
		String level = (String) ResourceLoader.getProperty(getToolUnit().getToolId(), "LOG_LEVEL");
		this._initLogger(filename, ETF_LOG_ID, Level.parse(level));

		startupMessage("Hedging: initializing...");
		initializeAdaptingLayer();
	}

	private void initToolBar()
	{
		JToolBar bar = new JToolBar(SwingConstants.HORIZONTAL);

		bar.setLayout(new FlowLayout(FlowLayout.LEFT));
		bar.setName(ToolInstance.getI18NString(getToolUnit(), "TITLE_HDG"));

		buttToolBar = new HoverActionButton((ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_hdg"));
		buttToolBar.addActionListener(this);
		buttToolBar.setToolTipText(ToolInstance.getI18NString(getToolUnit(), "TITLE_HDG"));
		bar.add(buttToolBar);
		listOfToolBar.add(bar);
	}

	public List getToolBar()
	{
		return listOfToolBar;
	}

	/** The menu item and the toolbar button open the hedging frame. */
	public void actionPerformed(ActionEvent e)
	{
		showHdgFrame();
	}

	/**
	 * The first call creates the frame; later calls bring it back. Each showing registers the frame
	 * for the instance events and has the adapter replay the current values to it.
	 */
	public void showHdgFrame()
	{
		boolean created = hdgFrame == null;
		if (created)
		{
			HdgToolFrame work = new HdgToolFrame();

			work.setTool(this);
			init(work);
			work.initFrame();
			work.setSize(1000, 610);
			work.setInCenterOfScreen();
			work.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					removeETFEventListener(hdgFrame);
				}
			});
			hdgFrame = work;
		}
		if (hdgFrame.getState() == Frame.ICONIFIED)
		{
			hdgFrame.setState(Frame.NORMAL);
		}
		hdgFrame.setVisible(true);
		hdgFrame.toFront();
		addETFEventListener(hdgFrame);
		getToolAdapter().refreshValues(null, created, hdgFrame);
		hdgFrame.chkAsyncEnablings();
	}

	/** A basket's orders: each is sent marked with its basket, whose answer goes back to that basket. */
	public void sendBasketMessageToServer(BasketFrame basket, SendMessage message)
	{
		if (message.getUnit() != null)
		{
			String id = String.valueOf(++basketRequests);
			message.getUnit().setProperty(BASKET_REQUEST, id);
			basketRequestsPending.put(id, basket);
		}
		sendMessageToServer(message);
	}

	@Override
	public void _onSubmitNotify(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
			long sendMessageID, long messageID, ReceiveMessage message)
	{
		BasketFrame basket = unit == null ? null : (BasketFrame) basketRequestsPending.remove(unit.getProperty(BASKET_REQUEST));
		if (basket != null)
			basket.submitOrderResult(new SubmitMessageNotify(unit, delivery, result, specification, className, sendMessageID));
		else
			super._onSubmitNotify(unit, delivery, result, specification, className, sendMessageID, messageID, message);
	}

	/** The statuses of the row's instrument (market, subscription, trading status), or null while no hedging frame is open. */
	public String[] getInstrStatusObjs(String objId)
	{
		return hdgFrame == null ? null : hdgFrame.getInstrStatusObjs(objId);
	}

	public HdgToolAdapter getToolAdapter()
	{
		return (HdgToolAdapter) toolAdapter;
	}

	/** Null while no hedging frame is open. */
	public HdgModel getHdgModel()
	{
		return hdgFrame == null ? null : hdgFrame.getModel();
	}

	/*
	 * Answers to the hedger requests go to the frame; with no frame open the request is only
	 * counted as done.
	 */

	public void createHdg(BasketInstrument hdgKObj, boolean success, String remark, CompletionCounter response)
	{
		if (hdgFrame == null)
			response.countDown();
		else
			hdgFrame.createHdg(hdgKObj, success, remark, response);
	}

	public void removeHdg(BasketInstrument hdgKObj, boolean success, String remark, CompletionCounter response)
	{
		if (hdgFrame == null)
			response.countDown();
		else
			hdgFrame.removeHdg(hdgKObj, success, remark, response);
	}

	public void startHdg(BasketInstrument hdgKObj, boolean success, String remark, CompletionCounter response)
	{
		if (hdgFrame == null)
			response.countDown();
		else
			hdgFrame.startHdg(hdgKObj, success, remark, response);
	}

	public void resumeHdg(BasketInstrument hdgKObj, boolean success, String remark, CompletionCounter response)
	{
		if (hdgFrame == null)
			response.countDown();
		else
			hdgFrame.resumeHdg(hdgKObj, success, remark, response);
	}

	public void stopHdg(BasketInstrument hdgKObj, boolean success, String remark, CompletionCounter response)
	{
		if (hdgFrame == null)
			response.countDown();
		else
			hdgFrame.stopHdg(hdgKObj, success, remark, response);
	}
}
