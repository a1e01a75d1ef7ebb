/*
 * Handles inquire, submit and subscribe callbacks for remit transactions, logging each at INFO
 * when enabled, and turns payloads into rows of a KeyedTableModel per member. Payloads are parsed
 * into semicolon-split maps; subscribe rows go straight into the model, inquire rows are buffered
 * and written in batches of 100 or on the last chunk. Three static synchronized maps hold, per
 * member, the table model, an open-request count and the delivery keys. setDisplayName and
 * updateCounter pair up: the first request fetches data and stores a key, and the count reaching
 * zero releases it and clears or drops the model.
 */
package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.FieldNameMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportController;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportingDataComponent;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

public class TransactionsController2 extends ReportingDataComponent {

	public static final String COL_KEY = "KeyID";
	/**
	 * Per member, a synchronized map from request id to the UnitDeliveryKey returned by
	 * requestData.
	 */
	private static Map units;
	/**
	 * Per member, how many setDisplayName calls are still open; updateCounter counts them down.
	 */
	private static Map requests;

	/**
	 * Table models shared by all controllers; createTableModel stores one per requestedMember.
	 */
	private static Map models;
	/**
	 * Inquire rows not yet written to the model; created lazily and set to null after the last
	 * chunk.
	 */
	private ArrayList tmpTransactions;

	private static final String CLASS_NAME = "TransactionsController::";


	static{
		units = Collections.synchronizedMap(new HashMap());
		requests=Collections.synchronizedMap(new HashMap());

		models= Collections.synchronizedMap(new HashMap());
		
	}

	/*
	 *cOSTRUTTORE
	 * 
	 */

	public TransactionsController2(String className,     
			ComponentListener2 listener,    
			ToolIdentifier wState,    
			RemitMember rOwner,    
			boolean myRequest)    {

		super(className, listener, wState, rOwner, myRequest);

	}	 

	@Override
	public void onInquireNotify(InquireMessageNotify inquire) {

		// The message is built only when INFO is enabled, so toString is not paid for otherwise.
		if(listener.isLog(Level.INFO)){
			String msg = new StringBuffer().append(inquire.toString()).toString();
			listener.log(Level.INFO,msg);
		}

		String className = inquire.getClassName();
		if(className.equals(RemitTransactionReportingTool.inquireClassName)||
				className.equals(RemitTransactionReportingTool.inquireAltClassName)){
			// For either inquire class name, a notify without a result marks the load as finished,
			// and one with a result marks it unfinished.
			setTrxIsLastOne(!inquire.isResult()); 
		}
	}

	@Override
	public void onSubmitNotify(SubmitMessageNotify submit) {

		if(listener.isLog(Level.INFO)){
			String msg = new StringBuffer().append(submit.toString()).toString();
			listener.log(Level.INFO,msg);
		}
	}

	@Override
	public void onInquireData(InquireMessageData inquireData) {
		if(listener.isLog(Level.INFO)){
			String msg = new StringBuffer().append(inquireData.toString()).toString();
			listener.log(Level.INFO,msg);
		}

		//verifica classname del pacchetto.
		String className = inquireData.getClassName();
		if(className.equals(RemitTransactionReportingTool.inquireClassName)){
			// A chunk is last when flagged so or when it has no result; e.g. isLastOne false and
			// isResult false still gives true.
			boolean last = inquireData.isLastOne() || !inquireData.isResult();
			setTrxIsLastOne(last);
			String sParam = inquireData.getData();
			// Null data is logged at SEVERE and dropped; the last flag set just above stays as
			// set.
			if(sParam==null){
				String msg = new StringBuffer().append("Data is null. ").
				append(inquireData.toString()).toString();
				listener.log(Level.SEVERE, msg);
				return;
			}
			// The payload becomes a field map split on the semicolon constant before processing.
			Map result = PropertyParser.parse(sParam, Constants.semicolonSign);
			processTransactions(result, true, last);
		}
	}

	@Override
	public void onSubscribeData(SubscribeMessageData subscribeData) {
		if(listener.isLog(Level.INFO)){
			String msg = new StringBuffer().append(subscribeData.toString()).toString();
			listener.log(Level.INFO,msg);
		}

		String className = subscribeData.getClassName();
		if(className.equals(RemitTransactionReportingTool.subscribeClassName)){
			String sParam = subscribeData.getData();
			if(sParam==null){
				String msg = new StringBuffer().append("Data is null. ").
				append(subscribeData.toString()).toString();
				listener.log(Level.SEVERE, msg);
				return;
			}
			Map result = PropertyParser.parse(sParam, Constants.semicolonSign);
			processTransactions(result, false, true);

		}
	}

	@Override
	public void onSubscribeNotify(SubscribeMessageNotify subscribe) {
		if(listener.isLog(Level.INFO)){
			String msg = new StringBuffer().append(subscribe.toString()).toString();
			listener.log(Level.INFO,msg);
		}

		//verifica classe e tipo pacchetto in abbonamento/disabbonamento.
		String cName = subscribe.getClassName();

		if(cName.equals(RemitTransactionReportingTool.subscribeClassName) ||
				cName.equals(RemitTransactionReportingTool.unsubscribeClassName)){
			// Until the last five days are loaded, subscribe and unsubscribe notices trigger no
			// reload.
			if(!requestedMember.isLastFiveDaysAlreadyLoaded()) return;
			loadTransactions(this,unit,requestedMember);
		}
	}

	@Override
	public void loadData(boolean firstTime){
		createViewer(1,this,createTableModel(), firstTime);
	}

	@Override
	protected KeyedTableModel createTableModel(){
		// The first call for a member creates a model keyed on KeyID; later views of the same
		// member get that same model and its rows.
		KeyedTableModel ms = (KeyedTableModel)models.get(requestedMember);
		if(ms==null){
			ms = new KeyedTableModel(COL_KEY);
			models.put(requestedMember, ms);
		}
		return ms;
	}

	@Override
	public void setDisplayName(String requestId){
		// Counts open requests per member; e.g. no entry gives 1, an entry of 2 gives 3.
		Integer quantity = (Integer)requests.get(requestedMember);
		int num;
		if(quantity==null)
			num=1;
		else
			num = quantity.intValue()+1;
		requests.put(requestedMember, num);


		// Only the first open request for a member asks for data; later ones only raise the count.
		if(num==1){
			RemitMember m = requestedMember;
			Map mservices = (Map)units.get(m);
			if(mservices==null){
				mservices=Collections.synchronizedMap(new HashMap());

				units.put(m,mservices);	
			}
			// Data is requested only when no key is stored yet, keeping at most one key per member
			// under the given requestId; listener must be a ReportController for the cast to
			// succeed.
			if(mservices.isEmpty()){
				UnitDeliveryKey key=
					((ReportController)listener).requestData(this,unit,m);

				mservices.put(requestId, key);

			}
		}
	}

	@Override
	protected String getClassName(){
		return CLASS_NAME;
	}

	@Override
	protected void cleanUp(){}

	@Override
	public void updateCounter(String requestId, Integer unitId){
		if(requestId==null)
			return;
		Integer quantity = (Integer)requests.get(requestedMember);
		// A missing or zero count means nothing is open, so extra calls never push it below zero.
		if(quantity==null||quantity.intValue()==0) return; 

		int num = quantity.intValue()-1; 
		// At zero the entry is removed, so setDisplayName starts again at 1; otherwise e.g. 3 is
		// stored as 2.
		if(num<=0){
			requests.remove(requestedMember);

		}else{
			requests.put(requestedMember,num);
		}
		if(num==0){
			ReportController reportController =
				(ReportController)listener;

			// The member's key map is taken out of units before it is released.
			Map mservices = 	(Map)units.remove(requestedMember);
			if(mservices!=null&&!mservices.isEmpty()){
				// Only the first stored id is released; setDisplayName stores one only into an
				// empty map.
				String storedId = (String)mservices.keySet().iterator().next();
				UnitDeliveryKey deliveryKey = (UnitDeliveryKey)mservices.remove(storedId);
				if(deliveryKey!=null){
					reportController.handleResult(this,deliveryKey); 
					deliveryKey = null;
					// Unsubscribes only when a delivery key was stored for this member.
					requestedMember.doUnsubscribe(storedId);
				}
				mservices.clear();
				mservices = null;
				// Unit 4 keeps the model and only empties its rows; any other unit removes the
				// model from the shared map and frees its internal structure.
				if(unitId.intValue()==4){
					// svuota il modello mantenendolo
					KeyedTableModel ms = (KeyedTableModel)models.get(requestedMember);
					// removeRow gets the first and last row index; e.g. 10 rows removes 0 through
					// 9, and an empty model is left alone.
					int rowCount = ms.getRowCount();
					if(rowCount>0)
						ms.removeRow(0,rowCount-1);

				}else{
					KeyedTableModel ms = (KeyedTableModel)models.remove(requestedMember);
					if(ms!=null){
						ms.removeInternalStruct();
						ms = null;
					}
				}				
			}
		}
	}

	@Override
	public void refreshData() {
		loadTransactions(this,unit,requestedMember);
	}

	private void processTransactions(Map transactions, boolean isInquire, boolean last) {
		// Each payload needs a Member field and a transaction id; if either is missing the map is
		// logged at SEVERE and dropped.
		String requestedMemberKey = (String)transactions.get("Member");

		if(requestedMemberKey==null){
			String msg =
				new StringBuffer().
				append("onNotifyTransactions").
				append(". Missing field <RequestedMember>. ").
				append(transactions.toString()).toString();
			listener.log(Level.SEVERE, msg);
			return;
		}

		String trxId = (String)transactions.get(RemitTransactionReportingTool.transactionIdField);
		if(trxId==null){
			String msg =
				new StringBuffer().
				append("onNotifyTransactions").
				append(". Missing field <").
				append(RemitTransactionReportingTool.transactionIdField).
				append(">. Data :").
				append(transactions.toString()).toString();
			listener.log(Level.SEVERE, msg);
			return;
		}

		// The id with separators restored becomes the row key under KeyID; updateMemberModel still
		// receives the raw trxId.
		String uniqueKey = FieldNameMapper.restoreSeparators(trxId);
		transactions.put(COL_KEY,uniqueKey);
		// Subscribe data is not buffered: with isInquire false the map goes straight to the member
		// model.
		if(!isInquire)	{

			//aggiungo direttamente nella mappa con le transazioni .
			updateMemberModel(models, requestedMemberKey, trxId,transactions, isInquire);

		}else{

			// le transazioni delle inquire vengono accumulate e inserite a blocchi di 100
			String reqKey =modelKey(requestedMemberKey);
			KeyedTableModel model = (KeyedTableModel)models.get(reqKey);
			if(tmpTransactions==null){
				tmpTransactions = new ArrayList();
			}
			// Nothing is buffered when the model is missing or already holds a row with this key,
			// so repeated chunks add no duplicates.
			if(model!=null&&model.getRow(uniqueKey)==null)  
				tmpTransactions.add(FieldNameMapper.restoreAll(transactions));
			// Returns early while more chunks are expected and under 100 rows are buffered; e.g.
			// 99 rows wait and the 100th triggers a write.
			if(!last&&tmpTransactions.size()<100){
				return;
			}

			// The buffer is cleared only when updateModel returns true, so otherwise its rows wait
			// for the next write; after the last chunk it is dropped either way.
			boolean clear = updateModel(model,  requestedMemberKey, tmpTransactions);
			if(clear) tmpTransactions.clear();
			if(last){
				tmpTransactions=null;
			}
		}
	}
}
