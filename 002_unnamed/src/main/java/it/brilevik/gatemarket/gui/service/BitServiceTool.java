/*
 * Adds a table layout component to the service tool's lifecycle once, at initialization. The start
 * and payload callbacks pass straight through to the base class unchanged.
 */
package it.brilevik.gatemarket.gui.service;

import unnamed.TableLayoutComponent;
import unnamed.ServiceHandler;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class BitServiceTool extends ServiceTool implements ServiceHandler {

	public static final String TABLE_COLUMNS = "TABLE_COLUMNS";

	@Override
	public void initialize() {
		super.initialize();

		// Runs after super.initialize(), so the base setup, including the tool unit read below, is
		// already in place.
		this.buildTableColumns();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPayloadMessage(ToolIdentifier toolWindowState,
			Delivery serviceIdentifier, boolean gui, String sessionId, String senderId, String payloadContent,
			boolean lastPayload, long sequenceId, long timeStamp) {

		super.onPayloadMessage(toolWindowState, serviceIdentifier, gui, sessionId, senderId,
				payloadContent, lastPayload, sequenceId, timeStamp);
	}

	private void buildTableColumns() {
		ToolIdentifier toolWindow = getToolUnit().copy();

		TableLayoutComponent tableLayout = new TableLayoutComponent(
				TABLE_COLUMNS, this, toolWindow);

		// The component is registered with the tool before its own init() runs.
		this.registerTool(tableLayout);

		tableLayout.init();
	}

}
