/*
 * Dialog that lists enabled markets as a check list, preticks those whose ids the callback reports
 * as selected, and hands the ticked ids back through the same callback. The constructor stores the
 * callback before building the list panel, because building the list asks the callback for its
 * current ids. The OK and close buttons each have a listener that reads the dialog's callback
 * field, reports to it, and disposes the dialog; OK passes the result of getSelectedValues.
 */
package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import it.brilevik.gatemarket.util.Market;

/**
 * Dialog che gestisce la selezione dei mercati
 */
public class MarketSelectionDialog extends JDialog{
  

  
  private CheckList checkList;


  /**
   * Package-private so the OK and cancel listeners can reach it; set once in the constructor.
   */
  MarketSelectionCallback callback;
  
  public MarketSelectionDialog(Frame parent, String title, boolean modal, MarketSelectionCallback callback) {
    
    super(parent, title, modal);
    
    // Must precede createListPanel below, which calls createCheckList and thereby
    // callback.getSelectedIds; assigning it later would throw a NullPointerException there.
    this.callback = callback;
    
    setResizable(false);
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    setLayout(new BorderLayout());
    add(createListPanel(), BorderLayout.CENTER);
    add(createButtonPanel(), BorderLayout.SOUTH);
  }
  
  private JPanel createListPanel() {
    checkList = createCheckList();
    checkList.setAlignmentX(0);
    JScrollPane pane = new JScrollPane(checkList);
    pane.setAlignmentX(0);
    JLabel listLabel = new JLabel(ResourceBundleRegistry.getString("SELECTED_MARKETS"));
    listLabel.setLabelFor(checkList);
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
    panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    panel.add(Box.createRigidArea(new Dimension(0,5)));
    panel.add(listLabel);
    panel.add(Box.createRigidArea(new Dimension(0,5)));
    panel.add(pane);
    panel.add(Box.createRigidArea(new Dimension(0,5)));
    return panel;
  }
  
  private JPanel createButtonPanel() {
    JPanel lBtnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    //bOk button
    JButton bOK = new JButton(ResourceBundleRegistry.getString("OK"));
    bOK.addActionListener(new MarketSelectionOkListener(this));

    //bCancel button
    JButton bCancel = new JButton(ResourceBundleRegistry.getString("CLOSE"));
    bCancel.addActionListener(new MarketSelectionCancelListener(this));
    
    lBtnPanel.add(bOK);
    lBtnPanel.add(Box.createRigidArea(new Dimension(0,5)));
    lBtnPanel.add(bCancel);
    
    LSEGLafControl.get().setStyle(lBtnPanel, ":lseglaf:Footer");
    return lBtnPanel;
  }

  private CheckList createCheckList() {
    
    // prendo i mercati dal data storage
    Collection products = ClearingDataStore.getInstance().getEnabledProducts();
    
    // A null list means nothing starts checked; otherwise each market whose id is contained in it
    // starts checked.
    List selectedIds = callback.getSelectedIds();
    
    Vector listItems = new Vector(products.size());
    for (Iterator iter = products.iterator(); iter.hasNext();) {
      Market market = (Market) iter.next();
      CheckItem item = new CheckItem(market.getDescription(), market.getId());
      if(selectedIds != null && selectedIds.contains(market.getId())) {
        item.setSelected(true);
      }
      listItems.add(item);
    }
    return new CheckList(listItems);
  }

  
  /**
   * Walks the check list model in display order and collects the value, the market id, of every
   * checked item; the list is empty if none are checked.
   */
  final List getSelectedValues() {
    List list = new ArrayList();
    ListModel model = this.checkList.getModel();
    for (int i=0; i < model.getSize(); i++) {
      CheckItem item = (CheckItem) model.getElementAt(i);
      if (item.isSelected()) {
        list.add(item.getValue());
      }
    }
    return list;
  }

  
}
