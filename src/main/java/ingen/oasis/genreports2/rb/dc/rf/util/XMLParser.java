package ingen.oasis.genreports2.rb.dc.rf.util;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.orders.grp._RowSeparator;

import istad.util.StringExtras;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.print.templates.xml.Content;
import norian.print.templates.xml.Document;
import norian.print.templates.xml.Element;
import norian.print.templates.xml.Field;
import norian.print.templates.xml.Line;
import norian.print.templates.xml.Page;
import norian.print.templates.xml.Parser;
import norian.print.templates.xml.VLine;
import norian.util.NString;

public class XMLParser {
	
	static XMLParser fact;
	
	/**
	 * Replaces the shared instance returned by getInstance for all callers.
	 */
	public void setFactory(XMLParser factory) {
		fact = factory;
	}
	/**
	 * Creates the shared instance on first use when none has been set.
	 */
	public static XMLParser getInstance() {
		if (fact == null) {
			fact = new XMLParser();
		}
		return fact;
	}
	
	/**
	 * Method for getting the current event's xml.  If a custom form is defined, it will use
	 * that xml; else, it will use the base document xml.
	 * @param rg ReportGenerator
	 * @return String.
	 * @throws Exception.
	 */
	public String getCurrentXML(ReportGenerator rg) throws Exception {
		// get the current custom form's xml
		String strCustomFormXML = rg.getDocumentGenerator().getCustomFormXML();
		if (strCustomFormXML == null) {						// if the custom form's xml is null (i.e., not defined)
			strCustomFormXML = rg.getDocumentGenerator().getBaseDocumentXML();	//get the default 
		}
		return strCustomFormXML;
	}
	
	/**
	 * Parse the current report's xml contents for the Content object that contains
	 * the detail fields.
	 * @param rg ReportGenerator.
	 * @return Content (may be null).
	 * @throws Exception.
	 */
	public Content getReportContent(ReportGenerator rg) throws Exception {
		// get the current custom form's xml
		String strCustomFormXML = rg.getDocumentGenerator().getCustomFormXML();
		if (strCustomFormXML == null) {						// if the custom form's xml is null (i.e., not defined)
			strCustomFormXML = rg.getDocumentGenerator().getBaseDocumentXML();	//get the default 
		}
		
		// Raw '&' must be escaped before parsing, because XML only allows it as the start of an
		// entity.
		strCustomFormXML = NString.replaceAll(strCustomFormXML, "&", "&amp;");
		
		// Only the first parsed document and its first page are consulted.
		Document xd =  (Document)Parser.getInstance().parseString(strCustomFormXML).get(0);
		Page pg = (Page) xd.getPageList().get(0);	// get the Page from the document
		
		// loop through each Content element of the page
		for (Content content : pg.getContentList()) {
			// Returns the first Content whose name is "Report" and data is "DetailTables",
			// compared ignoring case.
			if (content.getName() != null && content.getData() != null) {	// if both the Content name and data are not null
				// if the Content name is Report and its data is DetailTables
				if (content.getName().compareToIgnoreCase("Report") == 0 && content.getData().compareToIgnoreCase("DetailTables") == 0) {
					return content; 
				}
			}
		}
		// No matching Content on the page.
		return null;
	}


	/**
	 * Method to determine if this form is a portrait report or not.
	 * @param rg ReportGenerator.
	 * @return true if the page height is at least the page width.
	 * @throws Exception
	 */
	public boolean isPortrait(ReportGenerator rg) throws Exception {
		String strCustomFormXML = rg.getDocumentGenerator().getCustomFormXML();
		if (strCustomFormXML == null) {						// if the custom form's xml is null (i.e., not defined)
			strCustomFormXML = rg.getDocumentGenerator().getBaseDocumentXML();	//get the default 
			if (strCustomFormXML == null)
				return true;			//this is an incomplete form definition so return the default of portrait
		}
		
		strCustomFormXML = NString.replaceAll(strCustomFormXML, "&", "&amp;");
		
		Document xd =  (Document)Parser.getInstance().parseString(strCustomFormXML).get(0);
		Page pg = (Page) xd.getPageList().get(0);	// get the Page from the document
		
		BigDecimal bdHeight = pg.getHeight();
		BigDecimal bdWidth = pg.getWidth();
		// Equal height and width counts as portrait.
		if (bdHeight.compareTo(bdWidth) >= 0) {
			return true;
		} else {
			return false;
		}
	}

	
	/**
	 * Method to determine if this form is a landscape report (page width under 1000) or not.
	 * @param rg ReportGenerator.
	 * @return true if the page is wider than high and narrower than 1000.
	 * @throws Exception
	 */
	public boolean isLandscape(ReportGenerator rg) throws Exception {
		String strCustomFormXML = rg.getDocumentGenerator().getCustomFormXML();
		if (strCustomFormXML == null) {						// if the custom form's xml is null (i.e., not defined)
			strCustomFormXML = rg.getDocumentGenerator().getBaseDocumentXML();	//get the default 
		}
		
		strCustomFormXML = NString.replaceAll(strCustomFormXML, "&", "&amp;");
		
		Document xd =  (Document)Parser.getInstance().parseString(strCustomFormXML).get(0);
		Page pg = (Page) xd.getPageList().get(0);	// get the Page from the document
		
		BigDecimal bdHeight = pg.getHeight();
		BigDecimal bdWidth = pg.getWidth();
		if (bdHeight.compareTo(bdWidth) < 0) {
			// A width of exactly 1000 is neither landscape nor legal.
			if (bdWidth.compareTo(new BigDecimal(1000)) < 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}


	
	/**
	 * Method to determine if this form is a legal report or not.
	 * @param rg ReportGenerator.
	 * @return true if the page is wider than high and wider than 1000.
	 * @throws Exception
	 */
	public boolean isLegal(ReportGenerator rg) throws Exception {
		String strCustomFormXML = rg.getDocumentGenerator().getCustomFormXML();
		if (strCustomFormXML == null) {						// if the custom form's xml is null (i.e., not defined)
			strCustomFormXML = rg.getDocumentGenerator().getBaseDocumentXML();	//get the default 
		}
		
		strCustomFormXML = NString.replaceAll(strCustomFormXML, "&", "&amp;");
		
		Document xd =  (Document)Parser.getInstance().parseString(strCustomFormXML).get(0);
		Page pg = (Page) xd.getPageList().get(0);	// get the Page from the document
		
		BigDecimal bdHeight = pg.getHeight();
		BigDecimal bdWidth = pg.getWidth();
		if (bdHeight.compareTo(bdWidth) < 0) {
			if (bdWidth.compareTo(new BigDecimal(1000)) > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Collects fields from lines named HEADER, in order of first occurrence. Returns an empty list
	 * when content is null.
	 */
	public ArrayList<SelectedField> getHeadingFields(ReportGenerator rg, Content content) throws Exception {
		ArrayList<SelectedField> alFields = new ArrayList<SelectedField>();
		
		FieldFactory fieldFactory = rg.getFieldFactory();
		
		if (content != null) {
			for (Line line : content.getLineList()) {
				if (line instanceof Line && line.getName().compareToIgnoreCase("HEADER") == 0) {
					for (Element element : line.getElementList()) {
						// Skips data containing "model" and data equal to "GROUP", ignoring case.
						if (element instanceof Field 
							&& !StringExtras.isBlankNULL(((Field)element).getData())
							&& ((Field)element).getData().contains("model") == false 
							&& ((Field)element).getData().equalsIgnoreCase("GROUP") == false
						) {
							ArrayList<String> alData = getFieldsFromDataElement(((Field)element).getData());
							if (alData ==  null || alData.isEmpty())
								continue;
							for (String fieldName : alData) {
								fieldName = NString.replace(fieldName, "HEADER_", "");	// remove report name prefix if any
								if (fieldFactory.getField(fieldName) != null) {
									IField field = (IField) fieldFactory.getField(fieldName);
									int nWidth = 0;
									if (((Field)element).getWidth() != null) {
										nWidth = ((Field)element).getWidth().intValue();
									} else {
										nWidth = field.getDefaultWidth();
									}
									// X defaults to 1 when the element gives none.
									int nX = 1;
									if (((Field)element).getX() != null) {
										nX = ((Field)element).getX().intValue();
									}
								
									SelectedField selectedField = new SelectedField(field, nWidth, nX);
									// An entry equal to one already collected is skipped, so the
									// first occurrence keeps its place.
									if (!alFields.contains(selectedField))
										alFields.add(selectedField);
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
	 * Collects fields from VLines of the given line type. Data containing "model" or "LineText" is
	 * skipped.
	 */
	public ArrayList<SelectedField> getContentFields(ReportGenerator rg, Content content, String strLineType) throws Exception {
		ArrayList<SelectedField> alFields = new ArrayList<SelectedField>();
		
		FieldFactory fieldFactory = rg.getFieldFactory();
		
		if (content != null) {
			for (Line line : content.getLineList()) {
				if (line instanceof VLine) {
					VLine vLine = (VLine)line;
					if (	NString.equals(vLine.getLineType(), strLineType) 
					) {
						for (Element element : line.getElementList()) {
							if (element instanceof Field 
								&& !StringExtras.isBlankNULL(((Field)element).getData())
								&& ((Field)element).getData().contains("model") == false 
								&& ((Field)element).getData().contains("LineText") == false
							) {
								ArrayList<String> alData = getFieldsFromDataElement(((Field)element).getData());
								if (alData ==  null || alData.isEmpty())
									continue;
								for (String fieldName : alData) {
									if (fieldFactory.getField(fieldName) != null) {
										IField field = (IField) fieldFactory.getField(fieldName);
										int nWidth = 0;
										if (((Field)element).getWidth() != null) {
											nWidth = ((Field)element).getWidth().intValue();
										} else {
											nWidth = field.getDefaultWidth();
										}
										int nX = 1;
										if (((Field)element).getX() != null) {
											nX = ((Field)element).getX().intValue();
										}
									
										SelectedField selectedField = new SelectedField(field, nWidth, nX);
										if (!alFields.contains(selectedField))
											alFields.add(selectedField);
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
	 * Like getContentFields, but marks each new matching line with a row separator. A LineText
	 * field also pulls field names from the line itself.
	 */
	public ArrayList<SelectedField> getContentRowFields(ReportGenerator rg, Content content, String strLineType) throws Exception {
		ArrayList<SelectedField> alFields = new ArrayList<SelectedField>();
		
		FieldFactory fieldFactory = rg.getFieldFactory();
		
		boolean bFirstEntry = true;
		
		if (content != null) {
			for (Line line : content.getLineList()) {
				if (line instanceof VLine) {
					VLine vLine = (VLine)line;
					if (	NString.equals(vLine.getLineType(), strLineType) 
						) {
						// A separator goes between matching lines, never before the first one.
						// Separators are not checked against the list, so each one is kept.
						if (!bFirstEntry) {
							SelectedField selectedField = new SelectedField(new _RowSeparator(), 0, 0);
							alFields.add(selectedField);
						} else {
							bFirstEntry = false;
						}
						for (Element element : line.getElementList()) {
							if (element instanceof Field) {
								if (!StringExtras.isBlankNULL(((Field)element).getData())
									&& ((Field)element).getData().contains("model") == false 
									&& ((Field)element).getData().contains("LineText") == false
								) {
									ArrayList<String> alData = getFieldsFromDataElement(((Field)element).getData());
									if (alData ==  null || alData.isEmpty())
										continue;
									for (String fieldName : alData) {
										if (fieldFactory.getField(fieldName) != null) {
											IField field = (IField) fieldFactory.getField(fieldName);
											int nWidth = 0;
											if (((Field)element).getWidth() != null) {
												nWidth = ((Field)element).getWidth().intValue();
											} else {
												nWidth = field.getDefaultWidth();
											}
											int nX = 1;
											if (((Field)element).getX() != null) {
												nX = ((Field)element).getX().intValue();
											}
										
											SelectedField selectedField = new SelectedField(field, nWidth, nX);
											if (!alFields.contains(selectedField))
												alFields.add(selectedField);
										}
									}
								} else if (!StringExtras.isBlankNULL(((Field)element).getData())
											&& ((Field)element).getData().contains("LineText")
								) {
									// For a LineText field the names come from the line's data,
									// not the field's. They are placed at the leftmost row start
									// with the field's default width.
									ArrayList<String> alData = getFieldsFromDataElement(((VLine)line).getData());
									if (alData ==  null || alData.isEmpty())
										continue;
									for (String fieldName : alData) {
										if (fieldFactory.getField(fieldName) != null) {
											IField field = (IField) fieldFactory.getField(fieldName);
											SelectedField selectedField = new SelectedField(field, field.getDefaultWidth(), ReportFormUtil.nLeftmostRowStart);
											if (!alFields.contains(selectedField))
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
	 * Like getContentFields, but inserts row separators from each field's y position and height.
	 */
	public ArrayList<SelectedField> getContentHeadingFields(ReportGenerator rg, Content content, String strLineType) throws Exception {
		ArrayList<SelectedField> alFields = new ArrayList<SelectedField>();
		
		FieldFactory fieldFactory = rg.getFieldFactory();
		
		// Row counter is shared by all matching lines, so rows run on from one line to the next.
		int nRow = 0;
		
		if (content != null) {
			for (Line line : content.getLineList()) {
				if (line instanceof VLine) {
					VLine vLine = (VLine)line;
					if (	NString.equals(vLine.getLineType(), strLineType) 
					) {
						for (Element element : line.getElementList()) {
							if (element instanceof Field 
								&& !StringExtras.isBlankNULL(((Field)element).getData())
								&& ((Field)element).getData().contains("model") == false 
								&& ((Field)element).getData().contains("LineText") == false
							) {
								ArrayList<String> alData = getFieldsFromDataElement(((Field)element).getData());
								if (alData ==  null || alData.isEmpty())
									continue;
								for (String fieldName : alData) {
									if (fieldFactory.getField(fieldName) != null) {
										IField field = (IField) fieldFactory.getField(fieldName);
										if (((Field)element).getY() != null) {
											int nY = ((Field)element).getY().intValue();
											// Row height used when the element gives none.
											int nHeight = 10;
											if (((Field)element).getHeight() != null) {
												nHeight = ((Field)element).getHeight().intValue();
											}
											// add a row separator for each row this field lies below the current one
											int nRowCalc = nY / nHeight;
											while (nRowCalc > nRow) {
												// Separators are added before the duplicate check
												// below, so they stay even when the field itself is
												// skipped.
												SelectedField selectedField = new SelectedField(new _RowSeparator(), 0, 0);
												alFields.add(selectedField);
												nRow++;
											}
										}
										int nWidth = 0;
										if (((Field)element).getWidth() != null) {
											nWidth = ((Field)element).getWidth().intValue();
										} else {
											nWidth = field.getDefaultWidth();
										}
										int nX = 1;
										if (((Field)element).getX() != null) {
											nX = ((Field)element).getX().intValue();
										}
									
										SelectedField selectedField = new SelectedField(field, nWidth, nX);
										if (!alFields.contains(selectedField))
											alFields.add(selectedField);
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
	 * Returns the field names referenced by a data string, in their order. Quoted literals are
	 * left out.
	 */
	public ArrayList<String> getFieldsFromDataElement(String strData) {
		ArrayList<String> Fields = new ArrayList<String>();
		
		if (strData.contains("{") && strData.contains("}")) {
			// For example, "{A}+'text'+{B}" becomes "A+'text'+B". Its tokens are A, 'text' and B,
			// and the quoted literal is dropped, leaving [A, B].
			strData = StringExtras.replaceAll(strData, "{", "");
			strData = StringExtras.replaceAll(strData, "}", "");
			String[] sections = StringExtras.tokenize(strData, "+");
			for (String section : sections) {
				if (!section.contains("'")) {
					Fields.add(section.trim());
				}
			}
			
		} else if (!StringExtras.isBlankNULL(strData)) {
			Fields.add(strData);
		}
		return Fields;
	}
	/**
	 * Always reads the base document; any custom form is ignored here.
	 */
	public Page getPage(ReportGenerator rg) throws Exception {
		String strReportXML = rg.getDocumentGenerator().getBaseDocumentXML();
		Document xd =  (Document)Parser.getInstance().parseString(strReportXML).get(0);
		return (Page) xd.getPageList().get(0);
	}
	
	/**
	 * Every '&' is escaped, including one that already starts an entity, so "&amp;" becomes
	 * "&amp;amp;".
	 */
	public String cleanXML(String strXML) {
		String strRet = strXML;
		
		strRet = replaceAll(strRet, "&", "&amp;");
		return strRet;
	}
	/**
	 * Splits on every occurrence of strTarget and appends strReplace to each piece before it. For
	 * example, "a&b&" gives the pieces "a&amp;" and "b&amp;", and the empty remainder ends the
	 * loop. A blank source returns "".
	 */
	public static String replaceAll(String strSource, String strTarget, String strReplace) {
		String strRet = "";
		boolean bContinue = true;
		
		ArrayList<String> alStrs = new ArrayList<String>();

		int nTargetLength = strTarget.length();
		
		while (bContinue && !NString.blank(strSource)) {
			int nTargetLocation = strSource.indexOf(strTarget);
			
			if (nTargetLocation < 0) {
				alStrs.add(strSource);
				bContinue = false;
			} else {
				String strStart = strSource.substring(0, nTargetLocation);

				strSource = strSource.substring(nTargetLocation + nTargetLength, strSource.length());
				alStrs.add(strStart + strReplace);
			}
		}
		
		for (String s : alStrs) {
			strRet = strRet + s;
		}
		
		return strRet;
	}
}
