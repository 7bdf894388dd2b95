/*
 * Orders ContactContent objects alphabetically by a "last first" name, ignoring case, as a raw
 * Comparator for sorting contact lists. If either argument is not a ContactContent, the two are
 * reported as equal.
 */
package ingen.oasis.genreports2.batchreport.rb.dc.rf;

import ingen.oasis.genreports2.batchreport.editor.ContactContent;

import java.util.Comparator;

public class ComparerAlphabetizeList implements Comparator
{
    @Override
    public int compare(Object Obj1, Object Obj2)
    {
        // Make sure we're comparing Contacts.
        if (Obj1 instanceof ContactContent)
        {
            ContactContent c1 = (ContactContent) Obj1;
            if (Obj2 instanceof ContactContent)
            {
                ContactContent c2 = (ContactContent) Obj2;
                // build a name for each contact:
                //     last first
                // Example:
                //     Doe John
                String name1 = c1.getLastName() + " " + c1.getFirstName();
                String name2 = c2.getLastName() + " " + c2.getFirstName();
                
                // Do the comparison, ignoring case.
                int retval;
                // Equal names give 0; otherwise the sign of compareToIgnoreCase is reduced to -1
                // or 1. For example, "Doe John" against "doe john" gives 0, and "Adams Ann"
                // against "Doe John" gives -1 because 'a' sorts before 'd'.
                if (name1.equalsIgnoreCase(name2))
                {
                    retval = 0;
                }
                else if (name1.compareToIgnoreCase(name2) < 0)
                {
                    retval = -1;
                }
                else
                {
                    retval = 1;
                }
                return retval;
            }
            else
            {
                // A second argument that is not a contact is treated as equal to the first.
                return 0;
            }

        }
        else
        {
            return 0;
        }
    }

}
