/*
 * Declares one callback, onConfirm, which receives a cancel flag, the strings instrument and
 * result, and an Instrument value named errorMessage.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * A listener for the Query results.
 */
public interface QueryResultListener {

    void onConfirm(boolean cancelPerformed, String instrument, Instrument errorMessage, String result);

}
