/*
 * Turns parsed upload rows into editable dialog rows for three position operations, and later
 * marks each row with its server result. handleRows picks one of three builders by drop-area id.
 * Each builder enriches every row with the stored position found through lookupPosition, converts
 * display codes to server codes, and then opens its dialog through ClearingConstants.runLater,
 * which is also where the dialog field is assigned. onRowRevalidated reruns the matching prepare
 * method on one edited row, chosen by currentAction, and pushes the row into the dialog already
 * open. The notify methods take results from the tool by row index and hide the progress indicator
 * after the last one.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.positions;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.SubscribersPositionDataComponent;
import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.MassiveUploadToolFrame;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import unnamed.MarketEntry;
import unnamed.ResourceBundleRegistry;
import unnamed.MassiveSelectionDialog;
import unnamed.MultipleSelectionDialog4;
import unnamed.PositionsSelectionDialog;
import unnamed.StorageNameFormat;
import unnamed.ToolWindow;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class PositionsMassiveUploadToolFrame extends MassiveUploadToolFrame {

	// Built in initContent; its component is what getContentComponent returns.
	private PositionsTabsPanel mainPanel;

	// Each dialog field stays null until its dialog is first opened, because it is assigned only
	// inside the deferred runLater task. The notify methods check for null but the prepare methods
	// do not, so revalidating a row needs the matching dialog to be open.
	private PositionsSelectionDialog multipleSubAccChangesDialog;

	private MassiveSelectionDialog mulTransfPosDialog;

	private MultipleSelectionDialog4 multipleRectifyPositionsDialog;

	public PositionsMassiveUploadToolFrame(String mainFrameTitle, ToolWindow frontEnd) {
		super(mainFrameTitle, frontEnd);
	}

	@Override
	protected void initContent() {
		// The drop-area ids this panel creates are the same strings that handleRows and
		// onRowRevalidated switch on.
		mainPanel = new PositionsTabsPanel(getContext().getToolUnit().getToolId(), uploadActionlistener);
	}

	@Override
	protected Component getContentComponent() {
		return mainPanel.getComponent();
	}

	@Override
	protected void handleRows(String dropAreaId, List rowsData) {
		// An unknown id matches no case, so those rows open no dialog.
		switch (dropAreaId) {
			case "positions_Rectifications":
				showRectifyDialog(rowsData);
				break;
			case "positions_PositionsTransfers":
				showTransferDialog(rowsData);
				break;
			case "positions_SubAccounts":
				showSubAccountChangesDialog(rowsData);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onRowRevalidated(Map rowData) {

		SubscribersPositionDataComponent positionComp = (SubscribersPositionDataComponent)
			DataComponentFactory.getComponentByClassName("SubscribePositions");

		// currentAction must hold one of the drop-area ids; for any other value the revalidated
		// row is left untouched.
		switch (currentAction) {
			case "positions_Rectifications":
				prepareRectification(positionComp, rowData);
				break;
			case "positions_PositionsTransfers":
				prepareTransfer(positionComp, rowData);
				break;
			case "positions_SubAccounts":
				prepareSubAccountChange(positionComp, rowData);
				break;

			default:
				break;
		}

	}

	// Resolves the receiver for one edited row, using the market of the stored position. If the
	// receiver is found on that market, its description becomes ReceiverName. If the market is
	// known but the receiver is not found, the row is flagged with an error. If no position was
	// found, neither happens.
	private void prepareTransfer(SubscribersPositionDataComponent positionComp, Map rowData) {
		// look up the receiver abicode on the position's market.
		ClearingDataStore clearingDS = ClearingDataStore.getInstance();
		String marketId = null;
		Map position = lookupPosition(positionComp, rowData);
		if (position != null) {
			marketId = (String) position.get("MarketId");
		}

		MarketEntry serie = clearingDS.getSeriesByKey((String) rowData.get("ReceiverAbiCode"), marketId);
		if (serie != null) {
			rowData.put("ReceiverName", serie.getDescription());
		}
		else if (marketId != null) {
			String mktDescription = new StorageNameFormat().format(marketId);
			setRowResult(rowData, "Receiver AbiCode not found on Market " + mktDescription, true);
		}

		// convertCodes changes the row in place, so the row pushed to the dialog carries server
		// codes.
		convertCodes(rowData);
		mulTransfPosDialog.updateRow(rowData);
	}

	private void prepareRectification(SubscribersPositionDataComponent positionComp, Map rowData) {
		// operat +/- -> 0/1
		lookupPosition(positionComp, rowData);
		// Only an exact + becomes 0; any other value, including - or null, becomes 1.
		rowData.put("Operation", "+".equals((String) rowData.get("Operation")) ? "0" : "1");
		multipleRectifyPositionsDialog.updateRow(rowData);
	}

	private void prepareSubAccountChange(SubscribersPositionDataComponent positionComp, Map rowData) {

		ClearingDataStore clearingDS = ClearingDataStore.getInstance();
		String marketId = null;
		Map position = lookupPosition(positionComp, rowData);
		if (position != null) {
			marketId = (String) position.get("MarketId");
		}

		// position type: L/S to 0/1
		// gross rect: N/S to 1/0
		convertCodes(rowData);

		String abicode = (String) rowData.get("AbiCode");
		String accountType = (String) rowData.get("AccountType");
		Object curSubAcc = rowData.get("SubAccount");

		// inserisco subaccount combobox
		List subs = clearingDS.getSubAccounts(marketId, abicode, accountType);
		ComboBoxModel subMarketComboBoxModel = new DefaultComboBoxModel(subs.toArray());
		subMarketComboBoxModel.setSelectedItem(curSubAcc);

		multipleSubAccChangesDialog.updateRow(rowData);
	}

	// Rewrites display codes in place. PositionType L becomes 0 and any other value becomes 1;
	// GrossPositionRectification N becomes 1 and any other value becomes 0. Matching is exact,
	// e.g. a PositionType already holding 0 is not L, so it maps to 1.
	private void convertCodes(Map rowData) {
		// convert position type displayed (L/S) to actual server (0/1)
		String positionTypeCharacter = "L".equals((String) rowData.get("PositionType")) ? "0" : "1";
		String positionTypeNum = "N".equals((String) rowData.get("GrossPositionRectification")) ? "1" : "0";
		rowData.put("PositionType", positionTypeCharacter);
		rowData.put("GrossPositionRectification", positionTypeNum);
	}

	// Works on a copy so the caller's row keeps OrigSubAccount. When OrigSubAccount is present,
	// its value replaces SubAccount and the key is dropped, so a sub-account change searches under
	// the sub-account the position currently sits in. Callers treat a null result as no stored
	// position.
	private Map lookupPosition(SubscribersPositionDataComponent positionComp, Map oldRow) {
		Map rowClone = new HashMap(oldRow);

		Object originalSubAccount = oldRow.get("OrigSubAccount");
		if (originalSubAccount != null) {
			rowClone.put("SubAccount", originalSubAccount);
			rowClone.remove("OrigSubAccount");
		}

		Map position = positionComp.getPositionByCustomKey(positionComp.buildCustomKey(rowClone));
		return position;
	}

	private void showSubAccountChangesDialog(List dataRows) {
		SubscribersPositionDataComponent positionComp = (SubscribersPositionDataComponent)
			DataComponentFactory.getComponentByClassName("SubscribePositions");

		ClearingDataStore clearingDS = ClearingDataStore.getInstance();
		String marketId = null;

		List subaccchangesList = new ArrayList(dataRows.size());
		for (Iterator iterator = dataRows.iterator(); iterator.hasNext();) {
			Map uploadRow = (Map) iterator.next();

			Map position = lookupPosition(positionComp, uploadRow);   
			// A row with no stored position gets an empty map, so the dialog still lists it with
			// only the uploaded values.
			if (position == null) {
				position = new HashMap();
			}
			else {
				// marketId is not reset for each row: it is null until some row matches, and a row
				// with no stored position reuses the market of the last row that had one.
				marketId = (String) position.get("MarketId");
			}

			// position type: L/S to 0/1
			// gross rect: N/S to 1/0
			convertCodes(uploadRow);

			String abicode = (String) uploadRow.get("AbiCode");
			String accountType = (String) uploadRow.get("AccountType");

			position.put("OrigSubAccount", uploadRow.get("OrigSubAccount"));
			position.put("Quantity", uploadRow.get("Quantity"));
			position.put("AbiCode", abicode);
			position.put("AccountType", accountType);
			position.put("ISINCode", uploadRow.get("ISINCode"));
			position.put("PositionType", uploadRow.get("PositionType"));
			position.put("GrossPositionRectification", uploadRow.get("GrossPositionRectification"));

			// inserisco subaccount combobox
			List subs = clearingDS.getSubAccounts(marketId, abicode, accountType);
			ComboBoxModel subMarketComboBoxModel = new DefaultComboBoxModel(subs.toArray());
			subMarketComboBoxModel.setSelectedItem(uploadRow.get("SubAccount"));
			position.put("SubAccount", subMarketComboBoxModel);

			position.put("AdditionalInfo", uploadRow.get("AdditionalInfo"));

			// Color and Result are copied unchanged from the upload row.
			position.put("Color", uploadRow.get("Color"));
			position.put("Result", uploadRow.get("Result"));
			subaccchangesList.add(position);
		}

		// The dialog is built and shown inside the deferred task, so multipleSubAccChangesDialog
		// stays null until this runs. The list is complete before the task is queued.
		ClearingConstants.runLater(() -> {
			multipleSubAccChangesDialog = new PositionsSelectionDialog(PositionsMassiveUploadToolFrame.this,
				ResourceBundleRegistry.getString(getContext().getToolUnit().getToolId(), "MULTIPLE_SUBACCOUNT_CHANGE_DIALOG_TITLE"),
				true, getContext());
			multipleSubAccChangesDialog.showItems(subaccchangesList);
			multipleSubAccChangesDialog.setLocationRelativeTo(PositionsMassiveUploadToolFrame.this);
			multipleSubAccChangesDialog.setVisible(true);
		});
	}

	private void showRectifyDialog(List dataRows) {
		SubscribersPositionDataComponent positionComp = (SubscribersPositionDataComponent)
			DataComponentFactory.getComponentByClassName("SubscribePositions");

		List rectifyList = new ArrayList(dataRows.size());
		for (Iterator iterator = dataRows.iterator(); iterator.hasNext();) {
			Map uploadRow = (Map) iterator.next();

			Map position = lookupPosition(positionComp, uploadRow);   
			if (position == null) {
				position = new HashMap();
			}

			position.put("AbiCode", uploadRow.get("AbiCode"));
			position.put("AccountType", uploadRow.get("AccountType"));
			position.put("ISINCode", uploadRow.get("ISINCode"));
			position.put("SubAccount", uploadRow.get("SubAccount"));
			// Operation is converted here directly, because convertCodes handles only PositionType
			// and GrossPositionRectification.
			position.put("Operation", "+".equals((String) uploadRow.get("Operation")) ? "0" : "1");
			position.put("Volume", uploadRow.get("Volume"));

			position.put("Color", uploadRow.get("Color"));
			position.put("Result", uploadRow.get("Result"));

			rectifyList.add(position);
		}

		ClearingConstants.runLater(() -> {
			multipleRectifyPositionsDialog = new MultipleSelectionDialog4(PositionsMassiveUploadToolFrame.this,
				ResourceBundleRegistry.getString(getContext().getToolUnit().getToolId(), "RECTIFY_POSITION"), true, getContext());
			multipleRectifyPositionsDialog.setItems(rectifyList);
			multipleRectifyPositionsDialog.setLocationRelativeTo(PositionsMassiveUploadToolFrame.this);
			multipleRectifyPositionsDialog.setVisible(true);
		});

	}

	private void showTransferDialog(List uploadRowsList) {
		SubscribersPositionDataComponent positionComp = (SubscribersPositionDataComponent)
			DataComponentFactory.getComponentByClassName("SubscribePositions");

		List transfersList = new ArrayList(uploadRowsList.size());
		// marketId carries over between rows, and its last value is passed to the dialog.
		String marketId = null;
		for (Iterator iterator = uploadRowsList.iterator(); iterator.hasNext();) {
			Map uploadRow = (Map) iterator.next();

			Map position = lookupPosition(positionComp, uploadRow);
			if (position == null) {
				position = new HashMap();
			}
			else {
				marketId = (String) position.get("MarketId");
			}

			// position type: L/S to 0/1
			// gross rect: N/S to 1/0
			convertCodes(uploadRow);

			String receiverAbiCode = (String) uploadRow.get("ReceiverAbiCode");
			MarketEntry serie = ClearingDataStore.getInstance().getSeriesByKey(receiverAbiCode, marketId);

			position.put("AbiCode", uploadRow.get("AbiCode"));
			position.put("AccountType", uploadRow.get("AccountType"));
			position.put("ISINCode", uploadRow.get("ISINCode"));
			position.put("SubAccount", uploadRow.get("SubAccount"));
			position.put("PositionType", uploadRow.get("PositionType"));
			position.put("GrossPositionRectification", uploadRow.get("GrossPositionRectification"));
			position.put("ReceiverAbiCode", receiverAbiCode);
			if (serie != null) {
				position.put("ReceiverName", serie.getDescription());
			}
			else if (position.get("MarketId") != null) {
				String mktDescription = new StorageNameFormat().format(marketId);
				setRowResult(uploadRow, "Receiver AbiCode not found on Market " + mktDescription, true);
			}
			else {
				// no market known: look up the receiver by its abicode alone
				MarketEntry anySerie = ClearingDataStore.getInstance().getSeriesById(receiverAbiCode);
				if (anySerie != null) {
					position.put("ReceiverName", anySerie.getDescription());
				}
			}
			position.put("Volume", uploadRow.get("Volume"));
			position.put("AdditionalInfo", uploadRow.get("AdditionalInfo"));
			position.put("DeliverCode", uploadRow.get("DeliverCode"));
			position.put("DeliverInfo", uploadRow.get("DeliverInfo"));

			position.put("Color", uploadRow.get("Color"));
			position.put("Result", uploadRow.get("Result"));
			transfersList.add(position);
		}

		// A final copy is needed because marketId is reassigned in the loop, and the lambda can
		// capture only effectively final locals.
		final String finalMarketId = marketId;
		ClearingConstants.runLater(() -> {
			mulTransfPosDialog = new MassiveSelectionDialog(PositionsMassiveUploadToolFrame.this,
				ResourceBundleRegistry.getString(getContext().getToolUnit().getToolId(), "MULTIPLE_TRANSFER_POSITIONS_DIALOG_TITLE"),
				true, getContext());
			mulTransfPosDialog.showItemsFor(transfersList, finalMarketId);
			mulTransfPosDialog.setLocationRelativeTo(PositionsMassiveUploadToolFrame.this);
			mulTransfPosDialog.setVisible(true);
		});

	}

	// i is the dialog row index recorded when the request was sent. isLast is true only for the
	// final pending answer, and only then is hideProgress run on the event dispatch thread.
	public void notifySubAccountResult(boolean errorPresent, String errorText, int i, boolean isLast) {
		if (multipleSubAccChangesDialog != null) {
			multipleSubAccChangesDialog.setRowStateFlagged(errorPresent, errorText, i, isLast);
		}

		if (isLast) {
			GuiConstants.runOnEdt(this::hideProgress);
		}
	}

	// Same contract as the sub-account notifier, applied to the transfer dialog.
	public void notifyTransferResult(boolean errorPresent, String errorText, int i, boolean isLast) {
		if (mulTransfPosDialog != null) {
			mulTransfPosDialog.setRowStateFlagged(errorPresent, errorText, i, isLast);
		}

		if (isLast) {
			GuiConstants.runOnEdt(this::hideProgress);
		}
	}

	// Same contract, but the rectification dialog flags rows through selectOptionWithFlag.
	public void notifyRectifyResult(boolean errorPresent, String errorText, int i, boolean isLast) {
		if (multipleRectifyPositionsDialog != null) {
			multipleRectifyPositionsDialog.selectOptionWithFlag(errorPresent, errorText, i, isLast);
		}

		if (isLast) {
			GuiConstants.runOnEdt(this::hideProgress);
		}
	}
}
