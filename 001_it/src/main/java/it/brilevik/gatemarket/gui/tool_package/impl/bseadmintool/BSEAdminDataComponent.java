package it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.RuleTree;
import unnamed.ServerEntry2;
import unnamed.TreeListener;

/**
 * The admin window's content: the servers the desk reaches (name, id, whether a market server) and
 * the members received from them (member id, firm id, description); beside them the market makers'
 * rules (the rule tree: spread rules, price quotation rules, market makers, as the market server
 * lists them, Inquire.MMS.SpreadRules, PriceQuotationRules, MarketMakers), the selected node's panel
 * next to it. The tree's editors send each binding (Submit.MMS.UpdatePsrBinding, UpdatePqrBinding,
 * UpdateMmBinding), each once the one before is answered; once all are answered the rules are listed anew, and a refusal is shown.
 */
public class BSEAdminDataComponent extends DataComponent implements MemberListener, TreeListener {

	static final String INQUIRE_PSRS = "Inquire.MMS.SpreadRules", INQUIRE_PQRS = "Inquire.MMS.PriceQuotationRules",
		INQUIRE_MMS = "Inquire.MMS.MarketMakers";
	private static final String REQUEST = "BSE_REQUEST";

	private final RuleTree ruleTree;
	private final JPanel nodeView = new JPanel( new BorderLayout() );
	/** The inquiries and submits sent, by request id; a submit's refusals until all are answered. */
	private final Map requests = new java.util.concurrent.ConcurrentHashMap();
	private final List refusals = new ArrayList();
	/** The submits waiting for the one under way to be answered. */
	private final java.util.LinkedList waiting = new java.util.LinkedList();
	private int nextRequest;
	private int pendingInquiries;
	private int pendingSubmits;

	private final BSEAdminToolFrame frame;
	private final ToolListener toolListener;
	private final DefaultTableModel servers;
	private final DefaultTableModel members;
	private final JTable serverTable;
	private final JTable memberTable;
	private final JSplitPane component;

	public BSEAdminDataComponent( BSEAdminToolFrame frame, String name, ToolListener toolListener, ToolIdentifier unit ) {

		super( name, toolListener, unit );
		this.frame = frame;
		this.toolListener = toolListener;
		servers = new DefaultTableModel( new Object[] { label( "SERVER" ), label( "SERVER_ID" ), label( "MARKET_SERVER" ) }, 0 );
		members = new DefaultTableModel( new Object[] { label( "MEMBER_ID" ), label( "FIRM_ID" ), label( "MEMBER_DS" ) }, 0 );
		serverTable = new JTable( servers );
		memberTable = new JTable( members );
		serverTable.setDefaultEditor( Object.class, null );
		memberTable.setDefaultEditor( Object.class, null );
		JSplitPane tables = new JSplitPane( JSplitPane.VERTICAL_SPLIT, new JScrollPane( serverTable ), new JScrollPane( memberTable ) );
		tables.setResizeWeight( 0.3 );
		tables.setPreferredSize( new java.awt.Dimension( 350, 400 ) );
		ruleTree = new RuleTree( this );
		ruleTree.addTreeSelectionListener( e -> showNode( ruleTree.getLastSelectedPathComponent() ) );
		JSplitPane rules = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, new JScrollPane( ruleTree ), nodeView );
		rules.setResizeWeight( 0.3 );
		component = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, tables, rules );
		component.setResizeWeight( 0.4 );
		MarketTables.addMemberListener( this );

	}

	private String label( String key ) { return ToolInstance.getI18NString( unit, key ); }

	public Component getComponent() { return component; }

	/** Shows the servers and the members held now, and lists the rules anew. */
	public void refresh() {

		loadRules();

		servers.setRowCount( 0 );
		for ( Iterator it = toolListener.getToolApi().getServerEntries().iterator(); it.hasNext(); ) {
			ServerEntry2 entry = (ServerEntry2)it.next();
			servers.addRow( new Object[] { entry.getName(), String.valueOf( entry.getServerId() ), label( entry.getType() == ServerEntry2.MARKET_SERVER ? "YES" : "NO" ) } );
		}
		members.setRowCount( 0 );
		for ( Object record : MarketTables.getMembers() ) addMemberRow( (MemberRecord)record );

	}

	private void addMemberRow( MemberRecord record ) {
		members.addRow( new Object[] { record.getMemberId(), record.getFirmId(), record.getMemberDs() } );
	}

	@Override
	public void onMemberReceived( final MemberRecord record ) {
		SwingUtilities.invokeLater( () -> addMemberRow( record ) );
	}

	/** Asks for a text and selects the next row, of the members then of the servers, that holds it. */
	public void find() {

		String text = JOptionPane.showInputDialog( frame, label( "FIND" ) );
		if ( text == null || text.isEmpty() ) return;
		if ( !selectNext( memberTable, text ) && !selectNext( serverTable, text ) ) {
			JOptionPane.showMessageDialog( frame, label( "NOT_FOUND" ) );
		}

	}

	private static boolean selectNext( JTable table, String text ) {

		int rows = table.getRowCount();
		int start = table.getSelectedRow() + 1;
		for ( int i = 0; i < rows; i++ ) {
			int row = ( start + i ) % rows;
			for ( int c = 0; c < table.getColumnCount(); c++ ) {
				Object value = table.getValueAt( row, c );
				if ( value != null && value.toString().toLowerCase().contains( text.toLowerCase() ) ) {
					table.getSelectionModel().setSelectionInterval( row, row );
					table.scrollRectToVisible( table.getCellRect( row, 0, true ) );
					return true;
				}
			}
		}
		return false;

	}

	/** The selected node's panel (a rule's tables, or a category's list). */
	private void showNode( Object node ) {

		nodeView.removeAll();
		if ( node instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode)node).getUserObject() instanceof Component ) {
			nodeView.add( (Component)((DefaultMutableTreeNode)node).getUserObject(), BorderLayout.CENTER );
		}
		nodeView.revalidate();
		nodeView.repaint();

	}

	/** Empties the tree's categories and asks the market server for its rules; the selection comes back once all are in. */
	private void loadRules() {

		Delivery delivery = marketDelivery();
		if ( delivery == null ) return;
		ruleTree.rememberSelection();
		ruleTree.clearCategoryNodes();
		String[] inquiries = { INQUIRE_PSRS, INQUIRE_PQRS, INQUIRE_MMS };
		pendingInquiries = inquiries.length;
		for ( int i = 0; i < inquiries.length; i++ ) {
			InquireMessage inquire = new InquireMessage( requestUnit( inquiries[i] ), new String[] { inquiries[i], "" }, false );
			inquire.setDelivery( delivery );
			toolListener.send( this, inquire );
		}

	}

	/** The first market server's delivery, or null. */
	private Delivery marketDelivery() {

		for ( Iterator it = toolListener.getToolApi().getServerEntries().iterator(); it.hasNext(); ) {
			ServerEntry2 entry = (ServerEntry2)it.next();
			if ( GuiConstants.isMarketEntry( entry ) ) return new Delivery( String.valueOf( entry.getServerId() ), null, entry.getName() );
		}
		return null;

	}

	private ToolIdentifier requestUnit( Object request ) {

		ToolIdentifier ti = unit.copy();
		String id = String.valueOf( ++nextRequest );
		ti.setProperty( KEY_DATA_COMPONENT, dataComponentID );
		ti.setProperty( REQUEST, id );
		requests.put( id, request );
		return ti;

	}

	private Object request( ToolIdentifier ti, boolean done ) {

		String id = String.valueOf( ti.getProperty( REQUEST ) );
		return done ? requests.remove( id ) : requests.get( id );

	}

	@Override
	public void onInquireData( InquireMessageData message ) {

		final Object request = request( message.getUnit(), message.isLastOne() );
		String data = message.getData();
		final Properties row = data == null || data.length() == 0 ? null : PropertyParser.parse( data, Constants.FIELD_SEPARATOR );
		final boolean last = message.isLastOne();
		SwingUtilities.invokeLater( () -> {
			if ( row != null ) ruleListed( request, row );
			if ( last ) inquiryDone();
		} );

	}

	@Override
	public void onInquireNotify( InquireMessageNotify message ) {

		// a refused inquiry ends here (its rows, or its no-data row, come as data)
		if ( message.isResult() ) return;
		if ( request( message.getUnit(), true ) != null ) SwingUtilities.invokeLater( this::inquiryDone );

	}

	private void ruleListed( Object request, Properties row ) {

		if ( INQUIRE_PSRS.equals( request ) ) {
			ruleTree.addOrUpdateNode( row.getProperty( "SpreadRuleID" ), row.getProperty( "SpreadRuleID" ), row, 0 );
		} else if ( INQUIRE_PQRS.equals( request ) ) {
			ruleTree.addOrUpdateNode( row.getProperty( "PQRID" ), row.getProperty( "PQRID" ), row, 1 );
		} else if ( INQUIRE_MMS.equals( request ) ) {
			String firmId = row.getProperty( "FirmID" );
			ruleTree.addOrUpdateNode( firmId, AdminConstants.parseFirmId( firmId ).getNodeKey(), row, 2 );
		}

	}

	private void inquiryDone() {

		if ( --pendingInquiries == 0 ) ruleTree.restoreSelection();

	}

	// TreeListener: the tree's bindings sent to the market server

	@Override
	public ToolIdentifier getToolIdentifier() { return unit; }

	@Override
	public void updatePsrBinding( String spreadRuleId, String bidLowerLimit, String bidUpperLimit, String spread, String action ) {

		submit( "Submit.MMS.UpdatePsrBinding", new String[] { "SpreadRuleID", spreadRuleId, "BidLowerLimit", bidLowerLimit,
			"BidUpperLimit", bidUpperLimit, AdminConstants.SPREAD_COLUMN, spread, "Action", action } );

	}

	@Override
	public void updatePqrBinding( String dataType, String pqrId, String lowerExpiration, String upperExpiration,
			String dayBeforeFrontExp, String minimumVolume, String spreadRuleId, String strikesIn, String strikesAtm,
			String strikesOut, String mmType, String supervisionTime, String quoteLifetime, String alternativePqrId, String action ) {

		// the editor's Primary and Secondary go as the codes the rules hold, 1 and 2
		mmType = "Primary".equals( mmType ) ? "1" : "Secondary".equals( mmType ) ? "2" : mmType;
		submit( "Submit.MMS.UpdatePqrBinding", new String[] { "DataType", dataType, "PQRID", pqrId, "LowerExpiration", lowerExpiration,
			"UpperExpiration", upperExpiration, "DayBeforeFrontExp", dayBeforeFrontExp, "MinimumVolume", minimumVolume,
			"SpreadRuleID", spreadRuleId, "StrikesIN", strikesIn, "StrikesATM", strikesAtm, "StrikesOut", strikesOut, "MMType", mmType,
			"SupervisionTime_sec", supervisionTime, "QuoteLifetime_sec", quoteLifetime, "AlternativePQRID", alternativePqrId,
			"Action", action } );

	}

	@Override
	public void updateMmBinding( String firmId, String traderId, String groupId, String pqrId, String action ) {

		submit( "Submit.MMS.UpdateMmBinding", new String[] { "FirmID", firmId, "TraderID", traderId, "GroupID", groupId,
			"PQRID", pqrId, "Action", action } );

	}

	/** Sends the binding's fields (name, value, …; a value not given is left out). */
	private void submit( String className, String[] fields ) {

		Delivery delivery = marketDelivery();
		if ( delivery == null ) return;
		StringBuilder data = new StringBuilder();
		for ( int i = 0; i < fields.length; i += 2 ) {
			if ( fields[i + 1] != null && fields[i + 1].length() > 0 ) {
				data.append( fields[i] ).append( Constants.KEY_VALUE_SEPARATOR ).append( fields[i + 1] ).append( Constants.FIELD_SEPARATOR );
			}
		}
		SubmitMessage message = new SubmitMessage( requestUnit( className ), new String[] { className, data.toString() } );
		message.setDelivery( delivery );
		// one at a time: the gateway refuses a request while another is under way ("Command On Going")
		if ( ++pendingSubmits > 1 ) waiting.add( message );
		else toolListener.send( this, message );

	}

	@Override
	public void onSubmitNotify( final SubmitMessageNotify message ) {

		if ( request( message.getUnit(), true ) == null ) return;
		SwingUtilities.invokeLater( () -> {
			if ( !message.isResult() ) refusals.add( message.getSpecification() );
			if ( !waiting.isEmpty() ) toolListener.send( this, (SubmitMessage)waiting.removeFirst() );
			if ( --pendingSubmits > 0 ) return;
			if ( !refusals.isEmpty() ) {
				JOptionPane.showMessageDialog( frame, String.join( "\n", refusals ), frame.getTitle(), JOptionPane.WARNING_MESSAGE );
				refusals.clear();
			}
			loadRules();
		} );

	}

	public void destroy() {

		ruleTree.destroy();
		MarketTables.removeMemberListener( this );
		toolListener.removeSession( this );
		detachListener();

	}

}
