/*
 * Fetches a table's column layout from the server synchronously. getTableDescriptor calls
 * requestTableLayout, which sends an inquiry and waits on lock until a reply handler calls unlock.
 * handleResponse parses the reply and builds the descriptor with TableFactory. handleQueryResponse
 * releases the waiter when the notify reports failure.
 */
package unnamed;

import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

public class TableColumnsRepository extends DataComponent {

	public static final String FIELD_TABLEID = "TableID";
	public static final String FIELD_TOOLID = "ToolID";
	public static String FIELD_COLUMN_DATA = "FieldData";
	public static final String INQUIRE_TABLE_LAYOUT_NEW = "Inquire.System.GetToolTableLayoutEx";
	public static final String NOTIFY_TABLE_LAYOUT_NEW = "Notify.System.GetToolTableLayoutEx";

	TableDescriptor tableDescriptor;

	protected Object lock=new Object();

	private boolean answered;

	/**
	 * Costruttore...
	 *
	 * @param toolListener
	 */
        public TableColumnsRepository(ComponentListener2 toolListener) {
                // The listener is kept as a SessionChannel but is cast back to ComponentListener2
                // later, so it must stay that type.
                super("TableColumnsRepository", toolListener, toolListener.getUnit());
	}

	/**
	 * Richiede e ritorna la tableDescriptor richiesta 
	 * 
	 * @throws NoTableDescriptorException 
	 */
	public TableDescriptor getTableDescriptor(int tableId) throws NoTableDescriptorException {
		// Blocks until the layout answer arrives; no descriptor is returned if this answer
		// carries none.
		tableDescriptor = null;
		requestTableLayout(((ComponentListener2) listener).getToolID(),tableId);
		// A null here means the reply carried no FieldData or failed to parse, or the notify
		// reported failure.
		if(tableDescriptor==null){
			throw(new NoTableDescriptorException());
		} else {
			return tableDescriptor;
		}
	}

	/**
	 * Sends the table layout request and waits for the answer.
	 */
	public void requestTableLayout(int toolID, int tableID) {
		// The request fields hold ToolID and TableID as key-value pairs, joined with the
		// separators from Constants.
		String fields = new StringBuffer()
		.append(FIELD_TOOLID)
		.append(Constants.KEY_VALUE_SEPARATOR)
		.append(toolID)
		.append(Constants.FIELD_SEPARATOR)
		.append(FIELD_TABLEID)
		.append(Constants.KEY_VALUE_SEPARATOR)
		.append(tableID).toString();
		// answered is cleared and the request sent while lock is held, and unlock needs the same
		// lock. A reply on another thread therefore cannot set answered until wait releases the
		// lock. A reply handled on this thread during send sets answered first, and the loop then
		// skips waiting.
		synchronized(lock) {
			InquireMessage irq = new InquireMessage(unit.copy(),
					new String[]{
						INQUIRE_TABLE_LAYOUT_NEW,
						fields
			}, false);
			answered = false;
			listener.send(this,irq);
			// The loop rechecks answered after each wakeup. An interrupt ends the wait after
			// printing the trace, and the method returns without an answer.
			try {
				while(!answered) lock.wait();
			} catch(InterruptedException ie) {ie.printStackTrace();}
		}
	}


	/**
	 * Handles the table layout, if it is the case.
	 */
	@Override
	public void handleResponse(InquireMessageData ird) {
		try {
			boolean b = ird.isResult();
			listener.log(Level.INFO,ird.toString());
			if(b) {
				Properties fields = PropertyParser.parse(ird.getData(), Constants.FIELD_SEPARATOR);
				// The IDs are parsed only as a check. A missing or non-numeric ToolID or TableID
				// throws, the catch prints it, and no descriptor is built.
				Integer.parseInt(fields.getProperty(FIELD_TOOLID));
				Integer.parseInt(fields.getProperty(FIELD_TABLEID));
				String cdata = fields.getProperty(FIELD_COLUMN_DATA);
				// Without FieldData the descriptor stays null and getTableDescriptor throws.
				if(cdata != null){
					List pdata = PropertyParser.split(cdata, Constants.COLUMN_DATA_SEPARATOR);
					tableDescriptor = TableFactory.createDescriptor(pdata);
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		// Runs after success and after any exception alike, so every data reply releases the
		// waiting request.
		unlock();
	}


	/**
	 * Tells the listener about the change before setting answered, all under lock, then wakes
	 * every waiter.
	 */
	private void unlock() {
		synchronized(lock){
			((ComponentListener2) listener).componentChanged(this);
			answered = true;
			lock.notifyAll();
		}		
	}

	@Override
	public void handleQueryResponse(InquireMessageNotify iacd) {		
		// Only a failed notify releases the waiter. On success the wait goes on until the data
		// reply reaches handleResponse.
		if(!iacd.isResult()) unlock();
	}



}
