// Stand-in for the host's find-panel project rank choice: a MultiSelectorProjectRank and the SQL
// condition that the find panel fills with the picked ranks ($A the list, $T the table).
package ingen.oasis.core.find;

import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.swing.MultiSelectorProjectRank;

import java.awt.FlowLayout;

import javax.swing.JPanel;

public class SelectProjectRank extends JPanel {
    final MultiSelectorProjectRank ms = new MultiSelectorProjectRank();
    protected String strPattern;

    public SelectProjectRank() {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        add(ms);
    }

    public void setCaption(String str) {
        ms.setCaption(str);
    }

    public void setPattern(String str) {
        strPattern = str;
    }

    public MultiSelectorProjectRank getMultiSelect() {
        return ms;
    }

    public CHSC_PROJECTRANK[] getSelectedStatusCodes() {
        return ms.getRank();
    }
}
