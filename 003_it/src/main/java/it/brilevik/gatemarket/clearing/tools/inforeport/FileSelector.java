package it.brilevik.gatemarket.clearing.tools.inforeport;

/**
 * Abstraction for a file selection dialog used to choose a save location.
 */
public interface FileSelector {
    /**
     * Returns {file name, path}, or null when the user cancels.
     */
    String[] selectSaveFile(String suggestedName);
}
