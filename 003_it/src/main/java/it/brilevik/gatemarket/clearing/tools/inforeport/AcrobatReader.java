/*
 * Finds an Adobe reader executable on a Windows machine and starts it on PDF files. All state is
 * static, so one located path serves the whole process. locate scans four program folders under
 * C:/ for Adobe subfolders named Acrobat* or Reader* that hold Reader/AcroRd32.exe and pass the
 * minimum major version. It sorts the hits with RowComparator and stores the path of the first
 * one. openPdf acts only after locate or setReaderPath has stored a path.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

public class AcrobatReader {
    
    public static final String ACROBAT_EXE_NAME = "AcroRd32.exe";

    /**
     * Executable path with forward slashes, or null until locate or setReaderPath succeeds;
     * isAvailable and openPdf both test it.
     */
    private static String readerPath;

    /**
     * Minimum major version for the current scan; each locate call overwrites it, so the
     * no-argument locate drops any earlier minimum.
     */
    private static Integer minVersion = null;

    public AcrobatReader() {
    }

    public static boolean locate() {
        return locate(null);
    }

    public static boolean locate(final Integer minVersion1) {
        minVersion = minVersion1;
        Object[] res = findReaderInstall();
        if (res != null) {
            // Element 3 of a hit row is the executable path, which ends with the exe name, so
            // setReaderPath accepts it.
            setReaderPath((String) res[3]);
            return true;
        } else{
            return false;
        }
    }

    public static boolean setReaderPath(final String readerPath1) {
        // / check if path != null
        if (readerPath1 == null) return false;
        // / check if AcroRd32.exe in path
        if (!readerPath1.endsWith(ACROBAT_EXE_NAME)) return false;
        // Stored with forward slashes, e.g. C:\x\AcroRd32.exe becomes C:/x/AcroRd32.exe; a
        // rejected path leaves the previous value in place.
        readerPath = readerPath1.replace('\\', '/');
        return true;
    }

    public static boolean isAvailable() {
        return (readerPath != null);
    }

    public static void openPdf(final String path) {
        if (readerPath != null) {
            try {
                // The argument array keeps a path containing spaces as one argument, and only
                // surrounding whitespace is trimmed; with no reader stored the method does nothing
                // and tells the caller nothing.
                Runtime.getRuntime().exec(new String[] { readerPath, path.trim() });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private static Object[] findReaderInstall() {
        // / we may have more than one reader installation
        List foundList = new ArrayList();
        // / scan programs folder
        searchFolder("Programmi", foundList);
        searchFolder("Program Files", foundList);
        searchFolder("Programmi (x86)", foundList);
        searchFolder("Program Files (x86)", foundList);
        // The scan order only fixes insertion order; the row returned is whichever sorts first
        // under RowComparator.
        if ((foundList.size()) != 0) {
            Collections.sort(foundList, new RowComparator());
            return (Object[]) foundList.get(0);
        } else {
            return null;
        }
    }

    private static void searchFolder(final String programsFolder, final List foundList) {
        // An exception in one program folder ends that folder's scan, but it is caught here, so
        // the remaining folders are still searched.
        try {
            File adobeFolder = new File("C:/" + programsFolder + "/Adobe");
            if (adobeFolder.exists() && adobeFolder.isDirectory()) {
                ExeFilenameFilter exeFilter = new ExeFilenameFilter();
                String adobeSoftFound[] = adobeFolder.list();
                for (int i = 0; i < adobeSoftFound.length; i++) {
                    // / folder must be Acrobat or Reader
                    File adSoftFolder = new File(adobeFolder.getAbsolutePath().replace('\\', '/') + '/'
                            + adobeSoftFound[i]);
                    String softFolderName = adSoftFolder.getName();
                    if (adSoftFolder.isDirectory() && //
                            (softFolderName.startsWith("Acrobat") || softFolderName.startsWith("Reader"))) {
                        // / check if we have min version
                        Object[] parsedVersion = parseVersion(softFolderName);
                        // A folder name with no digits does not meet a set minimum version and is
                        // skipped.
                        if (!softFolderName.contains("Reader DC") && //
                                !meetsMinVersion((Integer) parsedVersion[1])) continue;
                        // Names containing Reader DC skip the minimum check, since they carry no
                        // digits; every folder that survives is searched one level down for a
                        // child named exactly Reader.
                        String installFolder[] = adSoftFolder.list();
                        for (int j = 0; j < installFolder.length; j++) {
                            File thisFolder = new File((adSoftFolder.getAbsolutePath()).replace('\\', '/') + '/'
                                    + installFolder[j]);
                            if (thisFolder.isDirectory() && thisFolder.getName().equals("Reader")) {
                                // / search for AcroRd32.exe
                                String readerSoft[] = thisFolder.list(exeFilter);
                                for (int k = 0; k < readerSoft.length; k++) {
                                    if (readerSoft[k].equals("AcroRd32.exe")) {
                                        // / found a valid install !
                                        Object[] install = new Object[4];
                                        // A hit row holds the raw version text, the major and
                                        // minor numbers (null when absent) and the executable
                                        // path; each qualifying Reader folder adds its own row.
                                        install[0] = parsedVersion[0];
                                        install[1] = parsedVersion[1];
                                        install[2] = parsedVersion[2];
                                        install[3] = (thisFolder.getAbsolutePath()).replace('\\', '/') + '/' + readerSoft[k];
                                        foundList.add(install);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Object[] parseVersion(String folderName) {
        // Returns {text after the last space, first number, second number}; e.g. "Reader 11.0"
        // gives {"11.0", 11, 0} and "Acrobat Reader DC" gives {"DC", null, null}; with no space
        // lastIndexOf is -1, so the whole name is used.
        Object[] latestVersion = new Object[3];
        String version = folderName.substring((folderName.lastIndexOf(" ")) + 1);
        latestVersion[0] = version;
        StringTokenizer stok = new StringTokenizer(version, ".");
        int counter = 0;
        // / get only version and release
        while ((stok.hasMoreTokens()) && (counter < 2)) {
            String token = stok.nextToken();
            StringBuffer outFilter = new StringBuffer();
            for (int i = 0; i < token.length(); i++) {
                // Non-digit characters are dropped, so a token "9a" counts as 9 and a token with
                // no digits leaves its slot null.
                if ((token.charAt(i) == '0') || (token.charAt(i) == '1') || (token.charAt(i) == '2')
                        || (token.charAt(i) == '3') || (token.charAt(i) == '4') || (token.charAt(i) == '5')
                        || (token.charAt(i) == '6') || (token.charAt(i) == '7') || (token.charAt(i) == '8')
                        || (token.charAt(i) == '9')) {
                    outFilter.append(token.charAt(i));
                }
            }
            if ((outFilter.length()) != 0) {
                try {
                    // A digit run too long for an int throws here and leaves the slot null.
                    latestVersion[counter + 1] = Integer.valueOf(outFilter.toString());
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
            counter++;
        }
        return latestVersion;
    }

    private static boolean meetsMinVersion(Integer version) {
        if (minVersion == null) return true;
        if (version == null) return false;
        // Only the major number is compared: with minimum 9, "Reader 9.5" passes and "Reader 8.1"
        // fails.
        return (version.intValue()) >= minVersion.intValue();
    }

    public static String getReaderPath() {
        return readerPath;
    }
}
