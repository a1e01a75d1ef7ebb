package it.brilevik.gatemarket.gui.util;

/**
 * A window that asks for a long report download, told by its ProgressBarPanel how the download of
 * the inquiry it names goes: started, finished, sent to the background (suspended) or stopped
 * (the window takes requests again: resumed).
 */
public interface ReportingStatusHandler {

	void onStarted(String inquiryReference);

	void onFinished(String inquiryReference);

	void onSuspended(String inquiryReference);

	void onResumed(String inquiryReference);
}
