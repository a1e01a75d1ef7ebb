/*
 * Builds a Swing panel with a label grid and Up/Down buttons along the top, a read-only message
 * area in the middle and Ok/Cancel buttons below. It reports user actions to a DetailPanelListener
 * through small listener objects that read the panel's listener field each time they fire.
 * showDetails fills the grid and the message area from a map. destroy detaches the button
 * listeners and drops every component reference. Ok, Enter and Escape all reach onClose, and
 * Cancel reaches onCancel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class DetailPanel extends JPanel {
	/**
	 * Package-private so the button and key action classes can read it on every event; destroy
	 * sets it to null.
	 */
	DetailPanelListener listener;
	
	
	/** Creates new form DetailPanel */
	public DetailPanel(DetailPanelListener listener, String messageKey) {
		// Both values are stored before initComponents creates the listeners that later read the
		// panel's fields.
		this.listener = listener;
		this.messageKey = messageKey;
		
		initComponents();
		
		// Escape is bound on key release (the true flag) in the panel's own input and action maps,
		// which answer only while the panel itself has focus. registerKeyboardAction binds it
		// again so that it also fires while any child component has focus.
		InputMap inputMap = getInputMap();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        String name = "Esc";
        inputMap.put(stroke, name);
        ActionMap actionMap = getActionMap();
        AbstractAction action = new EscapeAction7(this,name);
        actionMap.put(name, action);
        registerKeyboardAction(action, stroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Enter gets the same two bindings, and its action calls onClose, the same callback that
        // Ok and Escape use.
        KeyStroke stroke1 = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
        String name1 = "Enter";
        inputMap.put(stroke1, name1);
        AbstractAction action1 = new EnterAction7(this,name1);
        actionMap.put(name1, action1);
        registerKeyboardAction(action1, stroke1, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jPanel_North = new javax.swing.JPanel();
		jPanel_RightPanel = new javax.swing.JPanel();
		jButton_Up = new javax.swing.JButton();
		jButton_Down = new javax.swing.JButton();
		jPanel_Center = new javax.swing.JPanel();
		jPanel_Buttons = new javax.swing.JPanel();
		jButton_OK = new javax.swing.JButton();
		jButton_Cancel = new javax.swing.JButton();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTextArea_Message = new javax.swing.JTextArea();
	
		setLayout(new java.awt.BorderLayout());
	
		jPanel_North.setLayout(new java.awt.BorderLayout(50, 0));
	
		jPanel_RightPanel.setLayout(new java.awt.GridBagLayout());
	
		jButton_Up.setText("Up");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints ();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		jPanel_RightPanel.add(jButton_Up, gridBagConstraints1);
	
		jButton_Down.setText("Down");
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints ();
		// Row 1 of column 0 puts Down beneath Up, and HORIZONTAL fill stretches both buttons to
		// the width of that column.
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		jPanel_RightPanel.add(jButton_Down, gridBagConstraints2);
	
		jPanel_North.add(jPanel_RightPanel, java.awt.BorderLayout.EAST);
	
		jPanel_Center.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
	
		// Creates jPanel_Detail inside jPanel_Center, so it must run after jPanel_Center has its
		// layout and before showDetails adds labels to it.
		initDetailPanel();
	
		jPanel_North.add(jPanel_Center, java.awt.BorderLayout.CENTER);
	
		add(jPanel_North, java.awt.BorderLayout.NORTH);
	
		jPanel_Buttons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
	
		jButton_OK.setText("Ok");
		jPanel_Buttons.add(jButton_OK);
	
		jButton_Cancel.setText("Cancel");
		jPanel_Buttons.add(jButton_Cancel);
	
		add(jPanel_Buttons, java.awt.BorderLayout.SOUTH);
	
		// Line wrap makes the text follow the viewport width, so long messages scroll only
		// vertically.
		jTextArea_Message.setColumns(20);
		jTextArea_Message.setEditable(false);
		jTextArea_Message.setRows(5);
		jTextArea_Message.setLineWrap(true);
		jScrollPane1.setViewportView(jTextArea_Message);
	
		jScrollPane1.setBorder(BorderFactory.createTitledBorder("Message"));
	
		initActions();
	
		add(jScrollPane1, java.awt.BorderLayout.CENTER);
	
	}

	/**
	 * Each listener is kept in a field so that destroy can remove the exact instances added here.
	 */
	private void initActions(){
		downAction  = new DownListener3(this);
		upAction = new UpListener3(this);
		okAction = new OkListener3(this);
		cancelAction = new CancelListener4(this);
		
		jButton_Down.addActionListener(downAction);
		jButton_Up.addActionListener(upAction);
		jButton_OK.addActionListener(okAction);
		jButton_Cancel.addActionListener(cancelAction);
	}
	
	private void initDetailPanel(){
	
		jPanel_Detail = new JPanel();
		jPanel_Detail.setLayout(new java.awt.GridBagLayout());
	
		jPanel_Center.add(jPanel_Detail);
	
	}
	
	/**
	 * Shows the entry stored under messageKey in the text area and removes that entry from the
	 * caller's map. Every other entry becomes a bold "key:" label with its value label beside it.
	 * Keys and values must be Strings, or the casts throw ClassCastException. Entries whose value
	 * is null or empty are skipped and take no grid slot. Entries appear in the map's iteration
	 * order.
	 */
	public void showDetails(Map details){
		
		jPanel_Detail.removeAll();
		String txtMsg = (String) details.remove(messageKey);
		// A missing message clears the area instead of leaving the previous text in place.
		jTextArea_Message.setText(txtMsg == null ? "" : txtMsg);
		
		Font labelFont = new Font("Tahoma", Font.BOLD, 11);
		
		Iterator iter = details.entrySet().iterator();
		Map.Entry entry;
		String value;
		String label;
		// Pairs fill four rows and then move two grid columns to the right. With six entries, the
		// first four sit in columns 0 and 1 at rows 0 to 3, and the fifth and sixth sit in columns
		// 2 and 3 at rows 0 and 1.
		int gridx=0;
		int gridy=0;
		Insets labelInsets = new Insets(5,0,5,5);
		Insets valueInsets = new Insets(5,0,5,20);
		
		while(iter.hasNext()){
			entry = (Map.Entry) iter.next();
			
			value = (String) entry.getValue();
			if ((value == null) || (value.length() == 0)){
				continue;
			}
			
			label = (String)entry.getKey();
			
			JLabel labelLabel = new JLabel();
			labelLabel.setText(label+":");
			labelLabel.setFont(labelFont);
			GridBagConstraints labelGbc = new GridBagConstraints();
			labelGbc.gridx=gridx;
			labelGbc.gridy=gridy;
			labelGbc.insets=labelInsets;
			labelGbc.fill=GridBagConstraints.HORIZONTAL;
			jPanel_Detail.add(labelLabel,labelGbc);
			
			JLabel valueLabel = new JLabel();
			valueLabel.setText(value);
			GridBagConstraints valueGbc = new GridBagConstraints();
			valueGbc.fill=valueGbc.HORIZONTAL;
			valueGbc.gridx=gridx+1;
			valueGbc.gridy=gridy;
			valueGbc.insets=valueInsets;
			jPanel_Detail.add(valueLabel,valueGbc);
			
			gridy++;
			if (gridy>3){
				gridy=0;
				gridx=gridx+2;
			}
		}
		// Marks the layout stale and queues a new layout pass so the newly added labels appear.
		invalidate();
		revalidate();
		
	}

	/**
	 * Afterwards the panel cannot show details again, because showDetails dereferences
	 * jPanel_Detail, which this method sets to null.
	 */
	public void destroy() {
		listener = null;
		
		jButton_Down.removeActionListener(downAction);
		jButton_Up.removeActionListener(upAction);
		jButton_OK.removeActionListener(okAction);
		jButton_Cancel.removeActionListener(cancelAction);
		
		jPanel_Buttons.removeAll();
		jPanel_Center.removeAll();
		jPanel_Detail.removeAll();
		jPanel_North.removeAll();
		jPanel_RightPanel.removeAll();
		// Detaches the text area from the scroll pane before both references are dropped.
		jScrollPane1.setViewportView(null);
		jTextArea_Message.removeAll();
		
		jButton_Down = null;
		jButton_Up = null;
		jButton_OK = null;
		jButton_Cancel = null;
		jPanel_Buttons = null;
		jPanel_Center = null;
		jPanel_Detail = null;
		jPanel_North = null;
		jPanel_RightPanel = null;
		jScrollPane1 = null;
		jTextArea_Message = null;
		
		downAction = null;
		upAction = null;
		okAction = null;
		cancelAction = null;
	}
	
	// Variables declaration
	private javax.swing.JButton jButton_Cancel;
	private javax.swing.JButton jButton_Down;
	private javax.swing.JButton jButton_OK;
	private javax.swing.JButton jButton_Up;
	private javax.swing.JPanel jPanel_Buttons;
	private javax.swing.JPanel jPanel_Center;
	private javax.swing.JPanel jPanel_Detail;
	private javax.swing.JPanel jPanel_North;
	private javax.swing.JPanel jPanel_RightPanel;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTextArea jTextArea_Message;
	// End of variables declaration

	private String messageKey;
	private ActionListener downAction;
	private ActionListener upAction;
	private ActionListener okAction;
	private ActionListener cancelAction;
	
}
