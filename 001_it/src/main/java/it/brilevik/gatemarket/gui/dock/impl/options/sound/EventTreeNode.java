/*
 * Tree node that wraps a SoundEvent and builds its settings view: a tab pane inside a scroll pane,
 * with a Sound tab and a Messages tab, each added only when the event's groups allow it. playEvent
 * derives a path key from the node's position, reads the stored file and flags for that key from
 * AlertsManager, fills both tabs and loads the alert sound. The node also listens to its own
 * SoundFilePanel and writes a chosen file back into the event. playEvent must run before
 * refreshRadioButtons or getShowMessages, because both use the path and the buttons it creates.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.List;

import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class EventTreeNode extends DefaultMutableTreeNode implements
		SoundFileListener, ItemListener {
	public SoundFilePanel eventFileChooser;

	private JTabbedPane tabPane;

	private JPanel messangerSettings;

	public JRadioButton rbShow;

	public JRadioButton rbHide;

	public JScrollPane scrollPane;

	private TreePath path;

	private SoundEvent event;

	private boolean isActive;

	public TreePath getTreePath() {
		return path;
	}

	public boolean isActive() {
		return isActive;
	}

	public EventTreeNode(SoundEvent event) {
		super(event, true);
		this.isActive = event.getActive();
		this.event = event;

		tabPane = new JTabbedPane();

		scrollPane = new JScrollPane(tabPane);
	}

	public SoundEvent getEvent() {
		return event;
	}

	public void playEvent() {
		// Solo gli eventi con ID numerico non negativo hanno un suono
		try {
			// For example, an ID of "-1" or "abc" returns here without building any UI.
			if (event.getID() == null || Integer.parseInt(event.getID()) < 0) {
				return;
			}
		} catch (NumberFormatException e) {
			return;
		}

		String eventFile = event.getFile();

		if (eventFile == null) {
			return;
		}

		TreeNode[] tns = getPath();
		// The node must have a parent, because the root is dropped; a node three levels deep
		// (root, group, event) yields a two-element array.
		String[] s = new String[tns.length - 1];

		// La prima e' la radice che non serve
		for (int i = 1; i < tns.length - 1; i++) {
			s[i - 1] = tns[i].toString();
		}

		// The last element is this node's event ID rather than its name, so with a group node
		// named Orders and event ID 5 the key string becomes "[Orders, 5]".
		s[s.length - 1] = ((EventTreeNode) tns[tns.length - 1]).getEvent()
				.getID();

		// Create path
		this.path = new TreePath(s);

		String pathStr = this.path.toString();
		boolean showMsgs = AlertsManager.isSoundActive(pathStr);

		String savedFileFromStore = AlertsManager.getSoundFile(pathStr);

		if (savedFileFromStore != null) {
			// Il file salvato sovrascrive il file di default.
			eventFile = savedFileFromStore;
		}

		// Uses the stored file when there is one, otherwise the event's own file; the stored
		// active flag sets the panel's Active box.
		loadSound(eventFile, event.getID(), showMsgs);
		buildMessagesTab();
		refreshRadioButtons();

		try {
			AlertsManager.loadAlertSound(pathStr, eventFile);
		} catch (LineUnavailableException e) {
			e.printStackTrace();
		} catch (UnsupportedAudioFileException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Writes back the current active and show-messages values for this key, with the event ID
		// passed to the show-messages lookup.
		AlertsManager.setSoundActive(pathStr, AlertsManager.isSoundActive(pathStr));
		AlertsManager.setShowMessages(pathStr, AlertsManager.getShowMessages(pathStr,event.getID()));
	}

	private void buildMessagesTab() {
		messangerSettings = new JPanel();
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEtchedBorder());
		ButtonGroup group = new ButtonGroup();

		rbShow = new JRadioButton();
		rbHide = new JRadioButton();

		rbShow.addItemListener(this);
		rbHide.addItemListener(this);

		panel.setLayout(new GridBagLayout());
		group.add(rbShow);
		rbShow.setText("Yes"); //$NON-NLS-1$
		refreshRadioButtons();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 10, 5);
		JLabel lbl = new JLabel();
		lbl.setText("Do you want to show messages?");
		panel.add(lbl, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(rbShow, gbc);

		group.add(rbHide);
		rbHide.setText("No"); //$NON-NLS-1$
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(rbHide, gbc);

		messangerSettings.add(panel);

		List grp = event.getGroups();

		// A null group list means the event belongs to every group.
		if (grp == null || grp.contains(SoundEvent.MESSENGERS_GROUP)) {
			tabPane.addTab("Messages", messangerSettings);
		}
	}

	public void refreshRadioButtons() {
		// Reads the stored show-messages value for this node's path key and event ID; the two
		// buttons share a group, so exactly one of them ends up selected.
		Boolean showMsgs = AlertsManager.getShowMessages(path.toString(), event.getID());

		rbShow.setSelected(showMsgs);
		rbHide.setSelected(!showMsgs);
	}

	private void loadSound(String eventFile, String ev, Boolean showMsgs) {
		eventFileChooser = new SoundFilePanel(path);

		setSoundFile(eventFile, showMsgs);

		eventFileChooser.addListener(EventTreeNode.this);

		List grp = event.getGroups();

		if (grp == null || grp.contains(SoundEvent.SOUNDS_GROUP)) {
			tabPane.addTab("Sound", eventFileChooser);
		}
	}

	public void setSoundFile(String eventFile, Boolean showMsgs) {
		updateFile(eventFile);
		eventFileChooser.loadFile(eventFile, showMsgs);
	}

	public Component getComponent() {
		return scrollPane;
	}

	/**
	 * Called by the panel after a file is chosen; a null name leaves the event's file unchanged.
	 */
	public void updateFile(String internalFile) {
		if (internalFile == null) {
			return;
		}

		event.setFile(internalFile);
	}

	public void onActiveChanged(boolean yes, String internalFile) {
		isActive = yes;
	}

	public void itemStateChanged(ItemEvent e) {
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof EventTreeNode)) {
			return false;
		}

		EventTreeNode th = (EventTreeNode) obj;

		// Equal only when both paths are null or both are set, and in either of those cases the
		// events are then matched by ID.
		if (th.path == null && path == null) {
			return th.event.equals(event);
		} else if (th.path == null) {
			return false;
		} else if (path == null) {
			return false;
		}

		return th.event.equals(event);
	}

	public String toString() {
		return event.getName();
	}

	public Boolean getShowMessages() {
		return rbShow.isSelected();
	}
}
