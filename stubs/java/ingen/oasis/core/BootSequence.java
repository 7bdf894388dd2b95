// Stand-in for the host's start: signs in, boots the host's modules (here the reports module),
// then opens the host window, serves the web API (API <port>), or routes a typed command through
// the CLI.
package ingen.oasis.core;

import ingen.oasis.interapp.CLI;
import ingen.oasis.interapp.api.APIServer;

import istad.chs.UserLogin;

import javax.swing.SwingUtilities;

public class BootSequence {
    /** The host's module list. */
    static final String[] MODULES = { "ingen.oasis.reports2.Boot" };

    public static BootSequence boot() throws Exception {
        UserLogin.getContext();
        BootSequence bs = new BootSequence();
        for (String strModule : MODULES) {
            ((IBoot) Class.forName(strModule).getConstructor().newInstance()).registerFeatures(bs);
        }
        return bs;
    }

    public static void main(String[] args) throws Exception {
        boot();
        if (args.length == 0) {
            SwingUtilities.invokeLater(() -> HostWindow.open());
        } else if (args[0].equalsIgnoreCase("API") && args.length == 2) {
            APIServer.serve(Integer.parseInt(args[1]));
            System.out.println("Serving the web API on http://127.0.0.1:" + args[1] + "/");
        } else {
            if (!CLI.route(args)) {
                System.out.println("Unknown command '" + args[0] + "'.");
            }
            System.exit(0);
        }
    }
}
