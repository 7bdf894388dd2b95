// Stand-in for the host's wait box: runs a task off the event thread under a progress window with
// a Cancel button, and returns when the task is done (or was cancelled).
package istad.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class WaitForMe {
    public static void activate(Component cmp, String strTitle, WaitForMeStatus task) {
        Thread th = new Thread(task::run, strTitle);
        if (GraphicsEnvironment.isHeadless()) {
            task.setMonitor(new WaitForMeMonitor());
            th.start();
            join(th);
            return;
        }
        Window owner = cmp == null ? null : SwingUtilities.getWindowAncestor(cmp);
        JDialog dlg = new JDialog(owner, strTitle);
        JLabel lbl = new JLabel(strTitle + "...");
        lbl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        JButton cmdCancel = new JButton("Cancel");
        cmdCancel.addActionListener(e -> {
            if (task.cancel()) {
                dlg.dispose();
            }
        });
        dlg.getContentPane().add(lbl, BorderLayout.NORTH);
        dlg.getContentPane().add(bar, BorderLayout.CENTER);
        dlg.getContentPane().add(cmdCancel, BorderLayout.SOUTH);
        dlg.pack();
        dlg.setLocationRelativeTo(cmp);
        dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        task.setMonitor(new WaitForMeMonitor());
        Thread thDone = new Thread(() -> {
            join(th);
            SwingUtilities.invokeLater(dlg::dispose);
        });
        th.start();
        thDone.start();
        if (SwingUtilities.isEventDispatchThread()) {
            // A modal window keeps the event thread serving the screen until the task ends.
            dlg.setModal(true);
            dlg.setVisible(true);
        } else {
            SwingUtilities.invokeLater(() -> dlg.setVisible(th.isAlive()));
            join(thDone);
        }
    }

    static void join(Thread th) {
        try {
            th.join();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }
}
