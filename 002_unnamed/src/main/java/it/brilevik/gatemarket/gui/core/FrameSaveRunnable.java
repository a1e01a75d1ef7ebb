package it.brilevik.gatemarket.gui.core;

import unnamed.IntValue;
import unnamed.EmptySerializable;
import it.brilevik.gatemarket.util.ToolIdentifier;

import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;

// Runnable used to save this frame data
class FrameSaveRunnable
	implements Runnable{
	final ToolFrameManagerImpl frameManager;
	private final FrameSaveData data;

	public FrameSaveRunnable(ToolFrameManagerImpl frm, final FrameSaveData data){
		this.frameManager = frm;
		this.data = data;
	}

	public void run(){
		final String[] savedData = this.data.savedData;
		final ToolFrame toolFrame = this.data.toolFrame;
		final EmptySerializable lock = this.data.lock;
		//--- Mark beginning of saving procedure
		synchronized (lock){
			synchronized (this.data){
				// unblock the caller that has been waiting for this thread to start
				this.data.notify();
			}
			//--- begin saving procedure
			LogFrame.log(toolFrame.getToolLabel() + " " + toolFrame.getTitle(), LogPanel.INFO,
				"start frame data saving thread", false);
			IntValue value = null;
			if (this.data.loginDialog != null){
				this.data.loginDialog.updateRow(toolFrame.getTitle(), true, savedData.length);
				value = new IntValue(0);
				this.data.loginDialog.setRowValue(toolFrame.getTitle(), value);
				this.data.loginDialog.logError("saving <" + toolFrame.getTitle() + ">");
			}
			// set default success flag
			this.data.saveOk = true;
			ToolIdentifier session;
			for (int i = 0; i < savedData.length; i++){
				session = this.data.session.copy();
				session.setProperty("OBJ_ID", session.getToolId());
				try{
					// Reset before each submit so each ack result is read fresh.
					this.data.saveOk = true; // reset notify flag
					this.frameManager.toolInstanceListener.sendSubmit(session, "Submit.UserSetting.Data",
						savedData[i]);
					// suspend invoking thread waiting for ack
					lock.wait();
					if (!this.data.saveOk){
						// error on saving
						LogFrame.log(toolFrame.getToolLabel() + " " + toolFrame.getTitle(), LogPanel.ERROR,
							"saving procedure failed", true);
						if (this.data.loginDialog != null){
							this.data.loginDialog.logError("saving procedure FAILED <" +
								toolFrame.getTitle() + ">");
						}
						this.frameManager.showSaveError(toolFrame);
						break;
					}else{
						if (this.data.loginDialog != null){
							// Progress shows the number of saved items, so with three items
							// it ends at 3.
							value.value = i + 1;
							this.data.loginDialog.setRowValue(toolFrame.getTitle(), value);
						}
					}
				}catch (Exception e){
					e.printStackTrace();
					this.data.saveOk = false;
					break;
				} // (try)
			} // (for i)
		} // (synch)
		// Done outside lock so a new save of the same frame can start once this one ends.
		this.frameManager.saveDataMap.remove(this.data.session.getQualifiedId());
		toolFrame.setSaveResult(this.data.saveOk);
		//--- saving procedure completed
		LogFrame.log(toolFrame.getToolLabel() + " " + toolFrame.getTitle(), LogPanel.INFO,
			"stop frame data saving thread", false);
		if (this.data.loginDialog != null){
			this.data.loginDialog.logError("saved <" + toolFrame.getTitle() + ">");
		}
	}
}
