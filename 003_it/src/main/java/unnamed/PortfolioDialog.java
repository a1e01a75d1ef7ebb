/*
 * Dialog for adding, modifying or deleting a portfolio of one of three types: bonds,
 * shares/derivatives or custom. Each type has its own card above a shared MarginLimitPanel. The
 * radio buttons go through PortfolioTypeListener, which records the type in currentPortfolioType
 * and switches the card. getFieldValues and setValues route the map between that type's panel and
 * the margin panel. onFieldChanged decides whether the confirm button is enabled, and submit
 * restores the fields according to the action.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class PortfolioDialog extends EditDialog implements Refreshable {
	private ActionListener portfolioTypeListener;
	private JRadioButton bondsPortfolioRbtn;
	private JRadioButton standardPortfolioRbtn;
	private JRadioButton customPortfolioRbtn;
	/**
	 * Holds "Bonds", "Shares/Derivatives" or "Custom". The same strings are the radio action
	 * commands and the card names, so all three must stay in step.
	 */
	private String currentPortfolioType;
	private MarginLimitPanel marginLimitPanel;
	private Dimension preferredSizeLabel;
	private PortfolioEditPanel standardPanel;
	private BondsPanel bondsPanel;
	JPanel cardPanel;
	private PositionsPanel2 customPanel;
	public PortfolioDialog(ToolHost parent,String title, boolean modal,
			DialogHandler handler,ActionType action) {
		super(parent,title, modal, handler,  action);
		// These calls use the radio buttons and panels, so those must already exist when the super
		// constructor returns.
		if(this.action==ActionType.MODIFY)lockForModify();else 
			if(this.action==ActionType.DELETE)disableAllPanels();
	}
	protected void disableAllPanels() {
		standardPanel.setEnabled(false);		
		customPanel.setEnabled(false);
		bondsPanel.setEnabled(false);
	}
	protected void lockForModify() {
		customPortfolioRbtn.setEnabled(false);
		standardPortfolioRbtn.setEnabled(false);
		bondsPortfolioRbtn.setEnabled(false);
		marginLimitPanel.setNameFieldEnabled(false);
		customPanel.disableEditing();
		standardPanel.disableEditing();
		bondsPanel.disableEditing();
	}
	@Override
	public void disableFields() {
		super.disableFields();		
		standardPanel.setEnabled(false);
	}
	@Override
	protected void initFields() {
		// One FieldChangeListener instance is registered on the margin panel and on all three type
		// panels.
		FieldChangeListener standardListener=new FieldChangeListener(this);
		portfolioTypeListener=new PortfolioTypeListener(this);
		customPortfolioRbtn.addActionListener(portfolioTypeListener);
		standardPortfolioRbtn.addActionListener(portfolioTypeListener);
		bondsPortfolioRbtn.addActionListener(portfolioTypeListener);
		marginLimitPanel.addDocumentListener(standardListener);
		standardPanel.addDocumentListener(standardListener);
		customPanel.addDocumentListener(standardListener);
		bondsPanel.addDocumentListener(standardListener);
		// Must follow the creation of portfolioTypeListener, because a select with byListener
		// false calls it directly. Bonds is the starting type.
		selectPortfolioType("Bonds",false);
	}
	@Override
	protected JPanel createFieldsPanel() {
		// Set before createPortfolioTypePanel, whose createLabel reads it.
		preferredSizeLabel=new Dimension(120,18);
		marginLimitPanel=new MarginLimitPanel(getBundleName());
		standardPanel=new PortfolioEditPanel(getBundleName(),this);
		customPanel=new PositionsPanel2(getBundleName(),this);
		bondsPanel=new BondsPanel(getBundleName(), this);
		JPanel panel=new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JPanel radioPanel = createPortfolioTypePanel(); 
		cardPanel=new JPanel(new CardLayout());
		radioPanel.add(cardPanel,BorderLayout.CENTER);
		// Card names match the radio action commands, because PortfolioTypeListener shows the card
		// named by the command.
		cardPanel.add(bondsPanel, "Bonds");
		cardPanel.add(standardPanel, "Shares/Derivatives");
		cardPanel.add(customPanel, "Custom");
		panel.add(radioPanel,BorderLayout.CENTER);
		panel.add(marginLimitPanel,BorderLayout.SOUTH);
		return panel;
	}
	private JPanel createPortfolioTypePanel() {
		final String PORTFOLIO_TYPE="PORTFOLIO_TYPE_LONG";
		final String bundleName=super.getBundleName();
		JLabel portfolioTypeLabel=createLabel(PORTFOLIO_TYPE);
		bondsPortfolioRbtn = new JRadioButton(ResourceBundleRegistry.getString(bundleName,"BONDS_PORTFOLIO"));
		bondsPortfolioRbtn.setActionCommand("Bonds");
		standardPortfolioRbtn = new JRadioButton(ResourceBundleRegistry.getString(bundleName,"STANDARD_PORTFOLIO"));
		standardPortfolioRbtn.setActionCommand("Shares/Derivatives");
		customPortfolioRbtn  = new JRadioButton(ResourceBundleRegistry.getString(bundleName,"CUSTOM_PORTFOLIO"));
		customPortfolioRbtn.setActionCommand("Custom");
		JPanel panel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.setBorder(new EmptyBorder(0, 0, 0, 0));
		panel.add(portfolioTypeLabel);
		panel.add(bondsPortfolioRbtn);
		panel.add(standardPortfolioRbtn);
		panel.add(customPortfolioRbtn);
		portfolioTypeLabel.setLabelFor(panel);
		ButtonGroup radioGroup=new ButtonGroup();
		radioGroup.add(bondsPortfolioRbtn);
		radioGroup.add(standardPortfolioRbtn);
		radioGroup.add(customPortfolioRbtn);
		JPanel radioPanel=new JPanel(new BorderLayout());
		radioPanel.add(panel, BorderLayout.NORTH);
		radioPanel.setBorder(BorderFactory.createTitledBorder(ResourceBundleRegistry.getString(super.getBundleName(),"PORTFOLIO")));
		return radioPanel;
	}
	@Override
	protected JButton createConfirmButton() {
		JButton btn = new JButton();
		// Starts disabled; onFieldChanged enables it once the input is complete, and always for
		// DELETE.
		btn.setEnabled(false);
		String text=null;
		switch (action) {
		case ADD: text=ResourceBundleRegistry.getString(super.getBundleName(),"ADD");break;
		case MODIFY: text=ResourceBundleRegistry.getString(super.getBundleName(),"MULTIPLE_MODIFY_DIALOG_TITLE");break;
		case DELETE: text=ResourceBundleRegistry.getString(super.getBundleName(),"DELETE");break;
		default:throw new RuntimeException("Invalid value for action type dialog\n Must be one "
					+ "of ADD,MODIFY,DELETE");
		}
		btn.setText(text);
		btn.addActionListener(new ConfirmActionListener(this,btn));
		return btn;
	}
	@Override
	protected Map getFieldValues() {
		Map map;
		// Any other type, null included, reads from the custom panel.
		if("Shares/Derivatives".equals(currentPortfolioType))map=standardPanel.getValues();
		else if("Bonds".equals(currentPortfolioType))map=bondsPanel.getValues();
			else map=customPanel.getValues();
		//Explicit portfolio type parameter
		map.put("Type", currentPortfolioType);
		// Margin entries are merged last, so they override same-named keys from the type panel.
		map.putAll(marginLimitPanel.collectFormData());
		return map;
	}
	@Override
	public void setValues(Map map) {
		// A Type outside the three names leaves currentPortfolioType and the shown card unchanged.
		selectPortfolioType((String) map.get("Type"),false);
		marginLimitPanel.populate(map);
		// Placed after populate, which re-enables the name field when no name was loaded.
		if(action==ActionType.DELETE)marginLimitPanel.setNameFieldEnabled(false);
		if("Shares/Derivatives".equals(currentPortfolioType))standardPanel.setValues(map);
		else if("Bonds".equals(currentPortfolioType))bondsPanel.setValues(map);
			else customPanel.setValues(map);
		onFieldChanged();
	}
	@Override
	public void submit() {
		onFieldChanged();
		// MODIFY locks again after enabling, as the constructor does; DELETE enables nothing.
		if(action==ActionType.ADD)enableFields();
		else if(action==ActionType.MODIFY){
			enableFields();
			lockForModify();
		}
		// Reselecting the current type brings the radio button and the card back in line after the
		// fields are re-enabled.
		selectPortfolioType(currentPortfolioType,false);
	}
	@Override
	public void refresh() {
		this.onFieldChanged();		
	}
	final void selectPortfolioType(String actionCommand, boolean byListener) {
		// With byListener true the call comes from PortfolioTypeListener and only records the
		// type. With false, e.g. "Bonds", it sets the type, selects the button and calls the
		// listener directly, because setSelected fires no ActionEvent. The listener calls back
		// with true, which ends the recursion, and shows the "Bonds" card.
		switch(actionCommand){
		case "Custom":currentPortfolioType="Custom";
			if(!byListener){
				customPortfolioRbtn.setSelected(true);
				portfolioTypeListener.actionPerformed(new ActionEvent(this.customPortfolioRbtn, ActionEvent.ACTION_PERFORMED, customPortfolioRbtn.getActionCommand()));
			}
			break;
		case "Shares/Derivatives":currentPortfolioType="Shares/Derivatives";
			if(!byListener){
				standardPortfolioRbtn.setSelected(true);
				portfolioTypeListener.actionPerformed(new ActionEvent(this.standardPortfolioRbtn, ActionEvent.ACTION_PERFORMED, standardPortfolioRbtn.getActionCommand()));
			}
			break;
		case "Bonds":currentPortfolioType="Bonds";
			if(!byListener){
				bondsPortfolioRbtn.setSelected(true);
				portfolioTypeListener.actionPerformed(new ActionEvent(this.bondsPortfolioRbtn, ActionEvent.ACTION_PERFORMED, bondsPortfolioRbtn.getActionCommand()));
			}
			break;
		}
		
	}
	@Override
	protected void onFieldChanged() {
		boolean trueForDelete=true;
		boolean complete;
		// A deletion needs no input, so confirm is always enabled for it.
		if(action==ActionType.DELETE)complete=trueForDelete;
		else 
		{
			// The margin panel is always checked first, since it may clear unparsable fields. The
			// type panel is checked only if the margin passed.
			complete=marginLimitPanel.isInputValid();
			if("Shares/Derivatives".equals(currentPortfolioType))complete=complete&&standardPanel.isComplete();
			else if("Bonds".equals(currentPortfolioType))
				complete=complete&&bondsPanel.isComplete();
				else complete=complete&&customPanel.isSelectionValid();
		}
		confirmButton.setEnabled(complete);		
	}

	private JLabel createLabel(String string) {
		JLabel label=new JLabel(ResourceBundleRegistry.getString(super.getBundleName(),string));
		label.setPreferredSize(preferredSizeLabel);
		return label;
	}

}
