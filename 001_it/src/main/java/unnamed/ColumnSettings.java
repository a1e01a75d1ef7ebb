package unnamed;

/**
 * Controller of a column selection panel, told whether the panel's list holds any items.
 */
public interface ColumnSettings {

	void setItemsAvailable(boolean available);
}
