/*
 * Shows a modal progress dialog for one data import. The importer reports percentages through
 * status, then calls one of the two finish methods. The finish method fills in either the counts
 * card or the error card and enables Close. Pressing Close only hides the dialog, which lets the
 * caller's blocking setVisible(true) return.
 */
package fr.telnevio.galaxie.jclassif;

import fr.telnevio.galaxie.jclassif.data.ImportStatus;

import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ImportDialog extends JDialog 
    implements ImportStatus, ActionListener 
{
    JProgressBar bar;
    JButton button;
    JPanel result;
    CardLayout lresult;
    JTextField fnline, fnobj;
    JTextArea aerror;

    public ImportDialog(Frame parent) {
        super(parent, "Importing data");
        setModal(true);
        JPanel panel=new JPanel();
        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        // Progress runs from 0 to 100 and starts at 0; status values go straight to the bar, whose
        // model clamps anything outside that range.
        bar=new JProgressBar(0,0,100);
        panel.add(bar);
        panel.add(Box.createVerticalStrut(5));
        // Three cards share the result area: an empty "top" shown while importing, "finish" with
        // the line and object counts, and "error" with the exception message. Only the finish
        // methods switch away from "top".
        lresult=new CardLayout(5,5);
        result=new JPanel(lresult);
        result.setBorder(BorderFactory.createLoweredBevelBorder());
        JPanel pan = new JPanel();
        result.add(pan,"top");
        pan=new JPanel();
        pan.setLayout(new GridLayout(2,2));
        pan.add(new JLabel("Number of lines read: "));
        fnline=new JTextField(8);
        fnline.setEditable(false);
        pan.add(fnline);
        pan.add(new JLabel("Number of objects: "));
        fnobj=new JTextField(8);
        fnobj.setEditable(false);
        pan.add(fnobj);
        result.add(pan,"finish");
        pan=new JPanel();
        pan.setLayout(new BoxLayout(pan,BoxLayout.Y_AXIS));
        pan.add(new JLabel("There was an error:"));
        aerror=new JTextArea(4,30);
        aerror.setEditable(false);
        pan.add(new JScrollPane(aerror));
        result.add(pan,"error");
        lresult.show(result,"top");
        panel.add(result);
        panel.add(Box.createVerticalStrut(5));
        pan=new JPanel();
        button=new JButton("Close");
        button.addActionListener(this);
        // Close stays disabled until a finish method runs, so the button cannot dismiss the modal
        // dialog in the middle of an import.
        button.setEnabled(false);
        pan.add(button);
        panel.add(pan);
        setContentPane(panel);
        pack();
        setLocationRelativeTo(parent);
    }

    public void status(int status) { bar.setValue(status); }
    public void finish(int nline, int nobj) {
        bar.setValue(100);
        fnline.setText(Integer.toString(nline));
        fnobj.setText(Integer.toString(nobj));
        lresult.show(result,"finish");
        button.setEnabled(true);
    }
    public void finish(IOException ex) {
        bar.setValue(100);
        // The localized message of the IOException is the only error detail shown to the user.
        aerror.setText(ex.getLocalizedMessage());
        lresult.show(result,"error");
        button.setEnabled(true);
    }
    public void actionPerformed(ActionEvent e) {
        // Hiding the dialog ends its modal loop and returns control to the code that showed it.
        setVisible(false);
    }
}
