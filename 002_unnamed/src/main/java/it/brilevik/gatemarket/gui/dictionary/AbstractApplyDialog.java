/*
 * Builds a dialog base with a red-lined, bevelled root border and a right-aligned Apply and Cancel
 * bar in the south of a BorderLayout content pane. It also keeps a synchronized list of
 * ViewListener objects and an Instrument array for subclasses. A subclass fills the rest of the
 * content pane by overriding buildUi and calling super first. It supplies onCancel and onApply,
 * which receive the listener list.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.Color;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

abstract public class AbstractApplyDialog extends JDialog {

	private JButton jButton_Cancel;
	private JButton jButton_Apply;
	/**
	 * Single add and remove calls on the synchronized wrapper are atomic, but walking the list
	 * still needs a lock on the list itself, which subclasses take.
	 */
	List listeners;
	/**
	 * Stays null until setInstruments is called.
	 */
	protected Instrument[] instruments;

	public AbstractApplyDialog(JDialog owner) {		
		super(owner);
		// Every constructor calls buildUi, so a subclass override runs before that subclass's own
		// field initializers, and any field it sets that also has an initializer is overwritten
		// afterwards.
		buildUi();
	}
	
	public AbstractApplyDialog(JFrame owner) {		
		super(owner);
		buildUi();
	}
	
	public AbstractApplyDialog() {		
		buildUi();
	}
	
	protected void buildUi() {
		listeners = Collections.synchronizedList(new ArrayList());
		this.getRootPane().setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.RED),BorderFactory.createRaisedBevelBorder()));
		
		Container cPane = this.getContentPane();
		cPane.setLayout (new java.awt.BorderLayout (5,10));
		jButton_Cancel = new JButton("Cancel");
		jButton_Cancel.addActionListener(new DelegatingActionListener(this));
		jButton_Apply = new JButton("Apply");
		jButton_Apply.addActionListener(new ActionDelegate(this));
		// Apply starts enabled; subclasses switch it off through setApplyEnabled.
		setApplyEnabled(true);
		
		JPanel jPanel_DialogControls = new JPanel();
		jPanel_DialogControls.setBorder(BorderFactory.createRaisedBevelBorder());
		jPanel_DialogControls.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
		
		jPanel_DialogControls.add(jButton_Apply);
		jPanel_DialogControls.add(jButton_Cancel);
		cPane.add(jPanel_DialogControls, java.awt.BorderLayout.SOUTH);		
	}
	
	/**
	 * Needs buildUi to have run; before that the button is null and this throws
	 * NullPointerException.
	 */
	public void setApplyEnabled(boolean set) {
		jButton_Apply.setEnabled(set);
	}
	
	/**
	 * Implementations get the shared listener list and should hold its lock while iterating it.
	 */
	protected abstract void onCancel(List listeners);
	
	protected abstract void onApply(List listeners, Instrument[] instruments);
	
	public void addListener(ViewListener l) {
		synchronized(listeners) {
			listeners.add(l);
		}
	}
	
	public void removeListener(ViewListener l) {
		synchronized(listeners) {
			listeners.remove(l);
			
		}
	}

	public void setInstruments(Instrument[] arr) {
		instruments = arr;
	}
}
