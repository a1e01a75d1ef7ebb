/*
 * Shows the current time as an analog dial or a zero-padded digital string, refreshed from a
 * configured time server. start() launches a thread whose loop calls tick, which fetches the time,
 * and repaint, then waits up to timerdelay ms on the lock object; stop() clears runner and
 * notifies the lock so the loop ends. On an IO failure, fetchTime first advances hour, min and sec
 * locally, up to MAX_ERROR_COUNT times, then shows an error and moves to the next server address.
 * Painting goes through an offscreen image whose size and geometry are fixed when it is created,
 * and resetBuffers discards it so the next paint rebuilds both.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.UIManager;

import it.brilevik.gatemarket.main.StartProperties;
import it.brilevik.gatemarket.server.conf.ContextManagerConfig;
import it.brilevik.gatemarket.toolapi.ToolApiSystem;

/** clockradius is the radius of the clock face (we always keep it a circle),
* see also {@link #updateGeometry()} 
*/

public class AnalogClockPanel extends JPanel implements Runnable {

	/**
	 * Panel width and height in pixels, refreshed by updateGeometry only when the offscreen buffer
	 * is rebuilt.
	 */
	int xsize;

	int ysize;

	/**
	 * Centre of the panel; the origin used by computeX and computeY.
	 */
	int xmid;

	int ymid;

	int clockradius;

	/**
	 * The thread allowed to run the update loop; run() exits as soon as this no longer refers to
	 * it.
	 */
	Thread runner;

	/**
	 * Double buffer: the face is drawn here and then copied in one drawImage call; null means it
	 * must be recreated at the current size.
	 */
	Image offscreen;

	Graphics offscreeng;

	/**
	 * Displayed time in 24-hour form, written on the update thread by fetchTime, advanceClock and
	 * setError and read when painting.
	 */
	int hour = 0, min = 0, sec = 0;

	/**
	 * Fill colour for the face; the overridden setBackground only changes this field, and
	 * showError toggles it to signal a failure.
	 */
	Color background = (Color) UIManager.get("Panel.background");
	
	Color foreground = UIManager.getColor("Label.foreground");
	
	public Color hourColor = UIManager.getColor("Label.foreground");
	
	public Color minColor = UIManager.getColor("Label.foreground");
	
	public Color secondColor = UIManager.getColor("Red");

	/**
	 * When true, drawLabel turns digit labels into Roman numerals; nothing in this class changes
	 * it.
	 */
	private boolean bRoman = true;

	/// Stopping indicator
	private boolean stopped = true;

	/**
	 * Chooses between the analog face and drawDigital in drawFace; changed through setAnalog.
	 */
	private boolean analog = true;

	/**
	 * Set to clockradius on each geometry update and only shrunk afterwards by drawDigital until
	 * the text fits the width.
	 */
	private int digitalFontSize;

	/**
	 * Milliseconds the update loop waits between fetches; may be replaced by the Clock.freq start
	 * property.
	 */
	public int timerdelay = 500;

	private ToolApiSystem toolApiSystem;

	/**
	 * Message drawn near the bottom of the face; null means no error is shown.
	 */
	private String error;

	private static Font ferror = new Font("Dialog", Font.BOLD, 16);

	private static String MSGERR = "Time server is unreachable";

	/**
	 * Index into TIMESYNC_ADDRESS of the server to ask next; after a shown failure it moves one
	 * along, wrapping from the last to 0.
	 */
	private int currentSvrIdx = 0;

	/**
	 * Consecutive IO failures absorbed by ticking locally; reset to 0 after a successful fetch.
	 */
	private int errorCount = 0;
    
    /**
     * Static, so every panel's setErrorThreshold writes the same value and all panels share the
     * last one set.
     */
    public static int MAX_ERROR_COUNT = 0;

    public static final String START_MSG = "Connecting to time server";
	
	/**
	 * Monitor shared by start, stop and run: the loop waits on it and stop notifies it.
	 */
	private ClockDialog lock;

	/**
	 * Look-and-feel panel colour captured at construction and used as the normal background.
	 */
	private Color panelDefaultBackground = (Color) UIManager.get("Panel.background");

	public AnalogClockPanel(ClockDialog d, ToolApiSystem toolApiSystem) {
		this.lock = d;
		init(toolApiSystem);
	}

	/**
	 * Example: a 200x150 panel gives xmid 100, ymid 75 and clockradius (int)(75 * 0.95) = 71, so
	 * the dial fits the shorter side with a 5 % margin.
	 */
	void updateGeometry() {
		xsize = getSize().width;
		ysize = getSize().height;
		xmid = xsize >> 1;
		ymid = ysize >> 1;

		clockradius = (int) (Math.min(xmid, ymid) * 0.95);
		digitalFontSize = clockradius;
	}

	/**
	 * Angle r is in radians clockwise from 12 o'clock, so the sine gives the horizontal offset; u
	 * is the distance from the centre and may be negative to reach behind it. Example: r = PI/2, u
	 * = 10 gives xmid + 10.
	 */
	int computeX(double u, double r) {
		return xmid + (int) Math.round(u * Math.sin(r));
	}

	/**
	 * Screen y grows downward, so the cosine offset is subtracted: r = 0, u = 10 gives ymid - 10,
	 * straight up.
	 */
	int computeY(double u, double r) {
		return ymid - (int) Math.round(u * Math.cos(r));
	}

	private void init(ToolApiSystem toolApiSystem) {
		this.toolApiSystem = toolApiSystem;

		// A missing or non-numeric Clock.freq keeps the 500 ms default; the parse error is only
		// printed.
		String desiredTime = StartProperties.get("Clock.freq");
		try {
			if (desiredTime != null) {
				timerdelay = Integer.parseInt(desiredTime);
			}
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		
		this.addComponentListener(new ResizeListener(this));
        
        setErrorThreshold();

	}

    /**
     * Sets the error threshold from the time sync timeout.
     */
    private void setErrorThreshold() {
        // Integer seconds of the timeout; each absorbed failure advances the clock by that many
        // seconds, so the tolerated count shrinks as the timeout grows, e.g. 2 s allows 5
        // failures, about 10 s in all, and under 1 s or 8 s and above allow none.
        switch (ContextManagerConfig.TIMESYNC_TIMEOUT / 1000) {
            case 1: MAX_ERROR_COUNT = 10;
                break;
            case 2: MAX_ERROR_COUNT = 5;
                break;
            case 3: MAX_ERROR_COUNT = 3;
                break;
            case 4:
            case 5: MAX_ERROR_COUNT = 2;
                break;
            case 6: MAX_ERROR_COUNT = 1;
                break;
            case 7: MAX_ERROR_COUNT = 1;
                break;
            default: MAX_ERROR_COUNT = 0;
        }
    }

    public void fetchTime() {
		Date d = null;
		try {
			// With no server configured the error is shown at once and nothing is contacted.
			if (ContextManagerConfig.TIMESYNC_ADDRESS == null
					|| ContextManagerConfig.TIMESYNC_ADDRESS.length == 0) {
				showError();
				return;
			}
			d = toolApiSystem.getTime(ContextManagerConfig.TIMESYNC_ADDRESS[currentSvrIdx], ContextManagerConfig.TIMESYNC_PORT);

			// Date's hour, minute and second getters read the fields in the JVM's default time
			// zone.
			hour = d.getHours();
			min = d.getMinutes();
			sec = d.getSeconds();

			// A success after showError restores the default background and clears the message.
			if (!background.equals(panelDefaultBackground)) {
				setBackground(panelDefaultBackground);
			}
			setError(null);
			errorCount = 0;

		} catch (IOException e) {
			// A failure while no message is shown and under the threshold is hidden by ticking
			// forward locally; once the message is up, each later failure shows it again and
			// rotates to the next server until a success resets errorCount.
			if (errorCount < MAX_ERROR_COUNT && error == null) {
				errorCount++;
				advanceClock();
			} else {
				showError();
				// Round-robin over the address list: the last index wraps to 0.
				if (currentSvrIdx == ContextManagerConfig.TIMESYNC_ADDRESS.length - 1) {
					currentSvrIdx = 0;
				} else {
					currentSvrIdx++;
				}
			}
			
		} catch (ParseException e) {
			// A reply that cannot be parsed always counts as a visible failure, with no local
			// ticking.
			showError();
			if (currentSvrIdx == ContextManagerConfig.TIMESYNC_ADDRESS.length - 1) {
				currentSvrIdx = 0;
			} else {
				currentSvrIdx++;
			}
		} 
	}
	
	/**
	 * In case of message exchange failing, simulate clock's tick.
	 */
	private void advanceClock() {
        // Adds TIMESYNC_TIMEOUT / 1000 seconds with carry, e.g. 23:59:58 plus 3 s becomes
        // 00:00:01.
        int timeout = ContextManagerConfig.TIMESYNC_TIMEOUT / 1000;
        for (int i = 0; i < timeout; i++) {
            sec++;
            if (sec >= 60) {
                sec = 0;
                min++;
                if (min >= 60) {
                    min = 0;
                    hour++;
                    if (hour >= 24) {
                        hour = 0;
                    }
                }
            }
        }
    }

	/**
	 * Alternates the fill colour on successive calls: a background that is neither the stored
	 * default nor the current panel colour goes back to the panel colour, otherwise it turns to
	 * the "Red" UI colour, so repeated failures flip between the two.
	 */
	private void showError() {
		if ( !background.equals(panelDefaultBackground) && !background.equals(UIManager.getColor("Panel.background"))) {
			setBackground(UIManager.getColor("Panel.background"));
		} else {
			setBackground(UIManager.getColor("Red"));
		}
		setError(MSGERR);
	}

	/**
	 * Setting START_MSG also zeroes the time, so the face reads 00:00:00 until the first reply;
	 * null only clears the message.
	 */
	public void setError(String error) {
		this.error = error;
		if (error == null) {
			return;
		}
        if (error.equals(START_MSG)) {
            sec = 0;
            min = 0;
            hour = 0;
        }
	}

	/**
	 * Releases the offscreen image and its Graphics; the next paint then recomputes the geometry
	 * and allocates a buffer at the current size.
	 */
	final void resetBuffers() {
		if (offscreen != null) {
			offscreen.flush();
		}
		offscreen = null;
		if (offscreeng != null) {
			offscreeng.dispose();
		}
		offscreeng = null;
		repaint();
	}

	/**
	 * Starts the update thread, stopping a running one first; synchronized
	 * on <tt>lock</tt>.
	 * 
	 */
	public void start() {
		// If a thread is already set, stop() re-enters the same monitor, clears it and wakes it,
		// so the old loop exits on its next check while the new thread takes over.
		synchronized (lock) {
			if (runner != null) {
				stop();
			}
			stopped = false;
			runner = new Thread(this);
			runner.setPriority(Thread.MAX_PRIORITY);
			runner.start();
		}
	}

	/**
	 * quite safe to call me from any thread
	 */
	public void stop() {
		synchronized (lock) {
			if (runner != null) {
				// Clearing runner is what ends the loop; notify cuts the current wait short so the
				// thread leaves without waiting out timerdelay.
				runner = null;
				stopped = true;
				lock.notify();
			}
		}
	}

	public void run() {
		Thread me = Thread.currentThread();
		// Each pass fetches and repaints unless stopped, then waits up to timerdelay ms on lock; a
		// notify from stop wakes it early.
		while (runner == me) {
			// The time is fetched outside lock, so start and stop need not wait for the time server.
			if (stopped == false) {
				tick();
				repaint();
			}
			synchronized (lock) {
				try {
					lock.wait(timerdelay);
				} catch (InterruptedException dontcare) {
					dontcare.printStackTrace();
				}
			}
		}
	}

	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * Converts a face number to a Roman numeral when bRoman is set, then centres the text on (x,
	 * y): half the string width is taken off x, and the baseline moves down by ascent minus half
	 * the font height so the glyph's middle sits on y.
	 */
	void drawLabel(Graphics g, String s, int x, int y) {
		if (bRoman == true) {
			if (s.equals("1")) {
				s = "I";
			} else if (s.equals("2")) {
				s = "II";
			} else if (s.equals("3")) {
				s = "III";
			} else if (s.equals("4")) {
				s = "IV";
			} else if (s.equals("3")) {
				s = "V";
			} else if (s.equals("5")) {
				s = "V";
			} else if (s.equals("6")) {
				s = "VI";
			} else if (s.equals("7")) {
				s = "VII";
			} else if (s.equals("8")) {
				s = "VIII";
			} else if (s.equals("9")) {
				s = "IX";
			} else if (s.equals("10")) {
				s = "X";
			} else if (s.equals("11")) {
				s = "XI";
			} else if (s.equals("12")) {
				s = "XII";
			}
		}

		FontMetrics fm = g.getFontMetrics();
		y = y + fm.getAscent() - (fm.getHeight() >> 1);
		g.drawString(s, x - (fm.stringWidth(s) >> 1), y);
	}

	/**
	 * Builds a four-point kite: a tail point blind pixels behind the centre, two side points w
	 * pixels out at right angles, and the tip r pixels along the angle; unfilled hands show only
	 * the outline.
	 */
	void drawHand(Graphics g, int r, int w, int blind, double angle, Color c,
			boolean filled) {
		Polygon hand = new Polygon();
		hand.addPoint(computeX(-blind, angle), computeY(-blind, angle));
		hand.addPoint(computeX(w, angle + Math.PI / 2), computeY(w, angle
				+ Math.PI / 2));
		hand.addPoint(computeX(r, angle), computeY(r, angle));
		hand.addPoint(computeX(w, angle - Math.PI / 2), computeY(w, angle
				- Math.PI / 2));
		g.setColor(c);
		g.drawPolygon(hand);
		if (filled == true) {
			g.fillPolygon(hand);
		}
	}

	/**
	 * Angles include the fraction of the next unit so hands move smoothly: at 3:30 the hour hand
	 * is at (3 + 30/60) * 2PI/12, about 1.83 rad, halfway between 3 and 4.
	 */
	void drawHands(Graphics g, int hour, int min, int sec) {
		// the hour hand is 60 % of radius & 10 % blind part & 7.5 % thick
		drawHand(g, (int) (0.60 * clockradius), (int) (0.075 * clockradius),
				(int) (0.1 * clockradius), (hour + ((double) min / 60))
						* ((2 * Math.PI) / 12), hourColor, true);

		// the minute hand is 90 % of radius & 15 % blind part & 7.5 % thick
		drawHand(g, (int) (0.90 * clockradius), (int) (0.075 * clockradius),
				(int) (0.15 * clockradius), (min + ((double) sec / 60))
						* ((2 * Math.PI) / 60), minColor, true);

		// the second hand is 90 % of radius & 15 % blind part & 2.5 % thick
		drawHand(g, (int) (0.90 * clockradius), (int) (0.025 * clockradius),
				(int) (0.15 * clockradius), ((double) sec) * (2 * Math.PI)
						/ 60, secondColor, false);
	}

	/**
	 * The buffer is built lazily on the first paint after construction or resetBuffers, so the
	 * geometry always matches the size it was created at.
	 */
	public void paint(Graphics g) {
		if (offscreen == null) {
			updateGeometry();
			offscreen = createImage(xsize, ysize);
			offscreeng = offscreen.getGraphics();
		}
		drawFace(offscreeng);
		g.drawImage(offscreen, 0, 0, this);
	}

	void drawFace(Graphics g) {

        g.setColor(background);
        g.fillRect(0, 0, xsize, ysize);
        g.setColor(foreground);

        if (analog == true) {
            // Label font size is a seventh of the radius, at least 1 so tiny panels still get a
            // usable font.
            int WidthTick = clockradius / 7; //ratio: 1/7 * radius
            if (WidthTick < 1) {
                WidthTick = 1;
            }
            g.setFont(new Font("SansSerif", Font.PLAIN, WidthTick));

            // draw clock face (ticks & numbers)
            for (int i = 0; i < 360; i += 6) {
                // Every 6 degrees is a minute mark; every 30 degrees is an hour mark with a longer
                // tick and a label.
                double starta = i * Math.PI / 180;
                if (i % 30 == 0) {
                    g.setColor(foreground);
                    // Hour ticks run inward 7.5 % of the radius, minute ticks below only 2.5 %,
                    // and labels sit at 80 %.
                    g.drawLine(computeX(clockradius, starta), computeY(clockradius,
                            starta), computeX(clockradius * .925, starta), computeY(
                            clockradius * .925, starta));

                    // i / 30 turns the angle into the hour, e.g. 90 degrees gives 3; 0 degrees is
                    // labelled 12 instead of 0.
                    int label = i / 30;

                    if (i == 0) {
                        label = 12;
                    }
                    this.drawLabel(g, Integer.toString(label), computeX(
                            clockradius * 0.8, starta), computeY(clockradius * 0.8,
                            starta));
                } else {
                    g.setColor(foreground);
                    g.drawLine(computeX(clockradius, starta), computeY(clockradius,
                            starta), computeX(clockradius * .975, starta), computeY(
                            clockradius * .975, starta));
                }
            }
            g.setColor(background);
            // hour % 12 maps the 24-hour value onto the dial, e.g. 15 becomes 3.
            drawHands(g, hour % 12, min, sec);
        } else {
            drawDigital(g);
        }

        // The message box is centred on xmid using the width of the message in ferror, with its
        // baseline 16 pixels above the bottom edge; any exception raised in this block is ignored.
        try {
            // If the system can't reach time server
            if (error != null) {
                int height = ysize-16;
                int MSGERR_width = getFontMetrics(ferror)
                        .stringWidth(error);
                int initx = xmid - (MSGERR_width>>1);

                // Clear area
                g.clearRect(initx,height-(16),
                        MSGERR_width, height+16);
                g.setColor(background);

                // Draw background rectangle
                g.drawRect(initx,height-(16),
                        MSGERR_width, height);
                g.fillRect(initx,height-(16),
                        MSGERR_width, height+16);

                // Draw error message
                g.setColor(UIManager.getColor("Label.foreground"));
                g.setFont(ferror);
                g.drawString(error, initx, height);
            }

        } catch (Exception e) {
            //do nothing
        }
	}

	/**
	 * Overrides JPanel's version to store only the colour that drawFace fills with; the
	 * component's own background property is not changed here.
	 */
	public void setBackground(Color c) {
		this.background = c;
	}

	/**
	 * Formats hh:mm:ss with zero padding, then lowers digitalFontSize one point at a time until
	 * the text fits the panel width; the smaller size stays until updateGeometry resets it. The
	 * text is centred horizontally with its baseline half the font size below ymid.
	 */
	private void drawDigital(Graphics g) {
        StringBuilder s = new StringBuilder();

        if (hour < 10) {
            s.append('0').append(hour).append(':');
        } else {
            s.append(hour).append(':');
        }

        if (min < 10) {
            s.append('0').append(min).append(':');
        } else {
            s.append(min).append(':');
        }

        if (sec < 10) {
            s.append('0').append(sec);
        } else {
            s.append(sec);
        }

        String string = s.toString();

        Font font = new Font("SansSerif", Font.PLAIN, digitalFontSize);
        g.setFont(font);

        FontMetrics fm = getFontMetrics(font);
        int width = fm.stringWidth(string);

        while (width > xsize) {
            digitalFontSize--;

            font = new Font("SansSerif", Font.PLAIN, digitalFontSize);
            g.setFont(font);

            fm = getFontMetrics(font);
            width = fm.stringWidth(string);
        }

        int height = digitalFontSize >> 1;
        int painty = ymid + height;
        int paintx = xmid - (width >> 1);

        g.setColor(foreground);
        g.drawString(string, paintx, painty);
    }

	/**
	 * Each loop pass only fetches; between fetches the time changes only through advanceClock on
	 * failures or setError with START_MSG.
	 */
	private void tick() {
		fetchTime();
	}

	/**
	 * Repaints at once so the new mode appears without waiting for the next tick.
	 */
	public void setAnalog(boolean b) {
		analog = b;
		repaint();
	}

	public boolean isAnalog() {
		return analog;
	}

}
