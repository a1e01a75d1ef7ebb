package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

/**
 * Interface to be implemented in order to be notified of a
 * DataSet modification. The callback method onModified is invoked
 * when a modification is spotted.
 */
public interface ModifiedListener {

    /**
     * Method invoked when a field value of the dataset
     * modified.
     */
	void onModified();
}
