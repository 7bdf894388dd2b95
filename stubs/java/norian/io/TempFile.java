// Stand-in for the maker's temporary files (norian.io.TempFile).
package norian.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class TempFile {
    /**
     * A new empty file named exactly prefix + suffix ("Sales.pdf") in a new temporary folder of its
     * own, so names never clash; both go when the program ends.
     */
    public static File createTempFile(String strPrefix, String strSuffix) throws IOException {
        File dir = Files.createTempDirectory("oasis").toFile();
        dir.deleteOnExit();
        File file = new File(dir, strPrefix + strSuffix);
        if (!file.createNewFile()) {
            throw new IOException("Can't create " + file);
        }
        file.deleteOnExit();
        return file;
    }
}
