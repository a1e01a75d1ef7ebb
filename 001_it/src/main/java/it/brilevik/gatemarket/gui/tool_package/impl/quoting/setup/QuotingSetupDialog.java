/*
 * Non-modal dialog that sets up the data sources of a list of quotes. Before building the
 * DataSourceSetupPanel it clones each quote's QuoteItem into a map keyed by the quote. On OK, each
 * quote's source is compared with its clone's source; where they differ, the quote gets a copied
 * source and each registered QuoteSetupListener is notified. OK starts disabled and is enabled
 * only while the panel reports a non-null source. Cancel just disposes, and dialogClosed clears
 * the listeners, the clones and the panel.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingRow;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import unnamed.ResourceBundleRegistry;
import unnamed.QuoteItem;
import unnamed.Quote2;

public class QuotingSetupDialog extends JDialog implements DataSourceListener, SetupDialog
{
  private QuotingFrame frame;
  private JButton btCancel;
  private DataSourceSetupPanel dataSourceSelector;
	private List listeners;
	private JButton btEnd;
	private List quotes;
	
  /**
   * Maps each original Quote2 to a clone of its QuoteItem; a quote whose item fails to clone gets
   * no entry.
   */
  private Map mapOfNewQuoteItems = new HashMap();

  /**
   * Constructor for the QuotingSetupDialog object
   * 
   * @param frame
   */
  public QuotingSetupDialog(QuotingFrame frame, List quotes)
  {
    // Passing false makes the dialog non-modal, so the owning frame stays usable while it is open.
    super(frame, false);
    
    this.quotes = quotes;
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    listeners = new ArrayList();
    this.frame = frame;
    
    // The components are built before pack(), so the dialog is sized to fit them.
    initComponents();
    pack();
    
    setLocationRelativeTo(frame);

    addWindowListener(new WindowClosedListener(this));
  }

  
  /**
   * After this call, applying would reach no listeners and find no clones.
   */
  final void reset()
  {
  	listeners.clear();
  	mapOfNewQuoteItems.clear();
  	dataSourceSelector.reset();
  }
  
  public void addListener(QuoteSetupListener listener)
  {
    // Duplicates are ignored, so each listener is told of a changed quote once per listener pass.
    if (listeners.contains(listener))
    {
      return;
    }

    listeners.add(listener);
  }

  private void initComponents()
  {
  	StringBuilder builder = new StringBuilder();
    // The title comes from the resource bundle for this tool's id under the key
    // TITLE_QUOTING_SETUP.
    builder.append(ResourceBundleRegistry.getString(frame.getToolIdentifier()
        .getToolId(), "TITLE_QUOTING_SETUP"));
    setTitle(builder.toString());
    getContentPane()
        .setLayout(new BorderLayout());
    
    // Must run before the panel is added below, because it creates dataSourceSelector and fills
    // the clone map the panel works against.
    initDataSourceSelector();
    
    getContentPane().add(dataSourceSelector, BorderLayout.CENTER);
    getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
  }

  
  /**
   * Creates the buttonPanel attribute
   * 
   * @return The buttonPanel value
   */
  private JPanel createButtonPanel()
  {
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    
    btEnd = new JButton("OK");
    // OK stays disabled until onDataSourceChanged receives a non-null source.
    btEnd.setEnabled(false);
    btEnd.addActionListener(new FirstButtonListener(this));
    
    btCancel = new JButton("Cancel");
    btCancel.addActionListener(new SecondButtonListener(this));

    buttonPanel.add(btEnd);
    buttonPanel.add(Box.createHorizontalStrut(20));
    buttonPanel.add(btCancel);
    return buttonPanel;
  }

  public void firstButtonPressed()
  {
    applyAndClose();
  }

  public void secondButtonPressed()
  {
    closeDialog();
  }

  public void dialogClosed()
  {
    reset();
  }

  final void closeDialog()
  {
    dispose();
  }
  
  final void applyAndClose()
  {
  	// The prompt appears only when the panel is incomplete. Any answer but Yes, including closing
  	// the prompt, aborts without applying or closing.
  	if (!dataSourceSelector.isComplete(0) && JOptionPane.showOptionDialog(this, "Data Source Setup is not complete. Do you want to continue?",
  			"Quote Set-up", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null) != JOptionPane.YES_OPTION)
  	{
  		return;
  	}
  	
  	int count = quotes.size();
  	for (int i = 0; i < count; i++)
  	{
  		Quote2 quote = (Quote2)quotes.get(i);
  		applyQuote(quote);
  	}
  	
  	closeDialog();
  }
  
  private void applyQuote(Quote2 quote)
  {
  	// The comparison and update run once for each listener, and each pass reads the quote's source
  	// again.
  	int count = listeners.size();
    for (int i = 0; i < count; i++)
    {
      QuoteSetupListener listener = (QuoteSetupListener)listeners.get(i);
      DataSource dataSource = quote.getDataSource();
      // The source being compared is the one held by the clone made when the dialog opened.
      DataSource newDataSource = ((QuoteItem)mapOfNewQuoteItems.get(quote)).getDataSource();
      if ((dataSource == null) && (newDataSource == null))
      {
      	continue;
      }
      
      // An update happens when the quote has no source, when the sources are not equal, or when
      // equal sources differ in a row's display value. If the clone has no source, the quote's own
      // non-null source does not equal null, so the update still happens.
      if ((dataSource == null) || !dataSource.equals(newDataSource) || hasChanges(newDataSource, dataSource))
      {
      	try
        {
          // the quote gets a copy of its own source (or of the chosen one if it has none), carrying the state chosen in the dialog
          quote.setDataSource((dataSource != null ? dataSource : newDataSource).clone());
          if (newDataSource != null)
          {
          	quote.getDataSource().setState(newDataSource.getState()); 
          }
        }
        catch (CloneNotSupportedException cnse)
        {
          cnse.printStackTrace();
        }
        
        // Listeners receive change id 1 with the updated quote.
        listener.notifyQuoteChanged(1, quote);
      }
    }
  }
  
  private boolean hasChanges(DataSource newDataSource, DataSource dataSource)
  {
  	boolean hasChanges = false;
  	for (Iterator rowsIt = dataSource.getRows().iterator(); rowsIt.hasNext();)
  	{
  		QuotingRow row = (QuotingRow)rowsIt.next();
  		// Each old row is matched to the new source's row by the same key. For example, old "10"
  		// against new "12" returns true at once.
  		QuotingRow newRow = newDataSource.getRow(row.getKey());
  		String oldValue = row.getDisplayValue(false);
  		String newValue = newRow.getDisplayValue(false);
  		if (!oldValue.equals(newValue))
  		{
  			hasChanges = true;
  			break;
  		}
  	}
  	return hasChanges;
  }
  
  private void initDataSourceSelector()
  {
  	int count = quotes.size();
  	for (int i = 0; i < count; i++)
  	{
  		Quote2 quote = (Quote2)quotes.get(i);
  		QuoteItem quoteItem = quote.getQuoteItem();
  		try
  		{
  			QuoteItem newQuoteItem = quoteItem.clone();
  			mapOfNewQuoteItems.put(quote, newQuoteItem);
  		}
   		catch (CloneNotSupportedException cnse)
      {
        cnse.printStackTrace();
      }
  	}
    // The panel receives the original quote list, not the clones.
    dataSourceSelector = new DataSourceSetupPanel(quotes);
    dataSourceSelector.addListener(this);
  }


	public void onDataSourceChanged(DataSource dataSource)
	{
		// The OK button follows the panel's last report: a null source disables it and any other
		// source enables it.
		if (dataSource == null)
		{
			btEnd.setEnabled(false);
		}
		else
		{
			btEnd.setEnabled(true);
		}
	}
  
}
