package unnamed;

/**
 * A sheet that shows subscribed data: the data of a subscription (its object id) and its connection.
 */
public interface SheetView {

    void updateData(String objectID, String data);

    void setConnectionStatus(String objectID, boolean connected);
}
