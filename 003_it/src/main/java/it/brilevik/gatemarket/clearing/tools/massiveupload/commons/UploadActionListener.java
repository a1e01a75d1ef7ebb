/*
 * Callback through which a panel asks for a file upload to start.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.commons;

public interface UploadActionListener {
	public void startUpload(String action, String path);
}
