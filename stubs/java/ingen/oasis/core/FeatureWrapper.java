// Stand-in for the host's feature base class: the feature's class name, menu name, version,
// description and icon; the subclass's action() does the work. The host's taskbar shows a feature
// as a component (by default a link that runs it on the panel listing it sits in).
package ingen.oasis.core;

import ingen.oasis.core.taskbar.Link;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public abstract class FeatureWrapper implements IFeature {
    String strName;
    String strDescription;
    String strIcon;

    public FeatureWrapper(String strClassName, String strName, String strVersion,
                          String strDescription, String strIcon) {
        this.strName = strName;
        this.strDescription = strDescription;
        this.strIcon = strIcon;
    }

    public String getName() {
        return strName;
    }

    public String getToolTip(String strParameters) {
        return strDescription;
    }

    /** The feature's icon, or null when it names none. */
    public ImageIcon getImage(String strParameters) {
        return strIcon == null ? null : norian.swing.images.Icon.getIcon(16, strIcon);
    }

    /** The feature itself when it is its own implementation (a report, for instance). */
    public IFeatureImplementation getImplementation(String strParameters) {
        return this instanceof IFeatureImplementation ? (IFeatureImplementation) this : null;
    }

    /** The panel listing that holds the component, or null. */
    public PanelListing getPanelListing(Component cmp) {
        return (PanelListing) SwingUtilities.getAncestorOfClass(PanelListing.class, cmp);
    }

    /** A link that runs the feature with the parameter on the panel listing it sits in. */
    public Component getComponent(Component cmpPanel, String strParameter, int nIndent) {
        Link link = new Link();
        link.setCaption(strName, nIndent);
        link.setToolTipText(getToolTip(strParameter));
        link.addActionListener(e -> action(new FeatureAction(cmpPanel, getPanelListing(cmpPanel), strParameter)));
        return link;
    }
}
