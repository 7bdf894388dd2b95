/*
 * An abstract IReport base that keeps the title, printer option and custom form name in plain
 * fields, written by setters and returned unchanged by getters. Subclasses supply the rest of
 * IReport.
 */
package ingen.oasis.reports2.grp.processor;

import ingen.oasis.interapp.reports.IReport;

public abstract class GenericReport implements IReport {
    String strReportTitle;
    String strPrinterOption;
    String strCustomForm;

    public GenericReport() {
    }

    @Override
    public String getCustomForm() {
        return strCustomForm;
    }

    public String getPrinterOption() {
        return strPrinterOption;
    }

    @Override
    public String getTitle() {
        return strReportTitle;
    }

    /**
     * Always null; no wiki reference is kept.
     */
    public String getWiki() {
        return null;
    }

    @Override
    public void setCustomForm(String str) {
        strCustomForm = str;
    }

    @Override
    public void setPrinterOption(String str) {
        strPrinterOption = str;
    }

    @Override
    public void setTitle(String str) {
        strReportTitle = str;
    }
}
