/*
 * Turns an upload request into background work: stores the action on the frame, opens the progress
 * dialog, then starts an UploadWorker.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.commons;

class FrameActionHandler implements UploadActionListener {

	final MassiveUploadToolFrame frame;

	FrameActionHandler(MassiveUploadToolFrame frame) {
		super();
		this.frame = frame;
	}

	@Override
	public void startUpload(String action, String path) {
		frame.currentAction = action;
		frame.showProgress();
		UploadWorker worker = new UploadWorker(this, path, action);
		worker.execute();
		
	}


}
