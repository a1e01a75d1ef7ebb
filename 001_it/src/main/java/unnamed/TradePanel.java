/*
 * Lays out buy, price and sell buttons in one panel and turns each press into a call on every
 * registered BsbListener: buy to onCellEditOpen, sell to onCellEditCommit and price to
 * onCellEditShow, each given the enclosing GTable and the price text. Background and foreground
 * set on the panel itself go to the price button, while buy and sell colours have their own
 * setters. Enabling is split so buy and sell can be off while the price button stays on, and the
 * price button can be left out of bulk enabling.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.GTable;

public class TradePanel extends JPanel
{
    private JButton buy;
    private JButton sell;
    JButton price;
    /**
     * Once set by disablePriceButton it is never cleared, and setAllEnabled then leaves the price
     * button alone.
     */
    private boolean priceButtonDisabled = false;
    /**
     * BsbListeners in registration order; adding one twice makes it fire twice per press.
     */
    List listeners = new ArrayList();
    
    public TradePanel()
    {
        setLayout(new BorderLayout());
        
        buy = new JButton(getBuyLabel());
        sell = new JButton(getSellLabel());
        price = new PriceButton(this, "");
        // The buttons take no keyboard focus, so clicking them does not pull focus from the
        // surrounding component.
        buy.setFocusable(false);
        sell.setFocusable(false);
        price.setFocusable(false);
        
        add(buy, BorderLayout.WEST);
        add(price, BorderLayout.CENTER);
        add(sell, BorderLayout.EAST);
        
        // Non-opaque so whatever lies behind the panel shows around the buttons.
        setOpaque(false);
        
        buy.addActionListener(new BuyAction(this));
        sell.addActionListener(new SellAction(this));
        price.addActionListener(new PriceAction(this));
    }
    
    public GTable findTableAncestor()
    {
        // Walks up the parent chain and returns the nearest GTable, or null when the panel is not
        // inside one.
        for(Container parent = getParent(); parent != null; parent = parent.getParent())
            if(parent instanceof GTable)
                return (GTable)parent;

        return null;
    }
    
    public void setColors(Color sellBackground, Color sellForeground, Color buyBackground, Color buyForeground)
    {
        setSellBackground(sellBackground);
        setSellForeground(sellForeground);
        setBuyBackground(buyBackground);
        setBuyForeground(buyForeground);
    }
    
    public static String getBuyLabel()
    {
        return "B";
    }

    public static String getSellLabel()
    {
        return "S";
    }
    
    public void setText(String buttonName)
    {
        price.setText(buttonName);
    }

    public void setSellBackground(Color col)
    {
        sell.setBackground(col);
    }

    public void setBuyBackground(Color col)
    {
        buy.setBackground(col);
    }

    public void setSellForeground(Color col)
    {
        sell.setForeground(col);
    }

    public void setBuyForeground(Color col)
    {
        buy.setForeground(col);
    }

    public Color getPriceBackground()
    {
        return price.getBackground();
    }

    public Color getPriceForeground()
    {
        return price.getForeground();
    }

    public Color getBuyForeground()
    {
        return buy.getForeground();
    }

    public Color getBuyBackground()
    {
        return buy.getBackground();
    }

    public Color getSellForeground()
    {
        return sell.getForeground();
    }

    public Color getSellBackground()
    {
        return sell.getBackground();
    }
    
    @Override
    public void setBackground(Color c)
    {
        // The null checks here and in setForeground and setFont matter because the JPanel
        // constructor installs look-and-feel colours and font through these overrides before price
        // is assigned; the panel's own background is never set.
        if(price != null)
            price.setBackground(c);
    }

    @Override
    public void setForeground(Color c)
    {
        if(price != null)
            price.setForeground(c);
    }

    @Override
    public void setFont(Font f)
    {
        super.setFont(f);
        if(price != null)
        {
            // When the price button already has this font the call returns early, leaving buy and
            // sell as they are.
            if(price.getFont().equals(f))
                return;
            price.setFont(f);
            buy.setFont(f);
            sell.setFont(f);
        }
    }

    public void setHeight(int i)
    {
    }

    public int getButtonWidth(Font font)
    {
        // Twice the buy button's preferred width, e.g. 30 pixels give 60.
        return buy.getPreferredSize().width << 1;
    }

    public void addListener(BsbListener listener)
    {
        listeners.add(listener);
    }

    public void removeListener(BsbListener listener)
    {
        // Only the first matching entry is removed.
        listeners.remove(listener);
    }

    public void setHorizontalAlignment(int i)
    {
        price.setHorizontalAlignment(i);
    }
    
    public void setAllEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Buy and sell keep their own state here; setTradeEnabled handles them.
        if(!priceButtonDisabled)
            price.setEnabled(enabled);
    }
    
    public void setTradeEnabled(boolean enabled, boolean tradable)
    {
        setAllEnabled(enabled);
        // Buy and sell are on only when both flags are true: (true, false) enables the panel and
        // price but not trading, while (false, true) disables the panel, buy and sell.
        tradable = enabled && tradable;
        setBuyEnabled(tradable);
        setSellEnabled(tradable);
    }
    
    /** the buttons drawn armed (about to be pressed) or not */
    public void setArmed(boolean armed)
    {
        buy.getModel().setArmed(armed);
        sell.getModel().setArmed(armed);
    }

    public void setSellEnabled(boolean enabled)
    {
        sell.setEnabled(enabled);
    }
    
    public void setBuyEnabled(boolean enabled)
    {
        buy.setEnabled(enabled);
    }
    
    public void setPriceEnabled(boolean enabled)
    {
        price.setEnabled(enabled);
    }

    public void disablePriceButton()
    {
        // Only records the flag; the price button's current state is unchanged, and
        // setPriceEnabled can still switch it directly.
        priceButtonDisabled = true;
    }
    
    public void addMouseListenerToButtons(MouseListener mouseListener)
    {
        // Each button gets the listener too, because a button receives the mouse events over it
        // and the panel alone would not see them.
        addMouseListener(mouseListener);
        price.addMouseListener(mouseListener);
        buy.addMouseListener(mouseListener);
        sell.addMouseListener(mouseListener);
    }

    /**
     * Tells the panel's listeners which button was pressed, with the table that holds the panel;
     * the value is the price text (the listeners take row and column from the cell being edited).
     */
    private void fireButton(int button)
    {
        // table is null when the panel has no GTable ancestor, and the listeners are still called
        // with it.
        GTable table = findTableAncestor();
        Object value = price.getText();
        for(int i = 0; i < listeners.size(); i++)
        {
            BsbListener listener = (BsbListener)listeners.get(i);
            // 0 is buy, 1 is sell and any other code is price, matching the three ActionListener
            // classes below.
            if(button == 0)
                listener.onCellEditOpen(table, value, null, null, false);
            else if(button == 1)
                listener.onCellEditCommit(table, value, null, null, false);
            else
                listener.onCellEditShow(table, value, null, null, false);
        }
    }

    /**
     * One small listener per button, each forwarding its fixed code to fireButton.
     */
    static class BuyAction implements ActionListener
    {
        final TradePanel panel;

        BuyAction(TradePanel panel)
        {
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent e)
        {
            panel.fireButton(0);
        }
    }

    static class SellAction implements ActionListener
    {
        final TradePanel panel;

        SellAction(TradePanel panel)
        {
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent e)
        {
            panel.fireButton(1);
        }
    }

    static class PriceAction implements ActionListener
    {
        final TradePanel panel;

        PriceAction(TradePanel panel)
        {
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent e)
        {
            panel.fireButton(2);
        }
    }

}
