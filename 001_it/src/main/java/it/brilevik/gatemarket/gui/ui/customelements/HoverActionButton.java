package it.brilevik.gatemarket.gui.ui.customelements;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

import unnamed.Constants;
import unnamed.ScaledIconButton;

public class HoverActionButton extends ScaledIconButton {


	private   boolean       inside = false;

	//nel caso volessi cambiare l'altezza del bottone
	private float hFontFactor = 1.2f;
	
	public void setHeightFactor(float f)
	{
		hFontFactor = f;
	}
	
	/**
	 * Create a HoverActionButton whose icon is provided by the
	 * {@link Action}; the button shows no text.
	 * 
	 */
	public HoverActionButton(Action action) { 
		// The size arguments are ignored; the side comes from getPreferredHeight.
		this(action, 0, 0);
	}
	
	/**
	 * Create a HoverActionButton whose icon is provided by the
	 * {@link Action}; the button shows no text.
	 * 
	 * @param action the action of the button
	 * @param preferredWidth ignored
	 * @param preferredHeight ignored
	 */
	public HoverActionButton(Action action, int preferredWidth, int preferredHeight) 
	{
		super(action);
		setText(null);
		initButton(getIcon());
	}

	/**
	 * Create a HoverActionButton that uses the given icon. 
	 * 
	 * @param normalIcon when the button is in its normal state
	 */
	public HoverActionButton(Icon normalIcon) 
	{
		initButton(normalIcon);
	}

	private void initButton(Icon unscaledIcon)
	{
		// The button is square, with its side taken from the font height.
		int  height = getPreferredHeight();
		setBorderPainted(false);
		setFont(Constants.DEFAULT_FONT);
		addMouseListener(new HoverActionMouseListener(this));
		super.setScaledIcon(unscaledIcon, height, height);
		setPreferredSize(new Dimension(height, height));
	}

	final void hoverEnter(MouseEvent e)
	{
		inside = true;
		setBorderPainted(isEnabled());
	}

	final void hoverExit(MouseEvent e)
	{
		inside = false;
		setBorderPainted(false);
	}

	@Override
	public void setEnabled(boolean b)
	{
		setBorderPainted(inside && b);
		super.setEnabled(b);
	};

	
	
	private void clickActionListeners()
	{
		Object[] listeners = this.getListeners(ActionListener.class);
		for (int i = 0, len = listeners.length; i < len; i++)
		{
			this.doClick();
		}
	}

	
	
	/**
	 * Scales the given icon to w by h, then sizes the button icon to the square side.
	 */
	@Override
	public void setScaledIcon(Icon normalIcon, int w, int h)
	{
		int  height = getPreferredHeight();
		super.setScaledIcon(Constants.scaleImageIcon((ImageIcon)normalIcon, w, h), height, height);
	}

	/**
	  @return the side of the button in pixels: the button font height
		  times the height factor
	*/

	private int getPreferredHeight()
	{
		FontMetrics  fm = getFontMetrics(UIManager.getFont("Button.font"));
		// A zero factor falls back to 1.2; a 15-pixel font gives (int)(15*1.2) = 18.
		float  mult = (hFontFactor == 0) ? 1.2f : hFontFactor;
		int  height = (int)(fm.getHeight() * mult);
		if (height == 0)System.err.println("QQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQ");
		return  height;
	}

	
	// la dimensione passata è ignorata: il lato del bottone è stabilito da getPreferredHeight
	@Override
	public void setPreferredSize(Dimension dimension)
	{
		// The argument is ignored; the square from getPreferredHeight always wins.
		int height = getPreferredHeight();
		super.setPreferredSize(new Dimension(height, height));
	
	}
}
