package it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Component;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import unnamed.DataComponent;
import unnamed.ServerEntry2;

/**
 * The admin window's content: the servers the desk reaches (name, id, whether a market server) and
 * the members received from them (member id, firm id, description).
 */
public class BSEAdminDataComponent extends DataComponent implements MemberListener {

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
		component = new JSplitPane( JSplitPane.VERTICAL_SPLIT, new JScrollPane( serverTable ), new JScrollPane( memberTable ) );
		component.setResizeWeight( 0.3 );
		MarketTables.addMemberListener( this );

	}

	private String label( String key ) { return ToolInstance.getI18NString( unit, key ); }

	public Component getComponent() { return component; }

	/** Shows the servers and the members held now. */
	public void refresh() {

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

	public void destroy() {

		MarketTables.removeMemberListener( this );
		toolListener.removeSession( this );
		detachListener();

	}

}
