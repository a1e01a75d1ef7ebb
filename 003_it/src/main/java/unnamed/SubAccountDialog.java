package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import it.brilevik.gatemarket.util.Market;

/**
 * Dialog per l'inserimento di un nuovo link tra conto MGM e sottoconto
 */
public class SubAccountDialog extends JPanel {

	// Attributi dimensionali d ei componenti
	private static final int SMALL_TEXTFIELD_WIDTH = 160;
	/**
	 * Sizes in pixels; every label and field shares one height so the five rows line up.
	 */
	private static final int SMALL_TEXTFIELD_HEIGTH = 22;
	private static final int LABEL_WIDTH = 100;
	private static final int LABEL_HEIGTH = 22;
	// Layout del dialog
	JPanel upPanel;
	JPanel buttonPanel;
	JPanel row1Panel;
	JPanel row2Panel;
	JPanel row3Panel;
	JPanel row4Panel;
	JPanel row5Panel;
	// Definizione dei componenti
	JLabel marketIdLabel;
	JLabel memberCodeLabel;
	JLabel cliCodeLabel;
	JLabel accTypeLabel;
	JLabel subAccountLabel;
	JComboBox marketIdComboBox;
	JTextField memberCodeTextField;
	JTextField cliCodeTextField;
	// Combo box per il tipo di conto
	JComboBox accTypeComboBox;
	// Combo box per la scelta del sottoconto tra quelli disponibili sulla piattaforma
	JComboBox subAccComboBox;
	// Bottoni di OK e Chiudi
	JButton okButton;
	JButton closeButton;
	// Riferimento al tool
	ToolWindow tool;
	// Riferimento al dialog genitore
	SubAccountListDialog owner;
	// Codici ricevuti in input dal dialog che chiama
	private String marketId;
	private String cliCode;
	private String accType;
	private String memberCode;

	/**
	 * Costruttore del dialog
	 */
	public SubAccountDialog(String marketId, String cliCode, String accType, String memberCode, Vector subAccounts,
			ToolWindow tool, SubAccountListDialog owner) {
		// accType must not be null, because it is compared with equals further down.
		super();
		// Setto il tool di origine e memorizzo gli attributi
		this.tool = tool;
		this.marketId = marketId;
		this.cliCode = cliCode;
		this.accType = accType;
		this.memberCode = memberCode;
		this.owner = owner;
		// Costruisco il layout
		upPanel = new JPanel();
		buttonPanel = new JPanel();
		row1Panel = new JPanel();
		row2Panel = new JPanel();
		row3Panel = new JPanel();
		row4Panel = new JPanel();
		row5Panel = new JPanel();
		// Definisco le label e i textfield
		// Label e combo del mercato
		marketIdLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MARKET"));
		marketIdLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		marketIdLabel.setEnabled(false);
		// JComboBox takes a Vector, so the enabled products are copied into one.
		Collection markets = ClearingDataStore.getInstance().getEnabledProducts();
		Vector marketList = new Vector();
		Iterator it = markets.iterator();
		int i = 0;
		while(it.hasNext()){
			marketList.add(it.next());
		}
		marketIdComboBox = new JComboBox(marketList);
		marketIdComboBox.setRenderer(new MarketCellRenderer());
		// There is no break, so the last market whose id equals marketId wins. If none matches,
		// the combo keeps the model's default selection, which is the first market when the list
		// is not empty.
		for(i = 0; i< marketList.size(); i++){
			if(((Market)marketList.get(i)).getId().equals(marketId) ){
				marketIdComboBox.setSelectedItem((Market)marketList.get(i));
			}
		}
		// Market, member and client are fixed by the calling dialog, so they are shown read-only.
		marketIdComboBox.setEnabled(false);
		// Label e textfield di membercode
		memberCodeLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MEMBER_CODE"));
		memberCodeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		memberCodeLabel.setEnabled(false);
		memberCodeTextField = new JTextField();
		memberCodeTextField.setText(memberCode);
		memberCodeTextField.setPreferredSize(new Dimension(SMALL_TEXTFIELD_WIDTH, SMALL_TEXTFIELD_HEIGTH));
		memberCodeTextField.setEnabled(false);
		// Label e textfield di clicode
		cliCodeLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLIENT_CODE"));
		cliCodeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		cliCodeLabel.setEnabled(false);
		cliCodeTextField = new JTextField();
		cliCodeTextField.setText(cliCode);
		cliCodeTextField.setPreferredSize(new Dimension(SMALL_TEXTFIELD_WIDTH, SMALL_TEXTFIELD_HEIGTH));
		cliCodeTextField.setEnabled(false);
		// Label e combo di tipo di conto
		accTypeLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ACCOUNT_TYPE"));
		accTypeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		Vector accTypeItems = new Vector();
		accTypeItems.add(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "HOUSE"));
		accTypeItems.add(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLIENT"));
		accTypeComboBox = new JComboBox(accTypeItems);
		accTypeComboBox.setPreferredSize(new Dimension(SMALL_TEXTFIELD_WIDTH, SMALL_TEXTFIELD_HEIGTH));
		// Only "P" maps to HOUSE. Any other code, "C" included, is shown as CLIENT.
		if(accType.equals("P")){
			accTypeComboBox.setSelectedItem(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "HOUSE"));
		} else {
			accTypeComboBox.setSelectedItem(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLIENT"));
		}
		accTypeLabel.setEnabled(false);
		accTypeComboBox.setEnabled(false);
		// Pulsante OK
		okButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "OK"));
		// Label e combo di sottoconto
		subAccountLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SUB_ACCOUNT"));
		subAccountLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		// subAccounts is expected to hold Strings, because SubmitListener casts the selected item
		// to String.
		subAccComboBox = new JComboBox(subAccounts);
		// Listener sulla comb per abilitare il bottone di OK
		subAccComboBox.addActionListener(new SubAccountSelectionListener(this));
		// Nessun sottoconto selezionato di default
		subAccComboBox.setSelectedIndex(-1);
		// Listener del bottone di OK
		okButton.addActionListener(new SubmitListener(this,marketId,memberCode,cliCode));
		// Bottone di chiusura
		closeButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLOSE"));
		// Closing only dismisses the owner dialog; nothing is submitted.
		closeButton.addActionListener(new CloseListener2(this));
		// Costruisco il layout del dialog
		// Layout di ogni riga: le componenti vengono disposte da sinistra verso desta
		row1Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		row1Panel.add(marketIdLabel);
		row1Panel.add(marketIdComboBox);
		row2Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		row2Panel.add(memberCodeLabel);
		row2Panel.add(memberCodeTextField);
		row3Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		row3Panel.add(cliCodeLabel);
		row3Panel.add(cliCodeTextField);
		row4Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		row4Panel.add(accTypeLabel);
		row4Panel.add(accTypeComboBox);
		row5Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		row5Panel.add(subAccountLabel);
		row5Panel.add(subAccComboBox);
		// Layout del pannello superiore. Si dispongono le righe in modo verticale
		upPanel.setLayout(new GridLayout(5,0));
		upPanel.setBorder(new EtchedBorder());
		upPanel.add(row1Panel);
		upPanel.add(row2Panel);
		upPanel.add(row3Panel);
		upPanel.add(row4Panel);
		upPanel.add(row5Panel);
		// Layout del pannello inferiore: si colloca un pulsante di OK e uno di Chiudi
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(okButton);
		buttonPanel.add(closeButton);
		// Impostazione del Lseg Lf
		LSEGLafControl.get().setStyle(buttonPanel, ":lseglaf:Footer");
		// Costruzione del layout del dialog
		this.setLayout(new BorderLayout());
		this.add(upPanel, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.SOUTH);	
	}
}
