/*
 * Tool frame hosting a market statistics data component under two menus whose items reuse the same
 * print and print-preview actions. init must run first: it creates the cleanup list, stores the
 * callback listener, builds the data component, actions and menus, and registers a close adapter.
 * Each menu item queues a Runnable in the cleanup list, and destroy runs them all before
 * destroying the data component. Menu clicks return to actionPerformed, which passes the clicked
 * item's name, set to its menu title, to the data component. Saving and restoring frame data are
 * handed to the data component.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.frame.marketstatistics;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.ApiCallbackListener;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.ActionMenuItem;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import unnamed.KeyBindings;
import unnamed.Constants;
import unnamed.MarketStatisticsDataComponent;

public class MarketStatisticsToolFrame extends OptionListenerToolFrame
  implements ActionListener
{

  /** The list of removablObjects. */
  private List listOfRemovableObject;
  /** The implementatore dell'interfaccia {@link ApiCallbackListener}. */
  private ApiCallbackListener listener;
  /** component associated to this frame*/
  private MarketStatisticsDataComponent marketStatisticsDataComponent;
  /**
   * Each action is attached to one item in each of the two menus, so one action serves items
   * carrying different names.
   */
  private ListenerAction actionPrintPreview;
  private ListenerAction actionPrint;

  /**
   * Inizializza il frame.
   * 
   * @param listener
   *          the ApiCallbackListener
   */
  public void init(ApiCallbackListener listener, long serialNumber)
  {
    setAlwaysOnTop(true);
    // The list must exist before buildLayout, because initActions and createMenuItem add to it.
    this.listOfRemovableObject = new ArrayList();
    this.listener = listener;
    this.buildLayout(serialNumber);
    // The close adapter calls destroy once the window has closed.
    this.addWindowListener(new MarketStatisticsWindowCloseAdapter(this));
  }

  /**
   * These overrides only delegate to the superclass and add no behaviour.
   */
  @Override
  public void setVisible(boolean visible)
  {
    super.setVisible(visible);
  }

  @Override
  public void pack()
  {
    super.pack();
  }

  @Override
  public void setPreferredSize(Dimension aDimension)
  {
    super.setPreferredSize(aDimension);
  }

  @Override
  public void setSize(Dimension aDimension)
  {
    super.setSize(aDimension);
  }

  /**
   * Remove the registred listeners and resources
   */
  final void destroy()
  {
    // The null checks make a second call do nothing, because the list and the data component are
    // both set to null on the first pass.
    if (this.listOfRemovableObject != null) {
      for (Iterator iter = this.listOfRemovableObject.iterator(); iter.hasNext();) {
        Runnable element = (Runnable) iter.next();
        // Each task runs in its own try, so one failing removal is printed and the rest still run.
        try
        {
          element.run();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      this.listOfRemovableObject.clear();
      this.listOfRemovableObject = null;
    }
    if (this.marketStatisticsDataComponent != null) {
      this.marketStatisticsDataComponent.destroy();
      this.marketStatisticsDataComponent = null;
    }
  }

  private void buildLayout(long serialNumber)
  {
    // The data component must exist before the content pane step below, which adds its component.
    this.marketStatisticsDataComponent = new MarketStatisticsDataComponent("MSDataComponent", this.listener, this.getToolIdentifier().getToolId(), this);
    this.createStatusBar();
    // initActions must precede createMenuBar, which reads the two action fields.
    this.initActions();
    this.setJMenuBar(this.createMenuBar());

    // The cast holds for the default Swing content pane, which is a JPanel.
    JPanel contentPanel = (JPanel) this.getContentPane();
    contentPanel.setLayout(new BorderLayout());
    contentPanel.add(this.marketStatisticsDataComponent.getComponent(), BorderLayout.CENTER);

  }// end buildLayout

  private JMenuBar createMenuBar()
  {
    JMenuBar menuBar = new JMenuBar();

    JMenuItem marketItem = null;
    String menuTitle = ActionFactory.translate("MARKETS", this.getToolIdentifier());
    JMenu menu = new JMenu(menuTitle);
    menuBar.add(menu);

    marketItem = this.createMenuItem(null, this.actionPrintPreview);
    // The item's name is set to its menu title, which actionPerformed later reads as the text to
    // pass on.
    marketItem.setName(menuTitle);
    menu.add(marketItem);
    marketItem = this.createMenuItem(null, this.actionPrint);
    marketItem.setName(menuTitle);
    menu.add(marketItem);

    // The separator follows the first menu's two items and so sits at the bottom of that menu.
    menu.addSeparator();

    menuTitle = ActionFactory.translate("UNDERLYNGS", this.getToolIdentifier());
    menu = new JMenu(menuTitle);
    menuBar.add(menu);
    marketItem = this.createMenuItem(null, this.actionPrintPreview);
    marketItem.setName(menuTitle);
    menu.add(marketItem);

    marketItem = this.createMenuItem(null, this.actionPrint);
    marketItem.setName(menuTitle);
    menu.add(marketItem);

    return menuBar;
  }

  /**
   * Creates actions for frame.
   */
  private void initActions()
  {
    // The command strings given here, printPreview and print, are the ones actionPerformed
    // compares against.
    ToolIdentifier aToolIdentifier = this.getToolIdentifier();
    this.actionPrintPreview = ActionFactory.createAction(ActionFactory.translate("PRINT_PREVIEW", aToolIdentifier), (Icon) ActionFactory.getResource("gif_ICON_PREVIEW", aToolIdentifier), "printPreview", this, this.listOfRemovableObject);
    this.actionPrint = ActionFactory.createAction(ActionFactory.translate("PRINT", aToolIdentifier), (Icon) ActionFactory.getResource("gif_ICON_PRINT", aToolIdentifier), "print", this, this.listOfRemovableObject);

  }

  /**
   * @see java.awt.event.ActionListener#actionPerformed (java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    // The source must be a JComponent; for example, Print in the first menu passes the translated
    // MARKETS title, and any other command is ignored.
    String command = e.getActionCommand();
    if (command.equals("printPreview")) {
      this.doPrintPreview(((JComponent) e.getSource()).getName());
    } else if (command.equals("print")) {
      this.doPrint(((JComponent) e.getSource()).getName());
    }
  }

  /**
   * Print sets the data component's frame title to the menu name, while preview sets its subtitle.
   */
  private void doPrint(String name)
  {
    this.marketStatisticsDataComponent.setFrameTitle(name);
  }

  private void doPrintPreview(String name)
  {
    this.marketStatisticsDataComponent.setFrameSubtitle(name);
  }

  /**
   * Crea la voce di menu e registra la rimozione dell'ActionListener alla chiusura della
   * finestra.
   */
  private JMenuItem createMenuItem(String toolBarIconName, Action action)
  {
    JMenuItem menuItem = this.getJMenuItem(toolBarIconName, action);
    // Queuing the remover here ties each menu item's listener removal to destroy.
    this.listOfRemovableObject.add(new MarketMenuItemActionRemover(this, menuItem, action));
    return menuItem;
  }

  @Override
  public JMenuItem getJMenuItem(final String toolBarIconName, Action action)
  {
    JMenuItem anActionMenuItem = new ActionMenuItem(action);

    // An accelerator is set only when KeyBindings returns a keystroke for the given name.
    if (KeyBindings.getKeyStroke(toolBarIconName) != null) {
      this.setMenuItemAccelerator(toolBarIconName, anActionMenuItem);
    }
    return anActionMenuItem;
  }

  @Override
  public String[] getFrameData()
  {
    String toolFrameName = this.getToolFrameListener().getUserName();
    long toolFrameSN = this.getToolFrameSerialNumber();
    String[] result = null;
    List aListOfNatVet = new ArrayList();
    // The data component fills the list with one StringBuffer per line for this user and serial
    // number; each line is then tagged with a position marker.
    this.marketStatisticsDataComponent.updateData(aListOfNatVet, toolFrameName, toolFrameSN);

    // Costruzione delle stringhe dei dati del frame, con l'indicatore di posizione della riga.
    result = new String[aListOfNatVet.size()];
    for (int index = 0; index < aListOfNatVet.size(); index++) {
      // Entries must be StringBuffers or the cast fails; the marker is appended to them in place.
      StringBuffer componentData = (StringBuffer) aListOfNatVet.get(index);
      if (index == 0) {
        if (aListOfNatVet.size() == 1) {
          componentData.append(GuiConstants.FIELD_SEPARATOR).append(Constants.VALUE_BEGIN).append("-1").append(Constants.VALUE_END);
        } else {
          componentData.append(GuiConstants.FIELD_SEPARATOR).append(Constants.VALUE_BEGIN).append('1').append(Constants.VALUE_END);
        }
      } else if (index == aListOfNatVet.size() - 1) {
        // ultima riga.
        componentData.append(GuiConstants.FIELD_SEPARATOR).append(Constants.VALUE_BEGIN).append('0').append(Constants.VALUE_END);
      } else {
        componentData.append(GuiConstants.FIELD_SEPARATOR).append(Constants.VALUE_BEGIN).append('2').append(Constants.VALUE_END);
      }
      result[index] = componentData.toString();
    }
    return result;
  }//end of method getFrameData()

  @Override
  public void setFrameData(String key, String value)
  {
    // Restoring is handed entirely to the data component, one key at a time.
    this.marketStatisticsDataComponent.setFrameData(key, value);
  }

  @Override
  public void setFrameDataSetting()
  {
    // Superclass settings are applied before the data component applies its own.
    super.setFrameDataSetting();
    this.marketStatisticsDataComponent.setFrameDataSetting();
  }
}
