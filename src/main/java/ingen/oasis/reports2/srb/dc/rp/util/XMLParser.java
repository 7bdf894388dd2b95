/*
 * Parses a report template XML string and returns the content on the first page of the first
 * document whose name is "Report" and whose data is "SummaryTables", or null when none matches;
 * one shared static instance is made lazily or replaced through setFactory.
 */
package ingen.oasis.reports2.srb.dc.rp.util;

import norian.print.templates.xml.Content;
import norian.print.templates.xml.Document;
import norian.print.templates.xml.Page;
import norian.print.templates.xml.Parser;

public class XMLParser
{
    static XMLParser fact;

    public void setFactory(XMLParser factory)
    {
        fact = factory;
    }

    public static XMLParser getInstance()
    {
        if (fact ==null)
            fact = new XMLParser();
        return fact;
    }

    public Content getReportContent(String strReportXML) throws Exception
    {
        // Only the first parsed document and its first page are searched; an empty list makes
        // get(0) throw.
        Document xd = (Document)Parser.getInstance().parseString(strReportXML). get(0);
        Page pg = (Page)xd.getPageList().get(0);

        for (Content content: pg.getContentList())
        {
            if (content.getName() !=null&&content.getData()!=null)
            {
                if (content.getName().compareToIgnoreCase("Report")==0&&
                content.getData().compareToIgnoreCase("SummaryTables")==0)
                {
                    return content;
                }
            }
        }
        return null;                
    }

}
