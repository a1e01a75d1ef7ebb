package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

/**
 * Interface to be implemented in order to be notified of a
 * DataSet changes when these are committed.
 */
public interface DataSavedListener {

    /**
     * Method invoked when a DataSet is "committed".
     * @param data - The DataSet object that has been modified.
     */
	void onDataSaved(DataSet data);
}
