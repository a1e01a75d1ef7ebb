/*
 * Window that shows a caller's question panel and, after showQuestion, a JOptionPane above it.
 * showQuestion makes the dialog modal, builds the option pane, wires a property listener plus
 * resize and window listeners, packs, and binds Enter to every button's Space action.
 * disposeQuestion undoes those steps, saves the pane's value for getValue and disposes the window.
 * Visibility, enable and close changes go through small tasks, run at once on the event dispatch
 * thread or queued from other threads. setLocationRelativeTo places the window below its invoker
 * or falls back to the screen centre.
 */
package unnamed;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutItem;
import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.dock.impl.options.RegistryListener;
import it.brilevik.gatemarket.gui.util.laf.LafWindowBase;

public class QuestionDialog2 extends LafWindowBase implements RegistryListener
{

    /**
     * Shared by all instances: a 2-pixel black line outside a raised bevel, used on both the
     * question panel and the option pane.
     */
    public static Border lineBorder
      = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK, 2),
                                           BorderFactory.createRaisedBevelBorder());

    ComponentAdapter compAdapt;
    JComponent relativeTo;
    JOptionPane optionPane;

    private PropertyChangeListener propertyChangeQuestionsListener;
    private ComponentAdapter questionsAdapter;
    private WindowAdapter questionsWndAdapter;
    /**
     * Holds UNINITIALIZED_VALUE until disposeQuestion copies the option pane's value, so getValue
     * reports that constant before the question is disposed.
     */
    private Object questionReturnValue = JOptionPane.UNINITIALIZED_VALUE;

    public QuestionDialog2(Frame frame, JPanel questionPanel)
    {
        super(frame);
        initLayout(frame, questionPanel);
    }

    public QuestionDialog2(java.awt.Dialog dialog, JPanel questionPanel)
    {
        super(dialog);
        initLayout(dialog, questionPanel);
    }
   

    public void setModal(boolean b)
    {
        super.setModal(b);

    }

    private void initLayout(Window hw, JPanel questionPanel)
    {

        // Initial size only; showQuestion later packs the window to fit the option pane and
        // question panel.
        setSize(new Dimension(450, 120));
        Container pane = this.getContentPane();
        pane.setLayout(new BorderLayout());
        pane.add(questionPanel, BorderLayout.CENTER);
        questionPanel.setBorder(lineBorder);
    }

    public void setComponentVisible(boolean visible,
                                    JComponent component)
    {
        Runnable runnable = new VisibilityTask(this, visible, component);

        // On the event dispatch thread the change applies immediately; from any other thread it is
        // queued, and this method returns before it happens.
        if(SwingUtilities.isEventDispatchThread())
        {
            runnable.run();
        }
        else
        {
            SwingUtilities.invokeLater(runnable);
        }
    }

    public void setVisible(boolean visible)
    {
        superSetVisible(visible);
    }

    protected void superSetVisible(boolean visible)
    {
        // Hiding always clears modality, so a later show is modeless unless showQuestion sets it
        // again.
        if(false == visible)
        {
            this.setModal(false);
        }

        super.setVisible(visible);

    }


    public void setComponentEnabled(boolean enabled,
                                    Component component)
    {
        Runnable run = new EnableTask(this, component, enabled);

        // Same thread rule as setComponentVisible: immediate on the event dispatch thread, queued
        // otherwise.
        if(SwingUtilities.isEventDispatchThread())
        {
            run.run();
        }
        else
        {
            SwingUtilities.invokeLater(run);
        }
    }

    public void setLocationRelativeTo(Component relativeTo)
    {
        // Becomes relativeTo itself if it is a Window or Applet, otherwise its nearest such
        // ancestor, or stays null.
        Container relativeContainer = null;

        if(relativeTo != null)
        {

            if(relativeTo instanceof Window
               || relativeTo instanceof java.applet.Applet)
            {
                relativeContainer = (Container)relativeTo;
            }
            else
            {
                for(Container parent = relativeTo.getParent(); parent != null;
                    parent = parent.getParent())
                {
                    if(parent instanceof Window
                       || parent instanceof java.applet.Applet)
                    {
                        relativeContainer = parent;
                        break;
                    }
                }
            }
        }

        // Centres on the screen when there is no invoker or when the invoker or its window is not
        // showing, because getLocationOnScreen needs a showing component.
        if(!(relativeTo != null && relativeTo.isShowing()
             && relativeContainer != null && relativeContainer.isShowing()))
        {
            Dimension frameSize = this.getSize();
            Dimension screenSize = getToolkit().getScreenSize();
            setLocation(screenSize.width - frameSize.width >> 1,
                        screenSize.height - frameSize.height >> 1);
            return;
        }
        else
        {
            Dimension invokerSize = relativeTo.getSize();
            Point invokerScreenLocation = relativeTo.getLocationOnScreen();
            Rectangle bounds = getBounds();
            int dialogWidth = bounds.width;
            // Centres the dialog horizontally under the invoker: an invoker at x 100 and 200 wide
            // with a 300-wide dialog gives 100 + 100 - 150 = 50.
            int dialogX = invokerScreenLocation.x + (invokerSize.width >> 1) - (dialogWidth >> 1);
            int dy = invokerScreenLocation.y + invokerSize.height;
            Rectangle screenBounds = relativeContainer.getGraphicsConfiguration().getBounds();

            // If the dialog would pass the screen bottom, it is lifted to touch it and moved
            // beside the invoker: right when the invoker's centre lies in the screen's left half,
            // otherwise left. With the screen ending at 1080, an invoker ending at 1020 and a
            // 120-high dialog, dy becomes 960.
            if(dy + bounds.height > (screenBounds.y + screenBounds.height))
            {
                dy = (screenBounds.y + screenBounds.height) - bounds.height;
                if(invokerScreenLocation.x - screenBounds.x
                   + (invokerSize.width >> 1) < screenBounds.width >> 1)
                {
                    dialogX = invokerScreenLocation.x + invokerSize.width;
                }
                else
                {
                    dialogX = invokerScreenLocation.x - bounds.width;
                }
            }

            // The right-edge clamp runs before the left one, so a dialog wider than the screen
            // ends up aligned to the left edge.
            if(dialogX + bounds.width > (screenBounds.x + screenBounds.width))
            {
                dialogX = (screenBounds.x + screenBounds.width) - bounds.width;
            }

            // Clamps to the current screen's left and top edges.
            if(dialogX < screenBounds.x)
            {
                dialogX = screenBounds.x;
            }
            if(dy < screenBounds.y)
            {
                dy = screenBounds.y;
            }

            setLocation(dialogX, dy);
        }

    }

    public void onChanged(ItemRegistry event)
    {
        // Repaints only when the changed registry includes ShortcutItem entries.
        if(event.contains(ShortcutItem.class))
        {
            repaint();
        }
    }

    public void close()
    {
        Runnable run = new CloseTask(this);

        if(SwingUtilities.isEventDispatchThread())
        {
            run.run();
        }
        else
        {
            SwingUtilities.invokeLater(run);
        }

    }

    public void showQuestion(Object message,
                             int messageType,
                             int optionType,
                             Object[] options,
                             Object[] selectionValues,
                             Object initialSelectionValue)
    {
        // Modality is set before the pane is built; this method does not show the window, so the
        // caller still has to make it visible.
        this.setModal(true);
        // No icon is passed, so the pane uses its default icon for messageType.
        optionPane = new JOptionPane(message,
                                     messageType,
                                     optionType,
                                     null,
                                     options);

        this.propertyChangeQuestionsListener
          = new QuestionPropertyListener(this);

        optionPane.addPropertyChangeListener(propertyChangeQuestionsListener);
        optionPane.setBorder(QuestionDialog2.lineBorder);

        // A non-null selectionValues switches the pane to input mode; initialSelectionValue is
        // applied separately, whether or not input is on.
        if(selectionValues != null)
        {
            optionPane.setWantsInput(true);
            optionPane.setSelectionValues(selectionValues);
        }

        if(initialSelectionValue != null)
        {
            optionPane.setInitialSelectionValue(initialSelectionValue);
        }

        Container cp = getContentPane();

        // The option pane goes NORTH above the question panel in CENTER, and pack sizes the window
        // to both before the listeners are attached.
        cp.add(optionPane, BorderLayout.NORTH);
        this.pack();

        this.questionsAdapter = new QuestionResizeListener(this);

        this.questionsWndAdapter = new QuestionWindowListener(this);

        this.addWindowListener(questionsWndAdapter);
        this.addComponentListener(questionsAdapter);

        // Walks the whole content pane, so buttons in the question panel get the Enter binding as
        // well as the option pane's buttons.
        addButtonShortcuts(cp);
    }

    public void addButtonShortcuts(Container parent)
    {
        Component[] comps = parent.getComponents();

        for(int i = 0; i < comps.length; i++)
        {
            addShortcutsTo(comps[i]);

        }
    }

    private void addShortcutsTo(Component c)
    {
        // Every non-button child is cast to Container and searched recursively; a child that is
        // not a Container would throw ClassCastException.
        if(c instanceof JButton)
        {
            addEnterKeyBinding((JButton)c);
        }
        else
        {
            addButtonShortcuts((Container)c);
        }
    }

    public void addEnterKeyBinding(JButton button)
    {
        // Reuses the button's actions for Space pressed and Space released and registers them for
        // Enter pressed and released while focused, so Enter arms and fires the button the way
        // Space does.
        java.awt.event.ActionListener action = button.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,
                                                                                        0,
                                                                                        false));
        button.registerKeyboardAction(action,
                                      KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                                                             0,
                                                             false),
                                      JComponent.WHEN_FOCUSED);
        
        action = button.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE,
                                                                                        0,
                                                                                        true));
        button.registerKeyboardAction(action,
                                      KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                                                             0,
                                                             true),
                                      JComponent.WHEN_FOCUSED);
    }

    public void removeButtonShortcuts(Container parent)
    {
        Component[] comps = parent.getComponents();

        for(int i = 0; i < comps.length; i++)
        {
            removeShortcutsFrom(comps[i]);
        }
    }

    private void removeShortcutsFrom(Component c)
    {
        if(c instanceof JButton)
        {
            removeEnterKeyBinding((JButton)c);
        }
        else
        {
            removeButtonShortcuts((Container)c);
        }
    }


    public void removeEnterKeyBinding(JButton button)
    {
        // Removes both Enter bindings that addEnterKeyBinding added and leaves the Space bindings
        // untouched.
        button.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                                                               0,
                                                               false));
        
        button.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                                                               0,
                                                               true));
    }

    final void disposeQuestion()
    {
        // Shortcuts are removed while the option pane is still in the content pane, so its buttons
        // are reached too.
        removeButtonShortcuts(getContentPane());

        if(questionsAdapter != null)
        {
            this.removeComponentListener(questionsAdapter);
            questionsAdapter = null;
        }

        if(questionsWndAdapter != null)
        {
            this.removeWindowListener(questionsWndAdapter);
            questionsWndAdapter = null;
        }

        // The value is read before the pane is removed and cleared; afterwards getOptionPane
        // returns null and getValue returns the saved value. The null checks let a second call
        // skip these steps.
        if(optionPane != null)
        {
            questionReturnValue = optionPane.getValue();
            this.getContentPane().remove(optionPane);
            optionPane.removeAll();
            optionPane.removePropertyChangeListener(propertyChangeQuestionsListener);
            propertyChangeQuestionsListener = null;
            optionPane = null;

        }

        this.pack();
        dispose();
    }

    public JOptionPane getOptionPane()
    {
        return optionPane;
    }

    public Object getValue()
    {
        return questionReturnValue;
    }
}
