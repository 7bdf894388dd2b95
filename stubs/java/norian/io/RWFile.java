// Stand-in for the maker's file reading (norian.io.RWFile).
package norian.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class RWFile {
    public static byte[] readBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
