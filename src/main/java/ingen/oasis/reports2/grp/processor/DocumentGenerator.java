package ingen.oasis.reports2.grp.processor;

import istad.chs.UserContext;

/**
 * Holds onto a local document form name for each generator instance.
 *
 */
public class DocumentGenerator extends
    ingen.oasis.reports2.srb.gen.dg.DocumentGenerator {
    /**
     * Null until setDocumentFormName is called.
     */
    String strDocumentFormName;

    public DocumentGenerator(UserContext context) {
        super(context);
    }

    public void setDocumentFormName(String strName){
        strDocumentFormName = strName;
    }

    /**
     * Returns this instance's own form name instead of the base lookup, and null if none was set.
     */
    @Override
    public String getDocumentFormName(){
        return strDocumentFormName;
    }
}
