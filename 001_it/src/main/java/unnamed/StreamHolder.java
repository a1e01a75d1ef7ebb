package unnamed;

import java.io.InputStream;

/**
 * Holds an input stream next to the data inherited from DataHolder. The stream stays null until
 * setIn is called.
 */
public class StreamHolder extends DataHolder {

	/**
	 * @return Returns the in.
	 */
	public InputStream getIn() {
		return in;
	}
	/**
	 * @param in InputStream.
	 */
	public void setIn(InputStream in) {
		this.in = in;
	}
	
	private InputStream in;
	
	

}
