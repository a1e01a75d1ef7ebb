/*
 * Static process-wide flags, all false by default except autoStart.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

/**
 * process config flags
 * */
public class MonitorFlags {


	public static boolean debugMode = false;
	public static boolean dryRun = false;
	public static boolean strictMode = false;
	public static boolean autoStart = true;
}
