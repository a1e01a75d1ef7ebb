package unnamed;

import java.io.Serializable;

/**
 * This class represent the result of a operation. It includes a boolean result
 * and a String describing the result. A static variable in used to generate a
 * unique id for this instance.
 * 
 * 
 */
public class OperationResult implements Serializable {
	boolean result;
	/**
	 * Starts empty and grows through appendResponse. It is never replaced.
	 */
	StringBuffer response;
	private String ID;
	/**
	 * Shared counter, starting at 0. Access is synchronised on lock so concurrent constructions
	 * get distinct ids. The first id is "1".
	 */
	private static int globalID;
	private static Object lock;

	static {
		lock = new Object();
		globalID = 0;
	}

	public OperationResult() {
		
		
		result = false;
		
		
		response = new StringBuffer();
	 
		generateId();
	}

	public String getID() {
		return ID;
	}

	private void generateId() {
		synchronized (OperationResult.lock) {
			OperationResult.globalID++;
			ID = String.valueOf(OperationResult.globalID);
		}
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(final boolean result) {
		this.result = result;
	}

	public String getResponse() {
		return response.toString();
	}

	public void appendResponse(String response) {
		this.response.append(response);
	}

	public String toString() {
		return "Result: " + result + ", Response: " + response;
	}
}
