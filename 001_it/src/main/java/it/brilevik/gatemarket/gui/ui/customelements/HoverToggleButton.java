package it.brilevik.gatemarket.gui.ui.customelements;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

import unnamed.Constants;

public class HoverToggleButton extends ScaledIconToggleButton
{
	private   boolean       inside = false;

	/**
	 * Uses the same icon for both states, so the icon never changes on toggle.
	 */
	public HoverToggleButton(Icon normalIcon) { 
		this(normalIcon, normalIcon); 
	}

	/**
	 * Create a HoverToggleButton that uses the given icons for its normal 
	 * and selected states.
	 * 
	 * @param normalIcon when the button is in its normal state
	 * @param selectedIcon when the button is selected
	 */
	public HoverToggleButton(Icon normalIcon, Icon selectedIcon) {
		this(normalIcon, selectedIcon, 22, 22, 2);
	}
	
	/**
	 * Create a HoverToggleButton that uses the given icons for its normal 
	 * and selected states. 
	 * 
	 * @param normalIcon when the button is in its normal state
	 * @param pressedIcon when the button is selected
	 * @param w The icon width.
	 * @param h The icon height.
	 * @param pad Amount added to the dimensions as spacing around the image.
	 */
	
	public HoverToggleButton(Icon normalIcon, Icon pressedIcon, int w, int h, int pad)
	{
		super(normalIcon, pressedIcon, w, h, pad);
		setBorderPainted(false);
		setFont(Constants.DEFAULT_FONT);
		addMouseListener(new HoverMouseListener(this));
		addItemListener(new ToggleBackgroundListener(this));
	}

	/**
	 * The border shows on hover only while the button is enabled.
	 */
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

	/**
	 * Keeps the border in step with hover: re-enabling while the pointer is inside shows it again,
	 * disabling hides it.
	 */
	@Override
	public void setEnabled(boolean b)
	{
		setBorderPainted(inside && b);
		super.setEnabled(b);
	}
}
