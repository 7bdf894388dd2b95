package ingen.oasis.genreports2.rb.dc.rf.util;

import java.util.ArrayList;

/**
 * A group of ClickLabels on a panel that act as tabs (ie selecting one, deselects the
 * other(s).
 */

public class ClickLabelGroup {
    /**
     * Constructor.
     */
    public ClickLabelGroup() {
    }

    /**
     * List of clicklabels.
     */
    ArrayList<ClickLabelBase> alLabels = new ArrayList<ClickLabelBase>();

    /**
     * Add a clicklabel to the list.
     * 
     * @param rl
     *            The click label to add
     */
    public void registerClickLabel(ClickLabelBase rl) {
        // Duplicates are not checked; a label registered twice is restyled twice per selection.
        alLabels.add(rl);
    }

    /**
     * Select a click label and set the others to be unselected.
     * 
     * @param rl
     *            The select click label
     */
    public void selectLabel(ClickLabelBase rl) {
        for (ClickLabelBase rlCL : alLabels) {
            // Labels are matched by text, ignoring case, not by identity, so all labels sharing
            // the clicked text become selected. A label with null text throws here.
            if (rlCL.getClickText().equalsIgnoreCase(rl.getClickText())) {
                rlCL.enable();
            } else
                rlCL.disable();
        }
    }

}
