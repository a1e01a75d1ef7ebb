/*
 * Swing panel for picking and testing one event's sound file: an Active box, a read-only file
 * field and a Browse button on top, and a Test Sound button below. A chosen file is shown and then
 * sent to every registered SoundFileListener. Test Sound asks AlertsManager to play the sound
 * stored for the panel's tree path.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

public class SoundFilePanel extends JPanel implements ActionListener {

	JButton openButton;

	JTextField txtFile;

	JButton playButton;

	/**
	 * Shared by all panels and created lazily on the first Browse.
	 */
	static JFileChooser fc;

	private java.util.List listeners;

	/**
	 * Created once and added to whichever chooser exists at that moment.
	 */
	public static SoundFileFilter filter;

	private String file;

	public JCheckBox active;

	/**
	 * Key under which AlertsManager plays the test sound.
	 */
	private TreePath path;

	public SoundFilePanel(TreePath tp) {
		this.path = tp;

		setLayout(new BorderLayout());

		listeners = new ArrayList();

		// Starts checked; loadFile later sets it from the stored flag.
		active = new JCheckBox("Active", true);
		active.addItemListener(new ActiveCheckListener(this));

		txtFile = new JTextField();
		txtFile.setEditable(false);
		txtFile.setPreferredSize(new Dimension(100, 25));

		openButton = new JButton("Browse...");

		openButton.addActionListener(this);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		panel.add(active);
		panel.add(txtFile);
		panel.add(openButton);
		add(panel, BorderLayout.NORTH);

		JPanel panelPlay = new JPanel();
		playButton = new JButton("Test Sound");
		playButton.addActionListener(this);
		panelPlay.add(playButton);
		add(panelPlay, BorderLayout.SOUTH);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(true);
		openButton.setEnabled(true);
		playButton.setEnabled(true);
	}

	public void addListener(SoundFileListener sffc) {
		listeners.add(sffc);
	}

	public void removeListener(SoundFileListener sffc) {
		listeners.remove(sffc);
	}

	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();

		if (src == openButton) {
			chooseFile();
		} else if (src == playButton) {
			AlertsManager.playSound(path);
		}
	}

	private void chooseFile() {
		try {
			if (fc == null) {
				fc = new JFileChooser();
			}

			if (filter == null) {
				filter = new SoundFileFilter();
				fc.addChoosableFileFilter(filter);
			}

			int returnVal = fc.showOpenDialog(SoundFilePanel.this);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				java.io.File file = fc.getSelectedFile();
				// loadFile runs first so that this.file holds the new absolute path the listeners
				// then receive; choosing a file also marks the sound active.
				loadFile(file.getAbsolutePath(), true);
				notifyFileChanged(this.file);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(SoundFilePanel.this, ex.getMessage(),
					"Internal error", JOptionPane.ERROR_MESSAGE);
			// Dropping the chooser makes the next Browse create a fresh one.
			fc = null;
		}
	}

	final void notifyActiveChanged(boolean active) {
		setEnabled(active);

		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			SoundFileListener sffc = (SoundFileListener) iter.next();
			// Each listener gets the new state together with the file that is currently loaded.
			sffc.onActiveChanged(active, this.file);
		}
	}

	private void notifyFileChanged(String file) {
		Iterator iter = listeners.iterator();

		while (iter.hasNext()) {
			SoundFileListener sffc = (SoundFileListener) iter.next();
			sffc.updateFile(file);
		}
	}

	public void setFileName(String file) {
		this.txtFile.setText(file);
	}

	public void loadFile(String eventFile, Boolean activeFromStore) {
		this.file = eventFile;
		setFileName(this.file);

		// A null stored flag counts as active.
		this.active.setSelected(activeFromStore == null ? true : activeFromStore
				.booleanValue());
	}
}
