/*
 * Non-modal, undecorated popup that lists defined email slots as rows with a checkbox column.
 * populateRows builds the rows from per-slot flags. setValue checks the rows named in a
 * comma-joined string, and getValue joins the checked row names back. OK and Cancel are buttons
 * whose clicks go to listeners added through addActionListener. Enter, Escape and loss of focus
 * all route through fireActionPerformed to click one of these buttons, so every way of closing
 * produces the same action events.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicRootPaneUI;
import javax.swing.table.TableModel;

public class EmailSelectionDialog extends JDialog {

	/**
	 * Interned so reference comparisons against these constants, as in fireActionPerformed, match
	 * the same string objects.
	 */
	public static final String ACTION_OK = "ok".intern();
	public static final String ACTION_CANCEL = "cancel".intern();
	private final String EMAIL_PLACEHOLDER = "Email_";
	private JTable jTable;
	private final static boolean DEBUG = false;
	private JButton okBtn;
	private JButton cancelBtn;

	public EmailSelectionDialog(Frame owner) {
		super(owner, false);
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setLayout(new BorderLayout());
		add(createTablePane(),BorderLayout.CENTER);
		add(createButtonPanel(),BorderLayout.SOUTH);
		// Both keys are bound at window level, so they work whichever child has focus.
		getRootPane().registerKeyboardAction((l) ->  fireActionPerformed(ACTION_OK), "closeDialog", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),JComponent.WHEN_IN_FOCUSED_WINDOW);
		getRootPane().registerKeyboardAction((l) -> fireActionPerformed(ACTION_CANCEL), "closeDialog", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),JComponent.WHEN_IN_FOCUSED_WINDOW);
		addFocusListener(new FocusLostCancelListener(this));
	}

	/*pck*/ final void fireActionPerformed(String command) {
		if (ACTION_OK == command) {
			// doClick delivers a real button action, so registered listeners see ACTION_OK as the
			// command just as on a mouse click.
			okBtn.doClick();
		} else if (ACTION_CANCEL == command) {
			cancelBtn.doClick();
		}
	}

	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		okBtn = new JButton("Ok");
		cancelBtn = new JButton("Cancel");
		okBtn.setActionCommand(ACTION_OK);
		cancelBtn.setActionCommand(ACTION_CANCEL);
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		return buttonPanel;
	}

	private JScrollPane createTablePane() {
		TableModel tableModel = new EmailTableModel();

		jTable = new JTable(tableModel);
		jTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		jTable.setPreferredScrollableViewportSize(new Dimension(200, 70));
		jTable.setFillsViewportHeight(true);
		return new JScrollPane(jTable);
	}

    @Override
    protected JRootPane createRootPane() {
        JRootPane rootPane = super.createRootPane();
        rootPane.setUI(new BasicRootPaneUI());
        Color color = UIManager.getColor("activeCaptionBorder");
        // The same line border is nested twice, doubling its thickness; black is used when the
        // look and feel defines no such colour.
        Border lineBorder = BorderFactory.createLineBorder(color != null ? color : Color.BLACK);
        rootPane.setBorder(BorderFactory.createCompoundBorder(lineBorder, lineBorder));
        return rootPane;
    }

    @Override
    public void setUndecorated(boolean undecorate) {
        // Ignores the argument, so the dialog is always undecorated.
        super.setUndecorated(true);
    }

    @Override
    public void dispose() {
    	super.dispose();
    }

	public void addActionListener(ActionListener a) {
		okBtn.addActionListener(a);
		cancelBtn.addActionListener(a);
	}

	public void setValue(Object value) {
		String emailsSelected = value==null ? "" : (String)value;
		TableModel model = jTable.getModel();
		for (byte i = 0; i < model.getRowCount(); i++ ) {
			String currentEmail = (String)model.getValueAt(i, 0);
			// Matching is by substring of the joined value, e.g. "Email1,Email3" checks rows
			// Email1 and Email3 and leaves Email2 unchecked.
			boolean isSelected = emailsSelected.contains(currentEmail);
			model.setValueAt(isSelected, i, 1);
		}
	}

	public Object getValue() {
		StringBuilder sb = new StringBuilder();
		TableModel model = jTable.getModel();
		for (byte i = 0; i < model.getRowCount(); i++ ) {
			Object valueAt = model.getValueAt(i, 1);
			// The null check treats an unset checkbox cell as unchecked.
			if(valueAt!=null && (boolean)valueAt) {
				sb.append(model.getValueAt(i, 0));
				sb.append(',');
			}
		}
		if(sb.length()!=0) {
			// Drops the trailing comma; with no checked rows the result is "".
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}

	public void populateRows(boolean[] emailFlags) {
		EmailTableModel model = (EmailTableModel)jTable.getModel();
		Object[][] data = null;
		if (emailFlags.length==0) {
			data = new Object[0][0];
		} else {
			int rowsToCreate = 0;
			for (boolean emailDefined : emailFlags) {
				if (emailDefined) {
					rowsToCreate++;
				}
			}
			int count = 0;
			data = new Object[rowsToCreate][2];
			for (int i=0;i<emailFlags.length;i++) {
				if (emailFlags[i]) {
					// Row names carry the original slot number, e.g. flags {true, false, true}
					// give rows Email1 and Email3 in that order, both unchecked.
					data[count][0] = "Email" + (i+1);
					data[count++][1] = Boolean.FALSE;
				}
			}
		}
		model.setRows(data);
	}


}
