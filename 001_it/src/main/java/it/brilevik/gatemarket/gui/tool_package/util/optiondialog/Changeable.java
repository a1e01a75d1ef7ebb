package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

/**
 * Interface implemented by all classes that detects changes.
 */
public interface Changeable {


    /**
     * Returns true if the change state has changed.
     *
     * @return true If changed
     */
    public boolean isChanged();

}
