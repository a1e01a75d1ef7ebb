/*
 * Builds a one-row query bar with eight titled cells. They hold the sub-market check boxes the
 * caller supplies, an instrument text field, two combo boxes, from and to time fields, Clear and
 * Query buttons, and a red warning label. The controls and their borders are public fields, filled
 * in during construction, for other code to read and wire up. This class adds no listeners to
 * them, and its window callbacks do nothing.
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
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrComboBox;
import it.brilevik.gatemarket.gui.util.TimeField;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class QueryPanel extends JPanel implements WindowListener
{
    
    /**
     * Shared by the instrument field and both combo boxes; the time fields keep their own size.
     */
    private static final Dimension FIELD_PREFERRED_SIZE = new Dimension(150, 21);
    
    /**
     * Public, so other code can reach the borders after construction, for example to change a
     * title.
     */
    public TitledBorder tSubMarkets, tInstrTextField, tBuyMembers, 
		tSellMembers, tFromTimeField, tToTimeField;
    
    public JTextField instrTextField;
    public InstrComboBox buyMembers, sellMembers;
    public TimeField fromTimeField, toTimeField;
    public JLabel lWarning;
    private ToolIdentifier unit;
    public JButton buttonClear, buttonQuery;
    
    public QueryPanel(List buttonList, ToolIdentifier unit)
    {
        // Must be assigned before buildLayout, because the time-field builders pass unit to each
        // TimeField.
        this.unit = unit;
        buildLayout(buttonList);
    }

    private void buildLayout(List buttonList)
    {
        setLayout(new BorderLayout());
	    
	    final JPanel mainPanel = new JPanel(new java.awt.FlowLayout(FlowLayout.LEFT));
	    
        final JPanel queryPanel = new JPanel(new GridBagLayout());
	    // Each cell takes the next gridx, counting 0 to 7, on gridy 0, so the order of the blocks
	    // below is the left-to-right order on screen. Every cell uses the same fill, anchor and
	    // insets.
	    int i = 0;
	    {
	        GridBagConstraints constr = new GridBagConstraints();
	        constr.gridx = i++; constr.gridy = 0;
	        constr.fill = GridBagConstraints.HORIZONTAL; constr.anchor = GridBagConstraints.NORTHWEST;
	        constr.insets = new Insets(1,1,2,2);
	        queryPanel.add(createSubMarketPanel(buttonList), constr);
	    }
	    {
	        GridBagConstraints constr = new GridBagConstraints();
	        constr.gridx = i++; constr.gridy = 0;
	        constr.fill = GridBagConstraints.HORIZONTAL; constr.anchor = GridBagConstraints.NORTHWEST;
	        constr.insets = new Insets(1,1,2,2);
	        queryPanel.add(createInstrumentPanel(), constr);
	    }	    
	    {
	        GridBagConstraints constr = new GridBagConstraints();
	        constr.gridx = i++; constr.gridy = 0;
	        constr.fill = GridBagConstraints.HORIZONTAL; constr.anchor = GridBagConstraints.NORTHWEST;
	        constr.insets = new Insets(1,1,2,2);
	        queryPanel.add(createBuyMembersPanel(), constr);
	    }	    
	    {
	        GridBagConstraints constr = new GridBagConstraints();
	        constr.gridx = i++; constr.gridy = 0;
	        constr.fill = GridBagConstraints.HORIZONTAL; constr.anchor = GridBagConstraints.NORTHWEST;
	        constr.insets = new Insets(1,1,2,2);
	        queryPanel.add(createSellMembersPanel(), constr);
	    }	    
	    {
	        GridBagConstraints constr = new GridBagConstraints();
	        constr.gridx = i++; constr.gridy = 0;
	        constr.fill = GridBagConstraints.HORIZONTAL; constr.anchor = GridBagConstraints.NORTHWEST;
	        constr.insets = new Insets(1,1,2,2);
	        queryPanel.add(createFromTimePanel(), constr);
	    }	    
	    {
	        GridBagConstraints constr = new GridBagConstraints();
	        constr.gridx = i++; constr.gridy = 0;
	        constr.fill = GridBagConstraints.HORIZONTAL; constr.anchor = GridBagConstraints.NORTHWEST;
	        constr.insets = new Insets(1,1,2,2);
	        queryPanel.add(createToTimePanel(), constr);
	    }	    
	    {
	        GridBagConstraints constr = new GridBagConstraints();
	        constr.gridx = i++; constr.gridy = 0;
	        constr.fill = GridBagConstraints.HORIZONTAL; constr.anchor = GridBagConstraints.NORTHWEST;
	        constr.insets = new Insets(1,1,2,2);
	        queryPanel.add(createButtonPanel(), constr);
	    }	    
	    {
	        GridBagConstraints constr = new GridBagConstraints();
	        constr.gridx = i++; constr.gridy = 0;
	        constr.fill = GridBagConstraints.HORIZONTAL; constr.anchor = GridBagConstraints.NORTHWEST;
	        constr.insets = new Insets(1,1,2,2);
	        queryPanel.add(createWarningPanel(), constr);
	    }
	    // The left-aligned FlowLayout wrapper keeps queryPanel at its preferred size on the left,
	    // instead of stretching it across the ArrowScrollPanel placed in the center.
	    mainPanel.add(queryPanel);
        add(new ArrowScrollPanel(mainPanel), BorderLayout.CENTER);
    }

    private JPanel createInstrumentPanel()
    {
	    instrTextField = new JTextField();
	    instrTextField.setPreferredSize(FIELD_PREFERRED_SIZE);
	    JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	    pane.add(instrTextField);
	    tInstrTextField = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Instruments");
	    pane.setBorder(tInstrTextField);
	    return pane;
    }

    private JPanel createBuyMembersPanel()
    {
	    buyMembers = new InstrComboBox();
	    buyMembers.setPreferredSize(FIELD_PREFERRED_SIZE);
	    // Only the buy combo box is made editable here; the sell box is left as constructed.
	    buyMembers.setEditable(true);
	    JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	    pane.add(buyMembers);
	    tBuyMembers = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Members");
	    pane.setBorder(tBuyMembers);
	    return pane;
    }

    private JPanel createSellMembersPanel()
    {
	    sellMembers = new InstrComboBox();
	    sellMembers.setPreferredSize(FIELD_PREFERRED_SIZE);
	    JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	    pane.add(sellMembers);
	    // The sell combo box is titled "Traders" and the buy box "Members", whatever the field
	    // names say.
	    tSellMembers = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Traders");
	    pane.setBorder(tSellMembers);
	    return pane;
    }

    private JPanel createFromTimePanel()
    {
        fromTimeField = new TimeField(unit);
        fromTimeField.setPlaceholder("--:--:--");
	    JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	    pane.add(fromTimeField);
	    // A 15-pixel strut after the from field spaces it from the "To MktTime" cell that follows.
	    pane.add(Box.createHorizontalStrut(15));
	    tFromTimeField = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "From MktTime");
	    pane.setBorder(tFromTimeField);
	    return pane;
    }

    private JPanel createToTimePanel()
    {
        toTimeField = new TimeField(unit);
        toTimeField.setPlaceholder("--:--:--");
	    JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	    pane.add(toTimeField);
	    tToTimeField = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "To MktTime");
	    pane.setBorder(tToTimeField);
	    return pane;
    }

    private JPanel createWarningPanel()
    {
        // Starts with no text; other code sets the message through the public lWarning field.
        lWarning = new JLabel();
	    Font f = lWarning.getFont();
	    f = f.deriveFont(Font.BOLD, 12f);
	    lWarning.setFont(f);
	    lWarning.setForeground(Color.RED);
	    lWarning.setVerticalAlignment(SwingConstants.CENTER);
	    JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    pane.add(lWarning);
	    // A one-space title, not an empty one, so the border still reserves a title line and the
	    // label lines up with the titled cells beside it; the button panel does the same.
	    pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), " " ));
		return pane;
    }
    
    private JPanel createSubMarketPanel(List buttonList)
    {
        final JPanel checkboxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	    // Each element is cast to JCheckBox, so any other type throws ClassCastException. The
	    // caller's own boxes are added, so it keeps live references to them. An empty list gives
	    // an empty titled cell.
	    for (Iterator it = buttonList.iterator(); it.hasNext();) 
	        checkboxPanel.add((JCheckBox) it.next());
	    tSubMarkets = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "Sub Markets");
	    checkboxPanel.setBorder(tSubMarkets);
	    return checkboxPanel;
    }
    
    private JPanel createButtonPanel()
    {
	    buttonClear = new JButton("Clear");
	    buttonQuery = new JButton("Query");
	    final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	    buttonPanel.add(buttonClear);
	    buttonPanel.add(buttonQuery);
	    buttonPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), " " ));
		return buttonPanel;
    }
    
    public JComponent getComponent()
    {
        return this;
    }

	/**
	 * All seven WindowListener methods are empty, so registering this panel on a window has no
	 * effect.
	 */
	public void windowOpened(WindowEvent e) {
	}
	public void windowClosing(WindowEvent e) {
	}
	public void windowClosed(WindowEvent e) {
	}
	public void windowIconified(WindowEvent e) {
	}
	public void windowDeiconified(WindowEvent e) {
	}
	public void windowActivated(WindowEvent e) {
	}
	public void windowDeactivated(WindowEvent e) {
	}
}
