/*
 * Builds the mail compose form: a From combo of the user's own member keys, one per market, a
 * read-only To area filled from a member selection dialog, a subject field and a message body. At
 * construction it asks MarketMemberController for each market's own member and member list, and
 * caches the members per market in marketMembers. The To button opens the dialog through
 * ShowRecipientsListener, which feeds it the cached members of the chosen sender's market. The
 * dialog reports back through recipientsSelected, which stores the picked addresses and renders
 * them. showSent, showForward and showReply prefill the form from a mail's field map.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import unnamed.MarketMemberController;
import unnamed.MarketMemberKey;

@SuppressWarnings( "serial" )
public class MailComposePanel extends JPanel implements RecipientSelectionListener
{ 
	/**
	 * Selection dialog, created by ShowRecipientsListener on first use and kept for later
	 * openings.
	 */
	MemberSelectDialog dlg;
	/**
	 * Recipients from the last selection or reply; ClearRecipientsListener sets it to null, and
	 * recipientsSelected leaves it unchanged when nothing is selected.
	 */
	public Object[] 	addresses;
	private JButton 		buttonClear;
	
	/**
	 * Filled by registerMarketMembers with one duplicate-free list per market id;
	 * ShowRecipientsListener reads it by the sender's market.
	 */
	HashMap 			marketMembers; // market id -> member list
	/**
	 * Own member keys, one for each market where getOwnMember returned non-null; these become the
	 * From combo items.
	 */
	private List 				froms;
	
	/**
	 * Set only when the first selected recipient is a String or AddresseeType, from the dialog's
	 * summary; otherwise it keeps its earlier value.
	 */
	private String addresseeMarketId;
	
	public MailComposePanel( List froms )
	{
      this.buildUi( froms );
	}
	
	/**
	 * Expects a list of market id strings; each element is cast to String, so any other element
	 * type fails with ClassCastException.
	 */
	private void buildUi( List remotePortfolios )
	{
	    jLabel_From = new JButton();
	    jLabel_From.setFocusable( false );
	    jLabel_From.setBorderPainted( false );
	    froms = new ArrayList();
	    for( int i = 0; i < remotePortfolios.size(); i++ )
	    {
		        String mId = (String)remotePortfolios.get( i );
		        MarketMemberKey mmKey = MarketMemberController.getOwnMember( mId );
		        if( mmKey != null )
		        {
		        	froms.add( mmKey );
		        }
		        // Markets without an own member are still registered, so their members are cached
		        // even though they cannot be picked as sender.
		        registerMarketMembers( mId, MarketMemberController.getMembers( mId ) );
	    }
	    
	    jTextField_From = new JComboBox( froms.toArray() );
	    // setSelectedIndex(0) throws on an empty combo, hence the guard.
	    if( froms.isEmpty() == false )
	    {
	        jTextField_From.setSelectedIndex( 0 );
	    }
	    
	    jTextField_From.setEditable( false );
	    
	    
	    jButton_To = new JButton( MailTool.ICON_TO );
	    
	    jTextField_To = new JTextArea();
	    jTextField_To.setEditable( false );
	    jScrollPane1 = new JScrollPane();
	    messageArea = new JTextArea();
	    messageArea.setFont( messageArea.getFont().deriveFont( 18f ) );
	    
	    jLabel_Subject = new JButton();
	    jLabel_Subject.setFocusable( false );
	    jLabel_Subject.setBorderPainted( false );
	    jTextField_Subject = new JTextField();
	    
	    final JPanel jNorth = new JPanel();
	    jNorth.setLayout( new BoxLayout( jNorth, BoxLayout.Y_AXIS ) );
	    
		final Font newFont = new Font( "Microsoft Sans Serif", Font.BOLD, 11 );
		
	    
	    jLabel_From.setFont( newFont );
		jLabel_From.setText( "From:" );
		
		jButton_To.setFont( newFont );
		jButton_To.setText( "To:" );
		
		jLabel_Subject.setFont( newFont );
		jLabel_Subject.setText( "Subject:" );
		
		final Dimension d5 = jLabel_From.getPreferredSize();
		final Dimension d1 = jButton_To.getPreferredSize();
		final Dimension d2 = jLabel_Subject.getPreferredSize();
		// Width of the widest label button; each row gets a strut of (max - own width + 5) so the
		// inputs line up. For example, widths 40, 30 and 60 give struts of 25, 35 and 5.
		final int max = Math.max( d2.width, Math.max( d5.width, d1.width ) );
		
		final JPanel p5 = new JPanel();
		p5.setLayout( new BoxLayout( p5, BoxLayout.X_AXIS ) );
		p5.add( jLabel_From );
		p5.add( Box.createHorizontalStrut( max - d5.width + 5 ) );
		p5.add( jTextField_From );
		jNorth.add( p5 );
		jNorth.add( Box.createVerticalStrut( 5 ) );
		
		final JPanel p1 = new JPanel();
		p1.setLayout( new BoxLayout( p1, BoxLayout.X_AXIS ) );
		p1.add( jButton_To );
		p1.add( Box.createHorizontalStrut( max - d1.width + 5 ) );
		p1.add( jTextField_To );
		
		buttonClear =  new JButton( "Clear" );
	    ActionListener lst = new ClearRecipientsListener( this );
	    buttonClear.addActionListener( lst );
	    p1.add( buttonClear );
		
	    
	    
	    jNorth.add( p1 );
	    jNorth.add( Box.createVerticalStrut( 5 ) );
		final JPanel p2 = new JPanel();
		p2.setLayout( new BoxLayout( p2, BoxLayout.X_AXIS ) );
		p2.add( jLabel_Subject );
		p2.add( Box.createHorizontalStrut( max - d2.width + 5 ) );
		p2.add( this.jTextField_Subject );
		jNorth.add( p2 );
		jNorth.add( Box.createVerticalStrut( 5 ) );
	    
		jScrollPane1.setViewportView( messageArea );
	    
		this.setLayout( new BorderLayout( 0, 5 ) );
	    this.add( new JScrollPane( jNorth ), BorderLayout.NORTH );
	    this.add( jScrollPane1, BorderLayout.CENTER );
	    // Without a sender there is no market to look up members for, so the To button stays
	    // disabled.
	    jButton_To.setEnabled( froms.isEmpty() == false);
	    
	    addListeners();
	}

    private void registerMarketMembers( String market, List members )
    {
        // The field starts null and is created on the first registration.
        if( marketMembers == null )
        {
            marketMembers = new HashMap();
        }
        
        // A null member list registers nothing, not even an empty entry for the market.
        if( members != null )
        {
	        List l = (List)marketMembers.get( market );
	        
	        if( l == null )
	        {
	            l = new ArrayList();
	            marketMembers.put( market, l);
	        }
	        
	        //filter duplicates
	        for( MarketMemberKey mk : (List<MarketMemberKey> )members )
	        {
	            // Duplicates are judged by MarketMemberKey.equals, so repeated registration for
	            // the same market merges the lists.
	            if( l.contains( mk ) == false )
	            {
	                l.add( mk );
	            }
	        }
        }
        
    }
    
	private void addListeners()
	{
		ActionListener rs = new ShowRecipientsListener( this );
	    jButton_To.addActionListener( rs );
	}
	
	/**
	 * Turns the form into a read-only view of a sent mail; reads the keys TraderName, To,
	 * MailSubject and MailText.
	 */
	public void showSent( Map data )
	{
		// disable components
		buttonClear.setEnabled( false );
		jButton_To.setEnabled(false);
		
		jTextField_From.setEditable( false );
		jTextField_To.setEditable( false );
		messageArea.setEditable( false );
		jTextField_Subject.setEditable( false );

        final String from = (String) data.get("TraderName");
        // The sender name is added as a plain string item so the combo can show it as selected
        // beside the member keys.
        jTextField_From.addItem( from );
        jTextField_From.setSelectedItem( from );
        jTextField_To.setText( (String)data.get( "To" ) );
        jTextField_Subject.setText( (String) data.get( "MailSubject" ) );
        this.messageArea.setText( (String) data.get( "MailText" ) );
	}
    
	/**
	 * Copies only the subject and body; the recipients stay as they were, so the user picks them
	 * anew.
	 */
	public void showForward( Map data )
	{
		jTextField_Subject.setText( "Fw: " + (String) data.get( "MailSubject" ) );
        this.messageArea.setText( (String) data.get( "MailText" ) );
	}
    
    
	/**
	 * Reads MemberCode and AddresseeMarketId; with no market id it returns before touching any
	 * field, leaving subject and body unchanged.
	 */
	public void showReply( Map data )
	{
		System.out.println( "GMail:Replay -> " + data );
		final String to 		= (String) data.get( "MemberCode" );
		final String amId	    = (String) data.get( "AddresseeMarketId" );
		
		if( amId == null || amId.length() == 0 )
		{
		    System.err.println( "GMail:Replay. Missing field AddresseeMarketId" );
		    return;
		}
		
		
		// When the member is found, it becomes the sole recipient; when it is not, subject and
		// body are still filled but the To text keeps its earlier content.
		MarketMemberKey mmKey = MarketMemberController.getMember( amId, to );
		if(  mmKey != null)
		{
		   addresses =new Object[]{ mmKey };
		   jTextField_To.setText( mmKey.toString() );
		}else
		{
		    System.err.println( "GMail:Replay. Market Member not found <" + amId + ">, To <" + to + '>' );
		}
		
		jTextField_Subject.setText( "Re: " + (String) data.get( "MailSubject" ) );
		messageArea.setText(  (String) data.get( "MailText" ) );
	}
	
	
	public String getAddresseeMarketId()
	{
	    return addresseeMarketId;
	}
    /**
     * Receives the selection dialog's result through RecipientSelectionListener and turns the
     * chosen entries into the To text and tooltip.
     */
    @Override
    public void recipientsSelected( MemberSelectDialog mailComposePanel )
    {
        
        //get the wait cursor
        ToolFrame.setWaitState(  (JDialog)(SwingUtilities.getWindowAncestor( this ) ), true );
        
        Object[] addrs = mailComposePanel.getSelectedMembers();
        // A null or empty selection leaves the previous addresses and To text untouched.
        if( addrs != null && addrs.length !=0 )
        {
            this.addresses = addrs;
            // Only the first entry is checked, so a group choice is recognised by the type of that
            // entry.
            if( (addresses[0] instanceof String) ||  (addresses[0] instanceof AddresseeType ) )
            {
                 addresseeMarketId = mailComposePanel.getSummary();
            }
            
            //compute ToField
            final StringBuilder buff = new StringBuilder();
            final StringBuilder tooltip = new StringBuilder();
            
            tooltip.append( "<html>" );
            final int length = addrs.length;
            // Index of the last entry, which gets no trailing newline; for example, three
            // recipients a, b, c give "a\nb\nc".
            final int tl = length - 1;
            for( int i = 0; i < length; i++ )
            {
                // Swing renders tooltip text that starts with <html> as HTML, so each recipient
                // goes on its own line as a paragraph.
                tooltip.append( "<p>" ).append( addrs[i] ).append( "</p>" );
                
                buff.append( addrs[i] );
                if( i != tl )
                {
                    // Char 10 is a newline, which puts each recipient on its own row in the To
                    // area.
                    buff.append( (char)10 );
                }
            }
            
            tooltip.append( "</html>" );
            
            jTextField_To.setText( buff.toString() );
            // tooltip
            jTextField_To.setToolTipText( tooltip.toString() );
        }
        
    }
    
    
    
    //JComponents
    //Variables declaration
    public JTextArea messageArea;
    		
    /**
     * Holds MarketMemberKey items, plus a plain name string after showSent.
     */
    protected JComboBox jTextField_From;
    public JTextArea jTextField_To;
    public JTextField jTextField_Subject;
    private JButton jButton_To;
    private JButton jLabel_From;
    private JScrollPane jScrollPane1;
    private JButton jLabel_Subject;
    //End Variables declaration
   
}
