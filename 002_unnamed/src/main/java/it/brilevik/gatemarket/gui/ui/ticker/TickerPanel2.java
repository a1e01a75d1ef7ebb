/*
 * A Swing panel that scrolls a row of images horizontally in an endless loop. Images sit in an
 * array, with their widths cached in imagesWidth and their sum in totolWidth. Any change zeroes
 * totolWidth so the next paint recomputes the widths. A thread started by start runs ScrollTask on
 * the event thread every delay milliseconds; step moves the fractional offset by incX, and
 * paintTicker draws the background buffer, then tiles the images from that offset, wrapping back
 * to the first. The mouse handlers pause the loop and let the user drag.
 */
package it.brilevik.gatemarket.gui.ui.ticker;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.lang.reflect.InvocationTargetException;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TickerPanel2 extends JPanel implements Runnable {

	/**
	 * Slots may be null; an empty slot draws nothing and counts as width 0.
	 */
	protected Image images[];
	protected int imagesWidth[];
	/**
	 * Sum of the image widths; 0 means the widths must be recomputed at the next paint.
	 */
	protected int totolWidth;
		
	/**
	 * Integer part of dPosX, read by paint; while incX does not exceed totolWidth, step keeps it
	 * in (-totolWidth, 0].
	 */
	protected volatile int posX;
	protected byte versus;
	
	/**
	 * The run loop continues only while this still refers to its own thread, so stop nulls it and
	 * start replaces it.
	 */
	protected volatile Thread m_thread;
    protected double dPosX;                                       // current X-position

    protected double incX;                                   // scroll step per tick
    protected int delay;                                  // thread delay
    protected Color bgColor, gridColor;

    /**
     * While true, the loop keeps sleeping but skips ticks.
     */
    private volatile boolean stopped;
    /**
     * Size of the current background buffer; the width is stored as component width + 1, and a
     * zero height forces a rebuild.
     */
    private int m_height;
    private int m_widht;
    
    private Image image;

    /**
     * Shared metrics of the theme font, set by each constructor; items measure text with it, so a
     * panel must exist before they render.
     */
    public static FontMetrics fontMetrics;
    
    static Cursor curs;
    /**
     * Drag state shared with DragHandler and PressHandler.
     */
    int lastX = 0;
    byte lastVersus = TickerTheme.scrollLeft;
    private int m_init;
    
    private static ImageIcon ICON;
    
    int button = 0;
    
    private Runnable runnable = new ScrollTask(this);
    
    public TickerPanel2() {
    	this(0);
    }
	
		/**
		 * Creates numberOfImages empty slots for setImage; the count is kept so reset can restore
		 * it.
		 */
		public TickerPanel2(int numberOfImages) {
			posX = 0;
			dPosX = 0.0;
	        incX = 1.0;
	        delay = TickerTheme.defaultDelay; 
	        bgColor = TickerTheme.defaultBackground;
	        gridColor = TickerTheme.defaultGridColor;
	        stopped =  false;
	        m_height = 0;
	        m_widht = 0;
			
	        m_init = numberOfImages;
	        
			images = new Image[numberOfImages];
			imagesWidth = new int[numberOfImages];

			versus = TickerTheme.scrollLeft;
			
			setPreferredSize(new Dimension(200, 30));

			setDoubleBuffered(true);
			curs = new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR);
			
			fontMetrics = getFontMetrics(TickerTheme.font);
			
			addMouseMotionListener(new DragHandler(this));
			addMouseListener(new PressHandler(this));
		}
		

		
		/**
		 * A width change zeroes totolWidth; the same width keeps the cached widths. Any exception,
		 * such as an index out of range, is swallowed before anything changes.
		 */
		public void setImage(Image image, int column) {
			 try {
				 int w1 = 0;
				 if(images[column] != null) {
					 w1 = images[column].getWidth(this);
				 }
				 int w2 = 0;
				 images[column] = image;
				 if(image != null) {
					 w2 = image.getWidth(this);
				 }
				 if(w1 != w2) {
					 //force full update
					 totolWidth = 0;
				 }
				 // A running, unpaused loop already repaints every tick.
				 if (!(m_thread != null) || stopped) { 
					 repaint();
				 }
			 } catch (Exception e) {  }
		}
			

		
		public void reset() {
			images = new Image[m_init];
			imagesWidth = new int[m_init];
			totolWidth = 0;
		}
			
		/**
		 * Copies the slots around the removed row. Example: four slots with row 1 copy slot 0,
		 * then slots 2 and 3 into positions 1 and 2. The widths are recomputed at the next paint.
		 */
		public void removeImage(int row) {
			Image i[] = new Image[images.length - 1];
			if (row == 0) {
				System.arraycopy(images, 1, i, 0, i.length);
			} else if (row == images.length - 1) {
				System.arraycopy(images, 0, i, 0, i.length);
			} else {
				System.arraycopy(images, 0, i, 0, row);
				System.arraycopy(images, row + 1, i, row, i.length - row);
			}

			images = i;
			imagesWidth = new int[i.length];
			totolWidth = 0;
		}
		
		private void update() {
			int cum = 0;
			for (int i = 0; i < images.length; i++) {
				if(images[i] != null ) {
					int w = images[i].getWidth(this);
					imagesWidth[i] = w;
					cum += imagesWidth[i];
				} else {
					imagesWidth[i] = 0;
				}
			}
			
			totolWidth = cum;
		} 
		
		/**
		 * One pixel wider than the panel, to cover the one-pixel left shift paintTicker applies at
		 * odd offsets, which keeps the two-pixel background pattern in step with the images.
		 */
		private void rebuildBuffer(Dimension size) {

			if (size.height == 0) { // avoid a zero height buffer
				size.height = 1;
			}

			image = createImage(size.width + 1, size.height);
			TickerItem.fillBackground(image.getGraphics(), size.width + 1, size.height, bgColor, gridColor);

		}
	
	
		@Override
		public void paintComponent(Graphics g) {
			paintTicker(g);
		}

		
		private void paintTicker(Graphics graphics) {

			try {
				// resize buffer if the components size changed
				Dimension size = getSize();
				// The stored width includes the extra pixel, so it is compared as width + 1.
				if (size.height != m_height || size.width + 1 != m_widht) {
					rebuildBuffer(size);
					m_height = size.height;
					m_widht = size.width + 1;
				}

				// Widths are recomputed lazily; if they still sum to zero, only the background is
				// drawn.
				if (totolWidth == 0) {
					update();
					if(totolWidth == 0) { // nothing to scroll, draw the background only
						graphics.drawImage(image, 0, 0, this);
						return;
					}
				}
				int x0 = posX;

				int[] iw = imagesWidth;

				// draw background
				graphics.drawImage(image, -(x0 & 1), 0, this);
				
				if (iw.length == 0) { 
					return;
				}

				// find the starting point and the starting item (i)
				int i = 0;
				// Skips whole images left of the edge, wrapping the index; this ends because
				// totolWidth > 0 here. Example: widths 100 and 80 with posX -150 give x0 = -50 at
				// image 1, which is drawn there, and image 0 then follows at 30.
				while (x0 + iw[i] < 0) {
					x0 += iw[i];
					i++;
					if (i == iw.length) {
						i = 0;
					}
				}

				// now paint from the starting
				int maxx = size.width;
				while (x0 < maxx) {
					Image img = images[i];
					if (img != null) {
						graphics.drawImage(img, x0, 0, this);
					}
					x0 += iw[i];
					i++;
					if (i == iw.length) {
						i = 0;
					}
				}

			} catch (Exception e) {
			}

		}
	
		

		
        @Override
		public void run() {
        	final Thread me = Thread.currentThread();
        	long before;
        	
        	while (m_thread == me) {
        		before = System.currentTimeMillis();
        		if (!stopped) {
        			try {
						// invokeAndWait keeps step and repaint on the event thread, in order with
						// the mouse handlers that also change the offset and direction.
						SwingUtilities.invokeAndWait(runnable);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
        		}

        		// Sleeps the rest of the delay, but at least 1 ms; example: delay 24 with a 5 ms
        		// tick sleeps 19.
        		long elapsed = System.currentTimeMillis() - before;
        		
        		long timeo = delay - elapsed;
        		if(timeo < 1) { timeo = 1; }
        		
        			try {
        				Thread.sleep(timeo);
        			} catch (InterruptedException e) { }
        	}
        }
		
	
		
        /**
         * Left scrolling subtracts incX and adds totolWidth once the whole row has passed; any
         * other direction adds incX and subtracts totolWidth once above zero. Example: total 300
         * and dPosX -299.5 moving left give -300.5, then -0.5, and posX 0 after truncation.
         */
        final void step() {
        	if (versus == TickerTheme.scrollLeft) {
        		dPosX -= incX;
        		if (dPosX + totolWidth <= 0) {
        			dPosX += totolWidth;
        		}
        		posX = (int) dPosX;
        	} else {
        		dPosX += incX;
        		if (dPosX > 0) {
        			dPosX -= totolWidth;
        		}
        		posX = (int) dPosX;
        	}  
        }
        

        
        /**
         * A paused existing loop is simply resumed; otherwise a new thread starts and the widths
         * are recomputed. After stop, m_thread is null, so a new thread always starts.
         */
        public void start() {
			if (m_thread != null && stopped) {
				stopped = false;
			} else {
				stopped = false;
				totolWidth = 0;
				m_thread = new Thread(this);
				m_thread.start();
			}
        }


		public void stop() {
			m_thread = null;
		}
	 
	 
	 /**
	  * Zeroing m_height makes the next paint rebuild the background buffer.
	  */
	 public void setBgColor(Color bgColor) {
		 this.bgColor = bgColor;
		 m_height = 0; //force rebuildBuffer() on next paint
	 }

	 public void setGridColor(Color gridColor) {
		 this.gridColor = gridColor;
		 m_height = 0; //force rebuildBuffer() on next paint
	 }
	 
	 /**
	  * Values below 1 are raised to 1 ms.
	  */
	 public void setDelay(int delay) {
		 this.delay = (delay >= 1) ? delay : 1;
	 }
	 
	 public void setVersus(byte versus) {
		 this.versus = versus;
	 }
	 
	 public byte getVersus() {
		 return versus;
	 }

	 public void setIncX(double incX) {
		 this.incX = incX;
	 }
	 
	 /**
	  * Appends a slot; its width is picked up at the next paint.
	  */
	 public void addImage(Image image) {
		 Image i[] = new Image[images.length + 1];
		 System.arraycopy(images, 0, i, 0, images.length);
		 i[images.length] = image;
		 imagesWidth = new int[i.length];
		 images = i;
		 totolWidth = 0;
		 if (!(m_thread != null) || stopped)
			 repaint();
	 }
	 
	 public int getDelay() {
		 return delay;
	 }
	 
}
