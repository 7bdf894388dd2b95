/*
 * Reads the fields of a version 1.0 report layout out of parsed layout content so they can be
 * placed on a new layout. Column fields come from field elements in lines named CONTENT, with
 * their stored width and x. Row fields come from VLine lines, both the field a VLine's own data
 * names and fields listed in its field elements, at default width. Names are resolved through the
 * generator's field factory and those it does not know are dropped. Null content gives empty
 * lists.
 */
package ingen.oasis.genreports2.rb.dc.rf.conversion.version1_0;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.rf.util.SelectedField;
import ingen.oasis.genreports2.rb.dc.rf.util.XMLParser;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.orders.grp._RowSeparator;

import istad.util.StringExtras;

import java.util.ArrayList;

import norian.print.templates.xml.Content;
import norian.print.templates.xml.Element;
import norian.print.templates.xml.Field;
import norian.print.templates.xml.Line;
import norian.print.templates.xml.VLine;

public class GetFields
{
    /**
     * Returns column fields in the order their lines and elements appear.
     */
    public static ArrayList<SelectedField> getContentFields(Content content, ReportGenerator rg,XMLParser parser)
        throws Exception
    {
        ArrayList<SelectedField> alFields = new ArrayList<SelectedField>();
        FieldFactory fieldFactory = rg.getFieldFactory();
        if(content != null)
        {
            for(Line line : content.getLineList())
            {
                // The line name is matched ignoring case, so Content and content count too.
                if(line instanceof Line &&
                    line.getName().compareToIgnoreCase("CONTENT")==0)
                {
                    for (Element element : line.getElementList())
                    {
                       if(element instanceof Field)
                       {
                           // Data that is blank or contains model is skipped; other data may list
                           // several field names, each looked up on its own.
                           if(!StringExtras.isBlankNULL(element.getData()) &&
                              !element.getData().contains("model"))
                           {
                                ArrayList<String> alData = parser.getFieldsFromDataElement(element.getData());
                                if(alData!=null && !alData.isEmpty())
                                {
                                    // add fields listed in the data element to the list of fields on the report
                                    for(String fieldName : alData)
                                    {
                                        if(fieldFactory.getField(fieldName)!=null)
                                        {
                                            IField field = fieldFactory.getField(fieldName);
                                            // Called with the generator's context; the returned
                                            // list is discarded.
                                            field.getMaterializedList(rg.getContext());
                                            int nWidth = 0;
                                            // Stored width wins over the field's default, and a
                                            // missing x becomes 1, so an element with width 120
                                            // and no x yields width 120 at x 1.
                                            if(element.getWidth()!=null)
                                                nWidth = element.getWidth().intValue();
                                            else
                                                nWidth = field.getDefaultWidth();
                                            int nX = 1;
                                            if(element.getX()!=null)
                                                nX = element.getX().intValue();
                                             SelectedField selectedField = new SelectedField(field, nWidth, nX);
                                             // Duplicates, as judged by SelectedField's equals,
                                             // are kept out, so a field named in several elements
                                             // is added once.
                                             if(!alFields.contains(selectedField))
                                                alFields.add(selectedField);
                                        }

                                    }
                                }
                           }

                       }
                   }

                }

            }
        }
        return alFields;
    }


    /**
     * Unlike the column reader, repeated fields are kept and every field gets its default width at
     * x 1.
     */
    public static ArrayList<SelectedField> getVLineFields(Content content, ReportGenerator rg,XMLParser parser)
        throws Exception
    {
        ArrayList<SelectedField> alFields = new ArrayList<SelectedField>();
        FieldFactory fieldFactory = rg.getFieldFactory();
        if(content != null)
        {
            for(Line line : content.getLineList())
            {
                if(line instanceof VLine)
                {
                    VLine vLine = (VLine)line;
                     if(!StringExtras.isBlankNULL(vLine.getData()))
                     {
                        // The VLine's own data is added before its elements, so it leads that
                        // line's fields.
                        if(fieldFactory.getField(vLine.getData())!=null)
                        {
                            IField field = fieldFactory.getField(vLine.getData());
                            SelectedField selectedField = new SelectedField(field,field.getDefaultWidth(), 1);
                            alFields.add(selectedField);
                       }
                       for (Element element : line.getElementList())
                       {
                          if(element instanceof Field)
                          {
                                // LineText data is skipped here as well as model data.
                                if(!StringExtras.isBlankNULL(element.getData()) &&
                                    !element.getData().contains("model") &&
                                    !element.getData().contains("LineText"))
                                 {
                                        ArrayList<String> alData = parser.getFieldsFromDataElement(element.getData());
                                        if(alData!=null && !alData.isEmpty())
                                        {
                                            // add fields listed in the data element to the list of fields on the report
                                            for(String fieldName : alData)
                                            {
                                                if(fieldFactory.getField(fieldName)!=null)
                                                {
                                                   IField field = fieldFactory.getField(fieldName);
                                                   SelectedField selectedField = new SelectedField(field,field.getDefaultWidth(), 1);
                                                   alFields.add(selectedField);
                                                }
                                            }
                                        }
                                 }
                          }
                      }
                   }
                }
            }
        }
        // A _RowSeparator entry of width 0 and x 0 goes between consecutive fields but not before
        // the first or after the last, so A, B, C become A, separator, B, separator, C.
        ArrayList<SelectedField> alReturnFields = new ArrayList<SelectedField>();
        if(!alFields.isEmpty())
        {
            boolean bFirstEntry = true;
            for(SelectedField selectedField : alFields)
            {
                if(!bFirstEntry)
                {
                    SelectedField newSelectedField = new SelectedField(new _RowSeparator(), 0,0);
                    alReturnFields.add(newSelectedField);
                } else
                bFirstEntry=false;
                alReturnFields.add(selectedField);
            }
        }
        return alReturnFields;
    }


}
