/*
 * Builds a non-resizable, always-on-top window that shows a CancelEvent's name, description and
 * schedule, its message text when showMessage is set, and an acknowledge button at the bottom.
 * Disposing the window, by the close box or from code, calls alarmClosed on the event.
 */
package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Always-on-top window shown when a scheduled alarm fires.
 */
class AlarmFrame extends JFrame {
	/**
	 * Button that acknowledges the alarm
	 */
	JButton acknowledgeButton;
  final ScheduledTasksPane pane;
	/**
	 * The alarm being shown
	 */
	private CancelEvent task;

	/**
	 * @param stp the pane that owns the alarm
	 * @param cancelEvent the alarm to show
	 */
	public AlarmFrame(ScheduledTasksPane stp, CancelEvent cancelEvent){
		super();
  	pane = stp;
  	// task has to be set before init, which reads its fields to build the labels.
  	task = cancelEvent;
	// The status icon must be an ImageIcon for this cast to succeed.
	setIconImage(((ImageIcon)PositionData.getIcon(PositionData.STATUS_ACTIVE)).getImage());
		setResizable(false);
		setTitle("Scheduled Alarm");
	setAlwaysOnTop(true);
		init();
	}
	
	public void dispose() {
		super.dispose();
		// Runs on every dispose, and with DISPOSE_ON_CLOSE that includes the close box, so
		// alarmClosed is reached either way.
		task.alarmClosed();
	}

	private void init()
	{
		// The button text comes from the pane's sveglia field, and its click handler receives this
		// frame.
		acknowledgeButton = new JButton(pane.sveglia);
		acknowledgeButton.addActionListener(new EditorPanel(this));
		acknowledgeButton.setBorder(BorderFactory.createRaisedBevelBorder());
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());
		JPanel p = new JPanel(new BorderLayout());
		JPanel p_ = new JPanel();
		
		JLabel jl = new JLabel("Alarm:");
		Font f = jl.getFont();
		Font boldFont = f.deriveFont(Font.BOLD);
		jl.setFont(boldFont);
		p_.add(jl);
		p_.add(new JLabel(task.name));
		p_.add(new JLabel(task.description));
		
		p.add(p_,BorderLayout.NORTH);		
		p.add(new JLabel(task.schedule), BorderLayout.CENTER);
		cp.add(p, BorderLayout.NORTH);

		// The scrolling message area appears only when showMessage is set; otherwise the button
		// sits directly under the header labels.
		if (task.showMessage) {
			JTextArea jta = new JTextArea(task.message);
			jta.setFont(boldFont);
			jta.setRows(5);
			jta.setColumns(20);
			jta.setLineWrap(true);
			jta.setEditable(false);
			JScrollPane jsp = new JScrollPane(jta);
			cp.add(jsp, BorderLayout.CENTER);
		}
		cp.add(acknowledgeButton, BorderLayout.SOUTH);		
		// pack runs before centering, so the frame has its final size when it is placed.
		pack();
		ToolFrame.setInCenterOfScreen(this);
	}

}
