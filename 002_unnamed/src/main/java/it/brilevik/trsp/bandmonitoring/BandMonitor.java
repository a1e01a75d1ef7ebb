/*
 * A single Swing window shows traffic in two directions, read and written. Stream wrappers call
 * logRead or logWritten with a byte count and two text renderings of the bytes. Each call adds the
 * count to a running total shown in a label. If that direction's checkbox is ticked, it also
 * appends a framed sample block to the direction's text area and scrolls to the end. Read-side
 * state is guarded by lockRead and write-side state by lockWrite, and the listener classes take
 * the same locks. getInstance must run buildUi before any logging, because the log methods
 * dereference widgets that only buildUi creates.
 */
package it.brilevik.trsp.bandmonitoring;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class BandMonitor extends JFrame 
{
	/**
	 * The one shared window, created lazily by getInstance.
	 */
	private static BandMonitor instance;

	/**
	* lock guarding the read data.
	*/
	Object lockRead = new Object();

	/**
	 * lock guarding the written data.
	 */
	Object lockWrite = new Object();

	/**
	 * reference to the textbox used to show grouped data.
	 */
	JTextArea 	readTextArea;
	/**
	 * Receives the framed blocks from logWritten; it is cleared and saved under lockWrite.
	 */
	JTextArea 	writeTextArea;

	/**
	 * displaying font.
	 */
	private Font taxtAreaFont = new Font( "Courier", Font.PLAIN, 10 );
	private Font widgetFont = new Font( "Dialog", Font.PLAIN, 10 );
	
	/**
	 * Checked on each log call; unticking stops only the sample text, while the totals keep
	 * growing.
	 */
	private JCheckBox chkRead;
	private JCheckBox chkWrite;
	
	/**
	 * Holds the target path for the matching Save button; it is read at click time and not
	 * validated here.
	 */
	JTextField txtSaveRead;
	JTextField txtSaveWrite;
	
	/**
	 * field to show the current count of read data.
	 */
	 JLabel labelRead;
			 
	/**
	 * field to show the current count of written data.
	 */
	 JLabel labelWrite;
	
	/**
	 * Sets only the title; widgets come from buildUi, so an instance built this way alone cannot
	 * log.
	 */
	public BandMonitor(String s) {
		super(s);
	}
	
	/**
	 * counts total of read bytes.
	 */
	long readBytes = 0;

	/**
	 * counts total of written bytes.
	 */
	long writeBytes = 0;
	
	/**
	 * reference to the scroll pane to move to the end of the scroll pane when needed.
	 */
	private JScrollPane readTextAreaScroll;
	private JScrollPane writeTextAreaScroll;
	
	/**
	 * A zero count returns before the lock is taken, so a flush with nothing pending leaves the
	 * display as it is. For example, with a total of 12 and byteCount 5, the label shows 17.
	 */
	public void logWritten(long byteCount, String hexVal, String charvals)
	{
		if (byteCount == 0)
			return;
		
		// The lock covers the counter, the label and the text area together, so a Clear or Reset
		// listener cannot interleave with an update.
		synchronized (lockWrite) {
			writeBytes += byteCount;
			labelWrite.setText(String.valueOf(writeBytes));
			
			if (!chkWrite.isSelected())
				return;
			
			StringBuffer sb = new StringBuffer();
			// Block layout: a header with the count, a line of chars, a divider, then the byte
			// line and a blank line.
			sb.append("============== SAMPLE (").append(byteCount)
			.append(" bytes)   ================\n")
			.append("chars:\t").append(charvals).append("\n")
			.append("---------------------------------------\n")
			.append("bytes:\t").append(hexVal).append("\n")
			.append("\n");
			this.writeTextArea.append(sb.toString());
			
			// Moving the caret to the document end makes the area follow the newest text.
			this.writeTextArea.setCaretPosition(writeTextArea.getDocument()
					.getLength());
			
			// Setting the scroll bar to its maximum keeps the latest sample in view.
			JScrollBar sb1 = this.writeTextAreaScroll.getVerticalScrollBar();
			if (sb1 != null) {
				sb1.setValue(sb1.getMaximum());
				sb1 = null;
			}
		}
	}	

	/**
	 * Same steps as logWritten but with no zero check, so a zero count still refreshes the label
	 * and, while logging is on, appends an empty sample block.
	 */
	public void logRead(long byteCount, String hexVal, String charvals)
	{
		synchronized (lockRead) {
			readBytes += byteCount;
			labelRead.setText(String.valueOf(readBytes));
			
			if (!chkRead.isSelected())
				return;
			
			StringBuffer sb = new StringBuffer();
			sb.append("============== SAMPLE (").append(byteCount)
			.append(" bytes)   ================\n")
			.append("chars:\t").append(charvals).append("\n")
			.append("---------------------------------------\n")
			.append("bytes:\t").append(hexVal).append("\n")
			.append("\n");
			this.readTextArea.append(sb.toString());
			
			
			this.readTextArea.setCaretPosition(readTextArea.getDocument()
					.getLength());
			JScrollBar sb1 = this.readTextAreaScroll.getVerticalScrollBar();
			if (sb1 != null) {
				sb1.setValue(sb1.getMaximum());
				sb1 = null;
			}
		}
	}
	
	/**
	 * 
	 * @return the instance of this class.
	 */
	public static synchronized BandMonitor getInstance() {
		// The first call creates the window, builds it and shows it. Later calls return the same
		// window. The method is synchronized so that concurrent streams share one window.
		if (instance == null) {
			instance = new BandMonitor("Http Data Segment Monitor");
			instance.buildUi();
			instance.setVisible(true);
		}

		return instance;
	}
	
	/**
	 * Layout: totals and Reset in the north, a split pane with read above written in the center,
	 * and the commands in the south.
	 */
	private void buildUi() 
	{
		getContentPane().setLayout(new BorderLayout());
		JPanel labelPanel = new JPanel();
		
		JLabel label = new JLabel("Total read bytes:");
		label.setFont(widgetFont);
		label.setPreferredSize(new Dimension (80, 20));
		label.setHorizontalAlignment(JLabel.RIGHT);
		labelPanel.add(label);
		
		labelRead = new JLabel();
		labelRead.setFont(widgetFont);
		labelRead.setPreferredSize(new Dimension (80, 20));
		label.setHorizontalAlignment(JLabel.RIGHT);
		labelRead.setHorizontalAlignment(JLabel.RIGHT);
		labelRead.setText(String.valueOf(readBytes));
		
		labelPanel.add(labelRead);

		JLabel label5 = new JLabel("Total written bytes:");
		label5.setFont(widgetFont);
		label5.setPreferredSize(new Dimension (120, 20));
		label5.setHorizontalAlignment(JLabel.RIGHT);
		labelPanel.add(label5);
		
		labelWrite = new JLabel();
		labelWrite.setFont(widgetFont);
		labelWrite.setPreferredSize(new Dimension (80, 20));
		labelWrite.setHorizontalAlignment(JLabel.RIGHT);
		labelWrite.setText(String.valueOf(writeBytes));
		
		labelPanel.add(labelWrite);
		
		JButton button = new JButton ("Reset");
		button.setPreferredSize(new Dimension(100, 18));
		button.setFont(widgetFont);
		button.addActionListener(new ResetListener (this));
		labelPanel.add(button);

		getContentPane().add(labelPanel, BorderLayout.NORTH);
		
		// ---------------------   INICIO  JTEXTAREA =======================
		readTextArea = new JTextArea();
		readTextArea.setTabSize(8);
		readTextArea.setFont(taxtAreaFont);
		readTextArea.setWrapStyleWord(false);

		this.readTextAreaScroll = new JScrollPane(readTextArea);
		readTextAreaScroll.setWheelScrollingEnabled(true);
		readTextAreaScroll.getVerticalScrollBar().setValueIsAdjusting(true);
		readTextAreaScroll.setBorder(new TitledBorder(null, "Read samples", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION));

		writeTextArea = new JTextArea();
		writeTextArea.setTabSize(8);
		writeTextArea.setFont(taxtAreaFont);
		writeTextArea.setWrapStyleWord(false);

		this.writeTextAreaScroll = new JScrollPane(writeTextArea);
		writeTextAreaScroll.setWheelScrollingEnabled(true);
		writeTextAreaScroll.getVerticalScrollBar().setValueIsAdjusting(true);
		writeTextAreaScroll.setBorder(new TitledBorder(null, "Written samples", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION));

		// Vertical split; the divider starts 220 pixels from the top, giving the read area the
		// upper part.
		JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		pane.setTopComponent(readTextAreaScroll);
		pane.setBottomComponent(writeTextAreaScroll);
		
		getContentPane().add(pane, BorderLayout.CENTER);
		pane.setDividerLocation(220);

		// ---------------------   FINE  JTEXTAREA =======================
		
		// command panel
		JPanel cmdPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 2));
		
		// Both checkboxes start ticked, so sample text is logged by default.
		chkRead =  new JCheckBox ("Log Read");
		chkRead.setFont(widgetFont);
		chkRead.setPreferredSize(new Dimension(100, 18));
		chkRead.setSelected(true);
		cmdPanel.add(chkRead);

		JButton button4 = new JButton ("Save Read");
		button4.setPreferredSize(new Dimension(100, 18));
		button4.setFont(widgetFont);
		button4.addActionListener(new SaveReadListener (this));
		cmdPanel.add(button4);

		txtSaveRead = new JTextField();
		txtSaveRead.setFont(widgetFont);
		txtSaveRead.setPreferredSize(new Dimension(200, 18));
		cmdPanel.add(txtSaveRead);

		JButton button1 = new JButton ("Clear Read");
		button1.setPreferredSize(new Dimension(100, 18));
		button1.setFont(widgetFont);
		button1.addActionListener(new ClearReadListener (this));
		cmdPanel.add(button1);

		JButton button3 = new JButton ("Clear All");
		button3.setPreferredSize(new Dimension(100, 18));
		button3.setFont(widgetFont);
		button3.addActionListener(new ClearAllListener (this));
		cmdPanel.add(button3);

		
		chkWrite =  new JCheckBox ("Log Written");
		chkWrite.setFont(widgetFont);
		chkWrite.setPreferredSize(new Dimension(100, 18));
		chkWrite.setSelected(true);
		cmdPanel.add(chkWrite);

		JButton button5 = new JButton ("Save Written");
		button5.setPreferredSize(new Dimension(100, 18));
		button5.setFont(widgetFont);
		button5.addActionListener(new SaveWrittenListener (this));
		cmdPanel.add(button5);

		txtSaveWrite = new JTextField();
		txtSaveWrite.setFont(widgetFont);
		txtSaveWrite.setPreferredSize(new Dimension(200, 18));
		cmdPanel.add(txtSaveWrite);

		JButton button2 = new JButton ("Clear Written");
		button2.setPreferredSize(new Dimension(100, 18));
		button2.setFont(widgetFont);
		button2.addActionListener(new ClearWrittenListener (this));
		cmdPanel.add(button2);


		// The width 630 is five 100 or 200 pixel controls (600) plus six 5-pixel gaps, so Clear
		// All ends the first row and the written controls wrap to a second. The height 42 is two
		// 18-pixel rows plus three 2-pixel gaps.
		cmdPanel.setPreferredSize(new Dimension(630, 42));
		
		JPanel southPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		southPane.add(cmdPanel);

		getContentPane().add(southPane, BorderLayout.SOUTH);

		// The close button does nothing, so the window stays up while streams keep logging into
		// it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setAlwaysOnTop(true);
		setSize	 (650, 550);

	}

	
	/**
	 * Deletes any existing file, then writes the text through a buffered PrintStream using the
	 * platform default charset. A FileNotFoundException from opening the file goes to the calling
	 * listener, which shows it in a dialog.
	 */
	final void saveToFile(String text, String fileName) throws FileNotFoundException
	{
		File fo = new File(fileName);
		fo.delete();
		
		PrintStream ps = new PrintStream(new BufferedOutputStream(new FileOutputStream(fo)));
		
		ps.print(text);
		ps.flush();
		ps.close();
	}

	/**
	 * Only opens the window; with no streams attached, both totals stay at zero.
	 */
	public static void main(String[] args) {
		getInstance();
	}
	
}
