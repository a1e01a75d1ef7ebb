/*
 * Turns the rows read from an uploaded trades file into a confirmation dialog for each upload
 * action, and forwards reply outcomes to that dialog. handleRows picks a show method by action id.
 * Each show method matches every row to a stored contract from the SubscribeContracts data
 * component, copies the file fields over, recodes flag fields to "0"/"1", and creates and shows
 * its dialog on the event dispatch thread. onRowRevalidated repeats the lookup and recoding for
 * one edited row of the current action and pushes it into that same dialog, so the show method
 * must have run first. The update methods called by TradesMassiveUploadTool do nothing until the
 * dialog exists.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.trades;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.SubscriberTradesDataComponent;
import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.MassiveUploadToolFrame;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ContractTransferRecord;
import unnamed.ResourceBundleRegistry;
import unnamed.MarketEntry;
import unnamed.MultipleSelectionDialog;
import unnamed.MultipleSelectionDialog2;
import unnamed.StorageNameFormat;
import unnamed.ToolWindow;

public class TradesMassiveUploadToolFrame extends MassiveUploadToolFrame
{
	private TradesMassiveUploadPanel mainPanel;

	private MultipleSelectionDialog2 mulTransfCtrsDialog;
	private MultipleSelectionDialog mulOpenCloseCtrsDialog;
	/**
	 * Holds the client-code dialog; it is assigned on the event dispatch thread in
	 * showClientCodeDialog and stays null until then.
	 */
	private ContractTransferRecord mulClientCodeCtrsDialog;

	public TradesMassiveUploadToolFrame(String bundleName, ToolWindow owner)
	{
		super(bundleName, owner);
	}

	@Override	
	protected void initContent()
	{
		// uploadActionlistener is inherited; the tool id doubles as the resource bundle id for the
		// panel's texts.
		mainPanel = new TradesMassiveUploadPanel( getContext().getToolUnit().getToolId(), uploadActionlistener);
	}
	
	@Override
	protected Component getContentComponent()
	{
		return mainPanel.getComponent();
	}

	@Override
	protected void handleRows(String action, List rowsInput)
	{
		// Action ids come from TradesMassiveUploadPanel; an unknown id is ignored. Give-ups and
		// transfers share the transfer dialog and differ only in the title key.
		switch(action)
		{
		case "trades_InternationalGiveUps":
			showGiveUpsDialog(rowsInput);
			break;

		case "trades_TradesTransfers":
			showTransfersDialog(rowsInput, "MULTIPLE_TRANSFER_TRADES_DIALOG_TITLE");
			break;
			
		case "trades_OpenCloseChanges":
			showOpenCloseDialog(rowsInput);
			break;
			
		case "trades_ClientCodeChanges":
			showClientCodeDialog(rowsInput);
			break;
		}
	}

	@Override
	protected void onRowRevalidated(Map row)
	{
		// The component is fetched by its registered name and cast, so it must be a
		// SubscriberTradesDataComponent.
		SubscriberTradesDataComponent tradeDSC = (SubscriberTradesDataComponent)DataComponentFactory.getComponentByClassName("SubscribeContracts");

		// currentAction is inherited; both give-ups and transfers revalidate through
		// openTransferDialog because both are shown in mulTransfCtrsDialog, which must already
		// exist for the action in progress.
		switch(currentAction)
		{
		case "trades_InternationalGiveUps":
			openTransferDialog(tradeDSC, row);
			break;
			
		case "trades_TradesTransfers":
			openTransferDialog(tradeDSC, row);
			break;
			
		case "trades_OpenCloseChanges":
			openOpenCloseDialog(tradeDSC, row);
			break;
			
		case "trades_ClientCodeChanges":
			openClientCodeDialog(tradeDSC, row);
			break;
		}
	}
	
	private void openClientCodeDialog(SubscriberTradesDataComponent tradeDSC, Map row)
	{
		lookupContract(tradeDSC, row);
		
		// "Y" becomes "0" and anything else, null included, becomes "1", the same recoding
		// showClientCodeDialog applies.
		row.put("GrossPositionRectification", "Y".equals((String)row.get("GrossPositionRectification")) ? "0" : "1");
		
		mulClientCodeCtrsDialog.updateRow(row);
	}

	private void openOpenCloseDialog(SubscriberTradesDataComponent tradeDSC, Map row)
	{
		lookupContract( tradeDSC, row);
				
		// As in showOpenCloseDialog, "1" and "O" map to "0"; "C" or any other value maps to "1".
		String openClose = (String)row.get("OpenClose");
		row.put("OpenClose", "1".equals(openClose) || "O".equals(openClose) ? "0" : "1");
		
		mulOpenCloseCtrsDialog.updateRow(row);
	}

	private void openTransferDialog(SubscriberTradesDataComponent tradeDSC, Map row)
	{
		ClearingDataStore dataStore = ClearingDataStore.getInstance();
		String marketId = null;
		// marketId stays null when no stored contract matches the row.
		Map contractTY = lookupContract(tradeDSC, row);
		
		if( contractTY != null)
			marketId = (String)contractTY.get("MarketId");
		
		// The recoded value goes under the spaced key "Gross position rectification", the key
		// showTransfersDialog also uses, while the source flag is read from RectifyPosition.
		row.put("Gross position rectification", "Y".equals((String)row.get("RectifyPosition")) ? "0" : "1");

		MarketEntry series = dataStore.getSeriesByKey((String)row.get("ReceiverAbiCode"), marketId);
		
	
		if( series != null)
			row.put("ReceiverName", series.getDescription());

		else
		{
			// With no market known, no result is set and ReceiverName stays absent; unlike
			// showTransfersDialog, there is no fallback lookup by id here.
			if( marketId != null)
			{
				String formattedMarketId = new StorageNameFormat().format(marketId);
				
				setRowResult(row, "Receiver AbiCode not found on Market " + formattedMarketId, true);
			}
		}
	
		mulTransfCtrsDialog.updateRow(row);
	}

	private Map lookupContract(SubscriberTradesDataComponent tradeDSC, Map row)
	{
		// Builds the lookup key from the row's own fields and returns the stored contract map for
		// it, or null when none matches; callers that use the result check it for null.
		return tradeDSC.getTradeByCustomKey(tradeDSC.buildCustomKey( row));
	}

	private void showClientCodeDialog(List rowsInput)
	{
		SubscriberTradesDataComponent tradeDSC = (SubscriberTradesDataComponent)DataComponentFactory.getComponentByClassName("SubscribeContracts");

		List items = new ArrayList(rowsInput.size());
				
		for(Object entry : rowsInput)
		{
			Map contract = (Map)entry;
			
			Map targetContract = lookupContract( tradeDSC, contract);
			
			// An unmatched row still gets a fresh map, so it appears in the dialog with only the
			// fields copied from the file.
			if( targetContract == null)
				targetContract = new HashMap();

			targetContract.put("GrossPositionRectification", "Y".equals((String)contract.get("GrossPositionRectification")) ? "0" : "1");
			
			targetContract.put("ClientCode", contract.get("ClientCode"));
			targetContract.put("ClientInfo", contract.get("ClientInfo"));
			targetContract.put("ContractNumber", contract.get("ContractNumber"));
			targetContract.put("MarketId", contract.get("MarketId"));
			targetContract.put("Side", contract.get("Side"));
			targetContract.put("ContractDate", contract.get("ContractDate"));

			targetContract.put("Color", contract.get("Color"));
			targetContract.put("Result", contract.get("Result"));
			
			items.add(targetContract);
		}

		// The dialog is created and shown on the event dispatch thread, and the field is assigned
		// only when that runs, so until then status updates still reach the previous dialog, or
		// are skipped when there is none.
		ClearingConstants.runOnEdt(() ->
		{
			mulClientCodeCtrsDialog = new ContractTransferRecord(this, ResourceBundleRegistry.getString(getBundleId(), "CLIENTCODE_DIALOG_TITLE"), true, getContext(), null);

			mulClientCodeCtrsDialog.setContracts(items);
			mulClientCodeCtrsDialog.setLocationRelativeTo(this);
			mulClientCodeCtrsDialog.setVisible(true);
		});
	}
	
	private void showOpenCloseDialog(List rowsInput)
	{
		SubscriberTradesDataComponent tradeDSC = (SubscriberTradesDataComponent)DataComponentFactory.getComponentByClassName("SubscribeContracts");

		List items = new ArrayList(rowsInput.size());
				
		for(Object entry : rowsInput)
		{
			Map contract = (Map)entry;
			
			Map targetContract = lookupContract( tradeDSC, contract);
			
			if( targetContract == null)
				targetContract = new HashMap();
			
			
			String openClose = (String)contract.get("OpenClose");
			
			// letter codes from the file are mapped to the numeric codes
			if( "O".equals(openClose))
				openClose = "1";

			else if( "C".equals(openClose))
				openClose = "2";

			// Worked through: "O" becomes "1" and then "0"; "C" becomes "2" and then "1"; "1"
			// gives "0"; null or any other code gives "1".
			targetContract.put("OpenClose", "1".equals(openClose) ? "0" : "1");
			
			targetContract.put("ContractNumber", contract.get("ContractNumber"));
			targetContract.put("MarketId", contract.get("MarketId"));
			targetContract.put("Side", contract.get("Side"));
			targetContract.put("ContractDate", contract.get("ContractDate"));
			
			// Every open/close row carries RectifyPosition "1", whatever the file says.
			targetContract.put("RectifyPosition", "1");

			targetContract.put("Color", contract.get("Color"));
			targetContract.put("Result", contract.get("Result"));
			
			items.add(targetContract);
		}

		ClearingConstants.runOnEdt(() ->
		{
			mulOpenCloseCtrsDialog = new MultipleSelectionDialog(this, ResourceBundleRegistry.getString(getBundleId(), "OPENCLOSE_DIALOG_TITLE"), true, getContext(), null);

			mulOpenCloseCtrsDialog.setItems(items);
			mulOpenCloseCtrsDialog.setLocationRelativeTo(this);
			mulOpenCloseCtrsDialog.setVisible(true);
		});
	}

	private void showTransfersDialog(List rowsInput, String bundleKey)
	{
		SubscriberTradesDataComponent tradeDSC = (SubscriberTradesDataComponent)DataComponentFactory.getComponentByClassName("SubscribeContracts");

		List items = new ArrayList(rowsInput.size());
		// marketId is updated only by rows that match a stored contract, so it carries over. An
		// unmatched row is looked up with the market of the last matched row before it, or with
		// null, and the dialog receives the market of the last matched row. accountType likewise
		// ends as the last row's value.
		String marketId = null;
		String accountType = null;
		Iterator recordIterator = rowsInput.iterator();
		
		while( recordIterator.hasNext())
		{
			Map contract = (Map)recordIterator.next();
			
			Map targetContract = lookupContract( tradeDSC, contract);
			
			if( targetContract == null)
				targetContract = new HashMap();
			
			else
				marketId = (String)targetContract.get("MarketId");
			
			targetContract.put("ContractNumber", contract.get("ContractNumber"));
			targetContract.put("ContractDate", contract.get("ContractDate"));
			targetContract.put("Side", contract.get("Side"));
			accountType = (String)contract.get("AccountType");
			targetContract.put("Gross position rectification", "Y".equals((String)contract.get("RectifyPosition")) ? "0" : "1");
			targetContract.put("AccountType", accountType);
			targetContract.put("Quantity", contract.get("Quantity"));
			String rcvAbiCode = (String)contract.get("ReceiverAbiCode");

			MarketEntry series = ClearingDataStore.getInstance().getSeriesByKey(rcvAbiCode, marketId);
			
			targetContract.put("ReceiverAbiCode", rcvAbiCode);
			
			if( series != null)
				targetContract.put("ReceiverName", series.getDescription());
			
			else
			{
				// This tests the target map, not marketId: an unmatched row has a fresh map
				// without MarketId and so falls back to getSeriesById even when marketId carried
				// over from an earlier row.
				if( targetContract.get("MarketId") != null)
				{
					String formattedMarketId = new StorageNameFormat().format(marketId);
					
					// The result is set on the file row before its Color and Result are copied
					// into the target map below.
					setRowResult(contract, "Receiver AbiCode not found on Market " + formattedMarketId, true);
				}
				
				else
				{
					series = ClearingDataStore.getInstance().getSeriesById(rcvAbiCode);
					
					if( series != null)
						targetContract.put("ReceiverName", series.getDescription());
				}
			}
			
			targetContract.put("Additional info", contract.get("AdditionalInfo"));
			targetContract.put("ClientCode", contract.get("ClientCode"));
			targetContract.put("ClientInfo", contract.get("ClientInfo"));
			targetContract.put("Color", contract.get("Color"));
			targetContract.put("Result", contract.get("Result"));
			
			items.add(targetContract);
		}

		// Local copies are needed because the lambda may capture only effectively final variables.
		final String finalMarketId = marketId;
		final String finalAccountType = accountType;
		
		ClearingConstants.runOnEdt(() ->
		{
			mulTransfCtrsDialog = new MultipleSelectionDialog2(this, ResourceBundleRegistry.getString(getBundleId(), bundleKey), true, getContext(), false, null);

			mulTransfCtrsDialog.loadItems(items, finalMarketId, finalAccountType);
			mulTransfCtrsDialog.setLocationRelativeTo(this);
			mulTransfCtrsDialog.setVisible(true);
		});
	}

	private void showGiveUpsDialog(List rowsInput)
	{
		// Give-ups use the transfer dialog and flow, with only a different title key.
		showTransfersDialog(rowsInput, "MULTIPLE_GIVEUP_DIALOG_TITLE");
	}

	public void updateClientCodeStatus(boolean isError, String dispatchId, int orgTabId, boolean isLastReply)
	{
		// Does nothing when no client-code dialog has been created yet, so a reply that arrives
		// before it is dropped.
		if( mulClientCodeCtrsDialog != null)
			mulClientCodeCtrsDialog.applyOptionsAndFlag(isError, dispatchId, orgTabId, isLastReply);
	}
	
	public void updateOpenCloseStatus(boolean isError, String dispatchId, int orgTabId, boolean isLastReply)
	{
		if( mulOpenCloseCtrsDialog != null)
			mulOpenCloseCtrsDialog.selectRowsWithFlag(isError, dispatchId, orgTabId, isLastReply);
	}
	
	public void updateTransferStatus(boolean isError, String dispatchId, int orgTabId, boolean isLastReply)
	{
		if( mulTransfCtrsDialog != null)
			mulTransfCtrsDialog.applyOptionsAndFlag(isError, dispatchId, orgTabId, isLastReply);
	}

}
