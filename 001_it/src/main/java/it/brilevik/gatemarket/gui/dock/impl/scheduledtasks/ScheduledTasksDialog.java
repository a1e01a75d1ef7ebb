/*
 * A single non-modal dialog that holds the ScheduledTasksPane. Its position and size are kept in
 * SettingsStore. Showing the dialog restores them, while hiding or disposing it writes them back
 * together with the pane's state.
 */
package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.toolapi.ToolApiSystem;
import it.brilevik.gatemarket.util.SettingsStore;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class ScheduledTasksDialog extends JDialog {
	private static ScheduledTasksDialog scheduledTasksFrame;
	
	/**
	 * Creates the dialog on the first call; later calls return the same instance and ignore their
	 * arguments.
	 */
	public static ScheduledTasksDialog getInstance(JFrame tf, ToolApiSystem ns) {
		if (scheduledTasksFrame==null) {
			scheduledTasksFrame = new ScheduledTasksDialog(tf, ns);
		}
		return scheduledTasksFrame;
	}
	
	private ScheduledTasksDialog(JFrame tf, ToolApiSystem ns) {
		super(tf, false);
	  // Closing only hides the dialog, which goes through setVisible(false) and so saves its
	  // state.
	  setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
	  setTitle("Scheduled Alarms");
		pane = new ScheduledTasksPane(ns);
	  Container cont = this.getContentPane();
	  cont.setLayout(new BorderLayout());
	  cont.add(pane);
	  setSize();
		restorePosition();
	}
	
	public void dispose() {
		save();
		super.dispose();
	}
	
	public void save() {
		savePosition();
		saveSize();
		pane.persistState();
	}
	
	public void setVisible(boolean f){
		if (f) {
			restorePosition();
			setSize();
		} else {
			save();
		}
		
	super.setVisible(f);
	}
	
	private static final String X_POSITION="X_TASKS";
	private static final String Y_POSITION="Y_TASKS";
	
	private static final String X_SIZE="X_TASKS_SIZE";
	private static final String Y_SIZE="Y_TASKS_SIZE";
	private ScheduledTasksPane pane;
	
	private void saveSize(){
		// Stored as Integer objects, because restorePosition and setSize cast them back to
		// Integer.
		Integer x =new Integer(getWidth());
		Integer y =new Integer(getHeight());
		SettingsStore.put(X_SIZE, x);
		SettingsStore.put(Y_SIZE, y);
	}
	
	private void savePosition(){
	  Integer x =new Integer(getX());
	  Integer y =new Integer(getY());
	  SettingsStore.put(X_POSITION, x);
	  SettingsStore.put(Y_POSITION, y);
	}
	
	public void restorePosition(){
	  int x=-1;
	  int y=-1;
	  Object obx = SettingsStore.get(X_POSITION);
		if (obx!=null) x = ((Integer)obx).intValue();

	  Object oby = SettingsStore.get(Y_POSITION);
	  if (oby!=null) y = ((Integer)oby).intValue();

	  // Centers on the owner when either coordinate was never saved, or when
	  // ToolFrame.isCompatible rejects the saved point for this dialog.
	  if (obx==null || oby==null){
	    setLocationRelativeTo(getOwner());
	  }
	  else {
	    if (ToolFrame.isCompatible(x,y, this)) {
	    	setLocation(x,y);
	    } else {
	    	setLocationRelativeTo(getOwner());
	    }
	  }
	}
	
	public void setSize() {
		int x=-1;
	  int y=-1;
	  Toolkit tk = Toolkit.getDefaultToolkit();
	  Dimension d = tk.getScreenSize();
	  Object obx = SettingsStore.get(X_SIZE);
		if (obx!=null) x = ((Integer)obx).intValue();

	  Object oby = SettingsStore.get(Y_SIZE);
	  if (oby!=null) y = ((Integer)oby).intValue();

	  // If either saved size is missing, or a stored value is -1, pack picks the preferred size
	  // instead.
	  if (x==-1 || y==-1){
			pack();
	  }
	  else {
	  	setSize(x, y);
	  }		
	}
}
