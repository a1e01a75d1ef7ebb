package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Dialog per l'inserimento o la modifica di un LEI.
 */
public class DelegatedEditDialog extends JDialog {
	
	/**
	 * L'oggetto LeiAdminToolFrame proprietario.
	 */
	private LeiAdminToolFrame owner;
	
    /**
     * Identificativo del tool.
     */
    private String toolId;
    
    /**
     * Codice dell'aderente.
     */
    private String memberCode;
    
    /**
     * <code>true</code> se si sta effettuando la modifica di un LEI,
     * <code>false</code> se si sta inserendo LEI.
     */
    private boolean modify;
    
    /**
     * LEI da modificare.
     */
    private String oldLei;
    
	/** La larghezza delle label. */
	private static final int LABEL_WIDTH = 130;
	/**
	 * Preferred heights in pixels for labels and text fields; widths are fixed too, since the
	 * dialog is not resizable.
	 */
	private static final int LABEL_HEIGTH = 16;
	
	private static final int TEXTFIELD_WIDTH = 200;
	private static final int TEXTFIELD_HEIGTH = 25;
	private static final int TEXTFIELD_COLUMNS = 25;
	
			
	JPanel mainPanel;
	
	JPanel buttonPanel;
	JButton okButton;
	JButton cancelButton;
	
	JPanel leiPanel;
	JLabel leiLabel;
	UndoableTextField leiTextField;
	
	JPanel corporatePanel;
	JLabel  corporateLabel;
	UndoableTextField corporateTextField;
	
 

	
//******************************************************************************
// Costruttori
//******************************************************************************
	
	/**
	 * Costruisce un'istanza di <code>DelegatedEditDialog</code>
	 * per l'inserimento di un nuovo LEI.
	 * 
	 * @param owner  l'oggetto che ha creato l'istanza di <code>DelegatedEditDialog</code>.
	 * @param title  il titolo della finestra della dialog.
	 * @param memberCode  il codice dell'aderente nel cui albero della
	 *                    tree table sono stati prelevati i dati LEI.
	 */
	public DelegatedEditDialog(LeiAdminToolFrame owner, String title
	                         , String memberCode) {
		super(owner, title, false);
		this.owner = owner;
		toolId = this.owner.getTool().getToolUnit().getToolId();
		this.memberCode = memberCode;
		// Insert mode: there is no previous LEI, so oldLei stays null and confirm() calls
		// addDelegated.
		modify = false;
		oldLei = null;
		buildUi();
	}
	
	/**
	 * Costruisce un'istanza di <code>DelegatedEditDialog</code>
	 * per inserire e mostrare i dati correnti di una LEI 
	 * nei relativi campi per la modifica.
	 * 
	 * @param owner  l'oggetto che ha creato l'istanza di <code>DelegatedEditDialog</code>.
	 * @param title  il titolo della finestra della dialog.
	 * @param memberCode  il codice dell'aderente nel cui albero della
	 *                    tree table sono stati prelevati i dati LEI.
	 * @param delegated  il LEI da modificare.
	 */
	public DelegatedEditDialog(LeiAdminToolFrame owner, String title
	                     , String memberCode, Delegated delegated) {
		super(owner, title, false);
		this.owner = owner;
		toolId = this.owner.getTool().getToolUnit().getToolId();
		this.memberCode = memberCode;
		// Modify mode: the fields are filled after buildUi(), because the text fields exist only
		// once it has run.
		modify = true;
		buildUi();
		leiTextField.setText(delegated.getLei());
		corporateTextField.setText(delegated.getFirmCorporateName());
		// Kept apart from the field text so modifyDelegated can find the record even if the user
		// edits the LEI.
		oldLei = delegated.getLei();
	}
	
//******************************************************************************
// Metodi non pubblici
//******************************************************************************
	
	/**
	 * Costruisce i pannelli della dialog.<br>
	 */
	private void buildUi() {
		// aggiungo gli eventi di listeners
		addWindowListener(new WindowCloseListener2(this));
		// Enter in a text field goes through okClickListener to okButton.doClick(), so it has no
		// effect while OK is disabled.
		OkClickListener2 okClickListener = new OkClickListener2(this);
		FormFieldListener formFieldListener = new FormFieldListener(this);
		EnterKeyListener3 enterKeyListener = new EnterKeyListener3(this);
	
		okButton = new JButton(ResourceBundleRegistry.getString(toolId, "CUSTOMER_OK_BUTTON"));
		okButton.setPreferredSize(new Dimension(73, 26));
		// Starts disabled; FormFieldListener enables it only when both fields are filled and the
		// LEI has 20 characters.
		okButton.setEnabled(false);
		// Enter on a focused button clicks it, the same as the space key.
		okButton.addKeyListener(enterKeyListener);
		okButton.addActionListener(new ConfirmListener2(this));
		
		cancelButton = new JButton(ResourceBundleRegistry.getString(toolId, "CUSTOMER_CANCEL_BUTTON"));
		cancelButton.setPreferredSize(new Dimension(73, 26));
		cancelButton.addKeyListener(enterKeyListener);
		cancelButton.addActionListener(new CancelListener9(this));
		
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		
		leiLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "DELEGATED_LEI"));
		leiLabel.setPreferredSize(new Dimension(LABEL_WIDTH,LABEL_HEIGTH));
		
		leiTextField = new UndoableTextField(TEXTFIELD_COLUMNS);
		leiTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH,TEXTFIELD_HEIGTH));
		leiTextField.addActionListener(okClickListener);
		leiTextField.getDocument().addDocumentListener(formFieldListener);
		
		leiTextField.setToolTipText("LEI Must be a 20 characters code");
		
		leiPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));	
		leiPanel.add(leiLabel);
		leiPanel.add(leiTextField);
		
		corporateLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "DELEGATED_FIRM_CORPORATE_NAME"));
		corporateLabel.setPreferredSize(new Dimension(LABEL_WIDTH,LABEL_HEIGTH));
		
		corporateTextField = new UndoableTextField(TEXTFIELD_COLUMNS);
		corporateTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH,TEXTFIELD_HEIGTH));
		corporateTextField.addActionListener(okClickListener);
		corporateTextField.getDocument().addDocumentListener(formFieldListener);
	
		corporatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));	
		corporatePanel.add(corporateLabel);
		corporatePanel.add(corporateTextField);
		
	
		
		
		// Three rows but only two panels, so the grid leaves an empty third row.
		mainPanel = new JPanel(new GridLayout(3, 1));
		mainPanel.setBorder(new EtchedBorder());

		mainPanel.add(leiPanel);
		mainPanel.add(corporatePanel);
		
	
		
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setResizable(false);
		
		pack();
    }
	
	/**
	 * Inserisce o modifica il LEI dopo aver effettuato la conferma.
	 */
	final void confirm() {
		// Both paths send the current field text to the tool, then close the dialog however the
		// call ends.
		if(!modify){
			owner.getTool().createDelegatedLEI(memberCode, leiTextField.getText(), corporateTextField.getText());
		}else{
			owner.getTool().modifyDelegatedLEI(memberCode, oldLei, leiTextField.getText(), corporateTextField.getText());
		}
		close();

	}
	
	/**
	 * Annulla la modifica del LEI.
	 */
	final void cancel() {
		close();		// chiudo la dialog senza effettuare operazioni
	}
	
	/**
	 * Re-enables and raises the owner frame before disposing, since the dialog is shown non-modal.
	 */
	final void close() {
		setVisible(false);
		owner.setEnabled(true);
		owner.toFront();
		dispose();
	}
	

	
}
