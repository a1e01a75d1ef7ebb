/*
 * Callback contract for ETF tool events. One set of methods reports per-ETF changes, each
 * identified by its string key: removal, state, input and other variable values, alerts, errors,
 * subscription loss and the status of four separate subscriptions. Another set brackets refreshes
 * with start and end calls for a filter key. The underscore-prefixed methods carry raw deliveries:
 * tool id, delivery key, snapshot flag, row id or variable name, XML payload, sequence number and
 * send time.
 */
package it.brilevik.gatemarket.gui.service.etf;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.List;

import unnamed.BasketInstrument;
import it.brilevik.trsp.TrspEvent;

public interface ETFEventListener
{
	/**
	 * Only the addition callback receives the whole instrument; every later callback refers to it
	 * by key.
	 */
	public void onETFAdded(BasketInstrument etf);
	
	public void onETFRemoved(String etfKey);
	
	public void onETFStateChanged(String etfKey, String etfState);
	
	public void onInputValueChanged(String etfKey, String varName, String varValue);
	
	public void onValueChanged(String etfKey, String varName, String varValue);
	
	public void onAlert(String etfKey, String time, String message);
	
	public void onErr(String etfKey, String time, String message);
	
	public void onErrs(String etfKey, List etfListe);
	
	public void onInstanceSubscrStatusChanged(String etfKey, String status);
	
	public void onVarsSubscrStatusChanged(String etfKey, String status);
	
	public void onAlertSubscrStatusChanged(String etfKey, String status);
	
	public void onErrSubscrStatusChanged(String etfKey, String status);
	
	public void refreshStarting(String filteredKey);
	
	public void refreshEnded(String filteredKey);
	
	/**
	 * The underscore-prefixed callbacks pass raw transport data without resolving it to an ETF
	 * key.
	 */
	public void _onSubscribeNotify0(ToolIdentifier toolId, Delivery subKey, boolean snapshot, String rowId, String instanceName, long seqNum, long tSent);
	
	public void _onSubscribeData0(ToolIdentifier toolId, Delivery subKey, boolean snapshot, String varName, String rowId, String xml, long seqNum, long tSent);
	
	public void _onUnitStatusData0(ToolIdentifier toolId, Delivery subKey, String xml, long tSent);
	
	public void _onSubscribeStatus0(ToolIdentifier toolId, Delivery subKey, boolean disposition, String reason, String additional, String xml, long seqNum, long tSent);
	
	public void _onUnsubscribeNotify0(ToolIdentifier toolId, Delivery subKey, boolean disposition, String reason, long seqNum, long tSent);
	
	public void _onTrspEvent(TrspEvent event);
	
	public void onSubscribeLost(String etfKey);
	
	/** A notice text the server sent to the tool. */
	public void onNotice(String notice);
}
