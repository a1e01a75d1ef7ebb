/*
 * Non-modal, fixed-size dialog that shows one log entry: a single Event tab holds caption and
 * value label pairs for index, date, time, source and type above a read-only scrolling text area,
 * with an Ok button that only hides it. init builds everything once in the constructor, and the
 * public setters then just replace text, so one instance can be refilled and shown again.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import unnamed.Constants;

/**
 * Dialog to view details of an event log present in the main event log.
 *
 */
public class DialogDetails extends JDialog {
  private JPanel contentPane;
  private JTabbedPane tabbedPane;
  private JPanel panelButton;
  private JButton okButton;
  private JPanel textPanel;
  /**
   * Event tab body: dataPanel in the centre takes the spare height, while textPanel at the bottom
   * keeps its preferred height.
   */
  private JPanel panel;
  /**
   * FlowLayout container; the order of adds in init fixes the reading order, and the struts decide
   * where rows wrap.
   */
  private JPanel dataPanel;
  private JScrollPane scrollPane;
  private JTextArea textArea;
  /**
   * Bold variant of the default font, used for the value labels; fontPlain is used for the
   * captions.
   */
  private Font fontBold;
  private Font fontPlain;

  /**
   * Value labels filled by the setters; their caption labels are locals in init because their text
   * never changes.
   */
  private JLabel indexLabelText;
  private JLabel sourceLabelText;
  private JLabel dateLabelText;
  private JLabel typeLabelText;
  private JLabel timeLabelText;
  
  public DialogDetails(Frame frame) {
    super(frame);
    // Non-modal, so the owning frame stays usable while the details are on screen.
    setModal(false);
    // Every field is assigned here, so the setters can be called right after construction.
    init();
  }

  /**
   * Initialize the dialog.
   */
  private void init() {
    indexLabelText = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
  
    // set up the font to use for the dialog
    fontBold = Constants.DEFAULT_FONT.deriveFont(Font.BOLD);
    fontPlain = Constants.DEFAULT_FONT;
    
    dateLabelText = new JLabel();
    typeLabelText = new JLabel();
    sourceLabelText = new JLabel();
    timeLabelText = new JLabel();
    
    // Invisible horizontal struts placed after some value labels to pad out their row in the flow
    // layout.
    Component component1;
    Component component2;
    Component component3;
    Component component4;
    
    // A JDialog's default content pane is a JPanel, so this cast holds as long as it has not been
    // replaced before init.
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(new BorderLayout());
    panel = new JPanel(new BorderLayout());
    dataPanel = new JPanel(new FlowLayout());
    textPanel = new JPanel(new BorderLayout());
    
    // create the rows containing the index, date, time, source and type
    indexLabelText.setPreferredSize(new Dimension(130, 24));
    indexLabelText.setFont(fontBold);
    indexLabelText.setHorizontalAlignment(SwingConstants.LEFT);
    indexLabelText.setHorizontalTextPosition(SwingConstants.LEADING);
    indexLabelText.setVerticalAlignment(SwingConstants.CENTER);
    indexLabelText.setVerticalTextPosition(SwingConstants.CENTER);
    
    // create the labels for the indexes
    jLabel5.setVerticalTextPosition(SwingConstants.CENTER);
    jLabel5.setVerticalAlignment(SwingConstants.CENTER);
    jLabel5.setText("Index");
    jLabel5.setHorizontalTextPosition(SwingConstants.LEADING);
    // Captions are right aligned in a fixed 50 pixel width so their text sits against the value
    // that follows.
    jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel5.setPreferredSize(new Dimension(50, 24));
    jLabel5.setFont(fontPlain);
    
    // Label 50 + value 130 + strut 135 makes 315 pixels plus FlowLayout gaps; the Date caption
    // moves to the next row whenever the remaining width cannot hold it.
    component1 = Box.createHorizontalStrut(135);
    
    // create the labels for the date
    jLabel3.setFont(fontPlain);
    jLabel3.setPreferredSize(new Dimension(50, 24));
    jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel3.setHorizontalTextPosition(SwingConstants.LEADING);
    jLabel3.setText("Date");
    jLabel3.setVerticalAlignment(SwingConstants.CENTER);
    jLabel3.setVerticalTextPosition(SwingConstants.CENTER);
  
    // set up the label to contain the date
    dateLabelText.setVerticalTextPosition(SwingConstants.CENTER);
    dateLabelText.setVerticalAlignment(SwingConstants.CENTER);
    dateLabelText.setHorizontalTextPosition(SwingConstants.LEADING);
    dateLabelText.setHorizontalAlignment(SwingConstants.LEFT);
    dateLabelText.setFont(fontBold);
    // The date value is only 70 wide so date and time can share a row: 50 + 70 + 50 + 90 + 42
    // strut makes 302 pixels before gaps.
    dateLabelText.setPreferredSize(new Dimension(70, 24));
    
    // add the labels for the time
    jLabel4.setVerticalTextPosition(SwingConstants.CENTER);
    jLabel4.setVerticalAlignment(SwingConstants.CENTER);
    jLabel4.setText("Time");
    jLabel4.setHorizontalTextPosition(SwingConstants.LEADING);
    jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel4.setPreferredSize(new Dimension(50, 24));
    jLabel4.setFont(fontPlain);
    
    // set up the label to contain the time
    timeLabelText.setPreferredSize(new Dimension(90, 24));
    timeLabelText.setFont(fontBold);
    timeLabelText.setHorizontalAlignment(SwingConstants.LEFT);
    timeLabelText.setHorizontalTextPosition(SwingConstants.LEADING);
    timeLabelText.setVerticalAlignment(SwingConstants.CENTER);
    timeLabelText.setVerticalTextPosition(SwingConstants.CENTER);
    component2 = Box.createHorizontalStrut(42);
    
    // set up the label to contain the source
    sourceLabelText.setPreferredSize(new Dimension(130, 24));
    sourceLabelText.setFont(fontBold);
    sourceLabelText.setHorizontalAlignment(SwingConstants.LEFT);
    sourceLabelText.setHorizontalTextPosition(SwingConstants.LEADING);
    sourceLabelText.setVerticalAlignment(SwingConstants.CENTER);
    sourceLabelText.setVerticalTextPosition(SwingConstants.CENTER);
  
    // add the labels for the source
    jLabel2.setVerticalTextPosition(SwingConstants.CENTER);
    jLabel2.setVerticalAlignment(SwingConstants.CENTER);
    jLabel2.setText("Source");
    jLabel2.setHorizontalTextPosition(SwingConstants.LEADING);
    jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel2.setPreferredSize(new Dimension(50, 24));
    jLabel2.setFont(fontPlain);
    // Same 315 pixel padding as the index row, here ending the source row.
    component3 = Box.createHorizontalStrut(135);
    
    // set up the label to contain the type
    typeLabelText.setVerticalTextPosition(SwingConstants.CENTER);
    typeLabelText.setVerticalAlignment(SwingConstants.CENTER);
    typeLabelText.setHorizontalTextPosition(SwingConstants.LEADING);
    typeLabelText.setHorizontalAlignment(SwingConstants.LEFT);
    typeLabelText.setFont(fontBold);
    typeLabelText.setPreferredSize(new Dimension(130, 24));
    
    // add the labels for the type
    jLabel6.setFont(fontPlain);
    jLabel6.setPreferredSize(new Dimension(50, 24));
    jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel6.setHorizontalTextPosition(SwingConstants.LEADING);
    jLabel6.setText("Type");
    jLabel6.setVerticalAlignment(SwingConstants.CENTER);
    jLabel6.setVerticalTextPosition(SwingConstants.CENTER);
    
    component4 = Box.createHorizontalStrut(135);
    // FlowLayout places components in the order added, so this sequence fixes the order of the
    // pairs: index, date, time, source, type.
    dataPanel.add(jLabel5, null);
    dataPanel.add(indexLabelText, null);
    dataPanel.add(component1, null);
    dataPanel.add(jLabel3, null);
    dataPanel.add(dateLabelText, null);
    dataPanel.add(jLabel4, null);
    dataPanel.add(timeLabelText, null);
    dataPanel.add(component2, null);
    dataPanel.add(jLabel2, null);
    dataPanel.add(sourceLabelText, null);
    dataPanel.add(component3, null);
    dataPanel.add(jLabel6, null);
    dataPanel.add(typeLabelText, null);
    dataPanel.add(component4, null);
    scrollPane = new JScrollPane();
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    
    // create the text box in which the details will be presented
    textArea = new JTextArea();
    textArea.setOpaque(false);
    textArea.setText("");
    textArea.setEditable(false);
    // Eight rows set the text area's preferred height, which the scroll pane and the SOUTH slot of
    // panel use as the height of the details area.
    textArea.setRows(8);
    // Adding to the viewport makes the text area its view, so long details scroll instead of
    // growing the dialog.
    scrollPane.getViewport().add(textArea, null);
    textPanel.add(scrollPane, BorderLayout.CENTER);
    panel.add(dataPanel, BorderLayout.CENTER);
    panel.add(textPanel, BorderLayout.SOUTH);
    panelButton = new JPanel();
    panelButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
    okButton = new JButton();
    // The listener calls hideDialog, which hides without disposing, so the same dialog can be
    // refilled and shown again.
    okButton.addActionListener(new DialogCloseListener(this));
    okButton.setPreferredSize(new Dimension(75, 25));
    okButton.setText("Ok");
    panelButton.add(okButton);
    tabbedPane = new JTabbedPane();
  
    tabbedPane.add(panel, "Event");
  
    contentPane.add(tabbedPane, BorderLayout.CENTER);
    contentPane.add(panelButton, BorderLayout.SOUTH);
    setTitle("Event Details");
    // Fixed 345 by 363 size with resizing off, so the flow layout wraps against one constant
    // dialog width.
    setSize(new Dimension(345, 363));
    setResizable(false);
  }

  /**
   * Hides the dialog.
   * 
   * @param e ActionEvent
   */
  final void hideDialog(ActionEvent e) {
    // The event is ignored; only visibility changes, and the labels keep their last text until the
    // setters overwrite them.
    setVisible(false);
  }
  /**
   * The next four methods set the data to be presented in the dialog.
   */
  public void setDate(String date) {
    // Only replaces the label text and does not show the dialog; the caller makes it visible after
    // setting every field.
    dateLabelText.setText(date);
  }
  public void setTime(String time) {
    timeLabelText.setText(time);
  }
  public void setSource(String source) {
    sourceLabelText.setText(source);
  }
  public void setType(String type) {
    typeLabelText.setText(type);
  }
  /**
   * The next method sets the details of the message which the user requested.
   * 
   * @param details String
   */
  public void setDetails(String details) {
    textArea.setText(details);
  }

 
  /**
   * Main method.
   *
   * @param args  ignored.
   */
  public static void main(String[] args) {
    // JDialog accepts a null owner and then uses a shared hidden frame; the dialog opens empty
    // because no setter is called.
    DialogDetails jsldialog = new DialogDetails(null);
    jsldialog.setVisible(true);
  }
  public void setIndex(String temp) {
    indexLabelText.setText(temp);
  }
}
