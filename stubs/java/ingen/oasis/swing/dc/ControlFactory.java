// Stand-in for the host's control factory: the registry of a window's features and named data
// controls, which the window configuration lays out, and the listeners of the controls' actions.
package ingen.oasis.swing.dc;

import ingen.oasis.core.IFeature;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ControlFactory {
    final List<IFeature> features = new ArrayList<>();
    final Map<String, IControl> controls = new LinkedHashMap<>();
    final List<ActionListener> listeners = new ArrayList<>();

    public void addFeature(IFeature feature) {
        features.add(feature);
    }

    /** Registers the control under the name and hands it this factory. */
    public void add(String strName, IControl control) {
        controls.put(strName, control);
        control.setControlFactory(this);
    }

    public List<IFeature> getFeatureList() {
        return features;
    }

    public List<IControl> getControlList() {
        return new ArrayList<>(controls.values());
    }

    public void addActionListener(ActionListener l) {
        listeners.add(l);
    }

    public void setPreferencesPath(String str) {
        // The stand-in keeps no preferences path.
    }

    /** Tells the listeners that the source control did the command. */
    public void fireAction(Object source, String strCommand) {
        ActionEvent e = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, strCommand);
        for (ActionListener l : new ArrayList<>(listeners)) {
            l.actionPerformed(e);
        }
    }

    /** Every control shows its values anew. */
    public void setValues() {
        for (IControl control : controls.values()) {
            control.setValues();
        }
    }
}
