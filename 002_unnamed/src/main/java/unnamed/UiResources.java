/*
 * Holds shared Swing colors and icons as static fields, created once when the class is first
 * initialized. Icons are read from resource paths through loadIcon, which turns any exception from
 * building an ImageIcon into null. Any icon field may therefore be null, and code that paints them
 * should allow for that. The class is abstract and has only static members, so it is used only
 * through those fields.
 */
package unnamed;

import java.awt.Color;
import java.net.URL;

import it.brilevik.gatemarket.util.ResourceLoader;

import javax.swing.ImageIcon;

/**
 * Colors and icons shared by the components of the application.
 */
public abstract class UiResources {
	/**
	 * Each color is built from red, green and blue components in 0 to 255, e.g. lightRed is full
	 * red with green and blue at 192.
	 */
	public static final Color lightRed=new Color(255,192,192);
	public static final Color red=new Color(255,120,120);
	public static final Color paleYellow=new Color(255,255,128);
	public static final Color blue=new Color(10,10,255);
	public static final Color blueAlt=new Color(10,10,255);
	public static final Color peach=new Color(255,224,192);
	public static final Color paleCyan=new Color(200,255,255);
	public static final Color grey=new Color(200,200,200);
	public static final Color green=new Color(100,255,100);
	public static final Color paleGreen=new Color(200,255,200);
	public static final Color yellow=new Color(255,255,0);
	public static final Color lightYellow=new Color(255,255,150);
	public static final Color cyan=new Color(0,255,255);
	public static final Color aqua=new Color(142,233,240);
	/**
	 * white and black reuse the platform's Color constants instead of creating new instances.
	 */
	public static final Color white=Color.WHITE;
	public static final Color black=Color.BLACK;
	public static final Color salmon=new Color(255,128,128);
	public static final Color teal=new Color(0,179,179);
	public static final Color magenta=new Color(255,0,255);
	
	// STATUS ICONS (PUT TOGETHER)
	public static final ImageIcon filledIcon = loadIcon("res/basictradingwindow/filled.gif");
	/**
	 * Status icons come from res/basictradingwindow, each loaded once into a final field.
	 */
	public static final ImageIcon collapsedRootIcon = loadIcon("res/basictradingwindow/collapsedroot.gif");
	public static final ImageIcon expandedRootIcon = loadIcon("res/basictradingwindow/expandedroot.gif");
	public static final ImageIcon readyIcon = loadIcon("res/basictradingwindow/ready.gif");
	public static final ImageIcon startIcon = loadIcon("res/basictradingwindow/start.gif");
	public static final ImageIcon errorIcon = loadIcon("res/basictradingwindow/error.gif");
	public static final ImageIcon suspendedIcon = loadIcon("res/basictradingwindow/suspended.gif");
	public static final ImageIcon hiddenIcon = loadIcon("res/basictradingwindow/hidden.gif");
	/**
	 * Every two-state combination of ready, start, error, suspended and hidden has its own field,
	 * in both orders and with each state doubled. Each file is named after its two states joined
	 * by an underscore, e.g. readyErrorIcon loads ready_error.gif.
	 */
	public static final ImageIcon readyReadyIcon = loadIcon("res/basictradingwindow/ready_ready.gif");
	public static final ImageIcon startStartIcon = loadIcon("res/basictradingwindow/start_start.gif");
	public static final ImageIcon errorErrorIcon = loadIcon("res/basictradingwindow/error_error.gif");
	public static final ImageIcon suspendedSuspendedIcon = loadIcon("res/basictradingwindow/suspended_suspended.gif");
	public static final ImageIcon hiddenHiddenIcon = loadIcon("res/basictradingwindow/hidden_hidden.gif");
	public static final ImageIcon startReadyIcon = loadIcon("res/basictradingwindow/start_ready.gif");
	public static final ImageIcon readyStartIcon = loadIcon("res/basictradingwindow/ready_start.gif");
	public static final ImageIcon errorReadyIcon = loadIcon("res/basictradingwindow/error_ready.gif");
	public static final ImageIcon readyErrorIcon = loadIcon("res/basictradingwindow/ready_error.gif");
	public static final ImageIcon suspendedReadyIcon = loadIcon("res/basictradingwindow/suspended_ready.gif");
	public static final ImageIcon readySuspendedIcon = loadIcon("res/basictradingwindow/ready_suspended.gif");
	public static final ImageIcon hiddenReadyIcon = loadIcon("res/basictradingwindow/hidden_ready.gif");
	public static final ImageIcon readyHiddenIcon = loadIcon("res/basictradingwindow/ready_hidden.gif");
	public static final ImageIcon errorStartIcon = loadIcon("res/basictradingwindow/error_start.gif");
	public static final ImageIcon startErrorIcon = loadIcon("res/basictradingwindow/start_error.gif");
	public static final ImageIcon suspendedStartIcon = loadIcon("res/basictradingwindow/suspended_start.gif");
	public static final ImageIcon startSuspendedIcon = loadIcon("res/basictradingwindow/start_suspended.gif");
	public static final ImageIcon hiddenStartIcon = loadIcon("res/basictradingwindow/hidden_start.gif");
	public static final ImageIcon startHiddenIcon = loadIcon("res/basictradingwindow/start_hidden.gif");
	public static final ImageIcon suspendedErrorIcon = loadIcon("res/basictradingwindow/suspended_error.gif");
	public static final ImageIcon errorSuspendedIcon = loadIcon("res/basictradingwindow/error_suspended.gif");
	public static final ImageIcon hiddenErrorIcon = loadIcon("res/basictradingwindow/hidden_error.gif");
	public static final ImageIcon errorHiddenIcon = loadIcon("res/basictradingwindow/error_hidden.gif");
	public static final ImageIcon hiddenSuspendedIcon = loadIcon("res/basictradingwindow/hidden_suspended.gif");
	public static final ImageIcon suspendedHiddenIcon = loadIcon("res/basictradingwindow/suspended_hidden.gif");

	// TRADING CHANNEL
	public static ImageIcon outboundHandoverIcon=loadIcon("res/tradingconsoletool/outboundhandover.gif");
	/**
	 * These handover icons and the ones below are not final, so they can be reassigned at run
	 * time, unlike the status icons above.
	 */
	public static ImageIcon inboundHandoverIcon=loadIcon("res/tradingconsoletool/inboundhandover.gif");
	public static ImageIcon forcedHandoverIcon=loadIcon("res/tradingconsoletool/forcedhandover.gif");

	// OTHERS
	public static ImageIcon warningIcon=loadIcon("res/warning.gif");
	public static ImageIcon pinOffIcon=loadIcon("res/pin_off.gif");
	public static ImageIcon pinOnIcon=loadIcon("res/pin_on.gif");
	public static ImageIcon selectionIcon=loadIcon("res/basictradingwindow/selection.gif");
	public static ImageIcon infoIcon=loadIcon("res/information.gif");
	public static ImageIcon genericErrorIcon=loadIcon("res/error.gif");
	/**
	 * Loads the same file as warningIcon into a separate ImageIcon object.
	 */
	public static ImageIcon genericWarningIcon=loadIcon("res/warning.gif");

	/**
	 * Loads the icon found at the specified resource path,
	 * or returns null if it cannot be created.
	 */
	public static ImageIcon loadIcon(String path) {
		// The resource lookup runs outside the try, so only failures while constructing the
		// ImageIcon are turned into null.
		URL imgURL = ResourceLoader.getResource(path);

		try {
			// A URL that resolves to a non-image still yields an icon object; null results only
			// when the constructor throws, e.g. for a null URL.
			return (new ImageIcon(imgURL));
		} catch (Exception e) {
			return null;
		}

	}

}
