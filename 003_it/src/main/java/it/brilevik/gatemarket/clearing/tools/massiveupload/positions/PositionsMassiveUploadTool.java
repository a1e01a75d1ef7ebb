/*
 * Sends position requests from a massive upload to the server and routes each answer back to the
 * matching row in the frame. Each of the three submit methods encodes one row's fields as
 * name/value pairs and tags the request with a generated OBJ_ID. It records OBJ_ID to row index in
 * submitNotifyAssociation, then calls submitRequest. _onSubmitNotify reads the OBJ_ID property of
 * the server message to find that index, picks the frame notifier by action name and removes the
 * entry, so the map holds only requests still waiting for an answer.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.positions;

import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.MassiveUploadTool;
import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.MassiveUploadToolFrame;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.util.HashMap;
import java.util.Map;

import unnamed.Constants;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class PositionsMassiveUploadTool extends MassiveUploadTool {

	@Override
	protected String[] getButtonIds() {
		return new String[] { "CLEARING_POSITIONS", "MASSIVE_UPLOAD" };
	}

	@Override
	protected MassiveUploadToolFrame createFrame() {
		// The frame title is read from the resource bundle of this tool's own id.
		return new PositionsMassiveUploadToolFrame(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MAIN_FRAME_POSITIONS_TITLE"), this);
	}

	@Override
	public String getLoggerName() {
		return "Positions Massive Upload Tool";
	}

	@Override
	public void _onSubmitNotify(ToolIdentifier serverMessage, Delivery session, boolean errorPresent, String errorText, String action, long serial, long tick, ReceiveMessage updateRequest) {
		// The size check runs before the entry is removed, so a size of 1 means this answer is the
		// last one outstanding; e.g. after three submits, the third answer sees size 1 and tells
		// the frame it is the last. Every branch expects the message's OBJ_ID to still be in the
		// map: for an unknown id the lookup gives null and calling toString on it throws.
		if (action.equals("SubmitSubAccountTransfer")) {
			((PositionsMassiveUploadToolFrame) this.frame).notifySubAccountResult(errorPresent, errorText,
				Integer.parseInt(((Integer) this.submitNotifyAssociation.get(serverMessage.getProperty("OBJ_ID"))).toString()),
				this.submitNotifyAssociation.size() == 1);
		}
		else if (action.equals("SubmitTransferPositionRequest")) {
			((PositionsMassiveUploadToolFrame) this.frame).notifyTransferResult(errorPresent, errorText,
				Integer.parseInt(((Integer) this.submitNotifyAssociation.get(serverMessage.getProperty("OBJ_ID"))).toString()),
				this.submitNotifyAssociation.size() == 1);
		}
		else if (action.equals("SubmitGrossPositionsRectification")) {
			((PositionsMassiveUploadToolFrame) this.frame).notifyRectifyResult(errorPresent, errorText,
				Integer.parseInt(((Integer) this.submitNotifyAssociation.get(serverMessage.getProperty("OBJ_ID"))).toString()),
				this.submitNotifyAssociation.size() == 1);
		}
		// Removal happens for every action, including ones matched by no branch above, so such
		// answers also leave the pending set.
		this.submitNotifyAssociation.remove(serverMessage.getProperty("OBJ_ID"));
	}

	/**
	 * Builds a sub-account move for row i. Each field is written as name, SEMI_COLON, value,
	 * COMPONENT_SEPARATOR in this fixed order, and the whole body is prefixed with GKMarket=CCG;
	 * when the request is built.
	 */
	public void submitSubAccountTransfer(String abiCode, String accountType, String origSubAccount, String ISINCode,
		Long quantity, String positionType, String subAccount, String grossRectification, String additionalInfo, int i) {
		String servmsg = new String();
		servmsg = servmsg.concat("AbiCode" + Constants.SEMI_COLON + abiCode + Constants.COMPONENT_SEPARATOR);
		servmsg = servmsg.concat("AccountType" + Constants.SEMI_COLON + accountType + Constants.COMPONENT_SEPARATOR);
		servmsg = servmsg.concat("OrigSubAccount" + Constants.SEMI_COLON + origSubAccount + Constants.COMPONENT_SEPARATOR);
		servmsg = servmsg.concat("ISINCode" + Constants.SEMI_COLON + ISINCode + Constants.COMPONENT_SEPARATOR);
		// Quantity is concatenated as the Long object itself, so a null quantity is sent as the
		// text null rather than throwing, unlike the Volume field of the other two requests.
		servmsg = servmsg.concat("Quantity" + Constants.SEMI_COLON + quantity + Constants.COMPONENT_SEPARATOR);
		servmsg = servmsg.concat("PositionType" + Constants.SEMI_COLON + positionType + Constants.COMPONENT_SEPARATOR);
		servmsg = servmsg.concat("SubAccount" + Constants.SEMI_COLON + subAccount + Constants.COMPONENT_SEPARATOR);
		servmsg = servmsg.concat(
			"GrossPositionRectification" + Constants.SEMI_COLON + grossRectification + Constants.COMPONENT_SEPARATOR);
		servmsg = servmsg.concat("AdditionalInfo" + Constants.SEMI_COLON + additionalInfo + Constants.COMPONENT_SEPARATOR);
		// The request array holds the action name, the encoded body and a trailing "1"; the action
		// name is what _onSubmitNotify matches when the answer arrives.
		String[] request = {"SubmitSubAccountTransfer", "GKMarket=CCG;" + servmsg, "1"};
		Map extra = new HashMap();
		// OBJ_ID is the current time in milliseconds with the row index appended as text, not
		// added: time 1000 and row 5 give "10005". Appending i keeps apart the ids of rows sent
		// within the same millisecond.
		extra.put("OBJ_ID", Long.toString(System.currentTimeMillis()) + i);
		// The association is stored before submitRequest so the entry exists before any answer to
		// this request can be handled.
		this.submitNotifyAssociation.put(extra.get("OBJ_ID"), Integer.valueOf(i));
		submitRequest(request, extra);
	}

	/**
	 * Transfers a position to the receiver ABI code. It uses the same encoding and OBJ_ID
	 * bookkeeping as the sub-account request, but with a different field order and the quantity
	 * sent as Volume.
	 */
	public void submitTransferPosition(String abiCode, String accountType, String ISINCode, Long quantity,
		String positionType, String receiverAbiCode, String grossRectification, String additionalInfo, String subAccount,
		int i) {
		String servmsg = new String();
		servmsg = servmsg.concat("AccountType" + Constants.SEMI_COLON + accountType + Constants.COMPONENT_SEPARATOR);
		servmsg = servmsg.concat("ISINCode" + Constants.SEMI_COLON + ISINCode + Constants.COMPONENT_SEPARATOR);
		// Volume is sent as quantity.longValue(), so the full value is written; a null
		// quantity throws here before anything is recorded.
		servmsg = servmsg.concat("Volume" + Constants.SEMI_COLON + quantity.longValue() + Constants.COMPONENT_SEPARATOR);
		servmsg = servmsg.concat("PositionType" + Constants.SEMI_COLON + positionType + Constants.COMPONENT_SEPARATOR);
		servmsg = servmsg.concat("ReceiverAbiCode" + Constants.SEMI_COLON + receiverAbiCode + Constants.COMPONENT_SEPARATOR);
		servmsg = servmsg.concat(
			"GrossPositionRectification" + Constants.SEMI_COLON + grossRectification + Constants.COMPONENT_SEPARATOR);
		servmsg = servmsg.concat("AdditionalInfo" + Constants.SEMI_COLON + additionalInfo + Constants.COMPONENT_SEPARATOR);
		servmsg = servmsg.concat("AbiCode" + Constants.SEMI_COLON + abiCode + Constants.COMPONENT_SEPARATOR);
		servmsg = servmsg.concat("SubAccount" + Constants.SEMI_COLON + subAccount + Constants.COMPONENT_SEPARATOR);
		String[] request = {"SubmitTransferPositionRequest", "GKMarket=CCG;" + servmsg, "1"};
		Map extra = new HashMap();
		extra.put("OBJ_ID", Long.toString(System.currentTimeMillis()) + i);
		this.submitNotifyAssociation.put(extra.get("OBJ_ID"), Integer.valueOf(i));
		submitRequest(request, extra);
	}

	/**
	 * Sends a gross position rectification for row i. The frame has already mapped the Operation
	 * cell from + to 0, and any other value to 1.
	 */
	@Override
	public void addSizedEntry(String abiCode, String accountType, String ISINCode, String operation, Long quantity, String subAccount,
			int i) {
		String servmsg = new String();
		servmsg = servmsg.concat("AccountType" + Constants.SEMI_COLON + accountType + Constants.COMPONENT_SEPARATOR);
		servmsg = servmsg.concat("ISINCode" + Constants.SEMI_COLON + ISINCode + Constants.COMPONENT_SEPARATOR);
		servmsg = servmsg.concat("Operation" + Constants.SEMI_COLON + operation + Constants.COMPONENT_SEPARATOR);
		// As in the transfer request, the Long quantity is written in full for the Volume field, and a
		// null quantity throws.
		servmsg = servmsg.concat("Volume" + Constants.SEMI_COLON + quantity.longValue() + Constants.COMPONENT_SEPARATOR);
		servmsg = servmsg.concat("AbiCode" + Constants.SEMI_COLON + abiCode + Constants.COMPONENT_SEPARATOR);
		servmsg = servmsg.concat("SubAccount" + Constants.SEMI_COLON + subAccount + Constants.COMPONENT_SEPARATOR);
		// This action name is the one _onSubmitNotify routes to notifyRectifyResult.
		String[] request = {"SubmitGrossPositionsRectification", "GKMarket=CCG;" + servmsg, "1"};
		Map extra = new HashMap();
		extra.put("OBJ_ID", Long.toString(System.currentTimeMillis()) + i);
		this.submitNotifyAssociation.put(extra.get("OBJ_ID"), Integer.valueOf(i));
		submitRequest(request, extra);
	}

}
