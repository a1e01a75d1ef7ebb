/*
 * Abstract state item with a timestamp, a key and the EditableValue that owns it; subclasses
 * define refresh.
 */
package unnamed;

public abstract class  TimedKeyedItem {

	public long timeStamp;
	private String key;
	public EditableValue owner;

	public void setKey(String key){
		this.key = key;
	}

	public String getKey(){
		return key;
	}

	public abstract void refresh();

}
