/*
 * Keeps a session's open tool frames and drives the saving of their settings, passing messaging
 * and most frame operations to the ToolInstanceManager. A save runs as a handshake. saveFrame
 * sends the frame setting and blocks. onSaveFinished either starts the FrameSaveRunnable thread or
 * reports failure, and notifySaveResult answers each data item that thread submits. Each save's
 * state lives in saveDataMap under the frame's qualified id until the save ends.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.EventQueue;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.login.StartupDialog;
import unnamed.EmptySerializable;
import unnamed.InquireRequest;
import unnamed.OrderedHashMap;
import unnamed.ThreadedMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;

// Frame creation and destruction control interface
public class ToolFrameManagerImpl
	implements ToolFrameManager{
	private String sessionKey;
	private String sessionToken;
	ToolInstanceManager toolInstanceListener;
	private Map frames;
	/**
	 * Pending saves by qualified id. An entry blocks a second save of the same frame until the
	 * save thread or the failure path removes it.
	 */
	Map saveDataMap;
	private long frameCounter = 0;
	private boolean shuttingDown = false;
	private Map framesById;
	/**
	 * Static, so one startup dialog and one lock are shared by every manager instance; the dialog
	 * is created once and is not reset here.
	 */
	private static StartupDialog loginDialog = null;
	private static EmptySerializable lock = new EmptySerializable();
	/**
	 * Threads that waitForSaves joins. The synchronized wrapper uses its own monitor, so
	 * synchronizing on it also guards the check-and-remove in that method.
	 */
	private List savingThreads;

	public ToolFrameManagerImpl(){
		this.frames = new OrderedHashMap();
		this.saveDataMap = new SaveDataMap(this);
		this.framesById = new HashMap();
		this.savingThreads = Collections.synchronizedList(new SavingThreadList(this));
	}

	// sets the session key
	public void setSessionKey(final String key){
		this.sessionKey = key;
	}

	// sets the session token
	public void setSessionToken(final String token){
		this.sessionToken = token;
	}

	// sets the tool instance listener
	public void setToolInstanceListener(ToolInstanceManager listener){
		this.toolInstanceListener = listener;
	}

	@Override
	public void setFrameLevel(final ToolFrame toolFrame, final int level){
		this.toolInstanceListener.setFrameLevel(toolFrame, level);
	}

	@Override
	public void saveFrame(final ToolFrame toolFrame, // this frame
		final String frameSetting, // the frame setting
		final String[] savedData,  //  saved data
		final boolean loginRequired){

		// Once created, the dialog is handed to every later save through data.loginDialog, even
		// when loginRequired is false.
		synchronized (lock){
			if (loginRequired){
				if (loginDialog == null){
					loginDialog = new StartupDialog(toolFrame);
					loginDialog.centerOnScreen();
					loginDialog.setVisible(true);
				}
			}
		}
		final ToolIdentifier session = toolFrame.getWindowState().copy();
		final String qualifiedId = session.getQualifiedId();
		// if no save is pending (seen from this manager side) proceed saving
		if (!this.saveDataMap.containsKey(qualifiedId)){
			final FrameSaveData data = new FrameSaveData(this);
			data.savedData = savedData;
			data.toolFrame = toolFrame;
			data.session = session;
			data.loginDialog = loginDialog;
			// The thread is only created here; onSaveFinished starts it once the frame setting has
			// been accepted.
			data.saveThread = createSaveThread(data);
			data.saveThread.setName("frame data [" + session + "] <" +
				data.toolFrame.getTitle() + ">");
			this.saveDataMap.put(qualifiedId, data);
			// Holding data's monitor from the send through wait means the notify from the save
			// thread or from the failure path cannot run before this thread is waiting.
			synchronized (data){
				try{
					// saving is not atomic because composed of two messages so
					// lock this thread and notify saving thread to start saving procedure
					this.toolInstanceListener.sendSubmit(session,
						"Submit.UserSetting.Frame", frameSetting);
					// On failure the thread was never started, so the join below returns at once.
					data.wait();
					// now saving procedure started. Wait for it to finish
					data.saveThread.join();
				}catch (InterruptedException ie){
					ie.printStackTrace();
				}
			}
		}else{
			// a save procedure is ongoing. Terminate this invocation
			LogFrame.log(toolFrame.getToolLabel() + " " + toolFrame.getTitle(),
				LogPanel.INFO, "saving already on going", true);
		}
	}

	@Override
	public void removeFrame(ToolFrame itemFrame){
		// Sends the frame id both as the ID property and in the command text, for example
		// user=u1;toolName=t;wndID=7; for frame 7.
		ToolIdentifier session = itemFrame.getWindowState().copy();
		session.setProperty("ID", String.valueOf(itemFrame.getFrameId()));
		final StringBuffer buffer = new StringBuffer();
		buffer.append("user=");
		buffer.append(getUserName());
		buffer.append(";");
		buffer.append("toolName=");
		buffer.append(itemFrame.getWindowState().getToolId());
		buffer.append(";");
		buffer.append("wndID=");
		buffer.append(itemFrame.getFrameId());
		buffer.append(";");
		this.toolInstanceListener.sendRequest(session,
			"Submit.UserSetting.RemoveFrame", buffer.toString());
	}

	// invoked on save completed
	@Override
	public void onSaveFinished(final boolean saveOk, final ToolIdentifier session){
		// Requires a pending entry for the session's qualified id; without one, data is null and
		// the call fails.
		final FrameSaveData data = (FrameSaveData) this.saveDataMap.get(session.getQualifiedId());
		final ToolFrame toolFrame = data.toolFrame;
		// Holding data.lock keeps a just-started save thread blocked at its own synchronized block
		// until this method returns.
		synchronized (data.lock){
			if (saveOk){
				data.saveThread.start();
			}else{
				LogFrame.log(toolFrame.getToolLabel() + " " + toolFrame.getTitle(),
					LogPanel.ERROR, "saving procedure failed", true);
				showSaveError(toolFrame);
				// The failure path clears the entry itself because no save thread will run to do
				// it.
				this.saveDataMap.remove(session.getQualifiedId());
				toolFrame.setSaveResult(false);
				// saving is terminated: notify the thread waiting in saveFrame
				synchronized (data){
					data.notify();
				}
			}
		}
	}

	private Thread createSaveThread(FrameSaveData data){
		final FrameSaveRunnable saver = new FrameSaveRunnable(this, data);
		return new Thread(saver);
	}

	/**
	 * Shows a save error to data log
	 * @param toolFrame cannot be null.
	 */
	final void showSaveError(final ToolFrame toolFrame){
		final JDialog saveErrorDialog = ToolFrame.createMessageDialog(toolFrame, false,
			"Save Error",
			"Error while saving frame setting", 0, -1);
		saveErrorDialog.setLocationRelativeTo(toolFrame);
		saveErrorDialog.setVisible(true);
		if (LogFrame.isLogEnabled()){
			final String msg = toolFrame.getWindowState().getToolId();
			LogFrame.log(msg, LogPanel.ERROR, "Tool " +
				toolFrame.getToolLabel() + ": error on saving data", true);
		}
	}

	/**
	 * Called once per data item the save thread submits. It records the result and wakes that
	 * thread from lock.wait, which then stops on false or moves on to the next item.
	 */
	public void notifySaveResult(final boolean saveOk, final ToolIdentifier session){
		final FrameSaveData data = (FrameSaveData) this.saveDataMap.get(session.getQualifiedId());
		synchronized (data.lock){
			data.saveOk = saveOk;
			data.lock.notify();
		}
	}

	// inquires data for a frame
	@Override
	public void inquireFrame(ToolFrame frame){
		// inquire user settings per frame
		ToolIdentifier session = frame.getWindowState();
		long frameId = frame.getFrameId();
		this.framesById.put(new Long(frameId), frame);
		ToolIdentifier requestSession = session.copy();
		requestSession.setProperty("wndID", String.valueOf(frameId));
		final StringBuffer buffer = new StringBuffer();
		buffer.append("user=");
		buffer.append(getUserName());
		buffer.append(";");
		buffer.append("toolName=");
		buffer.append(session.getToolId());
		buffer.append(";");
		buffer.append("wndID=");
		buffer.append(frameId);
		buffer.append(";");
		// Goes out as an InquireRequest through sendMessage, with a text such as
		// user=u1;toolName=t;wndID=7;.
		InquireRequest request = new InquireRequest(requestSession, new String[]{
				"Inquire.UserSetting.Frame",
				buffer.toString()});
		this.toolInstanceListener.sendMessage(request);
	}

	public void releaseFrame(ToolIdentifier session){
		// Reads the frame id back from the wndID property. A missing or non-numeric value is
		// ignored, and an unknown id removes nothing.
		Object objectId = session.getProperty("wndID");
		if (objectId != null){
			try{
				ToolFrame frame = (ToolFrame) this.framesById.remove(new Long((String) objectId));
				if (frame != null){
					frame.setInquiryPending(false);
				}
			}catch (NumberFormatException nfe){
			}
		}
	}

	@Override
	public void rekeyFrame(final long oldId, final long newId){
		// Moves the entry to the new key; when oldId is absent, remove returns null and null is
		// stored under newId.
		final Object other = frames.remove(new Long(oldId));
		frames.put(new Long(newId), other);
	}

	@Override
	public void setFrameFlag(final ToolFrame frame, final boolean b){
		toolInstanceListener.setFrameFlag(frame, b);
	}

	@Override
	public boolean hasPermission(final String key, final long userId){
		return toolInstanceListener.hasPermission(key, userId);
	}

	@Override
	public int getFrameCount(){
		return toolInstanceListener.getFrameCount();
	}

	@Override
	public void activateFrame(final ToolFrame frame){
		this.frames.remove(new Long(frame.getFrameId()));
		this.toolInstanceListener.activateFrame(frame);
	}

	@Override
	public void deactivateFrame(final ToolFrame frame){
		EventQueue.invokeLater(new FrameUpdateRunnable(this, frame));
	}

	@Override
	public String getUserName(){
		return toolInstanceListener.getUserName();
	}

	@Override
	public String getSessionId(){
		return toolInstanceListener.getSessionId();
	}

	@Override
	public void sendMessage(final ThreadedMessage message){
		this.toolInstanceListener.sendMessage(message);
	}

	@Override
	public void addSavingThread(final Thread thread){
		this.savingThreads.add(thread);
	}

	@Override
	public void removeSavingThread(final Thread thread){
		this.savingThreads.remove(thread);
	}

	// waits for save operations to complete if any
	public void waitForSaves(){
		// Takes one thread at a time under the list's monitor and joins it outside the lock for at
		// most 240000 ms (four minutes), so threads added meanwhile are still picked up.
		Thread savingThread;
		while (true){
			synchronized (this.savingThreads){
				if (this.savingThreads.isEmpty()){
					break;
				}
				savingThread = (Thread) this.savingThreads.remove(0);
			}
			try{
				savingThread.join(240000);
			}catch (InterruptedException ie){
				ie.printStackTrace();
			}
		}
	}

	@Override
	public void setFrameTitle(ToolFrame toolFrame, String title){
		toolInstanceListener.setFrameTitle(toolFrame, title);
	}

	@Override
	public void setFrameIcon(ToolFrame toolFrame, ImageIcon icon){
		toolInstanceListener.setFrameIcon(toolFrame, icon);
	}

	@Override
	public long registerFrame(ToolFrame toolFrame){
		// The frame gets the counter value from before the increment, but the method returns the
		// value after it: with the counter at 0 the frame id is "0" and 1 is returned.
		toolFrame.setId(String.valueOf(this.frameCounter++));
		return this.frameCounter;
	}

	@Override
	public void addFrame(ToolFrame toolFrame){
		this.frames.put(new Long(toolFrame.getFrameId()), toolFrame);
	}

	@Override
	public ToolFrame getFrame(final long id){
		final Long the_id = new Long(id);
		ToolFrame frame = (ToolFrame) frames.get(the_id);
		return frame;
	}

	@Override
	public void dropFrame(final ToolFrame frame){
		this.frames.remove(new Long(frame.getFrameId()));
	}

	// close all open frames
	public void disposeAllFrames(){
		// Each dispose must make the frame leave frames, for example through dropFrame, or this
		// loop takes the same frame again.
		while (!this.frames.isEmpty()){
			final ToolFrame frame = (ToolFrame) ((OrderedHashMap) frames).getOrderedValues().get(0);
			frame.dispose();
		}
	}

	// notifies manager that the application is being shutdown
	public void setShuttingDown(final boolean flag){
		this.shuttingDown = flag;
	}

	// check if application is on shutdown
	@Override
	public boolean isShuttingDown(){
		return this.shuttingDown;
	}
}
