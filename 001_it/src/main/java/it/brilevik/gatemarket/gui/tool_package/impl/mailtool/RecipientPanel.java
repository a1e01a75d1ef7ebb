/*
 * Recipient picker: a combo chooses between all members, a single member profile and hand-picked
 * members. AddressSelectionListener makes the enabled state of the market, profile and member-list
 * controls follow that choice. setSender or setMembers load the left list, and the add button's
 * listener moves entries into the right To list, while the To label shows the live recipient text.
 * Ok and Cancel hide the enclosing window and record whether the user confirmed; getResult returns
 * recipients only after Ok, and reset clears a previous confirmation before reuse.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import unnamed.Constants;
import unnamed.MarketMemberKey;

public class RecipientPanel extends JPanel
{
	private  JPanel actions = new JPanel();
	private  JPanel tabPanel;
	private  JButton addButton;
	JList allMembers;
	JList toMembers;
	private  JPanel addRemoveButtonPanel;
	private  JScrollPane allMembersScrollPane;
	private  JScrollPane toMembersScrollPane;
	ElementListModel allMembersListModel;
	ElementListModel toMembersListModel;
	private  JButton ok;
	private  JButton cancel;
	private  JPanel north;
	private  JComboBox cmbAddresses;
	private  JComboBox cmbMemberProfiles;
	/**
	 * Set only by confirm and cleared by cancel and reset; getResult checks it.
	 */
	private boolean okPerfomed = false;
	
	private  JLabel toVal;
	private  JLabel fromVal;
	private JComboBox cmbMarkets;
	
	public RecipientPanel()
	{	
		tabPanel = new JPanel();
		tabPanel.setLayout( new BorderLayout());
		// Minimum, maximum and preferred sizes are all 550x320, so the layout can neither stretch
		// nor shrink the panel.
		final Dimension d = new Dimension( 550, 320 ) ;
		tabPanel.setMaximumSize( d );
		tabPanel.setPreferredSize( d );
		tabPanel.setMinimumSize( d );
		
		initComponents();
		
		this.setLayout( new FlowLayout( FlowLayout.LEFT ) );
		
		// The combo starts on its first item, so this is a real change that fires
		// AddressSelectionListener. That enables the member lists, disables the market and profile
		// combos and fills the To label. It must follow initComponents because the listener
		// touches all of these.
		cmbAddresses.setSelectedItem( MailConstants.selectedMembersLabel );
		
		add( tabPanel );
	}
	
	private void initComponents()
	{
		north = new JPanel( new FlowLayout( FlowLayout.LEFT, 10, 5 ) );
		
		{
			JPanel pnlAddress = new JPanel();
			pnlAddress.setLayout( new GridBagLayout() );
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.anchor = GridBagConstraints.CENTER;
			pnlAddress.add( new JLabel( "Addresses" ), c );
			// Display order; the first item, all members, is what the combo selects on creation.
			Object values[] = new Object[] { MailConstants.allMembersLabel,
											MailConstants.singleMemberLabel,
											MailConstants.selectedMembersLabel	};
			cmbAddresses = new JComboBox( values );
			ItemListener sListener = new AddressSelectionListener( this );
			cmbAddresses.addItemListener( sListener );
			
			c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 1;
			c.anchor = GridBagConstraints.CENTER;
			pnlAddress.add( cmbAddresses , c );
			north.add( pnlAddress );
		}
		
		{
			JPanel pnlMarket = new JPanel();
			pnlMarket.setLayout( new GridBagLayout() );
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.anchor = GridBagConstraints.CENTER;
			pnlMarket.add( new JLabel( "Market" ), c );
			
			// Two fixed market ids; setSender selects the sender's market among them, and an id
			// not in the list leaves the selection unchanged because the combo is not editable.
			cmbMarkets = new JComboBox( new String[] { "MMF", "CMF" } );
			cmbMarkets.setSelectedIndex( 0 );
			
	        setMarketEnabled( true );
			c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 1;
			c.anchor = GridBagConstraints.CENTER;
			pnlMarket.add( cmbMarkets, c );
			north.add( pnlMarket );
		}
		
		{
			JPanel pnlProfiles = new JPanel();
			pnlProfiles.setLayout( new GridBagLayout() );
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.anchor = GridBagConstraints.CENTER;
			pnlProfiles.add( new JLabel( "Member Profiles" ), c );
			// The profile chosen here is returned unchanged as the only recipient in single-member
			// mode.
			Collection profiles = AddresseeType.getAll();
			cmbMemberProfiles = new JComboBox( profiles.toArray() );
			ItemListener lstener = new ItemChangeListener( this );
			cmbMemberProfiles.addItemListener( lstener );
	        // Profiles start disabled; only single-member mode enables them.
	        setProfilesEnabled( false );
	        
			c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 1;
			c.anchor = GridBagConstraints.CENTER;
			pnlProfiles.add( cmbMemberProfiles, c );
			north.add( pnlProfiles );
		}
		
		{
			JPanel tempPanel = new JPanel();
			tempPanel.setLayout( new GridBagLayout() );
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.anchor = GridBagConstraints.WEST;
			JLabel lblFrom = new JLabel( "From: " );
			Font newFont = new Font( "Microsoft Sans Serif", Font.BOLD, 11 );
			lblFrom.setFont( newFont );
			tempPanel.add( lblFrom, c );
			
			c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = 0;
			c.anchor = GridBagConstraints.WEST;
			fromVal = new JLabel();
			tempPanel.add( fromVal, c );
			
			c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 1;
			c.anchor = GridBagConstraints.WEST;
			JLabel lblTo = new JLabel( "To: " );
			lblTo.setFont( newFont );
			tempPanel.add( lblTo, c );
			
			c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = 1;
			c.anchor = GridBagConstraints.WEST;
			toVal = new JLabel();
			// The fixed width stops the north row from reflowing as the recipient text grows;
			// longer text is clipped by the label.
			toVal.setPreferredSize( new Dimension( 200, 21 ) );
			tempPanel.add( toVal, c );
			north.add( tempPanel );
		}
		
		tabPanel.add( north, BorderLayout.NORTH );
		
		actions = new JPanel();
		ok = new JButton( "Ok" );
		ActionListener oLister = new OkButtonListener( this );
		ok.addActionListener( oLister );
		actions.add( ok );
		
		cancel = new JButton( "Cancel" );
		ActionListener cListener = new CancelButtonListener( this );
		cancel.addActionListener( cListener );
		actions.add( cancel );
		
		//show the panel
		tabPanel.add( actions, BorderLayout.SOUTH );
		
		
		allMembersListModel = new ElementListModel();
		toMembersListModel = new ElementListModel();
		
		allMembersScrollPane = new JScrollPane();
		allMembers = new JList( allMembersListModel );
		allMembers.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		
		toMembersScrollPane = new JScrollPane();
		toMembers = new JList( toMembersListModel );
		toMembers.addKeyListener( new MembersKeyAdapter( this ) );
		toMembers.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		
		addRemoveButtonPanel = new JPanel();
		addButton = new JButton();
		// Runs only after addButton and both lists exist, because setMembersEnabled touches all
		// three.
		setMembersEnabled( false );
		//all Members panel
		allMembersScrollPane.setBorder( new TitledBorder( null, "Members", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new java.awt.Font( "Dialog", 2, 11 ) ) );
		allMembersScrollPane.setMaximumSize( new Dimension( 200, 250 ) );
		allMembersScrollPane.setMinimumSize( new Dimension( 200, 250 ) );
		allMembersScrollPane.setPreferredSize( new Dimension( 200, 250 ) );
		allMembersScrollPane.setViewportView( allMembers );
		tabPanel.add( allMembersScrollPane, BorderLayout.WEST );
		
		//selected members panel 
		toMembersScrollPane.setBorder( new TitledBorder( null,"To", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new java.awt.Font( "Dialog", 2, 11 ) ) );
		toMembersScrollPane.setMaximumSize( new Dimension( 200, 250 ) );
		toMembersScrollPane.setMinimumSize( new Dimension( 200, 250 ) );
		toMembersScrollPane.setPreferredSize( new Dimension( 200, 250 ) );
		toMembersScrollPane.setViewportView( toMembers );
		tabPanel.add( toMembersScrollPane, BorderLayout.EAST );
		
		// add panel
		addRemoveButtonPanel.setLayout( new GridBagLayout() );
		
		addButton.setText( "To: ->" );
		
		// AddMembersListener receives this panel and so can reach the package-private lists,
		// models and helpers.
		java.awt.event.ActionListener addLister = new AddMembersListener( this );
		addButton.addActionListener( addLister );
		addButton.setMaximumSize( new Dimension( 90, 25 ) );
		addButton.setMinimumSize( new Dimension( 90, 25 ) );
		addButton.setPreferredSize( new Dimension( 90, 25 ) );
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets( 0, 14, 0, 14 );
		addRemoveButtonPanel.add( addButton, gridBagConstraints );
	
		//show the panel
		tabPanel.add( addRemoveButtonPanel, BorderLayout.CENTER );
	}
	
	final void setMarketEnabled( boolean enabled )
	{
	    cmbMarkets.setEnabled( enabled );
	}
	
	/**
	 * The add button and both lists are usable only in hand-picked mode.
	 */
	final void setMembersEnabled( boolean enabled )
	{
		addButton.setEnabled( enabled );
		toMembers.setEnabled( enabled );
		allMembers.setEnabled( enabled );
	}
	
	final void setProfilesEnabled( boolean enabled )
	{
		cmbMemberProfiles.setEnabled( enabled );
	}
	
	/**
	 * getWindowAncestor returns null when the panel is not inside a window, so this may run only
	 * while the panel is shown.
	 */
	final void cancel()
	{
		okPerfomed = false;
		Window w = SwingUtilities.getWindowAncestor(this);
		w.setVisible( false );
	}
	
	/**
	 * The window is only hidden; the caller reads the outcome afterwards through getResult.
	 */
	final void confirm()
	{
		okPerfomed = true;
		Window w = SwingUtilities.getWindowAncestor(this);
		w.setVisible( false );
	}
	
	/**
	 * Selects a valid index: with 4 elements, -1 or 5 selects 0, 4 selects 3, and 0 to 3 are kept;
	 * an empty list is left alone.
	 */
	final void selectIndexClamped( JList list, int index )
	{
		int size = list.getModel().getSize();
		if(size == 0)
			return;
		if(index==-1 || index > size)//no new selection
			list.setSelectedIndex( 0 );
		else if(index == size)	
			list.setSelectedIndex( size - 1 );
		else 
			list.setSelectedIndex( index );
	}
	
	/**
	 * Replaces the source list and empties the To list, so changing the sender drops earlier
	 * picks.
	 */
	public void setMembers( List m )
	{
	    this.allMembersListModel.replaceElements( m );
	    toMembersListModel.clear();
	}
	
	public List getMembers()
	{
	    return this.allMembersListModel.getElements();
	}
	
	/**
	 * Copies the fromModel element at index into toModel at minIndex, reading -1 as 0 and clamping
	 * values past the end to toModel's size. The source element is not removed, and an index of -1
	 * or above fromModel's size returns without change.
	 */
	final void moveSelectedItems( ElementListModel fromModel, 
								 ElementListModel toModel,
								 int index, int minIndex )
	{
		if(index == -1 || index > fromModel.getSize() )
			return;
		int selectionLength;
		// With a length of 1 the loop runs once, and index - j + selectionLength - 1 reduces to
		// index.
		selectionLength = 1;
		if(minIndex == -1)
			minIndex = 0;
		if(minIndex > toModel.getSize() )
			minIndex = toModel.getSize();
		
		for( int j = 0; j < selectionLength; j++ )
		{
			Object value = fromModel.getElementAt( index - j + selectionLength - 1 );
			toModel.insertElement( value , minIndex );
		}
		
	}
	
	/**
	 * Returns null unless Ok was the last button pressed since the last reset.
	 */
	public Object[] getResult()
	{
		if(okPerfomed == false)
			return null;
		
		return computeRecipients();
	}
	
	/**
	 * Reads the current mode. All-members yields the label itself as the single entry,
	 * single-member yields the chosen profile, and hand-picked mode yields the To list contents,
	 * which may be empty.
	 */
	private Object[] computeRecipients()
	{
		Object sel = cmbAddresses.getSelectedItem();
		if(sel.equals( MailConstants.allMembersLabel))
		{
			return new Object[] { MailConstants.allMembersLabel };
			
		}else if(sel.equals( MailConstants.singleMemberLabel))
		{
			return new Object[] { cmbMemberProfiles.getSelectedItem() };
			
		}
		
		return toMembersListModel.getElements().toArray();
	}
	
	/**
	 * Clears an earlier Ok so a reused dialog does not report stale recipients, then rebuilds the
	 * To label from the current state.
	 */
	public void reset()
	{
		okPerfomed = false;
		updateToLabel();
	}

	
	/**
	 * Joins the recipients with Constants.LIST_SEPARATOR and none after the last one; for example,
	 * a, b and c with separator S give "aSbSc".
	 */
	final void updateToLabel()
	{
		Object[] objs = computeRecipients();
		if(objs!=null)
		{
			StringBuilder buff = new StringBuilder();
			for (int i = 0; i < objs.length; i++)
			{
				buff.append(objs[i] );
				
				if(i != objs.length - 1 )
					buff.append( Constants.LIST_SEPARATOR );
			}
			
			toVal.setText( buff.toString() );
		}
	}
	

	/**
	 * Selects the sender's market in the market combo, then loads the member list, which also
	 * empties the To list.
	 */
	public void setSender( MarketMemberKey sender, List members )
	{
		fromVal.setText( sender != null ?
		                 sender.toString() : "" );
		this.cmbMarkets.setSelectedItem( sender.getMarket());
		this.setMembers( members );
	}
	
	/**
	 * Returns the market selected in the combo, one of the ids built in initComponents.
	 */
	public String getSelectedMarket()
	{
	    String marketId = (String) cmbMarkets.getSelectedItem();
	    return marketId;
	}
}
