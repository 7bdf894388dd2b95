// Stand-in for the host's document store: reads a form file shipped beside the class of the
// report that names it (else in the nearest enclosing package folder that holds it, so that
// report types in sub-packages share their family's forms), and makes a report document from it
// or from a report's custom form.
package ingen.oasis.documents;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import norian.print.templates.xml.Parser;

public class Document {
    public static String getDocumentString(UserContext context, Object owner, String strFileName) throws IOException {
        String strFolder = owner.getClass().getPackageName().replace('.', '/');
        InputStream inFound = owner.getClass().getResourceAsStream(strFileName);
        while (inFound == null && strFolder.contains("/")) {
            strFolder = strFolder.substring(0, strFolder.lastIndexOf('/'));
            inFound = owner.getClass().getClassLoader().getResourceAsStream(strFolder + "/" + strFileName);
        }
        try (InputStream in = inFound) {
            if (in == null) {
                throw new IOException("Form '" + strFileName + "' not found beside " + owner.getClass().getName());
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A report document of the custom form when one is given, else of the named form file. */
    public static istad.print.templates.Document getDocument(UserContext context, Object owner, String strFileName,
        String strCustomXML) throws Exception {
        String strXML = strCustomXML != null && !strCustomXML.isBlank() ? strCustomXML
            : getDocumentString(context, owner, strFileName);
        ArrayList<norian.print.templates.xml.Document> al = Parser.getInstance().parseString(strXML);
        if (al.isEmpty()) {
            throw new Exception("Form '" + strFileName + "' holds no Document");
        }
        return new istad.print.templates.Document(al.get(0));
    }
}
