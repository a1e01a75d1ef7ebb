/*
 * Tab in a tabbed panel that shows one strategy instance's output panel, with a title built from
 * the instance's state icon, its text and optional buttons. After construction, initialize binds
 * the instance and builds the title. registerListener then subscribes the tab to the frame's split
 * table, so cellUpdated keeps the title text, icon and connection colors current. releaseOutput
 * unsubscribes the tab and either detaches the output or clears it. The title colors for each
 * connection state are read once from the table's view settings into static fields shared by all
 * tabs.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;
import net.infonode.tabbedpanel.titledtab.TitledTab;

public class StgyMonitorTab extends TitledTab
        implements GTableModelListener
{
    private StgyMonitorToolFrame monitorToolFrame;

    private Instance stgyInstance;

    /**
     * Output panel taken from the tab content in initialize. It is null after releaseOutput(true).
     */
    private MonitorPanel outputUI;

    private JLabel titleLabel;

    // Per far rispettare ad ogni tab il colore per titolo, quando selezionata e
    // non.
    private static Color defaultNormalBckColor, defaultNormalForeColor;

    /**
     * Default colors for the tab title when highlighted, read together with the normal pair.
     */
    private static Color defaultHighlightedBckColor, defaultHighlightedForeColor;

    /**
     * Connection colors read from the split table's color properties by the first tab to
     * initialize. CONN_WARNING_BACK also serves as the loaded flag, so if that key has no value
     * the whole lookup repeats for each new tab.
     */
    private static Color CONN_WARNING_BACK, CONN_WARNING_FORE, CONN_DOWN_BACK, CONN_DOWN_FORE;

    public StgyMonitorTab (StgyMonitorToolFrame aTopWindow, MonitorPanel aMonitor)
    {
        // With no monitor given, a new MonitorPanel is built for the frame's tool. Either way it
        // becomes the tab content, which initialize later reads back.
        super (null, null, aMonitor==null? new MonitorPanel (aTopWindow.getToolIdentifier (), 1000, null) : aMonitor, null);
        monitorToolFrame=aTopWindow;
    }

    public void initialize (Instance aStgyInstance, JComponent someButtons)
    {
        // Must run after the constructor, since it reads the content back as a MonitorPanel. The
        // tab name becomes the instance id.
        outputUI=(MonitorPanel) getContentComponent ();
        stgyInstance=aStgyInstance;

        setName (stgyInstance.getId ());

        JPanel aMainAndButtons=new JPanel (new BorderLayout (5, 3));

        titleLabel=new JLabel ();
        titleLabel.setIcon (aStgyInstance.getStateIcon (monitorToolFrame.getToolIdentifier ()));
        String aTagForTitle=stgyInstance.toString ();
        titleLabel.setText (aTagForTitle);
        titleLabel.setToolTipText (aTagForTitle);
        // A title wider than 600 pixels in the label font gets a preferred size of 600 by 16,
        // which bounds the header. The full text stays available in the tooltip.
        if (getFontMetrics (titleLabel.getFont ()).stringWidth (aTagForTitle)>600)
            titleLabel.setPreferredSize (new Dimension (600, 16));

        ImageIcon aBtn=null;
        aBtn=null;

        aMainAndButtons.add (titleLabel, BorderLayout.WEST);
        if (someButtons!=null)
            aMainAndButtons.add (someButtons, BorderLayout.CENTER);

        setTitleComponent (aMainAndButtons);

        titleLabel.addMouseListener (new SelectOnPressListener (this));

        // Drops onto the output area are handled by the frame's dropper as copy actions, and the
        // target is active at once.
        new DropTarget (outputUI.getOutputArea (), DnDConstants.ACTION_COPY, monitorToolFrame.getDropper (), true);

        // Default colors are captured from this tab's own properties at the same moment as the
        // connection colors, before anything has changed them.
        if (CONN_WARNING_BACK==null)
        {
            defaultNormalBckColor=getProperties ().getNormalProperties ().getComponentProperties ().getBackgroundColor ();
            defaultNormalForeColor=getProperties ().getNormalProperties ().getComponentProperties ().getForegroundColor ();
            defaultHighlightedBckColor=getProperties ().getHighlightedProperties ().getComponentProperties ().getBackgroundColor ();
            defaultHighlightedForeColor=getProperties ().getHighlightedProperties ().getComponentProperties ().getForegroundColor ();

            CONN_WARNING_BACK=(Color) (monitorToolFrame.getAllTab ().getSplitTable ()).getViewSettings ().getColorProperties ()
                                                                            .get ("Table.ConnectionWarningCellBackground");
            CONN_WARNING_FORE=(Color) (monitorToolFrame.getAllTab ().getSplitTable ()).getViewSettings ().getColorProperties ()
                                                                            .get ("Table.ConnectionWarningCellForeground");
            CONN_DOWN_BACK=(Color) (monitorToolFrame.getAllTab ().getSplitTable ()).getViewSettings ().getColorProperties ()
                                                                         .get ("Table.ConnectionDownCellBackground");
            CONN_DOWN_FORE=(Color) (monitorToolFrame.getAllTab ().getSplitTable ()).getViewSettings ().getColorProperties ()
                                                                         .get ("Table.ConnectionDownCellForeground");
        }

        // Every tab starts with the normal colors. cellUpdated changes them only on subtype 8
        // events.
        titleLabel.setBackground (defaultNormalBckColor);
        titleLabel.setForeground (defaultNormalForeColor);

    }

    /**
     * Returns the label text, not the tab name, so it reflects updates made by cellUpdated. Works
     * only after initialize, which creates the label.
     */
    public String getText ()
    {
        return titleLabel.getText ();
    }

    /**
     * Pairs with releaseOutput, which removes the same listener from the same table.
     */
    public void registerListener ()
    {
        monitorToolFrame.getAllTab ().getSplitTable ().addGTableModelListener (this);
    }

    /**
     * Metodo chiamato per liberare la risorsa dal tab.
     *
     * @param aClear true per eliminare anche le righe, false per solo distaccare il tab.
     */
    public MonitorPanel releaseOutput (boolean aClear)
    {
        // With aClear false, the output panel is returned intact and can be passed to another
        // tab's constructor. With true, it is cleared and null is returned.
        monitorToolFrame.getAllTab ().getSplitTable ().removeGTableModelListener (this);

        stgyInstance=null;
        if (aClear)
        {
            outputUI.clear ();
            outputUI=null;
        }

        return outputUI;
    }

    public Instance getStgyInstance ()
    {
        return stgyInstance;
    }

    /**
     * Every listener method except cellUpdated ignores its event and returns false.
     */
    public boolean rowsInserted (GTableModelEvent aEvent)
    {
        return false;
    }

    public boolean rowsDeleted (GTableModelEvent aEvent)
    {
        return false;
    }

    /**
     * Chiamato in risposta a modifiche allo stato di un istanza strategia. Deve aggiornare il testo dopo l'operazione.
     */
    public boolean cellUpdated (GTableModelEvent aEvent)
    {
        // Only column 0 events are handled, and only their first row key. Events with no row keys
        // or no values are ignored.
        if (aEvent.getColumn ()!=0)
            return false;

        if (aEvent.getRowKeys ().isEmpty () || aEvent.getValues ().isEmpty ())
            return false;

        Object aRowKey=aEvent.getRowKeys ().get (0);
        if (aRowKey==null)
            return false;

        // Compares the row key's id with this tab's instance. The title text is reset only when
        // the instance's string differs from what is shown.
        if (((Instance) aRowKey).getId ().equals (stgyInstance.getId ()))
        {
            String aTagForTitle=stgyInstance.toString ();
            if (!aTagForTitle.equals (titleLabel.getText ()))
                titleLabel.setText (aTagForTitle);

            // Aggiornamento dell'icona della tab
            if (((SubtypeTableModel) aEvent).getSubType ()==2)
            {
                // Subtype 2 refreshes the state icon and subtype 8 the connection colors. Other
                // subtypes update only the text. The event itself is cast to SubtypeTableModel, so
                // every event reaching this point must be of that type. Icons are compared by
                // identity, so the same icon object is not set twice.
                ImageIcon aStateIcon=stgyInstance.getStateIcon (monitorToolFrame.getToolIdentifier ());

                if (titleLabel.getIcon ()!=aStateIcon)
                    titleLabel.setIcon (aStateIcon);
            }
            else if (((SubtypeTableModel) aEvent).getSubType ()==8) // Aggiornamento colore e stato della tab
            {
                updateTitleColors (stgyInstance.getConnectionState ());
            }
        }

        aRowKey=null;
        return false;
    }

    public boolean structureChanged (GTableModelEvent anEvent)
    {
        return false;
    }

    public boolean dataChanged (GTableModelEvent anEvent)
    {
        return false;
    }

    public boolean rowsUpdated (GTableModelEvent anEvent)
    {
        return false;
    }

    /**
     * Up or null makes the label transparent and uses the normal defaults. Warning, or any other
     * state, makes it opaque with the matching connection colors. Example: "CONNECTION_DOWN" gives
     * an opaque label in the down colors, and null gives a transparent label in the normal colors.
     */
    private void updateTitleColors (String aGlobalConnState)
    {
        Color aExpectedBckColor;
        Color aExpectedForeColor;
        Color aTestBckColor;
        Color aTestForeColor;

        if (aGlobalConnState==null || aGlobalConnState.equals ("CONNECTION_UP"))
        {
            titleLabel.setOpaque (false);
            aTestBckColor=defaultNormalBckColor;
            aTestForeColor=defaultNormalForeColor;
            aExpectedBckColor=defaultHighlightedBckColor;
            aExpectedForeColor=defaultHighlightedForeColor;
        }
        else
        {
            titleLabel.setOpaque (true);
            if (aGlobalConnState.equals ("CONNECTION_WARNING"))
            {
                aExpectedBckColor=CONN_WARNING_BACK;
                aExpectedForeColor=CONN_WARNING_FORE;
                aTestBckColor=aExpectedBckColor;
                aTestForeColor=aExpectedForeColor;
            }
            else // per errori != da "CONNECTION_UP" e "CONNECTION_WARNING"
            {
                aExpectedBckColor=CONN_DOWN_BACK;
                aExpectedForeColor=CONN_DOWN_FORE;
                aTestBckColor=aExpectedBckColor;
                aTestForeColor=aExpectedForeColor;
            }
        }

        // Compares Color objects by identity, so an equal but distinct color still triggers the
        // reset. The foreground is set only together with the background.
        if (aTestBckColor!=titleLabel.getBackground ())
        {
            titleLabel.setBackground (aTestBckColor);
            titleLabel.setForeground (aTestForeColor);
        }
    }

    /**
     * Works only while an output panel is attached, that is before releaseOutput(true).
     */
    public void append (String aClientTS, String aMsg)
    {
        outputUI.append (aClientTS, aMsg);
    }

}
