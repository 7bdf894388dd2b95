// Stand-in for the host's document store: reads a form file shipped beside the class of the
// report that names it.
package ingen.oasis.documents;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Document {
    public static String getDocumentString(UserContext context, Object owner, String strFileName) throws IOException {
        try (InputStream in = owner.getClass().getResourceAsStream(strFileName)) {
            if (in == null) {
                throw new IOException("Form '" + strFileName + "' not found beside " + owner.getClass().getName());
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
