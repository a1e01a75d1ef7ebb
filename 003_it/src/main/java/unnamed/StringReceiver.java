/*
 * Callback that takes the text received by StringImportHandler.
 */
package unnamed;

public interface StringReceiver {
	public void receive(String s);
}
