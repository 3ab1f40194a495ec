/*
 * Shows one titled progress bar per given name and exposes each bar as an ImportStatus, so a
 * background task can report percentages to it by index. Indices follow the order of the names
 * passed to the constructor.
 */
package fr.telnevio.galaxie.jclassif;

import fr.telnevio.galaxie.jclassif.data.ImportStatus;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class StatusDialog extends JDialog {
    List<JProgressBar> bars;
    List<ImportStatus> status;

    /**
     * Passes status values straight to its bar, whose model clamps them to 0–100.
     */
    class MyImportStatus implements ImportStatus {
        JProgressBar bar;
        public MyImportStatus(JProgressBar bar) {
            this.bar=bar;
        }
        public void status(int status) {
            bar.setValue(status);
        }
    }

    public StatusDialog(Frame parent, String title, String ... names) {
        super(parent, title);
        JPanel panel=new JPanel();
        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        bars=new ArrayList<JProgressBar>(names.length);
        status=new ArrayList<ImportStatus>(names.length);
        for(String n: names) {
            // Each bar runs from 0 to 100 and starts at 0.
            JProgressBar bar=new JProgressBar(0,0,100);
            JPanel pan = new JPanel();
            pan.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), n));
            pan.add(bar);
            panel.add(pan);
            panel.add(Box.createVerticalStrut(5));
            bars.add(bar);
            // The bars and status lists grow in step, so the same index refers to one name's bar
            // and its wrapper.
            status.add(new MyImportStatus(bar));
        }
        setContentPane(panel);
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * i is the position of the name in the constructor's arguments; an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public ImportStatus getStatus(int i) {
        return status.get(i);
    }

    public int getStatusCount() {
        return status.size();
    }
}
