/*
 * Runs on its own thread to push a frame's saved entries to the server one at a time, waiting for
 * each reply before sending the next. It takes its inputs and its result flag from a
 * SaveDataRequest and reports progress to the request's optional status dialog. When it finishes,
 * it removes the request from the frame manager's savingData map and tells the frame whether the
 * save succeeded.
 */
package it.brilevik.gatemarket.gui.core;

import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.util.IntHolder;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.ToolIdentifier;

class FrameDataSaver implements Runnable {
	
	private final SaveDataRequest saveData;

final FrameManagerImpl frameManager;
	public FrameDataSaver(FrameManagerImpl frameManager, SaveDataRequest sd) { 
		this.frameManager=frameManager;
		saveData=sd; 
	}

	/**
	 * non salva dati su file, si limita a sincronizzare con il server
	 */
	public void run() {
		String savedData[] = saveData.savedData;
		final ToolFrame exclusiveFrame = saveData.toolFrame;
		final Lock waitLock = saveData.waitLock;
		// The thread waiting on saveData is woken only while waitLock is held. So any thread that
		// then takes waitLock to signal a reply blocks until this loop is inside waitLock.wait(),
		// which releases it.
		synchronized (waitLock) {
			synchronized (saveData) {  saveData.notify(); }
			LogFrame.log(exclusiveFrame.getToolName()+" "+exclusiveFrame.getTitle(), LogPanel.INFO, "start frame data saving thread", false);
			IntHolder ihPublish=null;
			if (saveData.progressReporter!=null) {
				// With three entries the dialog gets a total of 3, and the progress value goes 1,
				// 2, 3 as each reply succeeds.
				saveData.progressReporter.addEntry(exclusiveFrame.getTitle(), true, savedData.length);
				ihPublish=new IntHolder(0);
				saveData.progressReporter.addEntryWithData(exclusiveFrame.getTitle(), ihPublish);
				saveData.progressReporter.setMessageText("saving <"+exclusiveFrame.getTitle()+">");
			}
			saveData.saveSucceeded=true;
			for (int i=0; i<savedData.length; i++) {
				ToolIdentifier objSM = saveData.request.copy();
				objSM.setProperty("OBJ_ID", objSM.getToolId());
				try {
					// Reset before each send, so only a false written while waiting on waitLock
					// marks this entry as failed; the first failure stops the loop.
					saveData.saveSucceeded=true;

					frameManager.toolInstanceListener.sendRequest(objSM, "Submit.UserSetting.Data", savedData[i]);
					waitLock.wait();

					if (!saveData.saveSucceeded) {
						LogFrame.log(exclusiveFrame.getToolName()+" "+exclusiveFrame.getTitle(), LogPanel.ERROR, "saving procedure failed", true);
						if (saveData.progressReporter!=null) saveData.progressReporter.setMessageText("saving procedure FAILED <"+exclusiveFrame.getTitle()+">");
						frameManager.showSaveError(saveData.toolFrame);
						break;
					} else {
						if (saveData.progressReporter!=null) {
							// Progress is the number of saved entries, so it reaches length.
							ihPublish.value=i+1;
							saveData.progressReporter.addEntryWithData(exclusiveFrame.getTitle(), ihPublish);
						}
					}
				} catch (Exception e) { e.printStackTrace(); saveData.saveSucceeded=false; break; }
			}
		}
		
		// Cleanup runs outside waitLock, after success or failure alike.
		frameManager.savingData.remove(saveData.request.getQualifiedId());
		
		exclusiveFrame.onSaveFinished(saveData.saveSucceeded);
		
		LogFrame.log(exclusiveFrame.getToolName()+" "+exclusiveFrame.getTitle(), LogPanel.INFO, "stop frame data saving thread", false);
		if (saveData.progressReporter!=null) saveData.progressReporter.setMessageText("saved <"+exclusiveFrame.getTitle()+">");

	}

}
