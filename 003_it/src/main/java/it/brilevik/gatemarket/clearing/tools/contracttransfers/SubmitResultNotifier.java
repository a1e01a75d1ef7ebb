/*
 * Runs once per submit result and routes it, by the action string, to a registered split listener,
 * to a dialog or to the tool frame. For the transfer, delete, open/close, client-code and confirm
 * actions, the tool's multipleSubmit flag decides the route. When it is off, a dialog reports the
 * result and the progress view is hidden. When it is on, the frame is notified with an int looked
 * up in submitNotifyAssociation by the notification's OBJ_ID, and that entry is then removed.
 * Aggregation and split-delete results always hide progress and show a dialog; any other action
 * does nothing.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.JOptionPane;

import unnamed.ContractListener;
import unnamed.ResourceBundleRegistry;

class SubmitResultNotifier
		implements Runnable {
	/**
	 * Selects the branch in run and is matched exactly, including case.
	 */
	final String action;
	/**
	 * Supplies the lookup properties: CONTRACT_INTERFACE for split listeners, OBJ_ID and the
	 * response key for batch notifications, and AcceptRefuse for confirmations.
	 */
	final ToolIdentifier notification;
	final boolean success;
	/**
	 * Server text for the result; it is shown in error dialogs and forwarded in most batch
	 * notifications.
	 */
	final String message;
	final ContractTransfersTool tool;

	SubmitResultNotifier(ContractTransfersTool tool, String action, ToolIdentifier notification, boolean success, String message) {
		this.tool = tool;
		this.action = action;
		this.notification = notification;
		this.success = success;
		this.message = message;
	}

	public void run() {
		// action must be non-null, since each branch calls action.equals on it.
		if (action.equals("SubmitSplitContract")) {
			// remove rather than get, so a listener registered under this key receives at most one
			// result; a missing key yields null and the result is dropped.
			ContractListener contractListener = (ContractListener) tool.splitContractsInterfaces.remove(notification.getProperty("CONTRACT_INTERFACE"));
			if (contractListener != null) {
				contractListener.onSplitResult(success, message, action);
			}
			// Split results end here: no dialog is shown and hideProgress is not called.
			return;
		} else if (action.equals("SubmitTransferContractRequest")) {
			// Single submit: a failure shows the server message under the general error title plus
			// the action name; a success shows the localized executed message, not the server one.
			if (!success) {
				if (!tool.multipleSubmit)
					JOptionPane.showMessageDialog(tool.contractTransfersToolFrame,
							message,
							ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + action,
							JOptionPane.ERROR_MESSAGE);
				else {
					// Batch submit: the association value for OBJ_ID goes through toString and
					// parseInt, so a stored 3 or "3" passes 3 to the frame. A missing entry throws
					// NullPointerException and a non-numeric one throws NumberFormatException.
					tool.contractTransfersToolFrame.notifyTransferRequest(success, message,
							Integer.parseInt(tool.submitNotifyAssociation.get(notification.getProperty("OBJ_ID")).toString()),
							notification.getProperty(ClearingConstants.RESPONSE_KEY));
					// The entry is removed only after the frame call returns, so each OBJ_ID is
					// consumed by one result.
					tool.submitNotifyAssociation.remove(notification.getProperty("OBJ_ID"));
				}
			} else {
				if (!tool.multipleSubmit)
					JOptionPane.showMessageDialog(tool.contractTransfersToolFrame,
							ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED"),
							ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), JOptionPane.INFORMATION_MESSAGE);
				else {
					tool.contractTransfersToolFrame.notifyTransferRequest(success, message,
							Integer.parseInt(tool.submitNotifyAssociation.get(notification.getProperty("OBJ_ID")).toString()),
							notification.getProperty(ClearingConstants.RESPONSE_KEY));
					tool.submitNotifyAssociation.remove(notification.getProperty("OBJ_ID"));
				}
			}
			// In batch mode progress stays visible here; single submits hide it only after the
			// modal dialog has been closed.
			if (!tool.multipleSubmit)
				tool.hideProgress();
		} else if (action.equals("SubmitTransferContractDelete")) {
			// Same pattern as the transfer request branch, but batch results go to
			// notifyTransferDelete.
			if (!success) {
				if (!tool.multipleSubmit)
					JOptionPane.showMessageDialog(tool.contractTransfersToolFrame,
							message,
							ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + action,
							JOptionPane.ERROR_MESSAGE);
				else {
					tool.contractTransfersToolFrame.notifyTransferDelete(success, message,
							Integer.parseInt(tool.submitNotifyAssociation.get(notification.getProperty("OBJ_ID")).toString()),
							notification.getProperty(ClearingConstants.RESPONSE_KEY));
					tool.submitNotifyAssociation.remove(notification.getProperty("OBJ_ID"));
				}
			} else {
				if (!tool.multipleSubmit)
					JOptionPane.showMessageDialog(tool.contractTransfersToolFrame,
							ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED"),
							ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), JOptionPane.INFORMATION_MESSAGE);
				else {
					tool.contractTransfersToolFrame.notifyTransferDelete(success, message,
							Integer.parseInt(tool.submitNotifyAssociation.get(notification.getProperty("OBJ_ID")).toString()),
							notification.getProperty(ClearingConstants.RESPONSE_KEY));
					tool.submitNotifyAssociation.remove(notification.getProperty("OBJ_ID"));
				}
			}
			if (!tool.multipleSubmit)
				tool.hideProgress();
		} else if (action.equals("SubmitOpenCloseContract")) {
			// Same pattern, with batch results going to notifyOpenClose.
			if (!success) {
				if (!tool.multipleSubmit)
					JOptionPane.showMessageDialog(tool.contractTransfersToolFrame,
							message,
							ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + action,
							JOptionPane.ERROR_MESSAGE);
				else {
					tool.contractTransfersToolFrame.notifyOpenClose(success, message,
							Integer.parseInt(tool.submitNotifyAssociation.get(notification.getProperty("OBJ_ID")).toString()),
							notification.getProperty(ClearingConstants.RESPONSE_KEY));
					tool.submitNotifyAssociation.remove(notification.getProperty("OBJ_ID"));
				}
			} else {
				if (!tool.multipleSubmit)
					JOptionPane.showMessageDialog(tool.contractTransfersToolFrame,
							ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED"),
							ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), JOptionPane.INFORMATION_MESSAGE);
				else {
					tool.contractTransfersToolFrame.notifyOpenClose(success, message,
							Integer.parseInt(tool.submitNotifyAssociation.get(notification.getProperty("OBJ_ID")).toString()),
							notification.getProperty(ClearingConstants.RESPONSE_KEY));
					tool.submitNotifyAssociation.remove(notification.getProperty("OBJ_ID"));
				}
			}
			if (!tool.multipleSubmit)
				tool.hideProgress();
		} else if (action.equals("SubmitClientCodeContractChange")) {
			// Same pattern, with batch results going to notifyClientCodeChange.
			if (!success) {
				if (!tool.multipleSubmit)
					JOptionPane.showMessageDialog(tool.contractTransfersToolFrame,
							message,
							ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + action,
							JOptionPane.ERROR_MESSAGE);
				else {
					tool.contractTransfersToolFrame.notifyClientCodeChange(success, message,
							Integer.parseInt(tool.submitNotifyAssociation.get(notification.getProperty("OBJ_ID")).toString()),
							notification.getProperty(ClearingConstants.RESPONSE_KEY));
					tool.submitNotifyAssociation.remove(notification.getProperty("OBJ_ID"));
				}
			} else {
				if (!tool.multipleSubmit)
					JOptionPane.showMessageDialog(tool.contractTransfersToolFrame,
							ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED"),
							ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), JOptionPane.INFORMATION_MESSAGE);
				else {
					tool.contractTransfersToolFrame.notifyClientCodeChange(success, message,
							Integer.parseInt(tool.submitNotifyAssociation.get(notification.getProperty("OBJ_ID")).toString()),
							notification.getProperty(ClearingConstants.RESPONSE_KEY));
					tool.submitNotifyAssociation.remove(notification.getProperty("OBJ_ID"));
				}
			}
			if (!tool.multipleSubmit)
				tool.hideProgress();
		} else if (action.equals("SubmitTransferContractConfirm")) {
			// Confirm results follow the same single or batch split, but in batch mode the
			// AcceptRefuse property picks the frame method.
			if (!success) {
				if (!tool.multipleSubmit)
					JOptionPane.showMessageDialog(tool.contractTransfersToolFrame,
							message,
							ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + action,
							JOptionPane.ERROR_MESSAGE);
				else {
					// Only the exact value "A" counts as accept; any other value, including a
					// missing property, is sent as a refuse.
					if ("A".equals(notification.getProperty("AcceptRefuse"))) {
						tool.contractTransfersToolFrame.notifyTransferAccept(success, message,
								Integer.parseInt(tool.submitNotifyAssociation.get(notification.getProperty("OBJ_ID")).toString()),
								notification.getProperty(ClearingConstants.RESPONSE_KEY));
					} else {
						tool.contractTransfersToolFrame.notifyTransferRefuse(success, message,
								Integer.parseInt(tool.submitNotifyAssociation.get(notification.getProperty("OBJ_ID")).toString()),
								notification.getProperty(ClearingConstants.RESPONSE_KEY));
					}
					tool.submitNotifyAssociation.remove(notification.getProperty("OBJ_ID"));
				}
			} else {
				if (!tool.multipleSubmit)
					JOptionPane.showMessageDialog(tool.contractTransfersToolFrame,
							ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED"),
							ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), JOptionPane.INFORMATION_MESSAGE);
				else {
					if ("A".equals(notification.getProperty("AcceptRefuse"))) {
						// Successful batch confirmations pass the localized executed text rather
						// than the server message.
						tool.contractTransfersToolFrame.notifyTransferAccept(success, ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED"),
								Integer.parseInt(tool.submitNotifyAssociation.get(notification.getProperty("OBJ_ID")).toString()),
								notification.getProperty(ClearingConstants.RESPONSE_KEY));
					} else {
						tool.contractTransfersToolFrame.notifyTransferRefuse(success, ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED"),
								Integer.parseInt(tool.submitNotifyAssociation.get(notification.getProperty("OBJ_ID")).toString()),
								notification.getProperty(ClearingConstants.RESPONSE_KEY));
					}
					// In batch mode this branch leaves progress visible.
					tool.submitNotifyAssociation.remove(notification.getProperty("OBJ_ID"));
				}
			}
			if (!tool.multipleSubmit)
				tool.hideProgress();
		} else if (
				action.equals("SubmitContractsAggregation") ||
						action.equals("SubmitSplitContractDelete") ||
						action.equals("SubmitContractsAggregationDelete")
				) {
			// Progress is hidden before the dialog, whatever the value of multipleSubmit.
			tool.hideProgress();
			// Success shows the localized executed message; failure shows the server message under
			// the general error title plus the action name.
			if (success)
				JOptionPane.showMessageDialog(tool.contractTransfersToolFrame,
						ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INFO_MESSAGE_EXECUTED"),
						ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"), JOptionPane.INFORMATION_MESSAGE);
			else
				JOptionPane.showMessageDialog(tool.contractTransfersToolFrame,
						message,
						ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + action,
						JOptionPane.ERROR_MESSAGE);
		}
	}
}
