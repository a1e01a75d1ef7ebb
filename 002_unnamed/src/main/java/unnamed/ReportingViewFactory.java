/*
 * Builds one of three reporting views chosen by a numeric type, handing each the same listener,
 * table model and flag.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.filesreporting.FileReportingView;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

public class ReportingViewFactory
{
  public static ReportingView create(int t,
                                     ReportingListener a,
                                     KeyedTableModel m,
                                     boolean cm)
  {
    // Called on every create, ahead of any view constructor, whatever the type.
    ReportingConstants.initialize();
    ReportingView rv = null;

    // 0 = EMIR transactions, 1 = transaction activity, 2 = files
    switch(t)
    {
    case 0:
      {
        rv = new EmirTransactionsPanel(a,m,cm);
        break;
      }
      case 1:
      {
        rv = new TransactionActivityPanel(a,m,cm);
        break;
      }
    case 2:
      {
        rv = new FileReportingView(a,m,cm);
        break;
      }
    // Any type other than 0, 1 or 2 falls through here and returns null, so callers must check the
    // result.
    default:
      break;
      
    }

    return rv;
  }
}
