/*
 * Docking view that, for a component implementing FontProvider, adds a Font item to the tab popup
 * menu and runs a font-chooser dialog whose choices are pushed to that component. The popup copies
 * the nearest ancestor's popup items and appends the Font item; choosing it records the current
 * price font and opens the dialog. The dialog calls back preview, apply, ok and cancel, and each
 * of these routes through changeFont, with orig holding the font cancel returns to. The other
 * TableListener methods are empty, and destroy releases the bindings, the dialog and the chooser.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.ui.table.TableListener;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.FontChooserPanel;
import it.brilevik.gatemarket.gui.ui.table.popup.OptionsDialog;
import it.brilevik.gatemarket.util.ListenerBinding;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.View;
import net.infonode.docking.WindowPopupMenuFactory;

/**
 * View with an associated font dialog. <p> When the view contains
 * a component that implements {@link FontProvider FontProvider},
 *      a font dialog can be opened on the
 * view.
 */
public class FontDialogView extends View
    implements TableListener, ActionListener
{

    private FontChooserPanel fontChooserPanel;
    /**
     * Set only when the wrapped component implements FontProvider; null means font support is off
     * or, after destroy, that the view is released.
     */
    private FontProvider fontListener;
    private OptionsDialog dialog;
    /**
     * Cleanup runnables returned by ListenerBinding.bind; created only alongside fontListener, so
     * it is null for other components.
     */
    private List list;
    /**
     * Font to restore on cancel: captured when the dialog opens and replaced by each apply, so a
     * cancel after apply keeps the applied font.
     */
    private Font orig;

    public FontDialogView(String title, Icon icon, Component component)
    {
        super(title, icon, component);
        if (component instanceof FontProvider)
        {
            fontListener = (FontProvider) component;
            list = new ArrayList();
            DockingUtils.setPopupMenuFactory(this,
                               new PopupMenuFactory(this));
        }
    }

    final JPopupMenu createPopupMenu(DockingWindow window)
    {
        JPopupMenu mnuMenu = new JPopupMenu();
        JMenuItem menuitem = new JMenuItem("Font");
        menuitem.addActionListener(this);
        // Each popup build runs the bindings of the previous popup and keeps only its own, which
        // destroy runs.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); )
        {
            try { ((Runnable) iterator.next()).run(); }
            catch (Exception e)  { e.printStackTrace();  }
        }
        list.clear();
        list.add(ListenerBinding.bind(menuitem, this));

        WindowPopupMenuFactory wpmf = null;
        DockingWindow dw = window;
        // Climbs from the window's parent upward, stopping at the first ancestor with a popup menu
        // factory or at the root.
        while (wpmf == null && dw != null)
        {
            dw = dw.getWindowParent();
            wpmf = dw != null ? dw.getPopupMenuFactory() : null;
        }

        if (wpmf != null)
        {
            // copy the menu from the popup of the tab
            Component abs[] = DockingUtils.createPopupMenu(wpmf, window).getComponents();

            // Adds the tab menu's items, skipping any component already in this menu.
            for (int i = 0; i < abs.length; i++)
            {
                Component component = abs[i];
                int j = mnuMenu.getComponentIndex(component);
                if (j == -1)
                    mnuMenu.add(component);
            }

        }
        // The Font item always comes last, after a separator, whether or not an ancestor menu was
        // found.
        mnuMenu.addSeparator();
        mnuMenu.add(menuitem);
        return mnuMenu;
    }

    /**
     * Applying first also makes the chosen font the new cancel target, then the dialog closes.
     */
    @Override
    public void ok()
    {
        apply();
        closeDialog();
    }

    /**
     * Reverts previews and unapplied choices to orig before closing.
     */
    @Override
    public void cancel()
    {
        changeFont(orig);
        closeDialog();
    }

    /**
     * Pushes the font to the provider, then queues a LayoutRunnable2 on the event thread so it
     * runs after the current event finishes.
     */
    public void changeFont(Font font1)
    {
        fontListener.changeFont(font1);
        SwingUtilities.invokeLater(new LayoutRunnable2(this));
    }

    /**
     * Nulling dialog makes the next Font action build a fresh dialog and chooser.
     */
    private void closeDialog()
    {
        if (dialog != null)
        {
            dialog.setVisible(false);
            dialog.destroy();
            dialog = null;
        }
    }

    /**
     * Shows the selected font without updating orig, so a later cancel undoes it.
     */
    @Override
    public void preview()
    {
        Font font1 = fontChooserPanel.getSelectedFont();
        changeFont(font1);
    }

    @Override
    public void apply()
    {
        Font font1 = fontChooserPanel.getSelectedFont();
        changeFont(font1);
        orig = font1;
    }

    @Override
    public void setData(List list1, List list2, List list3)
    {
    }

    @Override
    public void addUserSettingsListener(String s, UserSettingsListener listener)
    {
    }

    @Override
    public void setObjects(String s, Object aobj[])
    {
    }

    @Override
    public void setObject(String s, Object obj)
    {
    }

    @Override
    public void setHint(String s, String s1)
    {
    }

    @Override
    public void removeUserSettingsListener(String s, UserSettingsListener listener)
    {
    }

    @Override
    public Collection getAllColumns()
    {
        return null;
    }

    @Override
    public Collection getVisibleColumns()
    {
        return null;
    }

    @Override
    public void removeTab(String s, String s1)
    {
    }

    /**
     * Bindings run only while fontListener is still set, so a second destroy skips them; an
     * exception from one binding is printed and the rest still run.
     */
    @Override
    public void destroy()
    {
        if (fontListener != null)
        {
            fontListener = null;
            for (Iterator iterator = list.iterator();
                           iterator.hasNext(); )
            {
                Runnable r = (Runnable) iterator.next();
                try { r.run(); }
                catch (Exception e)  { e.printStackTrace();  }
            }

            list.clear();
            list = null;
        }
        if (dialog != null)  {
            dialog.destroy();
            dialog = null;
        }
        fontChooserPanel = null;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Does nothing after destroy or when the component is not a FontProvider.
        if (fontListener == null)  return;
        orig = fontListener.getPriceFont();
        if (dialog == null)  {
        	
            // The dialog gets a JFrame owner only when the view sits in one; any other window type
            // gives no owner.
            Window owner = SwingUtilities.getWindowAncestor(this);
            dialog = new OptionsDialog(
                owner instanceof JFrame ? (JFrame) owner : null,
                new test.FontAndLocaleProvider(), 
                new test.MessageBundleStrings());
        	
            dialog.setTitle(getTitle() + " - Font");
            dialog.setListener(this);
            fontChooserPanel = new FontChooserPanel();
            if (orig != null)
                fontChooserPanel.setSelectedFont(orig);
            dialog.addCenterPanel(fontChooserPanel);
            dialog.pack();
        }
        dialog.setVisible(true);
    }
}
