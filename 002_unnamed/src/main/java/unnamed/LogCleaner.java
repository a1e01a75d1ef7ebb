/*
 * Walks a directory tree depth first and deletes .log files whose last-modified time is more than
 * two whole days from now; other files and all directories stay.
 */
package unnamed;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogCleaner {

	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	// recursively deletes .log files modified more than two days ago
	public static boolean deleteOldLogs(File dir) {
		Date now = new Date();
		if (dir.exists()) {
			File[] allFiles = dir.listFiles();
			if (allFiles == null)
				return false;
			for (int i = 0; i < allFiles.length; i++) {
				File f = allFiles[i];
				if (f.isDirectory())
					deleteOldLogs(f);
				else {
					try {
						if (!f.getName().endsWith(".log"))
							continue;
						Date d = new Date(f.lastModified());
						// Integer division gives whole days, so a file 71 hours old counts as 2
						// and is kept, while one 72 hours old counts as 3 and is deleted; abs also
						// covers future times.
						int dayDiff = Math.abs(elapsedUnits(5.0F,
								d, now));

						if (dayDiff > 2)
							delete(f);
					} catch (Exception ex) {
						// If the age check fails, the file is deleted anyway.
						delete(f);
					}
				}
			}

			return delete(dir);
		}

		return false;
	}

	private static boolean delete(File f) {

		if (f.isDirectory())
			return false;

		if (!f.getName().endsWith(".log"))
			return false;

		return f.delete();
	}

	// unit: 5 = days, 11 = hours, 12 = minutes; any other unit yields 1
	private static int elapsedUnits(float unit, Date d1, Date d2) {
		int usecond = 1000;
		if (unit == 5.0F) {
			return (int) ((d2.getTime() - d1.getTime()) / (usecond * 60 * 60 * 24));
		} else if (unit == 11.0F) {
			return (int) ((d2.getTime() - d1.getTime()) / (usecond * 60 * 60));
		} else if (unit == 12.0F) {
			return (int) ((d2.getTime() - d1.getTime()) / (usecond * 60));
		} else
			return 1;
	}
}
