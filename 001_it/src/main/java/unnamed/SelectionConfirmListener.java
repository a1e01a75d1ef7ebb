/*
 * Handles the answer from a JOptionPane confirmation. When option 0 is chosen, it adds one
 * counterparty to the owner's dialog for each view row captured at construction. Each view row is
 * converted to a model row and then to a row key, and the firm, member and user values are read
 * from the owner's table model.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class SelectionConfirmListener implements PropertyChangeListener {
  final int[] selectedRows;
  final CounterpartiesPanel owner;

  SelectionConfirmListener(CounterpartiesPanel owner,int[] rows ) {
    this.owner = owner;
    selectedRows = rows;
  }

  public void propertyChange( PropertyChangeEvent evt ) {
    // JOptionPane fires the "value" property when the user answers. It holds UNINITIALIZED_VALUE
    // while the pane is being reset, and those events are skipped.
    if ( evt.getPropertyName().equals( "value" ) ) {

      if ( evt.getNewValue() != null ) {
        if ( evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE ) {
          int value = ( ( Integer ) evt.getNewValue() ).intValue();

          // 0 is JOptionPane's YES_OPTION and OK_OPTION value.
          if ( value == 0 ) {

            for ( int idx = 0; idx < selectedRows.length; idx++ ) {
              int row = selectedRows[ idx ];

              //Obtain the corresponding id of the selected row
              int selectedRow = owner.table.getRowController().toModelRow( row );
                            
              // View rows that map to -1 are skipped.
              if ( selectedRow != -1 ) {
                  int selectedRowId=selectedRow;

                  String rowKey = ( String ) owner.tableModel.getRowKey( selectedRowId );

                  // Firm ID
                  String strFirmId = ( String ) owner.tableModel.getValueAt( rowKey, "FirmID" );
                  // Member ID
                  String strMemberMarketId = ( String ) owner.tableModel.getValueAt( rowKey, "MktMemberID" );
                  // Member Description
                  String strMemberDesc = ( String ) owner.tableModel.getValueAt( rowKey, "MktMemberDescription" );

                  // get the real value of the member and user code instead of the
                  // value display on the table.
                  Member2 memberCode = ( Member2 ) owner.tableModel.getValueAt( rowKey, "MemberCode" );
                  // The MemberCode and UserName cells must hold non-null Member2 and User objects,
                  // because both are dereferenced in the call below.
                  User userCode = ( User ) owner.tableModel.getValueAt( rowKey, "UserName" );

                  // The last argument is always 2 for counterparties added here.
                  owner.counterpartiesDialog.addCounterparty(
                                                memberCode.getMemberCode(), userCode.getId(),
                                                owner.market.toString(),
                                                strFirmId, strMemberMarketId,
                                                strMemberDesc, 2 );

                }
            }//for each selected row
          }//value==0
        }//value initialized
      }//value != null
    }//property name = value
  }
}
