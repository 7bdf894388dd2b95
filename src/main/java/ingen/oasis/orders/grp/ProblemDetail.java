/*
 * Builds a multi-line text cell from the problems on a transaction set's referenced PO. Each
 * problem with a non-blank link gets a header line with its ID, the creator's full name, its
 * description and a resolved marker, followed by one line for each attachment whose description
 * starts with that problem's key. getValue drives the loop over problems and attachments, and
 * calls getContact to name the party each note was made with.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.orders.CHSC_PO_ATTACHMENTS;
import istad.chs.orders.CHSC_PO_PROBLEM;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

public class ProblemDetail extends TextField {
	public String getName() {
		return "ProblemDetail";
	}

	public String getColumnName() {
		return "Problem Detail";
	}

	public String getDescription() {
		return "Problem notes from PO; includes title, resoluion status, UpdateUser, Contact, and notes.";
	}

	public int getDefaultWidth() {
		return 120;
	}

	@Override
	public int getDefaultJustification() {
		return 0;
	}

	public Object getValue(UserContext context, Object oSource) throws Exception {
		String result = null;
		if (oSource instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) oSource;
			if (tset.getReferencedPO() != null) {
				CHSC_PO_PROBLEM[] problems = CHSC_PO_PROBLEM.getPOProblems(context.getAnyConnection(), tset.getReferencedPO());
				for (CHSC_PO_PROBLEM problem : problems) {
					// result becomes "" on the first problem, so a PO with no problems yields
					// null, while one whose problems all lack a link yields an empty string.
					if (result == null) {
						result = "";
					}

					if (!NString.blank(problem.getLink())) {
						String strStatus = problem.getResolved();

						// Only a case-insensitive "y" adds the resolved marker; any other status
						// becomes a single space, so the description is still separated from the
						// line break.
						if (strStatus.equalsIgnoreCase("y"))
							strStatus = " - Resolved  ";
						else
							strStatus = " ";
						
						String strAttachments  = "";
						// An attachment belongs to this problem only if its description begins
						// with this exact key, e.g. "Problem 7 by ". The same key also opens the
						// problem's own header line.
						String strProblemKey =  "Problem " + problem.getProblemID() +  " by ";
						String strCreateUserName = CHSC_USERS.getUserFullName(context, problem.getCreateUserID()); 
						ArrayList<IAttachment> al = CHSC_PO_ATTACHMENTS.getPOAttachments(context, problem.getDBID(), problem.getPOID());
						for (IAttachment att : al) {
							String strDescription = StringExtras.blankNULL(att.getDescription());
							if (strDescription.startsWith(strProblemKey)){
								String strUpdateID = CHSC_USERS.getUserFullName(context, att.getUpdateUserID());
								String strNote = att.getNote();
								// Each matching attachment adds a line shaped like "-  <updater>
								// talking with <contact>:  <note>".
								strAttachments = strAttachments + "-  ";
								strAttachments = strAttachments + strUpdateID;
								strAttachments = strAttachments + " talking with ";
								strAttachments = strAttachments + getContact(context, att);
								strAttachments = strAttachments + ":  " + strNote;
								strAttachments = strAttachments + "\n";
							}
						}
						// The header line is appended before the attachment lines, even though the
						// attachments were collected first.
						result = result + strProblemKey + strCreateUserName;
						result = result + " - " + problem.getDescription() + strStatus + "\n";
						result = result + strAttachments;
					}
				}
			}
		}

		return result;

	}

	/**
	 * A contact record wins if one is found: its display name is used, else its full name. If both
	 * are blank, the three-space default stays even when a distributor or manufacturer is set.
	 * Without a contact, the distributor name is tried first, then the manufacturer name.
	 */
	public String getContact(UserContext context, IAttachment att) throws SQLException {
			String strContactName = "   ";
			CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(context, att.getContactDBID(), att.getContactID());
			if (contact != null) {
				if (!StringExtras.isBlankNULL(contact.getDisplayName()))
					strContactName = contact.getDisplayName();
				else if (!StringExtras.isBlankNULL(contact.getFullName()))
					strContactName = contact.getFullName();
			} else if (!NString.isBlank(att.getDistributorID())) {
				strContactName = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, att.getDistributorID());
			} else if (!NString.isBlank(att.getManufacturerID())) {
				strContactName = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, att.getManufacturerID());
			}

			return strContactName;
	}

	public Object getExampleValue() {
		return "- Title  - Resolved - UpdateUser talking to Contact:  Notes.";
	}

	@Override
	public boolean canGroup() {
		return false;
	}
}
