/*
 * Hosts an orders management panel in a tool frame. initManagement builds the panel from a data
 * model and subscribes this frame to its property events. It then creates the actions, followed by
 * the menu bar, popup and content layout that use them. Panel events turn actions on and off and
 * open the popup on a right-button release. Action commands come back through actionPerformed, and
 * all but the two layout commands are forwarded to the panel. Panel settings are saved as chained
 * "piw" records by getFrameData and restored by setFrameData followed by setFrameDataSetting.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.FrameManager;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.CenteredLabelOverlay;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;
import it.brilevik.gatemarket.util.ActionMenuItem;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import unnamed.Constants;
import unnamed.OrdersManagementDataComponent;
import unnamed.OrdersManagementPanel;
import unnamed.SessionChannel;

@SuppressWarnings("serial")
public class OrdersManagementToolFrame extends OptionListenerToolFrame implements ActionListener {

    /**
     * Cleanup list passed to every Utils.createAction call. It also receives ListenerBinding.bind
     * results for popup items and one RemoveManagementActionTask per menu bar item. The field
     * initialiser guarantees it exists before initActions runs.
     */
    private List listOfRemovableObject=new ArrayList<>();
    
    private Action actionSetTemplate;
    private Action actionRemoveTemplate;
    /**
     * Assigned in initManagement. actionPerformed, initLayout and the frame data methods all
     * dereference it, so they need initManagement to have run first.
     */
    public OrdersManagementPanel managementDataComponent;
    private Action actionReserveForChange;
    private Action actionReserveForTrade;
    private Action actionUnreserve;
    private Action actionRemoveOrder;
    private JPopupMenu popup;
    private ListenerAction actionShowHistory;
    
    public OrdersManagementToolFrame(FrameManager toolFrameListener, ToolIdentifier toolIdentifier, ToolFrame frameOwner) {
        super(toolFrameListener, toolIdentifier, frameOwner);
    }
    
    public OrdersManagementToolFrame() {
    }
    
    /**
     * Order matters here. The panel must exist before initLayout, which adds its component.
     * initActions must come before initLayout, whose menu bar and popup wrap actionShowHistory.
     */
    public void initManagement(OrdersManagementDataComponent m, long interval) {
        
        //l'oggetto dati deve esistere immediatamente
        managementDataComponent=new OrdersManagementPanel("ordmanagement", m.getDispatcher(), this.getToolIdentifier().copy());
        // The panel gets a copy of the tool identifier, not the frame's own instance, and is then
        // initialised from the model.
        managementDataComponent.initWithModel(m);
        
        // Every name subscribed here is handled in propertyChange. The four availability flags and
        // "selected" toggle actions, "mouseReleased" may open the popup, and the other mouse
        // events are ignored.
        managementDataComponent.addPropertyChangeListener("reservableForTrade", this);
        managementDataComponent.addPropertyChangeListener("reservableForChange", this);
        managementDataComponent.addPropertyChangeListener("orderremovable", this);
        managementDataComponent.addPropertyChangeListener("unreservable", this);
        managementDataComponent.addPropertyChangeListener("mouseClicked", this);
        managementDataComponent.addPropertyChangeListener("mouseEntered", this);
        managementDataComponent.addPropertyChangeListener("mouseExited", this);
        managementDataComponent.addPropertyChangeListener("mousePressed", this);
        managementDataComponent.addPropertyChangeListener("mouseReleased", this);
        managementDataComponent.addPropertyChangeListener("selected", this);
        
        initActions();
        initLayout();
        
        //la rappresentazione non potrà mostrare gli ordini
        if(m.err!=null) {
            // A non-null err is shown twice: as a centred label overlay above the content, and in
            // red in the status bar.
            JRootPane contentPane=this.getRootPane();
            JLayeredPane l=contentPane.getLayeredPane();
            // The overlay gets a channel that drops all messages, so it needs no live session.
            SessionChannel dispatchMessage=new NullManagementLogger(this);
            CenteredLabelOverlay msgPanel=new CenteredLabelOverlay("bookInit", dispatchMessage, this.getToolIdentifier().copy());
            msgPanel.init(m.err);
            JComponent component=msgPanel.getComponent();
            
            // Removing first means the component and its component listener end up registered only
            // once, even if they were already attached.
            l.remove(component);
            l.removeComponentListener(msgPanel);
            // PALETTE_LAYER sits above JLayeredPane's default layer, so the label is drawn over
            // the panel.
            l.add(component, JLayeredPane.PALETTE_LAYER);
            
            // The overlay receives the layered pane's component and ancestor events so it can
            // follow frame changes. repositionPanel places it at once for the current size.
            l.addComponentListener(msgPanel);
            l.addAncestorListener(msgPanel);
            
            msgPanel.repositionPanel(contentPane);
            
            this.setStatusBarText(m.err, Color.red, 1);

        }

        
    }

    /**
     * Creates seven actions, each with a translated label, a tool icon and the action command that
     * actionPerformed dispatches on. Each is given this frame and listOfRemovableObject.
     */
    private void initActions() {
        //OTHER ACTIONS
        actionSetTemplate=Utils.createAction((Utils.translate("SET_CURRENT_AS_DEFAULT_LAYOUT", this.getToolIdentifier())), (Icon) Utils.getToolProperty("gif_ICON_SAVE_LAYOUT", this.getToolIdentifier()), "default", this, listOfRemovableObject);
        actionRemoveTemplate=Utils.createAction((Utils.translate("RESTORE_DEFAULT_LAYOUT", this.getToolIdentifier())), (Icon) Utils.getToolProperty("gif_ICON_REMOVE_LAYOUT", this.getToolIdentifier()), "restore", this, listOfRemovableObject);
        
        actionReserveForChange=Utils.createAction((Utils.translate("RESERVE_FOR_CHANGE", this.getToolIdentifier())), (Icon) Utils.getToolProperty("gif_RESERVE_FOR_CHANGE", this.getToolIdentifier()), "change", this, listOfRemovableObject);
        // Alt+C. The true argument makes the stroke fire on key release rather than press, and
        // Alt+T and Alt+U below work the same way.
        actionReserveForChange.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, java.awt.event.InputEvent.ALT_DOWN_MASK, true));
        
        actionReserveForTrade=Utils.createAction((Utils.translate("RESERVE_FOR_TRADE", this.getToolIdentifier())), (Icon) Utils.getToolProperty("gif_RESERVE_FOR_TRADE", this.getToolIdentifier()), "trade", this, listOfRemovableObject);
        actionReserveForTrade.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T, java.awt.event.InputEvent.ALT_DOWN_MASK, true));
        
        actionUnreserve=Utils.createAction((Utils.translate("UNRESERVE", this.getToolIdentifier())), (Icon) Utils.getToolProperty("gif_UNRESERVE", this.getToolIdentifier()), "unreserve", this, listOfRemovableObject);
        actionUnreserve.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_U, java.awt.event.InputEvent.ALT_DOWN_MASK, true));
        
        actionRemoveOrder=Utils.createAction((Utils.translate("REMOVE_ORDER", this.getToolIdentifier())), (Icon) Utils.getToolProperty("gif_REMOVE_ORDER", this.getToolIdentifier()), "removeorder", this, listOfRemovableObject);
        actionShowHistory=Utils.createAction((Utils.translate("SHOW_HISTORY", this.getToolIdentifier())), (Icon) Utils.getToolProperty("gif_SHOW_HISTORY", this.getToolIdentifier()), "showhistory", this, listOfRemovableObject);
        
        // Show history starts disabled and is enabled only when the panel fires "selected" with
        // true.
        actionShowHistory.setEnabled(false);
        
    }

    
    /**
     * Dispatches on the command string, which must be non-null. "default" and "restore" call the
     * local layout methods, the six other known commands pass the same event to the panel, and any
     * other command is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        String msg=e.getActionCommand();
        if( msg.equals("default"))
            setCurrentAsDefaultLayout();
        else if( msg.equals("restore"))
            restoreDefaultLayout();
        else if( msg.equals("options"))
            managementDataComponent.actionPerformed(e);
        else if( msg.equals("change"))
            managementDataComponent.actionPerformed(e);
        else if( msg.equals("trade"))
            managementDataComponent.actionPerformed(e);
        else if( msg.equals("unreserve"))
            managementDataComponent.actionPerformed(e);
        else if( msg.equals("removeorder"))
            managementDataComponent.actionPerformed(e);
        else if( msg.equals("showhistory"))
            managementDataComponent.actionPerformed(e);
    }
    
    private void restoreDefaultLayout() {
        
    }

    private void setCurrentAsDefaultLayout() {
        
    }
    
    /**
     * Creates the status bar and menu bar, sets the content pane to BorderLayout with the panel in
     * the centre, and builds the popup. The cast requires the content pane to be a JPanel.
     */
    private void initLayout() {
        createStatusBar();
        this.setJMenuBar(createMenuBar());
        JPanel contentPanel=(JPanel)getContentPane();
        contentPanel.setLayout(new BorderLayout());
        popup=createPopupMenu();
        contentPanel.add(managementDataComponent.getComponent(), BorderLayout.CENTER);
    }

    /**
     * The popup holds only the show history entry.
     */
    private JPopupMenu createPopupMenu() {
        JPopupMenu popup=new JPopupMenu();
        popup.add(createPopupItem(actionShowHistory));
        return popup;
    }

    private JMenuItem createPopupItem(Action action) {
        JMenuItem item=registerMenuItem((String)action.getValue(Action.ACTION_COMMAND_KEY), action);
        // Popup entries clear any shortcut getJMenuItem assigned, so no key is shown in the popup,
        // while the menu bar entry keeps its shortcut.
        item.setAccelerator(null);
        return item;
    }
    
    /**
     * Builds the item and keeps whatever ListenerBinding.bind returns for this item and action in
     * the cleanup list.
     */
    private JMenuItem registerMenuItem(String actionCommand, Action action) {
        JMenuItem menuItem=getJMenuItem(actionCommand,action);
        listOfRemovableObject.add(ListenerBinding.bind(menuItem, action));
        return menuItem;
    }

    /**
     * Only show history gets a menu bar entry here.
     */
    private JMenuBar createMenuBar() {
        JMenuBar menuBar=new JMenuBar();
        
        JMenu confMenu=new JMenu(Utils.translate("CONFIGURATION", this.getToolIdentifier()));
        menuBar.add(confMenu);
        
        JMenu actionMenu=new JMenu(Utils.translate("ACTIONS", this.getToolIdentifier()));
        menuBar.add(actionMenu);

        actionMenu.add(createMenuItemForAction(actionShowHistory));
        
        return menuBar;
    }

    private JMenuItem createMenuItemForAction(Action action) {
        JMenuItem menuItem=createRemovableMenuItem((String)action.getValue(Action.ACTION_COMMAND_KEY), action);
        return menuItem;
    }
    
    /**
     * Unlike registerMenuItem, this queues a RemoveManagementActionTask, which removes the action
     * from the item's action listeners when run.
     */
    private JMenuItem createRemovableMenuItem(String actionCommand,
            Action action) {
        JMenuItem menuItem=getJMenuItem(actionCommand,action);
        listOfRemovableObject.add(new RemoveManagementActionTask(this, menuItem, action));
        return menuItem;
    }

    /**
     * Shared by both item paths: it wraps the action in an ActionMenuItem and passes the command
     * to the inherited setMenuItemAccelerator.
     */
    public JMenuItem getJMenuItem(String actionCommand, Action action) {
        ActionMenuItem item=new ActionMenuItem(action);
        this.setMenuItemAccelerator(actionCommand, item);
        return item;
    }
    
    /**
     * The panel settings are encoded under "orders", and the whole map is encoded again into a
     * list of strings. Each string becomes one record holding the user name, the window serial
     * number, the item "piw_<index>" and the data.
     */
    @Override
    public String[] getFrameData() {
        
        Map map=new HashMap();

        List stringData;
        List namedDataLayout=new ArrayList();
        
        map.put("orders", DataConverter.encode(managementDataComponent.getSettings()));
        
        //si trasforma in una stringa
        stringData=DataConverter.encode(map);
        for(int i=0;i<stringData.size();i++) {
            //ogni stringa avrà le intestazioni relative al comando e all'oggetto dati...
            StringBuilder sb=new StringBuilder();
            //dati del frame interno
            sb.append("userName=").append(this.getToolFrameListener().getUserName()).append(Constants.SEPARATOR);
            sb.append("wndID=").append(this.getToolFrameSerialNumber()).append(Constants.SEPARATOR);
            sb.append("item=").append("piw").append('_').append(i).append(Constants.SEPARATOR);
            
            sb.append("data=");
            sb.append((String)stringData.get(i));        
            sb.append(Constants.SEPARATOR);
            namedDataLayout.add(sb);
        }
        
        // A second pass appends the chain marker. A lone record gets -1; with several, the first
        // gets 1, the last 0 and any in between 2. For example, three strings produce chain=1,
        // chain=2 and chain=0 in that order.
        String[] out=new String[namedDataLayout.size()];
        for(int i=0; i<namedDataLayout.size();i++) {
            StringBuilder sb=(StringBuilder)namedDataLayout.get(i);
            if( i==0) {
                if( namedDataLayout.size()==1)
                    sb.append("chain=-1;");
                else
                    sb.append("chain=1;");
            } else if(i==(namedDataLayout.size()-1)) {
                sb.append("chain=0;");
            }else
                sb.append("chain=2;");
            out[i]=sb.toString();
        }
        
        return out;
    }
    
    /**
     * Collects the data of "piw" records in the order setFrameData receives them, so they can be
     * decoded as one list matching getFrameData's output.
     */
    private List storedFrameData;
    @Override
    public void setFrameData(String item, String data) {
        // Any item starting with "piw" counts, whatever its index, and other items are ignored
        // here.
        if(item.startsWith("piw")) {
            if( storedFrameData==null)
                storedFrameData=new ArrayList();
            storedFrameData.add(data);
        }
    }
    /**
     * Reverses getFrameData's two encodings. The stored list decodes to the outer map, and its
     * "orders" entry decodes to the settings map applied to the panel. This requires the records
     * to have arrived through setFrameData in chain order first.
     */
    @Override
    public void setFrameDataSetting() {
        //assemblare le stringhe
        Map settings = (Map) DataConverter.decode(storedFrameData);
        Map settingsMap = (Map) DataConverter.decode((List) settings.get("orders"));
        managementDataComponent.applySettings(settingsMap);
        
    }
    
    /**
     * Availability and "selected" events must carry a non-null Boolean, or unboxing fails, and
     * "mouseReleased" must carry a MouseEvent. Names not listed here go to the superclass.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String name=evt.getPropertyName();
        
        if( name.equals("reservableForChange")) {
            boolean status=(Boolean)evt.getNewValue();
            actionReserveForChange.setEnabled(status);
        } else if( name.equals("reservableForTrade")) {
            boolean status=(Boolean)evt.getNewValue();
            actionReserveForTrade.setEnabled(status);
        } else if( name.equals("unreservable")) {
            boolean status=(Boolean)evt.getNewValue();
            actionUnreserve.setEnabled(status);
        } else if( name.equals("orderremovable")) {
            boolean status=(Boolean)evt.getNewValue();
            actionRemoveOrder.setEnabled(status);
        } else if( name.equals("selected")) {
            boolean status=(Boolean)evt.getNewValue();
            actionShowHistory.setEnabled(status);
        }
        else if( name.equals("mouseClicked")) {
          //IGNORED HERE
        } else if( name.equals("mouseEntered")) {
          //IGNORED HERE
        } else if( name.equals("mouseExited")) {
          //IGNORED HERE
        } else if( name.equals("mousePressed")) {
          //IGNORED HERE
        } else if( name.equals("mouseReleased")) {
            // The popup is shown on a right-button release (on Linux the popup trigger is the
            // press).
            MouseEvent mouseEvent=(MouseEvent)evt.getNewValue();
            // Both tests must pass: the right button was released, and either the platform reports
            // a popup trigger or the button is BUTTON3. The popup then opens at the event's
            // coordinates in its source component.
            if(SwingUtilities.isRightMouseButton(mouseEvent)) {
                if(mouseEvent.isPopupTrigger() || mouseEvent.getButton() == MouseEvent.BUTTON3) {
                    //showPopupMenu
                    popup.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
                }
            }
        } else
            super.propertyChange(evt);
        
        
    }
}
