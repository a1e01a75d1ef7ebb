package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;

import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * The desk admin tool's form that creates a member's market operator (its id, description and
 * market) or, opened with an operator, changes its id and description.
 */
public class EditDialog2 extends DeskFormDialog {

	private final String memberCode;
	private final Operator operator;
	final JTextField idTextField;
	private final JTextField descriptionField;
	private final JComboBox marketBox = new JComboBox();

	public EditDialog2(DeskAdminToolFrame owner, String title, String memberCode) {
		this(owner, title, memberCode, null);
	}

	public EditDialog2(DeskAdminToolFrame owner, String title, String memberCode, Operator operator) {
		super(owner, title, false);
		this.memberCode = memberCode;
		this.operator = operator;
		idTextField = field("OPERATOR_ID_LABEL", operator == null ? "" : operator.getId(), true);
		descriptionField = field("OPERATOR_DESCR_LABEL", operator == null ? "" : operator.getDescription(), false);
		idTextField.getDocument().addDocumentListener(new IdFieldDocumentListener(this));
		idTextField.addActionListener(new OkButtonClickListener(this));
		descriptionField.addActionListener(new OkButtonClickListener(this));
		okButton.addActionListener(new ForwardingActionListener(this));
		cancelButton.addActionListener(new SecondaryActionListener(this));
		okButton.addKeyListener(new EnterKeyListener2(this));
		cancelButton.addKeyListener(new EnterKeyListener2(this));
		addWindowListener(new ClosingWindowListener(this));
		if (operator == null) {
			for (Iterator it = owner.getSelectedItems().iterator(); it.hasNext();) {
				marketBox.addItem(((Market) it.next()).getName());
			}
		} else {
			marketBox.addItem(operator.getMarketName());
			marketBox.setEnabled(false);
		}
		row("OPERATOR_MARKET_LABEL", marketBox);
		done();
	}

	/** The title bar's close: the form closes unsent. */
	void handleWindowClosing() {
		close();
	}

	/** OK: the form is sent and closes. */
	void performPrimaryAction() {
		confirm();
		close();
	}

	/** Cancel: the form closes unsent. */
	void performSecondaryAction() {
		close();
	}

	void confirm() {
		Operator edited = new Operator(idTextField.getText(), descriptionField.getText(), (String) marketBox.getSelectedItem());
		if (operator == null) {
			owner.getTool().createMarketOperator(memberCode, edited);
		} else {
			owner.getTool().modifyMarketOperator(memberCode, operator.getId(), edited);
		}
	}
}
