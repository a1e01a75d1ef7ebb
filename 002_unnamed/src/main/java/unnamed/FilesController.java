/*
 * Receives file-list messages for one requested member and keeps that member's file table model
 * current. Inquiry results are parsed, rows already in the model are skipped, and the rest are
 * written in batches, while subscription updates go one by one through updateMemberModel. Three
 * static synchronized maps keyed by requested member are shared by all instances: table models, a
 * count of open requests, and unit deliveries. setDisplayName opens a delivery on a member's first
 * request, and updateCounter closes it, unsubscribes and empties or discards the model when the
 * count returns to zero.
 */
package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitBinaryMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportController;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportingDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportingUtils;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

public class FilesController extends ReportingDataComponent {
	private static final String COL_KEY = RemitTransactionReportingTool.FILE_FIELD;
	/**
	 * Shared by every instance for the same member: units maps a unit name to its delivery key,
	 * requests counts callers, models holds the table model the viewers display.
	 */
	private static Map units = Collections.synchronizedMap(new HashMap());
	private static Map requests = Collections.synchronizedMap(new HashMap());
	private static Map models = Collections.synchronizedMap(new HashMap());
	protected static final String CLASS_NAME = "FilesController::"; //$NON-NLS-1$
	
	/**
	 * Inquiry rows waiting to be written to the model; after a final page it is set to null and
	 * recreated by the next inquiry.
	 */
	private ArrayList tmpfiles;

	public FilesController(String key, ComponentListener2 listener, ToolIdentifier state, RemitMember requestedMember, boolean refreshData) {
		super(key, listener, state, requestedMember, refreshData);
	}
	@Override
	public void onUnitStatusData(ToolIdentifierStatusData newStatus) {
	}
	
	@Override
	public void onInquireData(InquireMessageData inquire) {
		if (listener.isLog(Level.INFO)) {
			String message = inquire.toString(); 
			listener.log(Level.INFO, message);
		}
		String className = inquire.getClassName();
		if (className.equals(RemitTransactionReportingTool.FILES_CLASS_NAME)) {
			// A reply that is not a result also ends the batch, so buffered rows are flushed
			// instead of waiting for a last page.
			boolean lastOne = ((inquire.isLastOne()) || (!inquire.isResult()));
			this.setFileIsLastOne(lastOne);
			
			String data = inquire.getData();
			if (data == null) {
				String message = "Data is null: "+inquire.toString();
				listener.log(Level.SEVERE, message);
				return;
			}
			Map aMap = PropertyParser.parse(data, Constants.semicolonSign);
			processFileMap(aMap, true, lastOne);			
		}
	}
	@Override
	public void onInquireNotify(InquireMessageNotify inquire) {
		if (listener.isLog(Level.INFO)) {
			String message = inquire.toString(); 
			listener.log(Level.INFO, message);
		}
		String className = inquire.getClassName();
		if ((className.equals(RemitTransactionReportingTool.FILES_CLASS_NAME)) || (className.equals(RemitTransactionReportingTool.FILES_CLASS_NAME_ALT))) {
			this.setFileIsLastOne(!inquire.isResult());
		}
	}
	@Override
	public void onSubscribeData(SubscribeMessageData subscribeData) {
		if (listener.isLog(Level.INFO)) {
			String message = subscribeData.toString(); 
			listener.log(Level.INFO, message);
		}
		String className = subscribeData.getClassName();
		if (className.equals(RemitTransactionReportingTool.FILES_SUBSCRIBE_CLASS_NAME)) {
			String data = subscribeData.getData();
			if (data == null) {
				String message = "Data is null: "+subscribeData.toString();
				listener.log(Level.SEVERE, message);
				return;
			}
			Map aMap = PropertyParser.parse(data, Constants.semicolonSign);
			processFileMap(aMap, false, true);			
		}
	}
	/**
	 * Entries lacking RequestedMember or File are logged and dropped; the File value is restored
	 * and written back under the key column so rows are keyed by the restored id.
	 */
	private void processFileMap(Map fileMap, boolean isInquireResult, boolean lastOne) {
		String member = (String)fileMap.get("RequestedMember");
		if (member == null) {
			String message = "Missing field <RequestedMember>. "+fileMap.toString();
			listener.log(Level.SEVERE, message);
			return;
		}
		String id = (String)fileMap.get(RemitTransactionReportingTool.FILE_FIELD);
		if (id == null) {
			String message = "onNotifyTRSFiels"+". Missing field <File>. "+fileMap.toString();
			listener.log(Level.SEVERE, message);
			return;
		}
		String restoredId = ReportingUtils.restoreSeparators(id);
		fileMap.put(COL_KEY, restoredId);
		if (isInquireResult) {
			RemitMember requestedMember = this.getMember(member);
			KeyedTableModel aModel = (KeyedTableModel)models.get(requestedMember);
			
			if (tmpfiles == null) {
				tmpfiles = new ArrayList();
			}
			// Rows are buffered only when the member's model exists and has no row with this key,
			// so repeated pages do not duplicate rows.
			if ((aModel != null) && (aModel.getRow(restoredId) == null)) {
				fileMap = ReportingUtils.restoreAll(fileMap);
				tmpfiles.add(fileMap);				
			}
			//aggiorno il modello a blocchi o all'ultimo file
			if ((lastOne) || (tmpfiles.size() >= 100)) {
				// For 250 new files the buffer is written at 100 and 200 and the last 50 on the
				// final page; if updateModel returns false the buffer is kept and written again on
				// the next add.
				if (updateModel(aModel, member, tmpfiles)) {
					tmpfiles.clear();
				}
				if (lastOne) tmpfiles = null;
			}
		} else {
			// Subscription updates skip batching and pass the raw File id and the map straight to
			// the shared models.
			updateMemberModel(models, member, id, fileMap, isInquireResult);
		}		
	}
	
	@Override
	public void onSubscribeNotify(SubscribeMessageNotify subscribe) {
		if (listener.isLog(Level.INFO)) {
			String message = subscribe.toString(); 
			listener.log(Level.INFO, message);
		}
		String className = subscribe.getClassName();
		if ((className.equals(RemitTransactionReportingTool.FILES_SUBSCRIBE_CLASS_NAME)) || 
				(className.equals(RemitTransactionReportingTool.FILES_SUBSCRIBE_ALT_CLASS_NAME))) {
			releaseUnit(this, this.unit, this.requestedMember);
		}
	}
	
	@Override
	public void onSubmitBinaryNotify(SubmitBinaryMessageNotify submitBinData) {
		if (listener.isLog(Level.INFO)) {
			String message = submitBinData.toString(); 
			listener.log(Level.INFO, message);
		}
	}
	@Override
	public void onSubmitNotify(SubmitMessageNotify submit) {
		if (listener.isLog(Level.INFO)) {
			String message = submit.toString(); 
			listener.log(Level.INFO, message);
		}
	}
	@Override
	public void loadData(boolean reload) {
		this.createViewer(AbstractViewer.TYPE_FILES_VIEW, this, this.createTableModel(), reload);
	}
	@Override
	protected KeyedTableModel createTableModel() {
		// Viewers of the same member share one model; the first call creates it keyed on the file
		// column.
		KeyedTableModel aModel = (KeyedTableModel)models.get(this.requestedMember);
		if (aModel == null) {
			aModel = new KeyedTableModel(COL_KEY);
			models.put(this.requestedMember, aModel);
		}
		return aModel;
	}
	
	@Override
	public void setDisplayName(String unit) {
		Integer requestNumber = (Integer)requests.get(this.requestedMember);
		int size;
		// Example: two viewers of one member raise the count to 1 then 2; only the call that makes
		// it 1 opens a delivery, and only when no unit is recorded yet.
		if (requestNumber == null) size = 1; else size = requestNumber.intValue()+1;
		requests.put(this.requestedMember, size);
		
		if (size == 1) {
			Map aUnit = (Map)units.get(this.requestedMember);
			if (aUnit == null) {
				aUnit = Collections.synchronizedMap(new HashMap());
				units.put(this.requestedMember, aUnit);
			}
			if (aUnit.isEmpty()) {
				aUnit.put(unit, ((ReportController)this.listener).openUnitDelivery(this, this.unit, this.requestedMember));
			}
		}
}

	@Override
	protected String getClassName() {
		return CLASS_NAME;
	}
	//scarico le componenti specifiche
	@Override
	protected void releaseComponents() {
		
	}
	@Override
	public void updateCounter(String unit, Integer status) {
		//decremento il numero di richieste; a zero rilascio la unit
		if (unit == null) return;
		Integer requestNumber = (Integer)requests.get(this.requestedMember);	
		// Calls with no unit or no outstanding request return at once, so extra calls cannot drive
		// the count below zero.
		if ((requestNumber == null) || (requestNumber.intValue() == 0)) return;
		requestNumber = Integer.valueOf(requestNumber.intValue() - 1);
		
		// Example: a count of 2 becomes 1 and is stored; a count of 1 becomes 0, the entry is
		// removed and the member's unit is closed below.
		if (requestNumber.intValue() <= 0) {
			requests.remove(this.requestedMember);
		} else {
			requests.put(this.requestedMember, requestNumber);
		}
		if (requestNumber.intValue() == 0) {
			//tolgo dalla mappa delle unit
			Map aUnit = (Map)units.remove(this.requestedMember);
			if ((aUnit != null) && (!aUnit.isEmpty())) {
				UnitDeliveryKey unitDeliveryKey = (UnitDeliveryKey)aUnit.remove(unit);
				if (unitDeliveryKey != null) {
					((ReportController)this.listener).closeUnitDelivery(this, unitDeliveryKey);
					unitDeliveryKey = null;
					this.requestedMember.doUnsubscribe(unit);
				}
				aUnit.clear();				 
				aUnit = null;
				// With status 4 every row is removed but the model stays in the shared map; any
				// other status removes it from the map and releases its internal structure.
				if (status.intValue() == 4) {
					//svuoto la tabella
					KeyedTableModel aModel = (KeyedTableModel)models.get(this.requestedMember);
					int rowNumber = aModel.getRowCount();
					if (rowNumber > 0) aModel.removeRow(0, rowNumber-1);
				} else {
					KeyedTableModel aModel = (KeyedTableModel)models.remove(this.requestedMember);
					if (aModel != null) {
						aModel.removeInternalStruct();
						aModel = null;
					}
				}
			}
		}
	}
	@Override
	public void refreshData() {
		
	}
}
