// Stand-in for the host's report field factory: makes the fields that a field-list resource
// names, by class name, plus the report keys added later.
//
// The field-list format (e.g. OrderDetailGenerator_FieldList.xml beside its generator):
//   <Fields Package="ingen.oasis.orders.grp">
//     <Field Class="ASO"/>                          a class of the Package (or a full class name)
//     <Field Class="Manufacturer" Group="true"/>    Group="true": a default grouping field
//   </Fields>
// Each class needs a public constructor without arguments and must implement IField; a field that
// stands for a list of fields (getMaterializedList) adds those fields instead.
package ingen.oasis.interapp.reports;

import istad.chs.UserContext;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FieldFactory implements IFieldFactory {
    final ArrayList<IField> alFields = new ArrayList<>();
    final ArrayList<IField> alGroupable = new ArrayList<>();

    public FieldFactory(UserContext context, URL url) throws Exception {
        if (url == null) {
            throw new Exception("Field list not found");
        }
        Element root;
        try (InputStream in = url.openStream()) {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        }
        String strPackage = root.getAttribute("Package");
        NodeList nl = root.getElementsByTagName("Field");
        for (int n = 0; n < nl.getLength(); n++) {
            Element e = (Element) nl.item(n);
            String strClass = e.getAttribute("Class").trim();
            if (!strClass.contains(".") && !strPackage.isEmpty()) {
                strClass = strPackage + "." + strClass;
            }
            IField field = (IField) Class.forName(strClass).getConstructor().newInstance();
            // a field that stands for a list of fields (e.g. one a project role) gives them
            for (IField f : field.getMaterializedList(context)) {
                alFields.add(f);
                if (Boolean.parseBoolean(e.getAttribute("Group"))) {
                    alGroupable.add(f);
                }
            }
        }
    }

    /** The field of that name (exactly, else ignoring case), or null. */
    public IField getField(String strName) {
        for (IField field : alFields) {
            if (field.getName().equals(strName)) {
                return field;
            }
        }
        for (IField field : alFields) {
            if (field.getName().equalsIgnoreCase(strName)) {
                return field;
            }
        }
        return null;
    }

    public ArrayList<IField> getAllFields(UserContext context) {
        return new ArrayList<>(alFields);
    }

    /** The fields that the list marks Group="true". */
    public ArrayList<IField> getGroupableFields() {
        return new ArrayList<>(alGroupable);
    }

    public void addReportKey(IField field) {
        alFields.add(field);
    }
}
