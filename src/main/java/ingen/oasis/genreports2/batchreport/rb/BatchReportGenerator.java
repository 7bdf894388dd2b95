/*
 * Holds the state of one batch report: the reports to run, the users or contacts to mail, and
 * manually entered addresses, plus a title and type. getParameters writes this state, together
 * with the owning generator's class, title and selection, to XML. setParameters reads it back,
 * looks reports, users and contacts up again by their stored IDs and drops any lookup that returns
 * null. The select methods replace the lists through dialogs, and the name methods turn the lists
 * into display text. Entries are joined by commas, and the fields inside an entry are joined by
 * pipes.
 */
package ingen.oasis.genreports2.batchreport.rb;

import ingen.oasis.genreports2.batchreport.editor.ContactContent;
import ingen.oasis.genreports2.batchreport.rb.dc.rf.SelectContactDialog;
import ingen.oasis.genreports2.batchreport.rb.dc.rf.SelectReportDialog;
import ingen.oasis.genreports2.rb.ReportGenerator;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.PreferencesXML;
import istad.util.StringExtras;

import java.awt.Component;
import java.util.ArrayList;

import norian.util.NString;

/**
 * <p/>
 * BatchReportGenerator - list of batches, reports to run, contacts to e-mail to, etc.
 */

public class BatchReportGenerator
{
  public UserContext    context;

  private String strTitle = "Batch Report";
  private String strReportType = "Batch Report";  
  /**
   * The owning generator, whose class name, title and selection are saved with the batch lists.
   */
  private ReportGenerator rg;
  
  private ArrayList<CHSC_REPORT> alSelectedReports;  
  private ArrayList<CHSC_REPORT> alAllReports;
  private ArrayList<ContactContent> alSelectedContacts; 
  /**
   * Addresses typed in by hand, kept apart from user and contact entries.
   */
  private ArrayList<ContactContent> alManualContacts;
  
  // constructor
  public BatchReportGenerator(UserContext context, ReportGenerator rg)
  {
    this.context = context;
    this.rg      = rg;
    
    // setup our structures
    alSelectedReports = new ArrayList<CHSC_REPORT>();
    alAllReports = new ArrayList<CHSC_REPORT>();
    alSelectedContacts = new ArrayList<ContactContent>();
    alManualContacts = new ArrayList<ContactContent>();
  }

  // get our context
  public UserContext getContext()
  {
    return context;
  }

  public void initReportContentFields() throws Exception
  {
  }

  /**
   * Clears only the three selection lists; the title and type keep their values.
   */
  public void reset() throws Exception
  {
    alSelectedReports.clear();
    alSelectedContacts.clear();
    alManualContacts.clear();
  }

  // get our custom parameters as XML
  public String getParameters()
  {
    PreferencesXML x = new PreferencesXML();
    // This class name is what ReportBuilder_loader instantiates by reflection when the report is
    // reopened.
    x.set("Generator", rg.getClass().getName());    
    x.set("TITLE", rg.getReportTitle());
    x.set("SelectionXML", rg.getSelectionXML());
    x.set("SelectionText", rg.getSelectionText());

    // Selected Reports
    if (alSelectedReports != null) {
    	// Starts null so the first entry gets no leading comma; two reports give DBID|ID,DBID|ID,
    	// and an empty list passes null to set.
    	String strSelectedReports = null;
    	for (CHSC_REPORT rpt : alSelectedReports) {
    		if (strSelectedReports == null) {
    			strSelectedReports = "";
    		}
    		else
    		{
    			strSelectedReports = strSelectedReports + ","; 
    		}
    		strSelectedReports = strSelectedReports + rpt.getDBID();
    		strSelectedReports = strSelectedReports + "|";
    		strSelectedReports = strSelectedReports + rpt.getReportID();
    	}
    	x.set("SelectedReports", strSelectedReports);
    }
    
    // Selected Contacts
    if (alSelectedContacts != null) {
    	String strSelectedContacts = null;
    	// Each entry is written as ID|type|to|cc|bcc, where the last three fields are the text of
    	// getTo, getCC and getBCC.
    	for (ContactContent contact : alSelectedContacts) {
    		if (strSelectedContacts == null) {
    			strSelectedContacts = "";
    		}
    		else
    		{
    			strSelectedContacts = strSelectedContacts + ","; 
    		}
    		strSelectedContacts = strSelectedContacts + contact.getID();
    		strSelectedContacts = strSelectedContacts + "|";
    		strSelectedContacts = strSelectedContacts + contact.getType();
    		strSelectedContacts = strSelectedContacts + "|";
    		strSelectedContacts = strSelectedContacts + contact.getTo();
    		strSelectedContacts = strSelectedContacts + "|";
    		strSelectedContacts = strSelectedContacts + contact.getCC();
    		strSelectedContacts = strSelectedContacts + "|";
    		strSelectedContacts = strSelectedContacts + contact.getBCC();
    		
    	}
    	x.set("SelectedContacts", strSelectedContacts);
    }
    
    // Manually Entered Contacts
    if (alManualContacts != null) {
    	String strManualContacts = null;
    	// Manual entries store the address where other entries store an ID; no field may contain a
    	// comma or pipe, since setParameters splits on both.
    	for (ContactContent contact : alManualContacts) {
    		if (strManualContacts == null) {
    			strManualContacts = "";
    		}
    		else
    		{
    			strManualContacts = strManualContacts + ","; 
    		}
    		strManualContacts = strManualContacts + contact.getEMail();
    		strManualContacts = strManualContacts + "|";
    		strManualContacts = strManualContacts + contact.getType();
    		strManualContacts = strManualContacts + "|";
    		strManualContacts = strManualContacts + contact.getTo();
    		strManualContacts = strManualContacts + "|";
    		strManualContacts = strManualContacts + contact.getCC();
    		strManualContacts = strManualContacts + "|";
    		strManualContacts = strManualContacts + contact.getBCC();
    		
    	}
    	x.set("ManualContacts", strManualContacts);
    }
    
    return x.getXML();

  }

  // setup our custom parameters from XML
  public void setParameters(String strXML) throws Exception
  {
    // Clearing first means any key absent from the XML leaves its list empty instead of keeping
    // old entries.
    reset();
    PreferencesXML x = new PreferencesXML(strXML);
    // A missing title falls back to this object's own title field, which starts as Batch Report.
    rg.setReportTitle(x.get("TITLE", strTitle));
    String strSelectionXML = "";
    strSelectionXML = x.get("SelectionXML", strSelectionXML); 
    String strSelectionText = "";
    strSelectionText = x.get("SelectionText", strSelectionText);
    rg.setSelection(strSelectionXML, strSelectionText);

    String strSelectedReports = x.get("SelectedReports");
    if (strSelectedReports != null) {
    	// A new list replaces the old one, so a list obtained earlier from getSelectedReports no
    	// longer reflects the selection.
    	alSelectedReports = new ArrayList<CHSC_REPORT>();
    	for (final String token: StringExtras.tokenize(strSelectedReports, ",")) {
    		String strDBID = "";
    		int nReportID = -1;
    		// A token without a pipe keeps report ID -1 and is skipped; DB1|12 gives DBID DB1 and
    		// report 12, and a non-numeric second field makes parseInt throw out of setParameters.
    		if (token.contains("|")) {
    			String[] strReportEntry = StringExtras.tokenize(token, "|");
    			strDBID = strReportEntry[0];
    			if (strReportEntry.length > 1) {
    				nReportID = Integer.parseInt(strReportEntry[1]);
    			}
    		}

    		// retrieve information on this report
    		if (!NString.blank(strDBID) && nReportID != -1) {
    			CHSC_REPORT rpt = CHSC_REPORT_Factory.getInstance().getReport(context, strDBID, nReportID);
    			// A report that the factory returns as null is left out of the list.
    			if (rpt != null) {
    				alSelectedReports.add(rpt);
    			}
    		}

    	}

    }
    String strSelectedContacts = x.get("SelectedContacts");
    if (strSelectedContacts != null) {
    	alSelectedContacts = new ArrayList<ContactContent>();
    	for (final String token: StringExtras.tokenize(strSelectedContacts, ",")) {
    		final ContactContent contactContent = new ContactContent();
    		String strID = "";
    		String strType = "";
    		String strTo = "";
    		String strCC = "";
    		String strBCC = "";
    		if (token.contains("|")) {
    			String[] strContactEntry = StringExtras.tokenize(token, "|");
    			strID = strContactEntry[0];
    			if (strContactEntry.length > 1) {
    				strType = strContactEntry[1];
    			}
    			if (strContactEntry.length > 2) {
    				strTo = strContactEntry[2];
    			}
    			if (strContactEntry.length > 3) {
    				strCC = strContactEntry[3];
    			}
    			if (strContactEntry.length > 4) {
    				strBCC = strContactEntry[4];
    			}
     		}

    		// retrieve information on this contact
    		if (!NString.blank(strID) && !NString.blank(strType)) {
    			if (NString.equals(strType, "User")) {
    				CHSC_USERS user = CHSC_USERS.getUser(context, strID);
    				if (user != null) {
    					contactContent.setFirstName(user.getFirstName());
    					contactContent.setLastName(user.getLastName());
    					contactContent.setEMail(user.getEMail());
    					contactContent.setID(user.getUserID());
    					contactContent.setType("User");
    					alSelectedContacts.add(contactContent);
    				}	    				    					
    			}
    			else if (NString.equals(strType, "Contact")) {
    				// Contact IDs are parsed as integers and looked up in the current database, so
    				// a non-numeric ID throws here.
    				CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(context, DBLogin.getDBID(), Integer.parseInt(strID));
    				if (contact != null) {
    					contactContent.setFirstName(contact.getFirstName());
    					contactContent.setLastName(contact.getLastName());
    					contactContent.setEMail(contact.getEMail());
    					contactContent.setID("" + contact.getContactID());
    					contactContent.setType("Contact");
    					alSelectedContacts.add(contactContent);
    				}	    				    				
    			}
    			// Although these run after the add, they still change the stored entry, because
    			// the list holds the same object.
    			contactContent.setTo(strTo);
    			contactContent.setCC(strCC);
    			contactContent.setBCC(strBCC);
    		}	    			 
    	}
    }
    
    String strManualContacts = x.get("ManualContacts");
    if (strManualContacts != null) {
    	alManualContacts = new ArrayList<ContactContent>();
    	for (final String token: StringExtras.tokenize(strManualContacts, ",")) {
    		final ContactContent contactContent = new ContactContent();
    		String strEmail = "";
    		String strType = "";
    		String strTo = "";
    		String strCC = "";
    		String strBCC = "";
    		if (token.contains("|")) {
    			// Splits with a regex that escapes the pipe, since String.split takes a pattern
    			// and a bare pipe would match the empty string.
    			String[] strContactEntry = token.split("\\|");
    			strEmail = strContactEntry[0];
    			if (strContactEntry.length > 1) {
    				strType = strContactEntry[1];
    			}
    			if (strContactEntry.length > 2) {
    				strTo = strContactEntry[2];
    			}
    			if (strContactEntry.length > 3) {
    				strCC = strContactEntry[3];
    			}
    			if (strContactEntry.length > 4) {
    				strBCC = strContactEntry[4];
    			}  
    		}
    		
    		// Manual entries are added without any lookup; a token without a pipe yields an entry
    		// whose fields are all empty.
    		contactContent.setID("");
    		contactContent.setType(strType);
    		contactContent.setFirstName("");
    		contactContent.setLastName("");
    		contactContent.setEMail(strEmail);
    		contactContent.setTo(strTo);
    		contactContent.setCC(strCC);
    		contactContent.setBCC(strBCC);
    		alManualContacts.add(contactContent);	
    	}
    }

  }

  // handle report title
  public String getReportTitle()
  {
    return strTitle;
  }

  public void setReportTitle(String title)
  {
    strTitle = title;
  }
  
  // handle report type
  public String getReportType()
  {
    return strReportType;
  }

  public void setReportType(String type)
  {
    strReportType = type;
  }
  
  public void selectReports(Component cmp, ArrayList<CHSC_REPORT> alReports) throws Exception {
	  // present form for selecting reports
	  ArrayList<CHSC_REPORT> newSelectedReports = SelectReportDialog.activate(cmp, context, alSelectedReports, alReports);
	  // set selected Reports
	  alSelectedReports.clear();
	  for (CHSC_REPORT rpt : newSelectedReports) {
		  alSelectedReports.add(rpt);
	  }
  }
  
  public ArrayList<CHSC_REPORT> getSelectedReports() {
	  return alSelectedReports;
  }
  
  /**
   * Gives Not yet selected for an empty list; otherwise the short names are joined by a comma and
   * space, such as Sales, Stock.
   */
  public String getSelectedReportNames() {
	  String names = null;
	  if (alSelectedReports == null || alSelectedReports.isEmpty()){
		  names = "Not yet selected";
	  }
	  else {
		  for (CHSC_REPORT rpt : alSelectedReports) {
			  if (names == null) {
				  names = "";
			  }
			  else {
				  names = names + ", ";
			  }
			  names = names + rpt.getShortName();			 
		  }
	  }
	  return names;
  }  
  
  public void selectContacts(Component cmp) throws Exception {
	  // present form for selecting contacts
	  ArrayList<ContactContent> newSelectedContacts = SelectContactDialog.activate(cmp, context, alSelectedContacts, alManualContacts);
	  // set selected contacts to new selection
	  alSelectedContacts.clear();
	  alManualContacts.clear();
	  for (ContactContent contact : newSelectedContacts) {
		  if (NString.equals(contact.getType(), "User") ||
			   NString.equals(contact.getType(), "Contact")) {
			  alSelectedContacts.add(contact);
		  }
		  else if (NString.equals(contact.getType(), "Manual")) {
			  alManualContacts.add(contact);
		  }
	  }
  }
  
  public ArrayList<ContactContent> getSelectedContacts() {
	  return alSelectedContacts;
  }  
  
  public ArrayList<ContactContent> getManualContacts() {
	  return alManualContacts;
  } 
  
  /**
   * Lists the selected users and contacts as First Last<address>, separated by a comma and space;
   * manual addresses are reported by getManualContactEmails.
   */
  public String getSelectedContactNames() {
	  String names = null;
	  if ((alSelectedContacts == null || alSelectedContacts.isEmpty()) &&
		  (alManualContacts == null || alManualContacts.isEmpty())) {
		  names = "Not yet selected";
	  }
	  else {
		  for (ContactContent contact : alSelectedContacts) {
			  if (names == null) {
				  names = "";
			  }
			  else {
				  names = names + ", ";
			  }
			  names = names + contact.getFirstName() + " " + contact.getLastName() + "<" + contact.getEMail() + ">";			 
		  }		  
	  }
	  return names;	
  }  
  
  /**
   * Returns an empty string when there are no manual addresses; otherwise two entries a and b give
   * additional recipient<a>, additional recipient<b>.
   */
  public String getManualContactEmails() {
	  String emails = null;
	  if (alManualContacts == null || alManualContacts.isEmpty()) {
		  emails = "";
	  }
	  else
	  {
		  for (ContactContent contact : alManualContacts) {
			  if (emails == null) {
				  emails = "";
			  }
			  else {
				  emails = emails + ", ";
			  }
			  emails = emails + "additional recipient<" + contact.getEMail() + ">";			 
		  }		  		  
	  }
	  return emails;
  }  
      
}
