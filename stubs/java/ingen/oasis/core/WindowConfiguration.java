// Stand-in for the host's window configuration: the host laid out a window's menu bar, popup,
// toolbar and content from a configuration file, which can't be had; here the menu bar holds the
// window's commands (its public CMD... methods, run by name as the host does) and the features of
// the local registry, the toolbar and popup hold those features, and the content is the
// registry's controls, one above the other.
package ingen.oasis.core;

import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.swing.Message;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

public class WindowConfiguration {
    final UserContext context;
    final Class<?> cl;
    final String strConfigurationFile;
    ControlFactory registry = new ControlFactory();

    public WindowConfiguration(UserContext context, Class<?> cl, String strConfigurationFile) {
        this.context = context;
        this.cl = cl;
        this.strConfigurationFile = strConfigurationFile;
    }

    public void setLocalRegistry(ControlFactory registry) {
        this.registry = registry;
    }

    public JMenuBar newMenuBar(Component cmp, IPanelListing listing) {
        JMenuBar mbar = new JMenuBar();
        JMenu mnuFile = new JMenu("File");
        Method[] methods = listing.getClass().getMethods();
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method m : methods) {
            if (m.getName().startsWith("CMD") && m.getParameterCount() == 0) {
                JMenuItem mi = new JMenuItem(m.getName().substring(3));
                mi.addActionListener(e -> runCommand(cmp, listing, m));
                mnuFile.add(mi);
            }
        }
        mbar.add(mnuFile);
        JMenu mnuFeatures = new JMenu("Report");
        addFeatures(mnuFeatures, cmp, listing, JMenuItem::new);
        mbar.add(mnuFeatures);
        return mbar;
    }

    public JPopupMenu newPopup(Component cmp, IPanelListing listing) {
        JPopupMenu popup = new JPopupMenu();
        addFeatures(popup, cmp, listing, JMenuItem::new);
        return popup;
    }

    public JToolBar newToolbar(Component cmp, IPanelListing listing) {
        JToolBar toolbar = new JToolBar();
        addFeatures(toolbar, cmp, listing, JButton::new);
        return toolbar;
    }

    /** The registry's controls; two or more are split one above the other. */
    public Component newContent(Component cmp, IPanelListing listing) {
        List<IControl> controls = registry.getControlList();
        if (controls.isEmpty()) {
            return new JPanel();
        }
        Component content = (Component) controls.get(controls.size() - 1);
        for (int n = controls.size() - 2; n >= 0; n--) {
            content = new JSplitPane(JSplitPane.VERTICAL_SPLIT, (Component) controls.get(n), content);
        }
        return content;
    }

    void addFeatures(Container c, Component cmp, IPanelListing listing, Function<String, AbstractButton> make) {
        for (IFeature feature : registry.getFeatureList()) {
            AbstractButton b = make.apply(feature.getName());
            b.addActionListener(e -> feature.action(new FeatureAction(cmp, listing)));
            c.add(b);
        }
    }

    static void runCommand(Component cmp, IPanelListing listing, Method m) {
        try {
            m.invoke(listing);
        } catch (InvocationTargetException ex) {
            Message.msg(cmp, "Error in " + m.getName(), ex.getCause() instanceof Exception ? (Exception) ex.getCause() : ex);
        } catch (IllegalAccessException ex) {
            Message.msg(cmp, "Error in " + m.getName(), ex);
        }
    }
}
