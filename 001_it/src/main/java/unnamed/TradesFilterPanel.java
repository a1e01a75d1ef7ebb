/*
 * Builds a one-row trades filter bar: sub-market checkboxes, an instrument text field, two member
 * combo boxes, from and to time fields each with a small button, and a red warning label, each in
 * its own panel under a borderless title. The constructor stores the tool identifier before
 * building the layout, so the time fields can receive it. Every input and title border is a public
 * field that the create methods fill in during construction, so callers read filter values and
 * attach listeners through them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrComboBox;
import it.brilevik.gatemarket.gui.util.TimeField;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class TradesFilterPanel extends JPanel implements WindowListener{
    /**
     * Shared preferred size for the instrument field and both combo boxes; the time fields keep
     * their own size.
     */
    private static final Dimension FIELD_PREFERRED_SIZE = new Dimension(150, 21);

    /**
     * The titled borders are kept in fields so a section's title can be changed after
     * construction.
     */
    public TitledBorder        tSubMarkets;
    public TitledBorder        tInstrTextField;
    public TitledBorder        tBuyMembers;
    public TitledBorder        tSellMembers;
    public TitledBorder        tFromTimeField;
    public TitledBorder        tToTimeField;

    public JTextField          instrTextField;
    public InstrComboBox       buyMembers;
    public InstrComboBox       sellMembers;
    public TimeField           fromTimeField;
    public TimeField           toTimeField;
    public JLabel              lWarning;
    /**
     * Passed to each TimeField, so it is set before buildLayout runs.
     */
    private ToolIdentifier     unit;

    public JButton fromTimeButtonReset;
    public JButton            toTimeButtonReset;
    /**
     * Square size for the two "..." buttons beside the time fields.
     */
    private static final Dimension BUTTON_SIZE = new java.awt.Dimension(20, 20);

    public TradesFilterPanel(List lSubMarketCheckboxes, ToolIdentifier tid) {
      this.unit = tid;
 
      // Must follow the unit assignment, because createFromTimePanel and createToTimePanel pass
      // unit to their TimeFields.
      buildLayout(lSubMarketCheckboxes);
    }

    private void buildLayout(List lSubMarketCheckboxes) {
      setLayout(new BorderLayout());
      
      // A left-aligned FlowLayout keeps the grid at its preferred size against the left edge
      // instead of stretching it across the width.
      JPanel stackedPanel = new JPanel(new java.awt.FlowLayout(FlowLayout.LEFT));
      // Holds the seven sections in a single GridBagLayout row.
      JPanel elementsPanel = new JPanel(new java.awt.GridBagLayout()); //elementi della finestra
      
      GridBagConstraints constraints = new GridBagConstraints(); //configurazione della view
      // Each section takes the next column of row 0, so all seven sit side by side; insets are 1
      // above and left, 2 below and right, and every section anchors top-left.
      constraints.gridx = 0; constraints.gridy = 0; constraints.fill = GridBagConstraints.HORIZONTAL; constraints.anchor = java.awt.GridBagConstraints.NORTHWEST; constraints.insets = new Insets(1, 1, 2, 2);
      elementsPanel.add(createSubMarketsPanel(lSubMarketCheckboxes), constraints);
      
      constraints = new GridBagConstraints(); //configurazione della view
      constraints.gridx = 1; constraints.gridy = 0; constraints.fill = GridBagConstraints.HORIZONTAL; constraints.anchor = java.awt.GridBagConstraints.NORTHWEST; constraints.insets = new Insets(1, 1, 2, 2);
      elementsPanel.add(createInstrumentPanel(), constraints);
      
      constraints = new GridBagConstraints(); //configurazione della view
      constraints.gridx = 2; constraints.gridy = 0; constraints.fill = GridBagConstraints.HORIZONTAL; constraints.anchor = java.awt.GridBagConstraints.NORTHWEST; constraints.insets = new Insets(1, 1, 2, 2);
      elementsPanel.add(createBuyMembersPanel(), constraints);
      
      constraints = new GridBagConstraints(); //configurazione della view
      constraints.gridx = 3; constraints.gridy = 0; constraints.fill = GridBagConstraints.HORIZONTAL; constraints.anchor = java.awt.GridBagConstraints.NORTHWEST; constraints.insets = new Insets(1, 1, 2, 2);
      elementsPanel.add(createSellMembersPanel(), constraints);
      
      constraints = new GridBagConstraints(); //configurazione della view
      constraints.gridx = 4; constraints.gridy = 0; constraints.fill = GridBagConstraints.HORIZONTAL; constraints.anchor = java.awt.GridBagConstraints.NORTHWEST; constraints.insets = new Insets(1, 1, 2, 2);
      elementsPanel.add(createFromTimePanel(), constraints);
      
      constraints = new GridBagConstraints(); //configurazione della view
      constraints.gridx = 5; constraints.gridy = 0; constraints.fill = GridBagConstraints.HORIZONTAL; constraints.anchor = java.awt.GridBagConstraints.NORTHWEST; constraints.insets = new Insets(1, 1, 2, 2);
      elementsPanel.add(createToTimePanel(), constraints);
      
      constraints = new GridBagConstraints(); //configurazione della view
      constraints.gridx = 6; constraints.gridy = 0; constraints.fill = GridBagConstraints.HORIZONTAL; constraints.anchor = java.awt.GridBagConstraints.NORTHWEST; constraints.insets = new Insets(1, 1, 2, 2);
      elementsPanel.add(createWarningPanel(), constraints);
      
      stackedPanel.add(elementsPanel);
      
      // The wrapped grid fills the center of this panel's BorderLayout.
      add(new ArrowScrollPanel(stackedPanel), BorderLayout.CENTER);
    }
    
    private JPanel createInstrumentPanel(){
      // Plain text field titled Instruments; nothing here constrains what is typed.
      instrTextField = new JTextField();
      instrTextField.setPreferredSize(FIELD_PREFERRED_SIZE);
      // Zero gaps in the section's FlowLayout let the titled border sit tight around the single
      // field.
      JPanel instrumentPanel = new JPanel(new java.awt.FlowLayout(FlowLayout.LEFT, 0, 0));
      instrumentPanel.add(instrTextField);
      tInstrTextField = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Instruments");
      instrumentPanel.setBorder(tInstrTextField);
      return instrumentPanel;
    }
    
    private JPanel createBuyMembersPanel(){
      buyMembers = new InstrComboBox();
      buyMembers.setPreferredSize(FIELD_PREFERRED_SIZE);
      // Only the combo titled Members is editable, so a value can be typed as well as picked; the
      // Traders combo allows picking only.
      buyMembers.setEditable(true);
      JPanel buyMembersPanel = new JPanel(new java.awt.FlowLayout(FlowLayout.LEFT, 0, 0));
      buyMembersPanel.add(buyMembers);
      tBuyMembers = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Members");
      buyMembersPanel.setBorder(tBuyMembers);
      return buyMembersPanel;
    }
    
    private JPanel createSellMembersPanel(){
      sellMembers = new InstrComboBox();
      sellMembers.setPreferredSize(FIELD_PREFERRED_SIZE);
      JPanel sellMembersPanel = new JPanel(new java.awt.FlowLayout(FlowLayout.LEFT, 0, 0));
      sellMembersPanel.add(sellMembers);
      tSellMembers = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Traders");
      sellMembersPanel.setBorder(tSellMembers);
      return sellMembersPanel;
    }
    
    private JPanel createFromTimePanel(){
      fromTimeButtonReset = new JButton("...");
      fromTimeButtonReset.setPreferredSize(BUTTON_SIZE);
      // Non-focusable, so tabbing moves between fields without stopping on the button.
      fromTimeButtonReset.setFocusable(false);
      fromTimeField = new TimeField(unit);
      fromTimeField.setPlaceholder("--:--:--");
      JPanel fromPanel      = new JPanel(new java.awt.FlowLayout(FlowLayout.LEFT, 0, 0));
      // The button is added before the field, so it sits at the field's left.
      fromPanel.add(fromTimeButtonReset);
      fromPanel.add(fromTimeField);
      tFromTimeField  = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "From MktTime");
      fromPanel.setBorder(tFromTimeField);
      return fromPanel;
    }
    
    private JPanel createToTimePanel(){
      toTimeButtonReset   = new JButton("...");
      toTimeButtonReset.setPreferredSize(BUTTON_SIZE);
      toTimeButtonReset.setFocusable(false);
      // Same structure as the from panel, built on its own button, field and border.
      toTimeField         = new TimeField(unit);
      toTimeField.setPlaceholder("--:--:--");
      JPanel toPanel        = new JPanel(new java.awt.FlowLayout(FlowLayout.LEFT, 0, 0));
      toPanel.add(toTimeButtonReset);
      toPanel.add(toTimeField);
      tToTimeField    = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "To MktTime");
      toPanel.setBorder(tToTimeField);
      return toPanel;
    }
    
    private JPanel createWarningPanel(){
      // Starts with no text, so the section stays blank until a caller sets a warning.
      lWarning        = new JLabel();
      Font bold       = lWarning.getFont();
      // Bold 12-point version of the label's default font.
      lWarning.setFont(bold.deriveFont(Font.BOLD, 12));
      lWarning.setForeground(Color.RED);
      lWarning.setVerticalAlignment(javax.swing.SwingConstants.CENTER);
      JPanel warningPanel   = new JPanel(new java.awt.FlowLayout(FlowLayout.LEFT));
      warningPanel.add(lWarning);
      // A single-space title reserves the same header height as the other titled sections, which
      // keeps the label level with the inputs.
      warningPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), " "));
      return warningPanel;
    }
    
    private JPanel createSubMarketsPanel(List lSubMarketCheckboxes){
      JPanel subMarketsPanel = new JPanel(new java.awt.FlowLayout(FlowLayout.LEFT, 0, 0));
      Iterator iterator = lSubMarketCheckboxes.iterator();
      while(iterator.hasNext()){
        // Each list element must be a JCheckBox or the cast throws ClassCastException; an empty
        // list leaves just the titled, empty panel.
        subMarketsPanel.add((JCheckBox)iterator.next());
      }
      tSubMarkets = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Sub Markets");
      subMarketsPanel.setBorder(tSubMarkets);
      return subMarketsPanel;
    }
    
    /**
     * Returns the panel itself for callers that take a JComponent.
     */
    public JComponent getComponent(){
      return this;
    }

    /**
     * All seven WindowListener callbacks are empty, so a window event leaves this panel unchanged.
     */
    public void windowOpened(WindowEvent arg0) {
      
    }

    public void windowClosing(WindowEvent arg0) {
      
    }

    public void windowClosed(WindowEvent arg0) {
      
    }

    public void windowIconified(WindowEvent arg0) {
      
    }

    public void windowDeiconified(WindowEvent arg0) {
      
    }

    public void windowActivated(WindowEvent arg0) {
      
    }

    public void windowDeactivated(WindowEvent arg0) {
      
    }

}
