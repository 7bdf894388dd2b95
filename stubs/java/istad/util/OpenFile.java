// Stand-in for the host's file opener (istad.util.OpenFile): opens a file in the desktop's
// program for its type.
package istad.util;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

public class OpenFile {
    private static final OpenFile instance = new OpenFile();

    public static OpenFile getInstance() {
        return instance;
    }

    /** Opens the file; throws where the desktop can't open files. */
    public void open(Component cmp, String strPath) throws IOException {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            throw new IOException("No desktop program can open " + strPath);
        }
        Desktop.getDesktop().open(new File(strPath));
    }
}
