package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.event.WindowEvent;
import java.util.logging.Level;

/**
 * Base of the trade reporting windows. It holds the tool the window reports to and receives the
 * replies the tool routes to the window by its WND_ID: inquiry data, and the results of the
 * create, modify, delete, activate and delete-delayed submits. A result whose window is already
 * closed is shown by the static handlers without an owner.
 */
public abstract class AbstractTradeReportingToolFrame extends OptionListenerToolFrame
{
	private static final String TRADE_REPORTING = "Trade Reporting";

	public TradeReportingFrameListener tradeReportingFrameListener;

	public void setTool(TradeReportingFrameListener tool)
	{
		setTradeReportingFrameListener(tool);
	}

	public void setTradeReportingFrameListener(TradeReportingFrameListener listener)
	{
		tradeReportingFrameListener = listener;
	}

	/** Builds the window's content once the tool has set it up. */
	public abstract void initFrame();

	/** Enables the window's menus and buttons as the listener allows (read-only or not). */
	public void updateMenuState(TradeReportingFrameListener listener)
	{
	}

	/**
	 * Unlocks (true) or locks (false) the window; the message, when given, goes to the status bar.
	 */
	public void setWaiting(boolean enabled, String message)
	{
		setWaitState(enabled);
		if (message != null)
			setStatusBarText(message);
	}

	public void log(Level level, String message)
	{
		AppLogger.log(TRADE_REPORTING, level, message + '\n');
	}

	/**
	 * The reply data of an inquiry this window sent. The windows that asked read the rows; a
	 * refused inquiry unlocks the window and shows the reason in red.
	 */
	public void onInquireResult(ToolIdentifier unit, boolean result, String data, boolean last, String spec,
		boolean flag)
	{
		if (!result)
		{
			setWaiting(true, null);
			setStatusBarText(spec != null ? spec : data, Color.RED);
		}
	}

	/** Every submit result of this window, before it is shown: the window is usable again. */
	public void onSubmitResult(ToolIdentifier unit, boolean result, String spec)
	{
		setWaiting(true, null);
	}

	public void onCreateResult(ToolIdentifier unit, boolean result, String spec)
	{
		onCreateNotify(this, unit, result, spec);
	}

	public void onModifyResult(ToolIdentifier unit, boolean result, String spec)
	{
		onModifyNotify(this, unit, result, spec);
	}

	public void onDeleteResult(ToolIdentifier unit, boolean result, String spec)
	{
		onDeleteNotify(this, unit, result, spec);
	}

	public void onActivateResult(ToolIdentifier unit, boolean result, String spec, String operationType)
	{
		onActivateNotify(this, unit, result, spec, operationType);
	}

	public void onDeleteDelayedResult(ToolIdentifier unit, boolean result, String spec)
	{
		onDeleteDelayedNotify(this, unit, result, spec);
	}

	public static void onCreateNotify(AbstractTradeReportingToolFrame frame, ToolIdentifier unit, boolean result,
		String spec)
	{
		showResult(frame, unit, result, spec, "CREATE_OTC");
	}

	public static void onModifyNotify(AbstractTradeReportingToolFrame frame, ToolIdentifier unit, boolean result,
		String spec)
	{
		showResult(frame, unit, result, spec, "MODIFY_OTC");
	}

	public static void onDeleteNotify(AbstractTradeReportingToolFrame frame, ToolIdentifier unit, boolean result,
		String spec)
	{
		showResult(frame, unit, result, spec, "REMOVE_ORD");
	}

	/** operationType is the Activate flag of the request: "Y" activates, anything else deletes. */
	public static void onActivateNotify(AbstractTradeReportingToolFrame frame, ToolIdentifier unit, boolean result,
		String spec, String operationType)
	{
		showResult(frame, unit, result, spec, "Y".equals(operationType) ? "ACTIVATE_OTC" : "DELETE_OTC");
	}

	public static void onDeleteDelayedNotify(AbstractTradeReportingToolFrame frame, ToolIdentifier unit,
		boolean result, String spec)
	{
		showResult(frame, unit, result, spec, "DELETE_DELAYED_OTC");
	}

	/** The text of key_SUCC, or of key_FAIL followed by the refusal, in an information pane. */
	private static void showResult(AbstractTradeReportingToolFrame frame, ToolIdentifier unit, boolean result,
		String spec, String key)
	{
		if (AppLogger.isLoggable(TRADE_REPORTING, result ? Level.CONFIG : Level.SEVERE))
			AppLogger.log(TRADE_REPORTING, result ? Level.CONFIG : Level.SEVERE,
				key + " unit <" + unit + "> result <" + result + "> spec <" + spec + ">\n");
		if (frame != null)
			frame.onSubmitResult(unit, result, spec);
		StringBuilder info = new StringBuilder(ToolInstance.getI18NString(unit, key + (result ? "_SUCC" : "_FAIL")));
		if (!result)
			info.append(" <").append(spec).append('>');
		ToolFrame.getMessagePane(frame, false, ToolInstance.getI18NString(unit, "INFORMATION"), info.toString(), 1, -1)
			.setVisible(true);
	}

	/** Closing the window by its title bar. */
	public void onWindowClosing(WindowEvent event)
	{
		closeFrame(event);
	}

	/** The tool forgets the window (by its WND_ID), which then goes. */
	protected void closeFrame(WindowEvent event)
	{
		if (tradeReportingFrameListener != null)
			tradeReportingFrameListener.removeToolFrame(getToolIdentifier().getProperty(WND_ID));
		dispose();
	}
}
