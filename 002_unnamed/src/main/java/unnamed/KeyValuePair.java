/*
 * Pairs a string key with a string value, set in the constructor and read through getters.
 */
package unnamed;

public class KeyValuePair {

	String key;

	String value;

	public KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey(){
		return key;
	}

	public String getValue(){
		return value;
	}
}
