package it.brilevik.gatemarket.api.japi;

/**
 * Payload of a request: class type, class name, string data and optional transaction settings.
 */
public class ApplicationData{
	public int classType;
	public String className;
	public String data;
	/**
	 * Off by default; the local transaction id is 0 until it is set.
	 */
	private boolean useTransaction = false;
	private long localTransactionId;

    public ApplicationData(){};
	
/**
 * Constructor 
 * @param classType class type
 * @param className class name
 * @param data data name
 */
	public ApplicationData(int classType, String className,String data){
		this.classType=classType;
		this.className=className;
		this.data=data;
	}
/**
 *  Set the payload class type.
 * @param classType
 */
	public void setClazzType(int classType) {
		this.classType = classType;
	}

	/**
	 * Set the payload class name.
	 * @param className
	 */

	public void setClazzName(String className) {
		this.className = className;
	}
	
	/**
	 *  Set the payload data.
	 * @param data
	 */
	public void setDta(String data) {
		this.data = data;
	}
	
    /**
     * Get the payload class type.
     * @return classType
     */
	public int getClazzType() {
		return classType;
	}
	
	
    /**
     * Get the payload class name.
     * @return className
     */
	public String getClazzName() {
		return className;
	}
	
	 /**
	 * Get the payload data.
	 * @return data
	 */
	public String getDta() {
		return data;
	}
	
	/**
	 * Indicates if for this request the Transactional Mechanism has to be used 
	 * @return use transaction
	 */

	public boolean isUseTransaction() {
		return useTransaction;
	}
	/**
	 * Indicates to use the Transactional Mechanism for this request
	 * @param b
	 */
	public void setUseTransaction(boolean b) {
		useTransaction = b;
	}
	
	public long getLocalTransactionId() {
		return localTransactionId;
	}
	public void setLocalTransactionId(long localTransaction) {
		this.localTransactionId = localTransaction;
	}
	
    /**
     * Format is "<className> <data> <classType> use trx <flag> local trx <id>", and a null field
     * prints as "null".
     */
    public	String toString(){
    	StringBuffer toStringOut= new StringBuffer();
    	toStringOut.append("<").append(className).append("> <");
    	toStringOut.append(data).append("> <");
    	toStringOut.append(classType).append("> use trx <");
    	toStringOut.append(useTransaction).append("> local trx <");
    	toStringOut.append(localTransactionId).append(">");
    	return toStringOut.toString();
		}
	
	
}
