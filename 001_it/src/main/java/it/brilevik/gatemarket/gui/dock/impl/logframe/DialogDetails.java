/*
 * Non-modal dialog that shows one log event. The index, date, time, source and type appear as
 * labeled values above a read-only, scrollable message area, all inside a single Event tab with an
 * Ok button below. The constructor builds the whole layout once, and the public setters only
 * replace the text of the value labels and the message area, so one dialog can be refilled and
 * shown again for each event. Pressing Ok reaches onOkClicked through DetailsOkListener.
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

public class DialogDetails extends JDialog {
  private JPanel contentPane;
  private JTabbedPane tabbedPane;
  private JPanel panelButton;
  private JButton okButton;
  private JPanel textPanel;
  private JPanel panel;
  private JPanel dataPanel;
  private JScrollPane scrollPane;
  private JTextArea textArea;
  /**
   * Both fonts come from the shared default font: value labels use fontBold and caption labels use
   * fontPlain, so changing one assignment restyles only its group.
   */
  private Font fontBold;
  private Font fontPlain;
  /**
   * The value labels are fields because the setters reach them after construction; the caption
   * labels stay local to init.
   */
  private JLabel sourceLabelText;
  private JLabel dateLabelText;
  private JLabel typeLabelText;
  private JLabel timeLabelText;
  private JLabel indexLabelText;

  /**
   * The owner may be null, as in main; because the dialog is not modal, the user can keep working
   * in the owner window while it is open.
   */
  public DialogDetails(Frame frame) {
    super(frame);
    setModal(false);
    init();
  }

  private void init() {
    dateLabelText = new JLabel();
    typeLabelText = new JLabel();
    sourceLabelText = new JLabel();
    timeLabelText = new JLabel();
    indexLabelText = new JLabel();
    JLabel labelIndex = new JLabel();
    JLabel labelDate = new JLabel();
    JLabel labelTime = new JLabel();
    JLabel labelSource = new JLabel();
    JLabel labelType = new JLabel();
    fontBold = Constants.DEFAULT_FONT;
    fontPlain = Constants.DEFAULT_FONT;
    // The cast holds because a JDialog's default content pane is a JPanel.
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(new BorderLayout());
    panel = new JPanel(new BorderLayout());
    // Because this panel uses FlowLayout, the caption and value labels are laid out in lines that
    // wrap at the panel's width, not in a grid.
    dataPanel = new JPanel(new FlowLayout());
    textPanel = new JPanel(new BorderLayout());
    // Every label is 24 pixels tall. Value labels are left-aligned, and captions are 50 pixels
    // wide and right-aligned, so each caption sits right next to its value.
    indexLabelText.setPreferredSize(new Dimension(130, 24));
    indexLabelText.setFont(fontBold);
    indexLabelText.setHorizontalAlignment(SwingConstants.LEFT);
    indexLabelText.setHorizontalTextPosition(SwingConstants.LEADING);
    indexLabelText.setVerticalAlignment(SwingConstants.CENTER);
    indexLabelText.setVerticalTextPosition(SwingConstants.CENTER);
    labelIndex.setVerticalTextPosition(SwingConstants.CENTER);
    labelIndex.setVerticalAlignment(SwingConstants.CENTER);
    labelIndex.setText("Index");
    labelIndex.setHorizontalTextPosition(SwingConstants.LEADING);
    labelIndex.setHorizontalAlignment(SwingConstants.RIGHT);
    labelIndex.setPreferredSize(new Dimension(50, 24));
    labelIndex.setFont(fontPlain);
    // The horizontal struts take up line width in the FlowLayout, which pushes the following
    // labels onto later lines at the fixed dialog size; changing any of these widths or the dialog
    // size changes how the labels group into lines.
    Component component0 = Box.createHorizontalStrut(135);
    labelDate.setFont(fontPlain);
    labelDate.setPreferredSize(new Dimension(50, 24));
    labelDate.setHorizontalAlignment(SwingConstants.RIGHT);
    labelDate.setHorizontalTextPosition(SwingConstants.LEADING);
    labelDate.setText("Date");
    labelDate.setVerticalAlignment(SwingConstants.CENTER);
    labelDate.setVerticalTextPosition(SwingConstants.CENTER);
    dateLabelText.setVerticalTextPosition(SwingConstants.CENTER);
    dateLabelText.setVerticalAlignment(SwingConstants.CENTER);
    dateLabelText.setHorizontalTextPosition(SwingConstants.LEADING);
    dateLabelText.setHorizontalAlignment(SwingConstants.LEFT);
    dateLabelText.setFont(fontBold);
    dateLabelText.setPreferredSize(new Dimension(70, 24));
    labelTime.setVerticalTextPosition(SwingConstants.CENTER);
    labelTime.setVerticalAlignment(SwingConstants.CENTER);
    labelTime.setText("Time");
    labelTime.setHorizontalTextPosition(SwingConstants.LEADING);
    labelTime.setHorizontalAlignment(SwingConstants.RIGHT);
    labelTime.setPreferredSize(new Dimension(50, 24));
    labelTime.setFont(fontPlain);
    timeLabelText.setPreferredSize(new Dimension(90, 24));
    timeLabelText.setFont(fontBold);
    timeLabelText.setHorizontalAlignment(SwingConstants.LEFT);
    timeLabelText.setHorizontalTextPosition(SwingConstants.LEADING);
    timeLabelText.setVerticalAlignment(SwingConstants.CENTER);
    timeLabelText.setVerticalTextPosition(SwingConstants.CENTER);
    Component component1 = Box.createHorizontalStrut(42);
    sourceLabelText.setPreferredSize(new Dimension(130, 24));
    sourceLabelText.setFont(fontBold);
    sourceLabelText.setHorizontalAlignment(SwingConstants.LEFT);
    sourceLabelText.setHorizontalTextPosition(SwingConstants.LEADING);
    sourceLabelText.setVerticalAlignment(SwingConstants.CENTER);
    sourceLabelText.setVerticalTextPosition(SwingConstants.CENTER);
    labelSource.setVerticalTextPosition(SwingConstants.CENTER);
    labelSource.setVerticalAlignment(SwingConstants.CENTER);
    labelSource.setText("Source");
    labelSource.setHorizontalTextPosition(SwingConstants.LEADING);
    labelSource.setHorizontalAlignment(SwingConstants.RIGHT);
    labelSource.setPreferredSize(new Dimension(50, 24));
    labelSource.setFont(fontPlain);
    Component component2 = Box.createHorizontalStrut(135);
    typeLabelText.setVerticalTextPosition(SwingConstants.CENTER);
    typeLabelText.setVerticalAlignment(SwingConstants.CENTER);
    typeLabelText.setHorizontalTextPosition(SwingConstants.LEADING);
    typeLabelText.setHorizontalAlignment(SwingConstants.LEFT);
    typeLabelText.setFont(fontBold);
    typeLabelText.setPreferredSize(new Dimension(130, 24));
    labelType.setFont(fontPlain);
    labelType.setPreferredSize(new Dimension(50, 24));
    labelType.setHorizontalAlignment(SwingConstants.RIGHT);
    labelType.setHorizontalTextPosition(SwingConstants.LEADING);
    labelType.setText("Type");
    labelType.setVerticalAlignment(SwingConstants.CENTER);
    labelType.setVerticalTextPosition(SwingConstants.CENTER);
    Component component3 = Box.createHorizontalStrut(135);
    // The add order is the on-screen order: each caption comes before its value, and struts follow
    // the Index, Time, Source and Type values.
    dataPanel.add(labelIndex, null);
    dataPanel.add(indexLabelText, null);
    dataPanel.add(component0, null);
    dataPanel.add(labelDate, null);
    dataPanel.add(dateLabelText, null);
    dataPanel.add(labelTime, null);
    dataPanel.add(timeLabelText, null);
    dataPanel.add(component1, null);
    dataPanel.add(labelSource, null);
    dataPanel.add(sourceLabelText, null);
    dataPanel.add(component2, null);
    dataPanel.add(labelType, null);
    dataPanel.add(typeLabelText, null);
    dataPanel.add(component3, null);
    // Lines are not wrapped, so a long message line brings up the horizontal bar, and more than 8
    // lines bring up the vertical one.
    scrollPane = new JScrollPane();
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    textArea = new JTextArea();
    // The area is transparent and read-only so that the message reads as display text; it can
    // still be selected and copied.
    textArea.setOpaque(false);
    textArea.setText("");
    textArea.setEditable(false);
    textArea.setRows(8);
    // Adding the text area to the viewport makes it the scrolled view.
    scrollPane.getViewport().add(textArea, null);
    textPanel.add(scrollPane, BorderLayout.CENTER);
    // In BorderLayout the south area gets its preferred height, so the message keeps its 8 rows
    // and the labels take the remaining space.
    panel.add(dataPanel, BorderLayout.CENTER);
    panel.add(textPanel, BorderLayout.SOUTH);
    panelButton = new JPanel();
    panelButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
    okButton = new JButton();
    okButton.addActionListener(new DetailsOkListener(this));
    okButton.setPreferredSize(new Dimension(75, 25));
    okButton.setText("Ok");
    panelButton.add(okButton);
    tabbedPane = new JTabbedPane();
    tabbedPane.add(panel, "Event");
    contentPane.add(tabbedPane, BorderLayout.CENTER);
    contentPane.add(panelButton, BorderLayout.SOUTH);
    this.setTitle("Event Details");
    // The fixed size, which the user cannot change, keeps the label lines grouped the same way.
    this.setSize(new Dimension(345, 363));
    this.setResizable(false);
  }

  /**
   * Hides the dialog rather than disposing of it, so the same window and its components are reused
   * the next time it is shown.
   */
  final void onOkClicked(final ActionEvent e) {
    this.setVisible(false);
  }

  /**
   * Each setter only replaces displayed text and can be called whether the dialog is showing or
   * hidden.
   */
  public void setDate(String d) {
    dateLabelText.setText(d);
  }

  public void setTime(String t) {
    timeLabelText.setText(t);
  }

  public void setSource(String s) {
    sourceLabelText.setText(s);
  }

  public void setType(String type) {
    typeLabelText.setText(type);
  }

  /**
   * Replaces the whole message text; passing null or an empty string clears the area.
   */
  public void setMessage(String m) {
    textArea.setText(m);
  }

  /**
   * Shows an empty dialog with no owner so the layout can be viewed on its own.
   */
  public static void main(String[] args) {
    new DialogDetails(null).setVisible(true);
  }

  public void setIndex(String s) {
    indexLabelText.setText(s);
  }
}
