/*
 * Runs the pricing tool on top of ETFTool. initialize builds the toolbar button and the menu item,
 * sets up the logger from the resource properties and then starts the adapting layer, which
 * enables the buttons and reports startup. The tool owns at most one PrcToolFrame, which
 * showPrcFrame creates on first use and onDestroy releases. Each price callback goes to the frame
 * only while that frame exists. Inquiry notifications and data are checked against the enabled
 * flag. ITEM_CREATE for the "prc" window type builds the frame and waits for it on the event
 * thread, and FRAME_DATA is queued there without waiting.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.service.etf.ETFTool;
import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyValueUtils;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import unnamed.BasketInstrument;
import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.LiquidityLabels;
import unnamed.ToolAdapterBase;

public class PrcTool extends ETFTool
{
	/**
	 * An ITEM_CREATE packet's windowType must equal this value before a frame is created from it.
	 */
	public static final String TOOLFRAME_TYPE_PRC = "prc";
	/**
	 * Null until showPrcFrame first runs and again after onDestroy; every callback checks it and
	 * returns early when it is null.
	 */
	PrcToolFrame prcFrame;

	public PrcTool()
	{
		super();

		// This id names the logger in initialize and is the id checked with AppLogger.
		ETF_LOG_ID = "Prc";
	}
	/******************************************
	 * Method createToolAdapter 
	 */
	protected ToolAdapterBase createToolAdapter()
	{
		// getToolAdapter casts toolAdapter to LiquidityLabels, so the adapter created here must
		// stay of that type.
		return new LiquidityLabels(this);
	}
	public void adaptingLayerInitialized()
	{
		// iniState[0] must hold a Boolean. The flag enables both buttons and makes the inquiry
		// handlers drop every message while it is false.
		toolEnabled = ((Boolean) iniState[0]).booleanValue();
		
		buttMenuBar.setEnabled(toolEnabled);
		buttToolBar.setEnabled(toolEnabled);

		startupExecuted();
	}

	public void onDestroy()
	{
		// The frame is destroyed and cleared before the base cleanup, so any later price callback
		// finds null and returns.
		if (prcFrame != null)
		{
			prcFrame.onDestroy();
			prcFrame = null;
		}
		super.onDestroy();
	}

	public void initialize()
	{
		// Both buttons are created here and in the menu lookup below, before
		// initializeAdaptingLayer runs; adaptingLayerInitialized later enables them.
		initToolBar();
		setSaveFrameAvaiable(true);

		startupMessage("Pricing: setting menu items...");
		String[] strSplit1 = {"TOOLS", "TOOLS_PRC"};
		buttMenuBar = getMenuItem(strSplit1);
		buttMenuBar.addActionListener(new AdsActionListenerAlt (this));

		initTool();

		String filename = (String)ResourceLoader.getProperty(getToolUnit().getToolId(), "LOG_FILE");
		String level = (String)ResourceLoader.getProperty(getToolUnit().getToolId(), "LOG_LEVEL");
		// Level.parse throws IllegalArgumentException for an unknown level name and
		// NullPointerException if LOG_LEVEL is missing, and either one stops initialize before the
		// adapting layer starts.
		Level lev = Level.parse(level);
		this._initLogger(filename, ETF_LOG_ID, lev);

		startupMessage("Pricing: initializing...");
		initializeAdaptingLayer();
	}

	public void init(ToolFrame frame)
	{
		super.init(frame);
	}

	private void initToolBar()
	{
		JToolBar	bar = new JToolBar(SwingConstants.HORIZONTAL);

		bar.setLayout(new FlowLayout(FlowLayout.LEFT));
		bar.setName(ToolInstance.getI18NString(getToolUnit(),
			"TITLE_PRC"));

		buttToolBar = new HoverActionButton((ImageIcon)ResourceLoader.getProperty(
			getToolUnit().getToolId(),
			"gif_prcbig") );

		buttToolBar.addActionListener(new AdsActionListener(this));
		buttToolBar.setToolTipText( ToolInstance.getI18NString(getToolUnit(),
			"TITLE_PRC"));
		bar.add(buttToolBar);
		// The toolbar is only added to listOfToolBar, and getToolBar returns that same list, not a
		// copy.
		listOfToolBar.add(bar);
	}

	/**
	 * Method getToolBar.
	 * @return List
	 */
	public List getToolBar()
	{
		return listOfToolBar;
	}

	//Metodi per popolare il toolframe.
	public void showPrcFrame()
	{
		// The first call builds the frame and refreshes values with true. Later calls bring the
		// existing frame back and refresh with false.
		if (prcFrame == null )
		{
			PrcToolFrame	work = new PrcToolFrame();

			work.setTool(this);
			this.setupFrame(work);
			// An iniconified frame is set back to normal before it is shown and brought to the
			// front.
			if (work.getState() == Frame.ICONIFIED)
			{
				work.setState(Frame.NORMAL);
			}
			work.setVisible(true);
			work.toFront();
			prcFrame = work;
			// Both branches register the frame as an ETF event listener every time it is shown.
			addETFEventListener(prcFrame);
			getToolAdapter().refreshValues(null, true, prcFrame);
		}
		else
		{
			if (prcFrame.getState() == Frame.ICONIFIED)
			{
				prcFrame.setState(Frame.NORMAL);
			}
			prcFrame.setVisible(true);
			prcFrame.toFront();
			addETFEventListener(prcFrame);
			getToolAdapter().refreshValues(null, false, prcFrame);
		}

		// Runs after either branch, so every show checks the frame's async enablings again and
		// passes every instrument in the frame's composition rows to chkWrkPortfolios.
		prcFrame.chkAsyncEnablings();
		chkWrkPortfolios(
			null,
			prcFrame,
			null, 
			prcFrame.buildAllETFInCompositionRowInstrs(),
			true);
	}

	/**
	 * init binds the frame to the tool before initFrame builds its content. After that the frame
	 * is set to 1000 by 610 pixels, centred, and a close listener is attached.
	 */
	final void setupFrame(PrcToolFrame toolFrame)
	{
		init(toolFrame);
		toolFrame.initFrame();

		toolFrame.setSize(1000, 610);
		toolFrame.setInCenterOfScreen();

		toolFrame.addWindowListener(new WindowCloseListener(this));
	}

	public LiquidityLabels getToolAdapter()
	{
		return (LiquidityLabels)toolAdapter;
	}

	/**
	 * The price callbacks forward to differently named frame methods: Response goes to
	 * onAddInstrumentResult, Update to onStartResult, Error to onStopResult, Refresh to
	 * onResumeResult, Checked to onRemoveResult and Notice to onSizeApplied.
	 */
	public void onPriceResponse(BasketInstrument instr, boolean success, String sContext, CompletionCounter counter)
	{
		if (prcFrame == null)
			return;

		prcFrame.onAddInstrumentResult(instr, success, sContext, counter);
	}
	public void onPriceUpdate(BasketInstrument instr, boolean success, String sContext, CompletionCounter counter)
	{
		if (prcFrame == null)
			return;

		prcFrame.onStartResult(instr, success, sContext, counter);
	}
	public void onPriceError(BasketInstrument instr, boolean success, String sContext, CompletionCounter counter)
	{
		if (prcFrame == null)
			return;

		prcFrame.onStopResult(instr, success, sContext, counter);
	}
	public void onPriceRefresh(BasketInstrument instr, boolean success, String sContext, CompletionCounter counter)
	{
		if (prcFrame == null)
			return;

		prcFrame.onResumeResult(instr, success, sContext, counter);
	}
	public void onPriceChecked(BasketInstrument instr, boolean success, String sContext, CompletionCounter counter)
	{
		if (prcFrame == null)
			return;
		prcFrame.onRemoveResult(instr, success, sContext, counter);
	}
	/**
	 * Returns null when no frame is open, so callers must check for null.
	 */
	public PrcModel getPrcModel()
	{
		if(prcFrame == null)
			return null;
		return prcFrame.getModel();
	}
	public void onPriceNotice(BasketInstrument instr, boolean success, String sContext)
	{
		if (prcFrame == null)
			return;
		prcFrame.onSizeApplied(instr, success, sContext);
	}
	//*****************************************************************************************
	/** 
	 * Method _onInquireNotify.
	 */
	public void _onInquireNotify(
		ToolIdentifier toolIdentifier,
		Delivery serverKey,
		boolean isPositive,
		String cause,
		String messageType,
		long wndID,
		long reqID,
		ReceiveMessage listener)
	{
		// While the tool is disabled, every notification is dropped, including the ones that would
		// otherwise go to the base class.
		if (toolEnabled == false)
		{
			return;		
		}
		if (messageType.equals(GuiConstants.NOTIFY_USER)) // Notify User
		{
			// Only a negative NOTIFY_USER reply schedules the settings prompt on the event thread.
			// A positive one is ignored.
			if (!isPositive)
			{
				/*
				 * Environment not set => Set 
				 */
				SwingUtilities.invokeLater(
					new NotifyUserSettingsRunnable(
						this,
						toolIdentifier));
			}
		}
		else
		{
			super._onInquireNotify(
				toolIdentifier,
				serverKey,
				isPositive,
				cause,
				messageType,
				wndID,
				reqID,
				listener);
		}
	}
	// ****************************************************************************************
	/** 
	 * Method _onInquireData.
	 */
	public void _onInquireData(
		ToolIdentifier toolIdentifier,
		Delivery serverKey,
		boolean isPositive,
		String cause,
		String messageType,
		String packet,
		boolean isSnapshot, 
		long wndID,
		long reqID,
		ReceiveMessage listener)
	{
		// While the tool is disabled, every data message is dropped, including the ones that would
		// otherwise go to the base class.
		if (toolEnabled == false)
		{
			return;		
		}
		if (messageType.equals(GuiConstants.ITEM_CREATE))
		{
			// A negative ITEM_CREATE is ignored and nothing is created.
			if (isPositive)
			{
				Properties prop = PropertyParser.parse(packet, Constants.FIELD_SEPARATOR);

				String className = prop.getProperty("windowType");

				long frameSerialNumber;
	
				String serialNumber = prop.getProperty("wndID");

				// If wndID is missing or is not a number, a new serial is generated. For example,
				// "wndID=abc" throws NumberFormatException and falls back to
				// ToolFrame.generateSerialNumber.
				if (serialNumber != null)
				{
					try
					{
						frameSerialNumber = Long.parseLong(
							prop.getProperty("wndID"));
					}
					catch (NumberFormatException ex)
					{
						frameSerialNumber = ToolFrame.generateSerialNumber();
					}
				}
				else
				{
					frameSerialNumber = ToolFrame.generateSerialNumber();
				}
				
				if (className.equals(this.TOOLFRAME_TYPE_PRC)) // toolFrame Prc
				{
					ToolFrameCreateRunnable runnable = new ToolFrameCreateRunnable(
						this, frameSerialNumber, packet, isSnapshot);

					try
					{
						// invokeAndWait blocks this thread until the frame is built on the event
						// thread. Interruption and exceptions thrown inside the runnable are
						// printed, and processing goes on.
						SwingUtilities.invokeAndWait(runnable);					
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
					runnable = null;
				}
				else
				{
					// Any other window type creates no frame and can only write a log line.
					if (AppLogger.isLoggable(this.ETF_LOG_ID, Level.INFO)) {
						logLine(Level.SEVERE, 
							"Error while loading 'Pricing' tool frame");
					}
				}
			}
		}
		else if (messageType.equals(GuiConstants.FRAME_DATA))
		{
			/*
			 * Can be Positive Snapshot/Update or Negative Snapshot (only)
			 */
			if (StgyValueUtils.isAcceptable(isPositive, isSnapshot))
			{
				Properties prop = PropertyParser.parse(packet, Constants.FIELD_SEPARATOR);

				// This packet uses the key "WndID" with a capital W, while ITEM_CREATE reads
				// "wndID", and Properties lookups are case sensitive.
				String frameSerialNumber = prop.getProperty("WndID");	
				String frameData = prop.getProperty("Data");
				String requestLand = prop.getProperty("Item");				
				
				// Unlike frame creation, frame data is queued with invokeLater, so this method
				// returns before the data is applied.
				SwingUtilities.invokeLater(
					new FrameDataRunnable(
						this,
						frameSerialNumber,
						isPositive,
						requestLand,
						frameData,
						isSnapshot));
			}
			else
			{
				// Combinations that isAcceptable rejects schedule a settings error notice on the
				// event thread instead of applying the data.
				SwingUtilities.invokeLater(
					new NotifyUserSettingsErrorRunnable(
						this,
						toolIdentifier));
			}
		}
		else
		{
			// Any other message type goes to the base class with all arguments unchanged.
			super._onInquireData(
				toolIdentifier,
				serverKey,
				isPositive,
				cause,
				messageType,
				packet,
				isSnapshot,
				wndID,
				reqID,
				listener);
		}
	}
}
