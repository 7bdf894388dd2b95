// Stand-in for the host's user settings (istad.util.Preferences): named values kept as
// PreferencesXML text in the file that the setting oasis.prefs names
// (default ./oasis-data/prefs.xml), read on each get and written on each set.
package istad.util;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Preferences {
    public static String get(String strKey, String strDefault) {
        return load().get(strKey, strDefault);
    }

    /** "Y" is true and "N" false; a missing key gives bDefault. */
    public static boolean get(String strKey, boolean bDefault) {
        return load().get(strKey, bDefault ? "Y" : "N").equals("Y");
    }

    /** A missing or unreadable number gives dDefault. */
    public static double get(String strKey, double dDefault) {
        try {
            return Double.parseDouble(load().get(strKey, String.valueOf(dDefault)));
        } catch (NumberFormatException ex) {
            return dDefault;
        }
    }

    /** Gives the component the size saved as "width,height"; with none saved it is left as it is. */
    public static void get(String strKey, Component cmp) {
        String[] astr = load().get(strKey, "").split(",");
        if (astr.length == 2) {
            try {
                cmp.setSize(Integer.parseInt(astr[0].trim()), Integer.parseInt(astr[1].trim()));
            } catch (NumberFormatException ex) {
                // a damaged entry leaves the size as it is
            }
        }
    }

    public static void set(String strKey, boolean b) {
        save(strKey, b ? "Y" : "N");
    }

    public static void set(String strKey, float f) {
        save(strKey, String.valueOf(f));
    }

    /** Saves the component's size as "width,height". */
    public static void set(String strKey, Component cmp) {
        save(strKey, cmp.getWidth() + "," + cmp.getHeight());
    }

    private static File getFile() {
        return new File(System.getProperty("oasis.prefs", "./oasis-data/prefs.xml"));
    }

    private static PreferencesXML load() {
        File file = getFile();
        try {
            return new PreferencesXML(file.exists() ? Files.readString(file.toPath(), StandardCharsets.UTF_8) : null);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    private static synchronized void save(String strKey, String strValue) {
        PreferencesXML x = load();
        x.set(strKey, strValue);
        File file = getFile();
        try {
            if (file.getAbsoluteFile().getParentFile() != null) {
                Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
            }
            Files.writeString(file.toPath(), x.getXML(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
