/*
 * Shows one market message at a time: time, market and message type in labelled rows, with the
 * message body in a read-only, word-wrapped text area. The owner fills it through showMessage and
 * sets the state of the up and down buttons with updateButtons. Clicks on those buttons, and the
 * window closing, are passed to the MarketMessagesListener given at construction, so the owner
 * decides which message comes next.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import unnamed.ScaledIconButton;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class MarketMessagesDialog
    extends JDialog
    implements ActionListener
{

	private JPanel panelGrid;
    private JLabel labelTime;
    private JLabel labelMarket;
    private JLabel labelMessageType;
    private JLabel labelTimeValue;
    private JLabel labelMarketValue;
    private JLabel labelMessageTypeValue;
    private ScaledIconButton buttonUp;
    private ScaledIconButton buttonDown;
    private JLabel labelText;
    private JScrollPane scrollText;
    private JTextArea textAreaText;
    /**
     * Preferred size given to every caption, value label and the text caption in the grid, so both
     * columns line up at 90 by 20.
     */
    private static final Dimension LABEL_SIZE = new Dimension(90, 20);
    /**
     * Used for every translated caption and icon lookup in initComponents, so it must be set
     * before that method runs.
     */
    private ToolIdentifier unit;


       
    public MarketMessagesDialog(
    		Frame frame, 
			boolean boolModal, 
			ToolIdentifier unit, 
			MarketMessagesListener marketMessagesPropertyListener) 
        {
                // The order here matters. unit must be assigned before initComponents reads it.
                // The explicit size set after the pack inside initComponents replaces the packed
                // size, and resizing is then turned off.
                super(frame, boolModal);
                this.unit = unit;
                this.marketMessagesPropertyListener = marketMessagesPropertyListener;
                
                initComponents();
                setSize(560, 290);
                this.setResizable(false);
          }

    
    /**
     * Builds the layout. A grid of caption and value rows sits on the left of a top strip, the two
     * navigation buttons sit on its right, and the scrolling message text fills the rest of the
     * window.
     */
    private void initComponents()  {
                scrollText = new JScrollPane();
                textAreaText = new JTextArea();
                // Ten rows set the text area's preferred height. Wrapping at word boundaries
                // removes the need for a horizontal scroll bar.
                textAreaText.setRows(10);
                textAreaText.setWrapStyleWord(true);
                textAreaText.setLineWrap(true);
                textAreaText.setOpaque(false);
                textAreaText.setEditable(false);
                JPanel panelInfo = new JPanel();
                JPanel panel1 = new JPanel();
                panelGrid = new JPanel();
                labelTime = new JLabel();
                labelMarket = new JLabel();
                labelMessageType = new JLabel();
                labelTimeValue = new JLabel();
                labelMarketValue = new JLabel();
                labelMessageTypeValue = new JLabel();
                buttonUp = new ScaledIconButton();
                buttonUp.addActionListener(this);
                buttonDown = new ScaledIconButton();
                buttonDown.addActionListener(this);
                labelText = new JLabel();
                // On close, the DialogCloseListener added next is told in windowClosing, and the
                // dialog is then disposed.
                setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                addWindowListener(new DialogCloseListener(this));
                panelInfo.setLayout(new FlowLayout(FlowLayout.LEFT));
                panel1.setLayout(new BorderLayout());
                panelGrid.setLayout(new GridBagLayout());
                labelTime.setText(ToolInstance.getI18NString(unit, "TIME"));
                labelTime.setPreferredSize(LABEL_SIZE);
                // These constraints keep the default gridx and gridy, so the first label goes into
                // cell 0,0. Each later pair places captions in column 0 and values in column 1.
                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                panelGrid.add(labelTime, gridBagConstraints);
                labelTimeValue.setPreferredSize(LABEL_SIZE);
                GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
                gridBagConstraints1.gridx = 1;
                gridBagConstraints1.gridy = 0;
                gridBagConstraints1.fill = GridBagConstraints.BOTH;
                gridBagConstraints1.anchor = GridBagConstraints.WEST;
                panelGrid.add(labelTimeValue, gridBagConstraints1);
                labelMarket.setText(ToolInstance.getI18NString(unit, "MARKET"));
                labelMarket.setPreferredSize(LABEL_SIZE);
                GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
                gridBagConstraints2.gridx = 0;
                gridBagConstraints2.gridy = 1;
                gridBagConstraints2.fill = GridBagConstraints.BOTH;
                gridBagConstraints2.anchor = GridBagConstraints.WEST;
                panelGrid.add(labelMarket, gridBagConstraints2);
                labelMarketValue.setPreferredSize(LABEL_SIZE);
                GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
                gridBagConstraints3.gridx = 1;
                gridBagConstraints3.gridy = 1;
                gridBagConstraints3.fill = GridBagConstraints.BOTH;
                gridBagConstraints3.anchor = GridBagConstraints.WEST;
                panelGrid.add(labelMarketValue, gridBagConstraints3);
                labelMessageType.setText(ToolInstance.getI18NString(unit, "MESSAGE_TYPE"));
                labelMessageType.setPreferredSize(LABEL_SIZE);
                GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
                gridBagConstraints4.gridx = 0;
                gridBagConstraints4.gridy = 2;
                gridBagConstraints4.fill = GridBagConstraints.BOTH;
                gridBagConstraints4.anchor = GridBagConstraints.WEST;
                panelGrid.add(labelMessageType, gridBagConstraints4);
                labelMessageTypeValue.setPreferredSize(LABEL_SIZE);
                GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
                gridBagConstraints5.gridx = 1;
                gridBagConstraints5.gridy = 2;
                gridBagConstraints5.fill = GridBagConstraints.BOTH;
                gridBagConstraints5.anchor = GridBagConstraints.WEST;
                panelGrid.add(labelMessageTypeValue, gridBagConstraints5);
                // labelText gets no text here, only the shared size. It takes row 3 with 3 pixels
                // of space above it.
                labelText.setPreferredSize(LABEL_SIZE);
                GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
                gridBagConstraints6.gridx = 0;
                gridBagConstraints6.gridy = 3;
                gridBagConstraints6.fill = GridBagConstraints.BOTH;
                gridBagConstraints6.insets = new Insets(3, 0, 0, 0);
                gridBagConstraints6.anchor = GridBagConstraints.SOUTH;
                panelGrid.add(labelText, gridBagConstraints6);
                panelInfo.add(panelGrid);
                panel1.add(panelInfo, BorderLayout.CENTER);
                JPanel panel3 = new JPanel();
                panel3.setLayout(new GridBagLayout());
                // The tool property is cast to Icon, so any other type there throws
                // ClassCastException. Both icons are scaled to 16 by 16.
                buttonUp.setScaledIcon((Icon) ToolInstance.getToolProperty(unit, "gif_IconUP"), 16, 16);
                buttonUp.setPreferredSize(new Dimension(90, 25));
                GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
                gridBagConstraints7.gridx = 2;
                gridBagConstraints7.gridy = 0;
                gridBagConstraints7.fill = GridBagConstraints.BOTH;
                // The 4 pixels below the up button and the 4 above the down button give an 8 pixel
                // gap between them, stacked in rows 0 and 1 of one column.
                gridBagConstraints7.insets = new Insets(0, 4, 4, 0);
                gridBagConstraints7.anchor = GridBagConstraints.EAST;
                panel3.add(buttonUp, gridBagConstraints7);
                buttonDown.setScaledIcon((Icon) ToolInstance.getToolProperty(unit, "gif_IconDOWN"), 16, 16);
                buttonDown.setPreferredSize(new Dimension(90, 25));
                GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
                gridBagConstraints8.gridx = 2;
                gridBagConstraints8.gridy = 1;
                gridBagConstraints8.fill = GridBagConstraints.BOTH;
                gridBagConstraints8.insets = new Insets(4, 4, 0, 0);
                gridBagConstraints8.anchor = GridBagConstraints.EAST;
                panel3.add(buttonDown, gridBagConstraints8);
                JPanel panel2 = new JPanel();
                panel2.setLayout(new FlowLayout(FlowLayout.RIGHT));
                panel2.add(panel3);
                // panel1 goes NORTH and the scroll pane goes CENTER, so when the window is resized
                // only the text area grows.
                panel1.add(panel2, BorderLayout.EAST);
                getContentPane().add(panel1, BorderLayout.NORTH);
                scrollText.setViewportView(textAreaText);
                getContentPane().add(scrollText, BorderLayout.CENTER);
                pack();
          }


    /**
     * Visualizza il messaggio corrente.
     */
    public void showMessage(String time, String market, String mesType, String text) {
        // Replaces all four shown values at once. None of them is checked or formatted here.
        labelTimeValue.setText(time);
        labelMarketValue.setText(market);
        labelMessageTypeValue.setText(mesType);
        textAreaText.setText(text);
    }

    
    /**
     * Only buttonUp and buttonDown register this dialog as their listener. The cast therefore
     * holds, and an identity check picks the callback. Any other source is ignored.
     */
    public void actionPerformed(ActionEvent event) {
        JButton button = (JButton) event.getSource();
        if (button == buttonUp)
            marketMessagesPropertyListener.onUpClicked();
        else
        if (button == buttonDown)
            marketMessagesPropertyListener.onDownClicked();
    }

    
    
    /**
     * The flags are negated, so true disables. For example, updateButtons(true, false) disables
     * the up button and enables the down button.
     */
    public void updateButtons(boolean notUp, boolean notDown) {
        buttonUp.setEnabled(!notUp);
        buttonDown.setEnabled(!notDown);
    }

    
    
   	/**
   	 * Package-private so that DialogCloseListener can reach it directly. It is set once, in the
   	 * constructor.
   	 */
   	MarketMessagesListener marketMessagesPropertyListener;
}
