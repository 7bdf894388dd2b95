// Stand-in for the host's window configuration: the host laid out a window's menu bar, popup,
// toolbar and content from the configuration file that lies beside the window's class; here the
// menu bar holds the menus of that file (a Command item runs the window's public CMD... method of
// that name, as the host does; a Feature item runs the local registry's feature of that class)
// and a menu of the local registry's features, the toolbar and popup hold those features, and the
// content is the registry's controls, one above the other.
package ingen.oasis.core;

import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.swing.Message;

import java.awt.Component;
import java.awt.Container;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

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
        NodeList menus = readConfiguration(cl, strConfigurationFile).getElementsByTagName("Menu");
        for (int n = 0; n < menus.getLength(); n++) {
            Element menu = (Element) menus.item(n);
            JMenu mnu = new JMenu(menu.getAttribute("Name"));
            NodeList items = menu.getElementsByTagName("*");
            for (int i = 0; i < items.getLength(); i++) {
                Element item = (Element) items.item(i);
                if (item.getTagName().equals("Command")) {
                    addCommand(mnu, cmp, listing, item.getAttribute("Name"));
                } else {
                    for (IFeature feature : registry.getFeatureList()) {
                        if (feature.getClass().getName().equals(item.getAttribute("Class"))) {
                            addFeature(mnu, feature, cmp, listing, JMenuItem::new);
                        }
                    }
                }
            }
            mbar.add(mnu);
        }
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
            addFeature(c, feature, cmp, listing, make);
        }
    }

    static void addFeature(Container c, IFeature feature, Component cmp, IPanelListing listing,
                           Function<String, AbstractButton> make) {
        AbstractButton b = make.apply(feature.getName());
        b.addActionListener(e -> feature.action(new FeatureAction(cmp, listing)));
        c.add(b);
    }

    /** An item that runs the window's public CMD... method of that name. */
    static void addCommand(JMenu mnu, Component cmp, IPanelListing listing, String strName) {
        try {
            Method m = listing.getClass().getMethod("CMD" + strName);
            JMenuItem mi = new JMenuItem(strName);
            mi.addActionListener(e -> runCommand(cmp, listing, m));
            mnu.add(mi);
        } catch (NoSuchMethodException ex) {
            throw new IllegalStateException(listing.getClass().getName() + " has no command " + strName, ex);
        }
    }

    /** The root element of the configuration file that lies beside the class. */
    static Element readConfiguration(Class<?> cl, String strFile) {
        try (InputStream in = cl.getResourceAsStream(strFile)) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception ex) {
            throw new IllegalStateException("Could not read the configuration file " + strFile + " of " + cl.getName(), ex);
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
