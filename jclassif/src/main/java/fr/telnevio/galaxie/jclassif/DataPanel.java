/*
 * Shows the current data set, its object count and line names, and keeps that view up to date
 * through data listener callbacks. Buttons remove the selected line, start an empty data set, or
 * save and load the data set as a serialized file. A saved file holds, in order, the application
 * marker, the version as a float, this panel's data marker and the data container. Loading reads
 * these back in the same order and rejects files whose markers differ. After a new or loaded
 * container is installed, the panel registers on it and then calls the parent's newData.
 */
package fr.telnevio.galaxie.jclassif;

import fr.telnevio.galaxie.jclassif.data.DataContainer;
import fr.telnevio.galaxie.jclassif.data.DataListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

//****************************************************************************************************
// A J classif HMI
//****************************************************************************************************
public class DataPanel extends JPanel implements DataListener {
	// Attributes...
	JTextField fnobj;
	JList llines;
	DefaultListModel lmlines;
	JClassif parent;
	/**
	 * Created on the first save or open and then reused, so both dialogs share the last folder; it
	 * starts in the working directory.
	 */
	private JFileChooser jfc;
	// Constructors...
	public DataPanel(JClassif cla) {
		super();
		parent=cla;
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		JPanel panel=new JPanel();
		fnobj=new JTextField("0",8);
		fnobj.setEditable(false);
		panel.add(new JLabel("Number of objects in memory: "));
		panel.add(fnobj);
		add(panel);
		panel=new JPanel();
		lmlines=new DefaultListModel();
		llines=new JList(lmlines);
		panel.add(new JScrollPane(llines));
		JPanel pan=new JPanel();
		pan.setLayout(new BoxLayout(pan,BoxLayout.Y_AXIS));
		JButton button=new JButton("remove");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With nothing selected, the name passed on is null.
				String name=(String)llines.getSelectedValue();
				parent.data.removeLine(name);
				}
			});
		pan.add(button);
		pan.add(Box.createVerticalStrut(10));
		button=new JButton("clear");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newData();
				}
			});
		pan.add(button);
		panel.add(pan);
		add(panel);
		panel=new JPanel();
		button=new JButton("Save data...");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// An empty data set is never written.
				if (parent.data.getObjectNumber()<=0) return;
				if (jfc==null) jfc=new JFileChooser(System.getProperty("user.dir"));
				if (jfc.showSaveDialog(DataPanel.this)==JFileChooser.APPROVE_OPTION) {
					// Both streams are closed when the try ends, even after a write error.
					try (FileOutputStream fout=new FileOutputStream(jfc.getSelectedFile());ObjectOutputStream out=new ObjectOutputStream(fout)) {
						// This write order must match the read order in the open handler:
						// application marker, version, data marker, container.
						out.writeObject(JClassif.magic);
						out.writeFloat(JClassif.version);
						out.writeObject(magic);
						out.writeObject(parent.data);
						}
					catch (IOException e1) {
						JOptionPane.showMessageDialog(DataPanel.this,"Cannot write: "+e1.getLocalizedMessage(),"write data",JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			});
		panel.add(button);
		button=new JButton("Open data...");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (jfc==null) jfc=new JFileChooser(System.getProperty("user.dir"));
				if (jfc.showOpenDialog(DataPanel.this)==JFileChooser.APPROVE_OPTION) {
					try (FileInputStream fin=new FileInputStream(jfc.getSelectedFile());ObjectInputStream in=new ObjectInputStream(fin)) {
						// Each marker check returns early and leaves the current data in place.
						if (!JClassif.magic.equals(in.readObject())) {
							JOptionPane.showMessageDialog(DataPanel.this,"This not a valid Galaxie file.","read data",JOptionPane.ERROR_MESSAGE);
							return;
							}
						float version=in.readFloat();
						if (!magic.equals(in.readObject())) {
							JOptionPane.showMessageDialog(DataPanel.this,"This not a valid data file.","read data",JOptionPane.ERROR_MESSAGE);
							return;
							}
						parent.data=(DataContainer)in.readObject();
						// Files written with a version below 1.1 get default identifiers set after
						// loading.
						if (version<1.1f) parent.data.setDefaultId();
						// The panel registers on the loaded container, as newData does for a fresh
						// one, before the parent is told about the new data.
						parent.data.addDataListener(DataPanel.this);
						parent.newData();
						}
					catch (IOException e1) {
						JOptionPane.showMessageDialog(DataPanel.this,"Cannot read: "+e1.getLocalizedMessage(),"read data",JOptionPane.ERROR_MESSAGE);
						}
					catch (ClassNotFoundException e1) {
						JOptionPane.showMessageDialog(DataPanel.this,"Not a valid file: "+e1.getLocalizedMessage(),"read data",JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			});
		panel.add(button);
		add(panel);
		}
	// Methods...
	public void dataImported(int nobj,Set<String> names) {
		fnobj.setText(Integer.toString(nobj));
		lmlines.removeAllElements();
		for (String n : names) lmlines.addElement(n);
		}
	public void lineAdded(String name) {
		lmlines.addElement(name);
		}
	public void lineRemoved(String name) {
		lmlines.removeElement(name);
		}
	void newData() {
		// Replacing the container drops the old data; registering before parent.newData lets this
		// panel follow the new container from the start.
		parent.data=new DataContainer();
		parent.data.addDataListener(DataPanel.this);
		parent.newData();
		}
	/**
	 * Written after the version so data files can be told apart from other files that carry the
	 * same application marker.
	 */
	static final String magic="data";
	}
//****************************************************************************************************
// End
//****************************************************************************************************
