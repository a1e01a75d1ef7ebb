package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.event.WindowEvent;
import java.util.logging.Level;

import javax.swing.JFrame;

/**
 * The trade reporting windows' base: the tool they send through, the wait state, and the answers
 * of the post-trade transparency service. TradeReportingTool hands each answer to the window that
 * sent the request (by WND_ID), or, when that window is closed, to the static handlers.
 */
public abstract class AbstractTradeReportingToolFrame extends OptionListenerToolFrame {

	public TradeReportingFrameListener tradeReportingFrameListener;

	public abstract void initFrame();

	public void setTool(TradeReportingTool tool) {
		setTradeReportingFrameListener(tool);
	}

	public void setTradeReportingFrameListener(TradeReportingFrameListener listener) {
		tradeReportingFrameListener = listener;
		updateMenuState(listener);
	}

	/** Enables the window's menu items for the tool's rights; this base has none (the history window has). */
	public void updateMenuState(TradeReportingFrameListener listener) {
	}

	/** ready false puts the window in its wait state with the message in the status bar. */
	public void setWaiting(boolean ready, String message) {
		setWaitState(ready);
		setStatusBarText(ready ? "" : message);
	}

	protected void log(Level level, String message) {
		AppLogger.log(TradeReportingTool.TRADE_REPORTING, level, message + '\n');
	}

	/** A failed inquiry is shown with the service's answer. */
	public void onInquireResult(ToolIdentifier unit, boolean result, String data, boolean last, String spec,
			boolean flag) {
		setWaiting(true, null);
		if (!result)
			showResult(this, unit, "ERROR", "INQUIRE_FAIL", spec);
	}

	public void onSubmitResult(ToolIdentifier unit, boolean result, String spec) {
		showResult(this, unit, result ? "INFORMATION" : "ERROR", result ? "SUBMIT_SUCC" : "SUBMIT_FAIL",
				result ? null : spec);
	}

	public void onCreateResult(ToolIdentifier unit, boolean result, String spec) {
		setWaiting(true, null);
		onCreateNotify(this, unit, result, spec);
	}

	public void onDeleteResult(ToolIdentifier unit, boolean result, String spec) {
		setWaiting(true, null);
		onDeleteNotify(this, unit, result, spec);
	}

	public void onModifyResult(ToolIdentifier unit, boolean result, String spec) {
		setWaiting(true, null);
		onModifyNotify(this, unit, result, spec);
	}

	public void onActivateResult(ToolIdentifier unit, boolean result, String spec, String activate) {
		setWaiting(true, null);
		onActivateNotify(this, unit, result, spec, activate);
	}

	public void onDeleteDelayedResult(ToolIdentifier unit, boolean result, String spec) {
		setWaiting(true, null);
		onDeleteDelayedNotify(this, unit, result, spec);
	}

	public static void onCreateNotify(JFrame parent, ToolIdentifier unit, boolean result, String spec) {
		notify(parent, unit, result, "CREATE_ORD", spec);
	}

	public static void onDeleteNotify(JFrame parent, ToolIdentifier unit, boolean result, String spec) {
		notify(parent, unit, result, "REMOVE_ORD", spec);
	}

	public static void onModifyNotify(JFrame parent, ToolIdentifier unit, boolean result, String spec) {
		notify(parent, unit, result, "MODIFY_ORD", spec);
	}

	/** activate is Y for an activation, N for a deletion of inactive trades. */
	public static void onActivateNotify(JFrame parent, ToolIdentifier unit, boolean result, String spec,
			String activate) {
		notify(parent, unit, result, "Y".equals(activate) ? "ACTIVATE_ORD" : "DELETE_ORD", spec);
	}

	public static void onDeleteDelayedNotify(JFrame parent, ToolIdentifier unit, boolean result, String spec) {
		notify(parent, unit, result, "DELETE_DELAYED_ORD", spec);
	}

	private static void notify(JFrame parent, ToolIdentifier unit, boolean result, String key, String spec) {
		showResult(parent, unit, result ? "INFORMATION" : "ERROR", key + (result ? "_SUCC" : "_FAIL"),
				result ? null : spec);
	}

	/** Shows the text of key, with the service's answer when there is one. */
	private static void showResult(JFrame parent, ToolIdentifier unit, String titleKey, String key, String spec) {
		StringBuilder text = new StringBuilder(TradeReportingTool.getI18NString(unit, key));
		if (spec != null && spec.length() > 0)
			text.append(" <").append(spec).append('>');
		ToolFrame.getMessagePane(parent, false, TradeReportingTool.getI18NString(unit, titleKey), text.toString(),
				titleKey.equals("ERROR") ? 0 : 1, -1).setVisible(true);
	}

	public void onWindowClosing(WindowEvent event) {
		closeFrame(event);
	}

	public void closeWindow() {
		setVisible(false);
		onWindowClosing(null);
	}

	/** Forgets the window at the tool and disposes it. */
	protected void closeFrame(WindowEvent event) {
		if (tradeReportingFrameListener != null && getToolIdentifier() != null)
			tradeReportingFrameListener.removeToolFrame(getToolIdentifier().getProperty(WND_ID));
		dispose();
	}
}
