package it.brilevik.gatemarket.gui.core;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.util.OrderedMap;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.clearing.tools.login.StatusDialog;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

/**
 * Saves and inquires tool frame settings on the server side and keeps track
 * of the open tool frames and of the worker threads.
 */
public class FrameManagerImpl implements FrameManager {

	/**
	 * The application name and version are only stored.
	 */
	private String appName;

	private String appVersion;
	ToolInstanceManager toolInstanceListener;
	ToolInstance tool;

	/**
	 * Insertion ordered, which close relies on to take the first frame each pass.
	 */
	private Map framesById;
	/**
	 * One pending save per message name; a second save for the same name is refused while the
	 * first is pending.
	 */
	Map savingData;
	private long nextFrameId = 0;
	private boolean saving = false;
	private Map framesByWindowId;
	private static StatusDialog savingDialog = null;
	/**
	 * Static, so the saving dialog is shared by every manager in the process.
	 */
	private static Lock savingLock = new Lock();
	private List workerThreads;
	/**
	 * The frames of every manager in the process, back to front: a frame goes to the front when
	 * it is registered or gets the focus.
	 */
	private static final List stacking = new ArrayList();
	/** The Z-order each restored frame was saved with. */
	private static final Map savedZOrders = new HashMap();

	public FrameManagerImpl() {
		this.framesById = new OrderedMap();
		this.savingData = new SaveDataMap(this);
		this.framesByWindowId = new HashMap();
		workerThreads = Collections.synchronizedList(new SavingThreadList(this));
	}

	/**
	 * Set name of managed application.
	 * 
	 * @param appName
	 *            The application name.
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * Set version of managed application.
	 * 
	 * @param appVersion
	 *            The application version.
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setToolInstanceListener(ToolInstanceManager m) {
		this.toolInstanceListener = m;
	}

	@Override
	public void setFrameIndex(ToolFrame frame, int index) {
		toolInstanceListener.setFrameIndex(frame, index);
	}

	/**
	 * Save user settings to the server.
	 * 
	 * <p>
	 * The <code>Submit.UserSetting.Frame</code> request is sent to the server.<br>
	 * The function returns only when the save thread has finished.
	 * </p>
	 * 
	 * @param toolFrame
	 *            The frame whose settings are saved.
	 * @param idtoken
	 *            The request data.
	 * @param arrtoken
	 *            The user setting data to save.
	 * @param inner_message
	 *            If <code>true</code> the saving dialog is shown.
	 */
	@Override
	public void saveFrame(ToolFrame toolFrame, String idtoken,
			String[] arrtoken, boolean inner_message) {
		synchronized (savingLock) {
			// The dialog is created once and never cleared here, so later saves reuse it.
			if (inner_message && savingDialog == null) {
				savingDialog = new StatusDialog(toolFrame);
				savingDialog.centerOnScreen();
				savingDialog.setVisible(true);
			}
		}
		ToolIdentifier clientMessage = toolFrame.getToolIdentifier().copy();
		String messageName = clientMessage.getQualifiedId();
		if (!savingData.containsKey(messageName)) {
			SaveDataRequest r = new SaveDataRequest(this);
			r.savedData = arrtoken;
			r.toolFrame = toolFrame;
			r.request = clientMessage;
			r.progressReporter = savingDialog;
			// The thread is only created here; onSaveResult starts it after the server accepts the
			// request.
			r.thread = createSaveThread(r);
			r.thread.setName("frame data [" + clientMessage + "] <"
					+ r.toolFrame.getTitle() + ">");
			savingData.put(messageName, r);
			// Locking r before sending ensures the notify from a failed reply cannot arrive before
			// wait is entered.
			synchronized (r) {
				try {
					this.toolInstanceListener.sendRequest(clientMessage,
							"Submit.UserSetting.Frame", idtoken);
					r.wait();
					// Waits for the save thread to finish, and blocks the calling thread, even the
					// event thread, until then.
					r.thread.join();
				} catch (InterruptedException e) {
					// An interrupt only prints the trace, and the save entry may remain in
					// savingData.
					e.printStackTrace();
				}
			}
		} else {
			LogFrame.log(toolFrame.getToolName() + " "+toolFrame.getTitle(), LogPanel.INFO,
					"saving already on going", true);
		}
	}

	/**
	 * Remove frame settings from Server Side.
	 * 
	 */
	@Override
	public void removeFrameSettings(ToolFrame f) {
		ToolIdentifier msg = f.getToolIdentifier().copy();
		// The serial number is both the ID property and the wndID field in the message data.
		msg.setProperty("ID", String.valueOf(f.getToolFrameSerialNumber()));
		StringBuffer messageData = new StringBuffer();
		messageData.append("user=");
		messageData.append(getUserName());
		messageData.append(";toolName=");
		messageData.append(f.getToolIdentifier().getToolId());
		messageData.append(";wndID=");
		messageData.append(f.getToolFrameSerialNumber());
		messageData.append(";");
		toolInstanceListener.sendCommand(msg, "Submit.UserSetting.RemoveFrame",
				messageData.toString());

	}

	/**
	 * Inquires the user settings of the frame.<br>
	 * The frame is kept by its window id until {@link #releaseFrame} is
	 * called with the reply.
	 * 
	 * @param f
	 *            The frame whose settings are inquired.
	 */
	@Override
	public void inquireFrameSettings(ToolFrame f) {

		ToolIdentifier ident = f.getToolIdentifier();
		long windowId = f.getToolFrameSerialNumber();
		// Registered before sending, so a reply handled by releaseFrame can always find the frame.
		framesByWindowId.put(new Long(windowId), f);
		ToolIdentifier msg = ident.copy();
		msg.setProperty("wndID", String.valueOf(windowId));
		StringBuffer messageData = new StringBuffer();
		messageData.append("user=");
		messageData.append(getUserName());
		messageData.append(";toolName=");
		messageData.append(ident.getToolId());
		messageData.append(";wndID=");
		messageData.append(windowId);
		messageData.append(";");
		InquireMessage inquireRequest = new InquireMessage(
				msg, new String[] { "Inquire.UserSetting.Frame",
						messageData.toString() });
		toolInstanceListener.sendEvent(inquireRequest);
	}

	/**
	 * bypass true removes the frame from tracking without clearing its reload flag.
	 */
	public void releaseFrame(ToolIdentifier message, boolean bypass) {
		String windowId = message.getProperty("wndID");
		if (windowId != null) {
			try {
				// A wndID that is not a number throws NumberFormatException, which is ignored.
				ToolFrame frame = (ToolFrame) framesByWindowId.remove(new Long(windowId));
				if (frame != null) {
					if (!bypass) {
						frame.setReload(false);
					}
				}
			} catch (NumberFormatException e) {

			}

		}
	}

	public void setSaveResult(boolean r, ToolIdentifier message) {
		// A result whose name has no pending save makes request null and throws
		// NullPointerException on the lock.
		SaveDataRequest request = (SaveDataRequest) savingData
				.get(message.getQualifiedId());
		synchronized (request.waitLock) {
			request.saveSucceeded = r;
			request.waitLock.notify();
		}
	}

	@Override
	public void onSaveResult(boolean r, ToolIdentifier message) {
		// Success starts the save thread; failure logs, reports, drops the entry and wakes
		// saveFrame.
		SaveDataRequest r2 = (SaveDataRequest) savingData.get(message.getQualifiedId());
		ToolFrame frame = r2.toolFrame;
		synchronized (r2.waitLock) {
			if (r) {
				r2.thread.start();
			} else {
				LogFrame.log(frame.getToolName() + " "+ frame.getTitle(), LogPanel.ERROR, "saving procedure failed", true);
				showSaveError(frame);
				savingData.remove(message.getQualifiedId());
				frame.onSaveFinished(false);
				synchronized (r2) {
					r2.notify();
				}
			}
		}
	}

	private Thread createSaveThread(SaveDataRequest request) {
		FrameDataSaver m = new FrameDataSaver(this, request);
		return new Thread(m);
	}

	final void showSaveError(ToolFrame f) {
		JDialog d = ToolFrame.getMessagePane(f, false,
				"Save Error", "Error while saving frame setting", 0,
				-1);
		d.setLocationRelativeTo(f);
		d.setVisible(true);
		if (LogFrame.isLogEnabled())
			LogFrame.log(f.getToolIdentifier().getToolId(), LogPanel.ERROR, "Tool "
					+ f.getToolName() + ": error on saving data", true);

	}

	@Override
	public void setFrameVisible(ToolFrame f, boolean b) {
		toolInstanceListener.setFrameVisible(f, b);
	}

	@Override
	public boolean verifyKey(String token, long frameId) {
		return this.toolInstanceListener.verifyKey(token, frameId);
	}

	@Override
	public int getFrameCount() {
		return toolInstanceListener.getFrameCount();
	}

	@Override
	public void removeFrame(ToolFrame f) {
		this.framesById.remove(new Long(f.getToolFrameSerialNumber()));
		forget(f);
		this.toolInstanceListener.removeFrame(f);
	}

	/**
	 * Runs the frame call task on the event dispatch thread.
	 */
	@Override
	public void activateFrame(ToolFrame frame) {
		// Deferred so the frame is activated on the event dispatch thread.
		EventQueue.invokeLater(new ToolFrameCallTask(this, frame));
	}

	@Override
	public void frameFocusChanged(ToolFrame frame, boolean focused) {
		if (focused) {
			synchronized (stacking) {
				stacking.remove(frame);
				stacking.add(frame);
			}
		}
		setFrameVisible(frame, focused);
	}

	@Override
	public int getZOrder(ToolFrame frame) {
		synchronized (stacking) {
			return stacking.indexOf(frame);
		}
	}

	/**
	 * The frame is placed below the first restored frame saved with a higher Z-order, and the
	 * shown frames above it are raised again in their order, so the saved stacking comes back
	 * whatever order the frames are restored in.
	 */
	@Override
	public void restoreZOrder(ToolFrame frame, Integer zOrder) {
		if (zOrder == null)
			return;
		List above;
		synchronized (stacking) {
			savedZOrders.put(frame, zOrder);
			stacking.remove(frame);
			int index = stacking.size();
			for (int i = 0; i < stacking.size(); i++) {
				Integer other = (Integer) savedZOrders.get(stacking.get(i));
				if (other != null && other.intValue() > zOrder.intValue()) {
					index = i;
					break;
				}
			}
			stacking.add(index, frame);
			above = new ArrayList(stacking.subList(index + 1, stacking.size()));
		}
		for (Iterator i = above.iterator(); i.hasNext();) {
			ToolFrame f = (ToolFrame) i.next();
			if (f.isShowing())
				f.toFront();
		}
	}

	@Override
	public int getListenerDesk() {
		return this.toolInstanceListener.getListenerDesk();
	}

	@Override
	public String getUserName() {
		return this.toolInstanceListener.getUserName();
	}

	public String getMemberName() {
		return this.toolInstanceListener.getMemberName();
	}

	public int getToolID() {
		return tool.getToolID();
	}

	/** The frames of this manager that belong to the tool with that id; null when there is none. */
	public ToolFrame[] getAllToolFrames(String toolId) {
		List frames = new ArrayList();
		for (Iterator i = framesById.values().iterator(); i.hasNext();) {
			ToolFrame frame = (ToolFrame) i.next();
			if (toolId.equals(frame.getToolName()))
				frames.add(frame);
		}
		return frames.isEmpty() ? null : (ToolFrame[]) frames.toArray(new ToolFrame[frames.size()]);
	}

	@Override
	public String getSessionId() {
		return this.toolInstanceListener.getServerName();
	}

	@Override
	public void postMessage(SendMessage evt) {
		this.toolInstanceListener.sendEvent(evt);
	}

	@Override
	public void addWorker(Thread src) {
		workerThreads.add(src);
	}

	@Override
	public void removeWorker(Thread t) {
		workerThreads.remove(t);
	}

	public void waitForWorkers() {
		while (true) {
			// Workers are taken one at a time and each waits at most 4 minutes (240000 ms).
			Thread thread;
			synchronized (workerThreads) {
				if (workerThreads.isEmpty()) {
					break;
				}
				thread = (Thread) workerThreads.remove(0);
			}
			try {
				thread.join(4 * 60 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setFrameTitle(ToolFrame f, String n) {
		this.toolInstanceListener.setFrameTitle(f, n);
	}

	@Override
	public void setFrameIcon(ToolFrame f, ImageIcon iconImage) {
		this.toolInstanceListener.setFrameIcon(f, iconImage);
	}

	@Override
	public long assignFrameId(ToolFrame frame) {
		// Ids start at 0 and are taken as the counter before increment.
		frame.setId(String.valueOf(this.nextFrameId++));
		return this.nextFrameId;
	}
	
	@Override
	public void registerFrame(ToolFrame f) {
		framesById.put(new Long(f.getToolFrameSerialNumber()), f);
		synchronized (stacking) {
			stacking.remove(f);
			stacking.add(f);
		}
	}

	private static void forget(ToolFrame f) {
		synchronized (stacking) {
			stacking.remove(f);
			savedZOrders.remove(f);
		}
	}
	
	@Override
	public ToolFrame getFrame( long frameId) {
		return (ToolFrame) framesById.get(new Long(frameId));
	}

	@Override
	public void unregisterFrame(ToolFrame f) {
		framesById.remove(new Long(f.getToolFrameSerialNumber()));
		forget(f);
	}
	
	public void close() {
		// Relies on dispose taking the frame out of framesById, otherwise the loop never ends.
		while( !framesById.isEmpty() )
		{
		((ToolFrame)(((OrderedMap)framesById).getValueList().get(0))).dispose();
		}
	}

	public void setSaving(boolean b) {
		saving = b;
	}

	@Override
	public boolean isSaving() {
		return saving;
	}

	@Override
	public void remapFrameId(ToolFrame frame, long oldFrameId, long newFrameId) {
		Object storedFrame = framesById.remove(new Long(oldFrameId));
		// When the old id is unknown the given frame is stored under the new id.
		if( storedFrame == null ) storedFrame = frame;
		framesById.put(new Long(newFrameId), storedFrame);
		toolInstanceListener.remapFrameId(frame, oldFrameId, newFrameId);
	}

}
