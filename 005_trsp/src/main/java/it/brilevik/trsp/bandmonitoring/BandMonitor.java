/*
 * A Swing window that shows traffic samples in two directions, read and written: a running byte
 * total for each, plus, while logging is on, each sample appended as a text block to a scrolling
 * pane. Callers reach one shared window through getBandMonitor, which creates, builds and shows it
 * on first use. Each direction has its own lock guarding its counter, total label and text area.
 * Samples from the stream wrappers can therefore arrive on their own threads while the Reset,
 * Clear and Save buttons act on the same state. The window ignores close requests and stays on
 * top.
 */
package it.brilevik.trsp.bandmonitoring;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class BandMonitor extends JFrame {

  /**
   * The single shared window, set on the first call to getBandMonitor and reused afterwards.
   */
  private static BandMonitor instance;
  
  /**
   * lockRead guards readBytes, labelRead and readTextArea, and lockWrite guards their write-side
   * counterparts, so a read sample and a write sample can be recorded at the same time.
   */
  private Object lockRead = new Object();
  private Object lockWrite = new Object();
  
  /**
   * Totals since start or the last Reset; samples keep adding to them even while logging is
   * unchecked.
   */
  private long readBytes = 0;
  private long writeBytes = 0;
  
  private JTextArea readTextArea;
  private JTextArea writeTextArea;
  
  private JScrollPane readTextAreaScroll;
  private JScrollPane writeTextAreaScroll;
  
  private JLabel labelRead;
  private JLabel labelWrite;
  
  /**
   * A monospaced font keeps the tab-separated "chars:" and "bytes:" lines of each block aligned.
   */
  private Font taxtAreaFont = new Font("Courier",Font.PLAIN,10);
  private Font widgetFont = new Font("Dialog",Font.PLAIN,10);
  
  private JCheckBox chkRead;
  private JCheckBox chkWrite;
  
  private JTextField txtSaveRead;
  private JTextField txtSaveWrite;
  
  /**
   * Only sets the title; the widgets are built by iniGui, so an instance made here directly has
   * null labels and text areas until iniGui runs.
   */
  public BandMonitor(String title) throws HeadlessException {
    super(title);
  }

	/**
	 * Adds to the written total and, if "Log Written" is checked, appends a block. For example, 3
	 * bytes gives a "SAMPLE (3 bytes)" header, the chars line, a separator, the bytes line and a
	 * blank line. A zero-byte sample returns at once, so a flush with nothing written leaves no
	 * trace.
	 */
	public void addOutputSample(long bytes, String byteData, String charData) {
    if (bytes == 0) return;
    synchronized (lockWrite) {
      writeBytes+=bytes;
      labelWrite.setText(String.valueOf(writeBytes));
      // The label is updated before this check, so the total stays current even when the text log
      // is off.
      if (!chkWrite.isSelected()) return;
      StringBuffer sampleBuffer = new StringBuffer()
         .append("============== SAMPLE (").append(bytes).append(" bytes)   ================\n")
         .append("chars:\t").append(charData).append("\n")
         .append("---------------------------------------\n")
         .append("bytes:\t").append(byteData).append("\n")
         .append("\n");
      writeTextArea.append(sampleBuffer.toString());
      // Moving the caret and the scroll bar to the end keeps the newest sample in view.
      writeTextArea.setCaretPosition(writeTextArea.getDocument().getLength());
      JScrollBar s = writeTextAreaScroll.getVerticalScrollBar();
      if (s!=null) s.setValue(s.getMaximum());
      sampleBuffer = null;
    }
  }
  
  /**
   * Mirrors addOutputSample for the read side, but has no zero-byte check, so an empty sample
   * still appends a block while "Log Read" is checked.
   */
  public void addInputSample(long bytes, String byteData, String charData) {
    synchronized (lockRead) {
      readBytes+=bytes;
      labelRead.setText(String.valueOf(readBytes));
      if (!chkRead.isSelected()) return;
      StringBuffer sampleBuffer = new StringBuffer()
         .append("============== SAMPLE (").append(bytes).append(" bytes)   ================\n")
         .append("chars:\t").append(charData).append("\n")
         .append("---------------------------------------\n")
         .append("bytes:\t").append(byteData).append("\n")
         .append("\n");
      readTextArea.append(sampleBuffer.toString());
      readTextArea.setCaretPosition(readTextArea.getDocument().getLength());
      JScrollBar s = readTextAreaScroll.getVerticalScrollBar();
      if (s!=null) s.setValue(s.getMaximum());
      sampleBuffer = null;
    }
  }

  /**
   * Synchronized on the class so that two streams asking at once still create only one window.
   */
  public synchronized static BandMonitor getBandMonitor() {
    if (instance == null) {
      instance = new BandMonitor("Http Data Segment Monitor");
      // Must run before the window is returned, because the add*Sample methods use the labels,
      // check boxes and text areas it creates.
      instance.iniGui();
      instance.setVisible(true);
    }
    return instance;
  }

  private void iniGui() {
    getContentPane().setLayout(new BorderLayout());
    JPanel topPanel = new JPanel();
    JLabel l1 = new JLabel("Total read bytes:");
    l1.setFont(widgetFont);
    l1.setPreferredSize(new Dimension(80,20));
    l1.setHorizontalAlignment(JLabel.RIGHT);
    topPanel.add(l1);
    labelRead = new JLabel();
    labelRead.setFont(widgetFont);
    labelRead.setPreferredSize(new Dimension(80,20));
    l1.setHorizontalAlignment(JLabel.RIGHT);
    labelRead.setHorizontalAlignment(JLabel.RIGHT);
    labelRead.setText(String.valueOf(readBytes));
    topPanel.add(labelRead);
    JLabel l2 = new JLabel("Total written bytes:");
    l2.setFont(widgetFont);
    l2.setPreferredSize(new Dimension(120,20));
    l2.setHorizontalAlignment(JLabel.RIGHT);
    topPanel.add(l2);
    labelWrite = new JLabel();
    labelWrite.setFont(widgetFont);
    labelWrite.setPreferredSize(new Dimension(80,20));
    labelWrite.setHorizontalAlignment(JLabel.RIGHT);
    labelWrite.setText(String.valueOf(writeBytes));
    topPanel.add(labelWrite);
    JButton resetButton = new JButton("Reset");
    resetButton.setPreferredSize(new Dimension(100,18));
    resetButton.setFont(widgetFont);
    // Reset zeroes both totals but keeps the logged text. Each side is changed under its own lock
    // so it cannot interleave with a sample being recorded.
    resetButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          synchronized (lockRead) {
            readBytes = 0;
            labelRead.setText(String.valueOf(readBytes));
          }
          synchronized (lockWrite) {
            writeBytes = 0;
            labelWrite.setText(String.valueOf(writeBytes));
          }
        }
    });
    topPanel.add(resetButton);
    getContentPane().add(topPanel,BorderLayout.NORTH);
    
    readTextArea = new JTextArea();
    readTextArea.setTabSize(8);
    readTextArea.setFont(taxtAreaFont);
    readTextArea.setWrapStyleWord(false);
    readTextAreaScroll = new JScrollPane(readTextArea);
    readTextAreaScroll.setWheelScrollingEnabled(true);
    readTextAreaScroll.getVerticalScrollBar().setValueIsAdjusting(true);
    readTextAreaScroll.setBorder(new TitledBorder(null,"Read samples",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION));
    writeTextArea = new JTextArea();
    writeTextArea.setTabSize(8);
    writeTextArea.setFont(taxtAreaFont);
    writeTextArea.setWrapStyleWord(false);
    writeTextAreaScroll = new JScrollPane(writeTextArea);
    writeTextAreaScroll.setWheelScrollingEnabled(true);
    writeTextAreaScroll.getVerticalScrollBar().setValueIsAdjusting(true);
    writeTextAreaScroll.setBorder(new TitledBorder(null,"Written samples",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION));
    JSplitPane splitVert = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    splitVert.setTopComponent(readTextAreaScroll);
    splitVert.setBottomComponent(writeTextAreaScroll);
    getContentPane().add(splitVert,BorderLayout.CENTER);
    // With the 550-pixel window height, 220 gives the read pane roughly the upper half.
    splitVert.setDividerLocation(220);
    JPanel chkPanel = new JPanel(new FlowLayout(FlowLayout.LEADING,5,2));
    chkRead = new JCheckBox("Log Read");
    chkRead.setFont(widgetFont);
    chkRead.setPreferredSize(new Dimension(100,18));
    chkRead.setSelected(true);
    chkPanel.add(chkRead);
    JButton saveRead = new JButton("Save Read");
    saveRead.setPreferredSize(new Dimension(100,18));
    saveRead.setFont(widgetFont);
    saveRead.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          // The text is copied under the lock and written to disk outside it, so a slow save does
          // not hold up incoming read samples.
          String s = null;
          synchronized (lockRead) {
            s=readTextArea.getText();
          }
          try {
            // The target file name comes from the text field next to the button; a failure to open
            // the file throws and is shown in an error dialog.
            save(s,txtSaveRead.getText());
          } catch (Exception e) {
            JOptionPane.showMessageDialog(BandMonitor.this,"Unable to save data; reason="+e.getMessage(),"Error", JOptionPane.ERROR_MESSAGE);
          }
        }
    });
    chkPanel.add(saveRead);
    txtSaveRead = new JTextField();
    txtSaveRead.setFont(widgetFont);
    txtSaveRead.setPreferredSize(new Dimension(200,18));
    chkPanel.add(txtSaveRead);
    JButton clearRead = new JButton("Clear Read");
    clearRead.setPreferredSize(new Dimension(100,18));
    clearRead.setFont(widgetFont);
    clearRead.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          synchronized (lockRead) {
            readTextArea.setText("");
          }
        }
    });
    chkPanel.add(clearRead);
    JButton clearAll = new JButton("Clear All");
    clearAll.setPreferredSize(new Dimension(100,18));
    clearAll.setFont(widgetFont);
    clearAll.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          synchronized (lockRead) {
            readTextArea.setText("");
          }
          synchronized (lockWrite) {
            writeTextArea.setText("");
          }
        }
    });
    chkPanel.add(clearAll);
    chkWrite = new JCheckBox("Log Written");
    chkWrite.setFont(widgetFont);
    chkWrite.setPreferredSize(new Dimension(100,18));
    chkWrite.setSelected(true);
    chkPanel.add(chkWrite);
    JButton saveWrite = new JButton("Save Written");
    saveWrite.setPreferredSize(new Dimension(100,18));
    saveWrite.setFont(widgetFont);
    saveWrite.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          String s = null;
          synchronized (lockWrite) {
            s=writeTextArea.getText();
          }
          try {
            save(s,txtSaveWrite.getText());
          } catch (Exception e) {
            JOptionPane.showMessageDialog(BandMonitor.this,"Unable to save data; reason="+e.getMessage(),"Error", JOptionPane.ERROR_MESSAGE);
          }
        }
    });
    chkPanel.add(saveWrite);
    txtSaveWrite = new JTextField();
    txtSaveWrite.setFont(widgetFont);
    txtSaveWrite.setPreferredSize(new Dimension(200,18));
    chkPanel.add(txtSaveWrite);
    // A width of 630 fits exactly the first five controls: 600 pixels of widgets plus six 5-pixel
    // gaps. The height of 42 is two 18-pixel rows plus three 2-pixel gaps. FlowLayout therefore
    // wraps the write controls onto a second row, and toAlignPanel centres the block.
    chkPanel.setPreferredSize(new Dimension(630,42));
    JPanel toAlignPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
    toAlignPanel.add(chkPanel);
    getContentPane().add(toAlignPanel,BorderLayout.SOUTH);
    JButton clearWrite = new JButton("Clear Written");
    clearWrite.setPreferredSize(new Dimension(100,18));
    clearWrite.setFont(widgetFont);
    clearWrite.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          synchronized (lockWrite) {
            writeTextArea.setText("");
          }
        }
    });
    // Added after the panel is already placed, so this button lands last on the second row, after
    // the write file-name field.
    chkPanel.add(clearWrite);
    
    // Closing is ignored, so the window stays up while the streams keep reporting into it.
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    this.setAlwaysOnTop(true);
    this.setSize(650,550);
  }
  
  /**
   * Replaces the named file with data, encoded in the platform default charset.
   */
  private void save(String data, String filename) throws Exception {
    File saveFile = new File(filename);
    // The delete result is ignored, so a file that does not exist yet is not an error.
    saveFile.delete();
    PrintStream out = new PrintStream(new BufferedOutputStream(new FileOutputStream(saveFile)));
    out.print(data);
    out.flush();
    out.close();
  }
  
  /**
   * Opens the monitor on its own, with no streams feeding it.
   */
  public static void main(String[] args) {
    BandMonitor.getBandMonitor();
  }

}
