/*
 * Sets the application id and the log directory once, when the class is first loaded, from
 * StartProperties and system properties.
 */
package unnamed;

import it.brilevik.gatemarket.main.StartProperties;

import java.io.File;

public class LogConfig {
	public static String logDirectory;
	public static String applicationId;

	public static final String contextSetupFileKey = "contextserver.setup.file";
	public static final String gkapiSetupFileKey = "gkapi.setup.file";
	

	static {
		String appId = StartProperties.get("application.id");
		if (appId == null) {
			// Thrown from the static block, so without application.id the class fails to load.
			throw new RuntimeException("Missing property: 'application.id'");				
		}
		applicationId = appId;
		
		if ("Y".equals(StartProperties.get("log.dir.is.user.home"))) {
			logDirectory = System.getProperty("user.home");
			String pref = StartProperties.get("log.dir.prefix.directory");
			if (pref != null && !pref.isEmpty()) {
				// The prefix is appended as is, with no separator: user.home /home/a and prefix /x
				// give /home/a/x/log.
				logDirectory += pref;
			}
		} else {
			logDirectory = System.getProperty("user.dir");
			File dir = new File(logDirectory);
			String dirOfdir = StartProperties.get("log.dir.parent.of.user.dir");
			if (dirOfdir!=null && dirOfdir.equals("Y")) {
				// With user.dir /opt/app/bin this gives /opt/app/log; at a root directory,
				// user.dir itself is kept.
				File f = dir.getParentFile();
				if (f!=null) {
					logDirectory = f.getAbsolutePath();
				}
			}
		}
		logDirectory += File.separator + "log";
	}
}
