/*
 * Builds an edit form for one subaccount, filled from the constructor's arguments: eight
 * label-and-control rows stacked above an OK/Close button bar. Market, member code, account type
 * and subaccount are shown but disabled. That leaves the keep-net and net-margin radio pairs, the
 * activation date and the optional deactivation date to edit. Three listeners share this panel's
 * package-visible fields. DisableDateListener toggles the deactivation date. SaveListener reads
 * the controls, formats dates with formatter and compares them with origActDate and
 * origDisactDate. CloseListener3 closes the owner dialog.
 */
package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;

import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.util.Market;

/**
 * Questa classe è un Panel che raccoglie dati relativi alle caratteristiche di un subaccount.
 */
public class SubAccountPanel2 extends javax.swing.JPanel
{
    //formato standard della data
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

    //la dimensione delle text field è la medesima
    private final static int SMALL_TEXTFIELD_WIDTH = 160;
    private final static int SMALL_TEXTFIELD_HEIGTH = 22;

    /**
     * Every row label gets this fixed size, so in the left-aligned rows the controls after the
     * labels all start at the same horizontal position.
     */
    private final static int LABEL_WIDTH = 100;
    private final static int LABEL_HEIGTH = 22;

    /**
     * Rows one to eight hold, in order, market, member code, account type, subaccount, keep-net,
     * net margin, activation date and deactivation date. The constructor fills subaccount before
     * account type but adds the rows in this order.
     */
    JPanel upPanel, buttonPanel;    
    JPanel row1Panel, row2Panel, row3Panel, row4Panel, row5Panel, row6Panel, row7Panel, row8Panel;
    JLabel marketIdLabel, memberCodeLabel, accTypeLabel, subAccountLabel, keepNetPositionLabel, netMarginLabel,
    actDateLabel, disableDateLabel;
    JComboBox marketIdComboBox;
    javax.swing.JTextField memberCodeTextField;
    JComboBox accTypeComboBox; //P  oppure C
    javax.swing.JTextField subAccountTextField;
    /**
     * SaveListener reads only the Y buttons; each N button matters through its ButtonGroup, which
     * deselects the Y partner.
     */
    javax.swing.JRadioButton yKeepNetButton, nKeepNetButton, yNetMarginButton, nNetMarginButton;    
    org.jdesktop.swingx.JXDatePicker actDateField;
    /**
     * When unchecked, SaveListener sends "0" as the deactivation date, whatever the picker shows.
     */
    JCheckBox disableDateCheckBox;
    org.jdesktop.swingx.JXDatePicker disableDateField;
    JButton okButton, closeButton;
    /**
     * Questa variabile contiene un riferimento al dialog chiamante.
     */
    SubAccountDialog2 owner;
   
    /** 
     * Questa variabile contiene un riferimento al tool chiamante.
     */
    ToolWindow tool;

    /**
     * Questa variabile contiene la data originale di attivazione del subaccount. Questo campo vale
     * "00000000" nel caso in cui non è stato impostato.
     */
    String origActDate;
    /**
     * Questa variabile contiene la data originale di disattivazione del subaccount. Questo campo vale
     * "00000000" nel caso in cui non è stato impostato.
     */
    String origDisactDate;
    
    
    /**
     * Standard Constructor
     */
    public SubAccountPanel2( java.lang.String marketId, java.lang.String accType, java.lang.String memberCode,
    							  java.lang.String subAccount, java.lang.String keepNet, java.lang.String netMargin,
								  String o_actDate, String o_disactDate, ToolWindow tool, SubAccountDialog2 owner)
	{
    	// The tool and both original date strings are stored first because the code below and the
    	// listeners read them. The date strings must be non-null yyyyMMdd or "00000000";
    	// SaveListener sends "0" for a date left equal to its original.
    	this.tool=tool;
        this.origActDate=o_actDate;        
        this.origDisactDate=o_disactDate;
        this.owner=owner;
    	
 		upPanel = new JPanel();
		buttonPanel = new JPanel();
        row1Panel = new JPanel();
        row2Panel = new JPanel();
        row3Panel = new JPanel();
        row4Panel = new JPanel();
        row5Panel = new JPanel();
        row6Panel = new JPanel();
        row7Panel = new JPanel();
        row8Panel = new JPanel();
               
        //row1Panel marketId
        marketIdLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"MARKET"));
        marketIdLabel.setPreferredSize(new java.awt.Dimension(LABEL_WIDTH,LABEL_HEIGTH));
        
        //controllare che il mercato corrente da carregare in combo sia recuperato bene
        Collection marketIds=ClearingDataStore.getInstance().getEnabledProducts();
        // The enabled products are copied into a Vector, which both feeds the combo and is
        // searched by index below.
        Vector availableMarkets=new Vector();
        for (Iterator iter = marketIds.iterator(); iter.hasNext();)
        {
            availableMarkets.add(iter.next());            
        }
        
        marketIdComboBox = new JComboBox(availableMarkets);
        marketIdComboBox.setRenderer(new MarketCellRenderer());
        // Every enabled market is compared with marketId; when none matches, the combo keeps the
        // selection it was created with.
        for(int ii=0; ii<availableMarkets.size();ii++)
        {
            if (((Market) availableMarkets.get(ii)).getId().equals(marketId))
            {
                marketIdComboBox.setSelectedItem(availableMarkets.get(ii));                
            }
        }
        // Market, member code, account type and subaccount identify the record, so their controls
        // are disabled.
        marketIdComboBox.setEnabled(false);
                         
        //row2Panel membeCode
        memberCodeLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"MEMBER_CODE"));
        memberCodeLabel.setPreferredSize(new java.awt.Dimension(LABEL_WIDTH,LABEL_HEIGTH));
        memberCodeTextField = new javax.swing.JTextField();
        memberCodeTextField.setText(memberCode);
        memberCodeTextField.setPreferredSize(new java.awt.Dimension(SMALL_TEXTFIELD_WIDTH,SMALL_TEXTFIELD_HEIGTH));
        memberCodeTextField.setEnabled(false);

        //row4Panel subAccount
        subAccountLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"SUB_ACCOUNT"));
        subAccountLabel.setPreferredSize(new java.awt.Dimension(LABEL_WIDTH,LABEL_HEIGTH));
        subAccountTextField = new javax.swing.JTextField();
        subAccountTextField.setText(subAccount);
        subAccountTextField.setPreferredSize(new java.awt.Dimension(SMALL_TEXTFIELD_WIDTH,SMALL_TEXTFIELD_HEIGTH));
        subAccountTextField.setEnabled(false);
                    
        //row3Panel accType
        accTypeLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"ACCOUNT_TYPE"));
        accTypeLabel.setPreferredSize(new java.awt.Dimension(LABEL_WIDTH,LABEL_HEIGTH));
        // Only the two localized labels are offered, with no empty entry, unlike the filter
        // panel's account-type combo.
        Vector mytypes = new Vector();
        mytypes.add(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"HOUSE"));
        mytypes.add(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"CLIENT"));        
        accTypeComboBox = new javax.swing.JComboBox(mytypes);
        accTypeComboBox.setPreferredSize(new java.awt.Dimension(SMALL_TEXTFIELD_WIDTH,SMALL_TEXTFIELD_HEIGTH));
        // Only "P" selects the localized HOUSE label; any other code, for example "C", selects
        // CLIENT. SaveListener reverses this mapping when saving.
        if (accType.equals("P"))
        	accTypeComboBox.setSelectedItem(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"HOUSE"));
        else
        	accTypeComboBox.setSelectedItem(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"CLIENT"));
        
        accTypeComboBox.setEnabled(false);                    
            
        //row5Panel keepNetPosition
        keepNetPositionLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"KEEPNET_LABEL"));
        keepNetPositionLabel.setPreferredSize(new java.awt.Dimension(LABEL_WIDTH,LABEL_HEIGTH));
        yKeepNetButton = new javax.swing.JRadioButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"Y"), false);                
        nKeepNetButton = new javax.swing.JRadioButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"SUBACC_PANEL_N_KEEPNETPOS"), false);
        // keepNet is compared with the localized Y label, not with a "Y" code; anything else
        // selects the N button. The ButtonGroup keeps only one of the pair selected, and
        // SaveListener sends "Y" or "N" from it.
        if (keepNet.equals(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"Y")))
            yKeepNetButton.setSelected(true);
        else
            nKeepNetButton.setSelected(true);
        ButtonGroup rbKeepNet = new ButtonGroup();
        rbKeepNet.add(yKeepNetButton);
        rbKeepNet.add(nKeepNetButton);            

        //row6Panel netMargin
        netMarginLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"NET_MARGIN"));
        netMarginLabel.setPreferredSize(new java.awt.Dimension(LABEL_WIDTH,LABEL_HEIGTH));
        yNetMarginButton = new javax.swing.JRadioButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"Y"), false);                
        nNetMarginButton = new javax.swing.JRadioButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"SUBACC_PANEL_N_NETMARGIN"), false);
        // Same scheme as keep-net: the localized Y label selects Yes, and anything else selects
        // No.
        if (netMargin.equals(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"Y")))
            yNetMarginButton.setSelected(true);
        else
            nNetMarginButton.setSelected(true);
        ButtonGroup rbNetMargin = new ButtonGroup();
        rbNetMargin.add(yNetMarginButton);
        rbNetMargin.add(nNetMarginButton);         
                
        //row7Panel actDate
        actDateLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"ACTIVATION_DATE"));
        actDateLabel.setPreferredSize(new java.awt.Dimension(LABEL_WIDTH,LABEL_HEIGTH));
        actDateField = new org.jdesktop.swingx.JXDatePicker();
        GregorianCalendar actCal = new GregorianCalendar(getLocale());
        // A set date is split into year (characters 0-3), month (4-5, minus one because Calendar
        // months start at zero) and day (6-7). The calendar starts at the current time, so the
        // time of day stays the current one. An unset date defaults to one day after today.
        if(!origActDate.equals("00000000")) // se la data di attivazione era diversa da zero -->
        {
           actCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(origActDate.substring(6,8)));						    
           actCal.set(Calendar.MONTH, Integer.parseInt(origActDate.substring(4,6))-1);								    
           actCal.set(Calendar.YEAR, Integer.parseInt(origActDate.substring(0,4)));					
           actDateField.setDate(actCal.getTime());
        }
        else
           // se la data di attivazione era zero, allora metto la data di oggi  +1 gg
           actDateField.setDate(it.brilevik.gatemarket.gui.util.DateUtil.addDays(actCal.getTime(),1));
        // With the text editor read-only, the date changes only through the picker's popup.
        actDateField.getEditor().setEditable(false);                     
        //row8disableDate
        disableDateCheckBox = new javax.swing.JCheckBox();
        // The listener is attached before the box is set, but setSelected fires no action event,
        // so the explicit setDisableDateEnabled call below sets the initial enabled state.
        disableDateCheckBox.addActionListener(new DisableDateListener(this));
        disableDateLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"INACTIVATION_DATE"));
        disableDateLabel.setPreferredSize(new java.awt.Dimension(LABEL_WIDTH,LABEL_HEIGTH));
        disableDateField = new org.jdesktop.swingx.JXDatePicker();
        if (origDisactDate.equals("00000000"))
        	disableDateCheckBox.setSelected(false);
        else
        	disableDateCheckBox.setSelected(true);

        // The label and picker start enabled only when an original deactivation date exists.
        setDisableDateEnabled(disableDateCheckBox.isSelected());
        GregorianCalendar disactCal=new GregorianCalendar(getLocale());
        // Parsed like the activation date. When unset, the default is one day after the activation
        // date chosen above, which is why the activation picker must be filled first.
        if(!origDisactDate.equals("00000000")) // se la data di disattivazione era diversa da zero -->
        {
           disactCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(origDisactDate.substring(6,8)));							
           disactCal.set(Calendar.MONTH, Integer.parseInt(origDisactDate.substring(4,6))-1);															
           disactCal.set(Calendar.YEAR, Integer.parseInt(origDisactDate.substring(0,4)));
           disableDateField.setDate(disactCal.getTime());
        }
        else                
                     // se la data di disattivazione era zero, allora metto la data di attivazione (pickata) +1 gg
                    disableDateField.setDate(it.brilevik.gatemarket.gui.util.DateUtil.addDays(actDateField.getDate(),1));
        disableDateField.getEditor().setEditable(false);
                        
                
        //buttonPanel
        okButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"OK"));
        // SaveListener gets marketId and memberCode straight from the constructor arguments rather
        // than from the disabled widgets.
        okButton.addActionListener(new SaveListener(this, marketId, memberCode));
        closeButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"CLOSE"));
        closeButton.addActionListener(new CloseListener3(this));
        
        // Each row uses a left-aligned FlowLayout, so a row's label and controls sit side by side
        // from the left edge.
        this.row1Panel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        this.row1Panel.add(this.marketIdLabel);
        this.row1Panel.add(this.marketIdComboBox);
        this.row2Panel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        this.row2Panel.add(this.memberCodeLabel);
        this.row2Panel.add(this.memberCodeTextField);        
        this.row3Panel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        this.row3Panel.add(this.accTypeLabel);
        this.row3Panel.add(this.accTypeComboBox);        
        this.row4Panel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        this.row4Panel.add(this.subAccountLabel);
        this.row4Panel.add(this.subAccountTextField);
        this.row5Panel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        this.row5Panel.add(this.keepNetPositionLabel);
        this.row5Panel.add(this.yKeepNetButton);
        this.row5Panel.add(this.nKeepNetButton);
        this.row6Panel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        this.row6Panel.add(this.netMarginLabel);
        this.row6Panel.add(this.yNetMarginButton);
        this.row6Panel.add(this.nNetMarginButton);
        this.row7Panel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        this.row7Panel.add(this.actDateLabel);
        this.row7Panel.add(this.actDateField);        
        this.row8Panel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));        
        this.row8Panel.add(this.disableDateCheckBox);
        this.row8Panel.add(this.disableDateLabel);
        this.row8Panel.add(this.disableDateField);                
        
        // Eight rows and zero columns: the grid lays the eight row panels out in one column, each
        // equally tall.
        this.upPanel.setLayout(new java.awt.GridLayout(8,0));
        this.upPanel.setBorder(new javax.swing.border.EtchedBorder());
        this.upPanel.add(this.row1Panel);
        this.upPanel.add(this.row2Panel);
        this.upPanel.add(this.row3Panel);
        this.upPanel.add(this.row4Panel);
        this.upPanel.add(this.row5Panel);
        this.upPanel.add(this.row6Panel);
        this.upPanel.add(this.row7Panel);
        this.upPanel.add(this.row8Panel);
        this.buttonPanel.setLayout(new java.awt.FlowLayout());
        this.buttonPanel.add(this.okButton);
        this.buttonPanel.add(this.closeButton);            
        
        LSEGLafControl.get().setStyle(buttonPanel, ":lseglaf:Footer");
        
        // The rows fill the center, and the button bar stays at the bottom.
        this.setLayout(new java.awt.BorderLayout());
        this.add(this.upPanel, java.awt.BorderLayout.CENTER);
        this.add(this.buttonPanel, java.awt.BorderLayout.SOUTH);           
    }
    
    //call it after modifing "disableDateCheckBox" component
    final void setDisableDateEnabled( boolean enabled )
    {
        // Only the label and picker follow the flag; the checkbox stays usable so it can switch
        // them back. This is called from the constructor and from DisableDateListener after each
        // toggle.
        disableDateLabel.setEnabled( enabled );
        disableDateField.setEnabled( enabled );                
    }


} // End of class SubAccountPanel2
