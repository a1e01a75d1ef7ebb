package it.brilevik.gatemarket.gui.service.stgyadapt.core.tool;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.ToolAdapterBase;

/**
 * A desk tool that works through a strategy adapter (a ToolAdapterBase): the tool creates its
 * adapter, hands the server's replies to it, and the adapter gives back, through the hooks below,
 * what it does not keep for itself.
 */
public abstract class StgyAdapterToolInstance extends ToolInstance
{
	/** The adapter, made by createToolAdapter when the adapting layer starts. */
	protected ToolAdapterBase toolAdapter;

	/** The launch parameters handed to the adapter; [0] tells whether the tool is enabled. */
	protected Object[] iniState = new Object[] {Boolean.TRUE};

	protected abstract ToolAdapterBase createToolAdapter();

	/** Creates the adapter and initializes it with the launch parameters. */
	protected void initializeAdaptingLayer()
	{
		toolAdapter = createToolAdapter();
		toolAdapter.initialize(iniState);
	}

	/** Called by the adapter once it is initialized. */
	public void adapterInitialized()
	{
		adaptingLayerInitialized();
	}

	/** Hook run when the adapting layer is ready. It does nothing by default. */
	public void adaptingLayerInitialized()
	{
	}

	/** The tool's title; the tools that have one give it. */
	public String getToolTitle()
	{
		return null;
	}

	@Override
	public void onDispose()
	{
		onDestroy();
	}

	/** Terminates the adapter. */
	public void onDestroy()
	{
		if (toolAdapter != null)
			toolAdapter.terminate();
	}

	// replies from the server go to the adapter

	@Override
	public void _onInquireNotify(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
			long sendMessageID, long messageID, ReceiveMessage message)
	{
		if (toolAdapter != null)
			toolAdapter._onInquireNotify(unit, delivery, result, specification, className, sendMessageID, messageID, message);
	}

	@Override
	public void _onInquireData(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
			String data, boolean lastOne, long chain, long sendMessageID, ReceiveMessage message)
	{
		if (toolAdapter != null)
			toolAdapter._onInquireData(unit, delivery, result, specification, className, data, lastOne, chain, sendMessageID, message);
	}

	@Override
	public void _onSubmitNotify(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
			long sendMessageID, long messageID, ReceiveMessage message)
	{
		if (toolAdapter != null)
			toolAdapter._onSubmitNotify(unit, delivery, result, specification, className, sendMessageID, messageID, message);
	}

	@Override
	public void _onSubscribeNotify(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
			long sendMessageID, long messageID, ReceiveMessage message)
	{
		if (toolAdapter != null)
			toolAdapter._onSubscribeNotify(unit, delivery, result, specification, className, sendMessageID, messageID, message);
	}

	@Override
	public void _onSubscribeData(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
			String data, long sendMessageID, long messageID, ReceiveMessage message)
	{
		if (toolAdapter != null)
			toolAdapter._onSubscribeData(unit, delivery, result, specification, className, data, sendMessageID, messageID, message);
	}

	@Override
	public void _onSubscribeStatus(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
			String data, long sendMessageID, long messageID, ReceiveMessage message)
	{
		if (toolAdapter != null)
			toolAdapter._onSubscribeStatus(unit, delivery, result, specification, className, data, sendMessageID, messageID, message);
	}

	@Override
	public void _onUnsubscribeNotify(ToolIdentifier unit, Delivery delivery, boolean result, String specification,
			long sendMessageID, long messageID, ReceiveMessage message)
	{
		if (toolAdapter != null)
			toolAdapter._onUnsubscribeNotify(unit, delivery, result, specification, sendMessageID, messageID, message);
	}

	@Override
	public void _onUnitStatusData(ToolIdentifier unit, Delivery delivery, String status, long messageID, ReceiveMessage message)
	{
		if (toolAdapter != null)
			toolAdapter._onUnitStatusData(unit, delivery, status, messageID, message);
	}

	// what the adapter hands back to the tool

	public void _onSubscribeNotify0(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
			long sendMessageID, long messageID)
	{
	}

	public void _onSubscribeData0(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
			String data, long sendMessageID, long messageID)
	{
	}

	public void _onSubscribeStatus0(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
			String data, long sendMessageID, long messageID)
	{
	}

	public void _onUnsubscribeNotify0(ToolIdentifier unit, Delivery delivery, boolean result, String specification,
			long sendMessageID, long messageID)
	{
	}

	public void _onUnitStatusData0(ToolIdentifier unit, Delivery delivery, String status, long messageID)
	{
	}

	/** A notice text from the server. */
	public void onNotice(String notice)
	{
	}
}
