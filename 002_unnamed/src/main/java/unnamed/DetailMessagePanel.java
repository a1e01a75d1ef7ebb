/*
 * Swing panel that shows a read-only message, a grid of key/value details, Up/Down buttons on the
 * right and Ok/Cancel buttons at the bottom. Each button, and the Enter and Esc keys, goes through
 * a small listener or action object that calls the DetailMessageListener passed to the
 * constructor, handing it this panel. The constructor builds the components before it binds the
 * keys. showDetails can then be called any number of times to refill the message and the details.
 * destroy detaches the button listeners and sets the component fields to null, so showDetails must
 * not be called after it.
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

public class DetailMessagePanel extends JPanel {
	
	/** Listens to events from a DetailMessagePanel instance. */
	DetailMessageListener listener;
	
	/**
	 * These instances are kept so that destroy can remove the same objects that initActions added.
	 */
	private ActionListener downAction, upAction, okAction, cancelAction;

	/**
	 * Key whose value showDetails takes out of the pairs map and shows in the message area instead
	 * of the grid.
	 */
	private String messageKey;

	private JButton jButton_Cancel;
	private JButton jButton_Down;
	private JButton jButton_OK;
	private JButton jButton_Up;
	private JPanel jPanel_Buttons;
	private JPanel jPanel_Center;
	private JPanel jPanel_Detail;
	private JPanel jPanel_North;
	private JPanel jPanel_RightPanel;
	private JScrollPane jScrollPane1;
	private JTextArea jTextArea_Message;

	/** Creates new form DetailMessagePanel */
	public DetailMessagePanel(DetailMessageListener listener, String messageKey) {
		this.listener = listener;
		this.messageKey = messageKey;
		initComponents();
		
		//esc on the panel behaves the same as clicking on the 'Ok' button.
		InputMap inputMap = getInputMap();
		// The last argument, true, makes Esc fire on key release rather than on key press.
		KeyStroke k = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
		String action = "Esc";
		// The key is bound in the panel's focused-condition maps and also, through
		// registerKeyboardAction, for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it works whether the
		// panel or one of its children has focus.
		inputMap.put(k, action);

		ActionMap actionMap = getActionMap();
		EscapeAction4 escAction = new EscapeAction4(this, action);
		actionMap.put(action, escAction);
		registerKeyboardAction(escAction, k, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		
		// Enter also fires on release, and its action calls onConfirm just as the Ok button does.
		k = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
		action = "Enter";
		inputMap.put(k, action);
		
		EnterAction4 enterAction = new EnterAction4(this, action);
		actionMap.put(action, enterAction);
		registerKeyboardAction(enterAction, k, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	private void initComponents() {
		jPanel_North = new JPanel();
		jPanel_RightPanel = new JPanel();
		jButton_Up = new JButton();
		jButton_Down = new JButton();
		jPanel_Center = new JPanel();
		jPanel_Buttons = new JPanel();
		jButton_OK = new JButton();
		jButton_Cancel = new JButton();
		jScrollPane1 = new JScrollPane();
		jTextArea_Message = new JTextArea();

		setLayout(new BorderLayout());

		// Leaves a 50-pixel horizontal gap between the details area and the Up/Down column.
		jPanel_North.setLayout(new BorderLayout(50, 0));

		jPanel_RightPanel.setLayout(new GridBagLayout());

		jButton_Up.setText("Up");
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		jPanel_RightPanel.add(jButton_Up, gridBagConstraints);

		jButton_Down.setText("Down");
		gridBagConstraints = new GridBagConstraints();
		// Down sits directly below Up at row 0. The horizontal fill stretches both buttons to the
		// column width.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		jPanel_RightPanel.add(jButton_Down, gridBagConstraints);

		jPanel_North.add(jPanel_RightPanel, BorderLayout.EAST);

		jPanel_Center.setLayout(new FlowLayout(FlowLayout.LEFT));
		// The detail grid is nested in a left-aligned FlowLayout panel, so it keeps its preferred
		// size instead of stretching.
		initDetailPanel();
		jPanel_North.add(jPanel_Center, BorderLayout.CENTER);

		add(jPanel_North, BorderLayout.NORTH);

		jPanel_Buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));

		jButton_OK.setText("Ok");
		jPanel_Buttons.add(jButton_OK);

		jButton_Cancel.setText("Cancel");
		jPanel_Buttons.add(jButton_Cancel);

		add(jPanel_Buttons, BorderLayout.SOUTH);

		// Preferred size is 20 columns by 5 rows. Line wrap is on without word wrap, so lines
		// break at any character.
		jTextArea_Message.setColumns(20);
		jTextArea_Message.setEditable(false);
		jTextArea_Message.setRows(5);
		jTextArea_Message.setLineWrap(true);
		jScrollPane1.setViewportView(jTextArea_Message);
		jScrollPane1.setBorder(BorderFactory.createTitledBorder("Message"));
		
		initActions();

		add(jScrollPane1, BorderLayout.CENTER);
	}
	
	private void initActions(){
		// Each listener reads the panel's listener field when it is clicked, so replacing that
		// field affects later clicks.
		downAction = new DownListener2(this);
		upAction = new UpListener2(this);
		okAction = new OkListener2(this);
		cancelAction = new CancelListener3(this);
		
		jButton_Down.addActionListener(downAction);
		jButton_Up.addActionListener(upAction);
		jButton_OK.addActionListener(okAction);
		jButton_Cancel.addActionListener(cancelAction);
	}

	private void initDetailPanel() {
		jPanel_Detail = new JPanel();
		jPanel_Detail.setLayout(new GridBagLayout());

		jPanel_Center.add(jPanel_Detail);
	}

	/**
	 * Displays a set of key/value pairs in the details panel. The empty set
	 * will result in an empty panel. Also removes the message key and its
	 * value from the map, displaying that value in the message box.
	 */
	public void showDetails(Map pairs) {
		// Clears the previous grid, so each call replaces the details instead of appending to
		// them.
		jPanel_Detail.removeAll();
		// remove changes the caller's map. A missing key leaves the message area empty. Every
		// value must be a String, or the cast fails.
		String message = (String) pairs.remove(messageKey);
		jTextArea_Message.setText(message == null ? "" : message);

		Font labelFont = new Font("Tahoma", Font.BOLD, 11);

		Iterator i = pairs.entrySet().iterator();
		int labelCol = 0;
		Insets labelInsets = new java.awt.Insets(5, 0, 5, 5);
		Insets valueInsets = new java.awt.Insets(5, 0, 5, 20);
		int detailRow = 0;
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			String value = (String) entry.getValue();
			// Entries with a null or empty value get no labels and take up no row.
			if(value == null || value.length() == 0)continue;
			
			String key = (String) entry.getKey();
			
			JLabel jLabel_Label = new JLabel(key+":");
			jLabel_Label.setFont(labelFont);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = labelCol;
			gridBagConstraints.gridy = detailRow;
			gridBagConstraints.insets = labelInsets;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			jPanel_Detail.add(jLabel_Label, gridBagConstraints);

			JLabel jLabel_Value = new JLabel(value);
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridx = labelCol+1;
			gridBagConstraints.gridy = detailRow;
			gridBagConstraints.insets = valueInsets;
			jPanel_Detail.add(jLabel_Value, gridBagConstraints);
			detailRow++;
			// After the fourth row, the next pair starts a new label/value column pair at row 0.
			// For example, seven shown pairs fill columns 0-1 in rows 0-3 and columns 2-3 in rows
			// 0-2.
			if (detailRow > 3) {
				detailRow = 0;
				labelCol += 2;
			}
		}
		invalidate();
		// Relays out the panel after its children have been replaced.
		revalidate();
	}
	
	public void destroy(){
		// Set first. After this, the listener objects have no target to call.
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
}
