/*
 * Mutable holder for a transaction's int id, class name and string data, plus a flag and a long
 * for a local transaction. The fields are public and also have setters, so both routes change the
 * same state.
 */
package unnamed;

public class Transaction {

	public int transactionId;
	public String className;
	public String data;
	/**
	 * False until setUsingTrx is called.
	 */
	private boolean usingTrx = false;
	/**
	 * 0 until setLocalTrx is called.
	 */
	private long localTrx;
	
	/**
	 * Leaves the id at 0 and the class name and data null.
	 */
	public Transaction() {		
	}
		
	/**
	 * Creates a transaction with the given id, class name and data
	 */	
	public Transaction(int transactionId,String className, String data) {		
		this.transactionId = transactionId;
		this.className = className;
		this.data = data;
	}	
	
	public void setTransactionId(int transactionId) {
		this.transactionId = transactionId;
	}
	
	public void setClassName(String className){
		this.className = className;
	}	
	
	public void setData(String data){
		this.data = data;
	}
	
	public int getTransactionId(){
		return this.transactionId;
	}
	
	public String getClassName(){
		return this.className;
	}
	
	public String getData(){
		return this.data;
	}

	public boolean isUsingTrx() {
		return usingTrx;
	}

	public void setUsingTrx(boolean usingTrx) {
		this.usingTrx = usingTrx;
	}

	public long getLocalTrx() {
		return localTrx;
	}

	public void setLocalTrx(long localTrx) {
		this.localTrx = localTrx;
	}	
	
	/**
	 * With class "C", data null, id 5 and defaults, this yields "<C> <null> <5> use trx <false>
	 * local trx <0>"; StringBuffer.append writes null as "null".
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		
		buf.append("<");
		buf.append(this.className);
		buf.append("> <");
		buf.append(this.data);
		buf.append("> <");
		buf.append(this.transactionId);
		buf.append("> use trx <");
		buf.append(this.usingTrx);
		buf.append("> local trx <");
		buf.append(this.localTrx);
		buf.append(">");
		return buf.toString();
	}
	
}
