/*
 * Callbacks by which the UI is given status text, deliveries to add or remove by key, and layout
 * updates.
 */
package unnamed;

public interface UIListener {

	public void setStatus(String string);

	public void addDelivery(ToolDeliveryKey key, String toolDescription,
	                        String toolIcon, int toolIndex);

	public void removeDelivery(ToolDeliveryKey key);

	public void updateLayout(String newTime, String marketID, String messageID, String absScore, String finStatus);

}
