/*
 * Cross-tabulates two classifications chosen from the registered plugins. Both are computed on the
 * shared data, then objects are counted for each pair of classes and shown in three grids: raw
 * counts, each cell as a percentage of its first-classification total, and each cell as a
 * percentage of its second-classification total. Both combo boxes are refilled from the plugin
 * container when plugins load. The Go button starts a background thread that runs the calculations
 * behind a status dialog and builds the counts, then passes the grid building to the Swing event
 * thread.
 */
package fr.telnevio.galaxie.jclassif;

import fr.telnevio.galaxie.jclassif.classifs.Classification;
import fr.telnevio.galaxie.jclassif.classifs.DataException;
import fr.telnevio.galaxie.jclassif.classifs.PluginContainer;
import fr.telnevio.galaxie.jclassif.classifs.PluginListener;
import fr.telnevio.galaxie.jclassif.data.ImportStatus;
import fr.telnevio.galaxie.jclassif.data.Line;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

//****************************************************************************************************
// A J classif HMI
//****************************************************************************************************
public class CrossPanel extends JPanel implements PluginListener,ActionListener {
	// Attributes...
	JComboBox combo1,combo2;
	/**
	 * result holds the raw counts, result1 the share of each cell in its column total, and result2
	 * the share in its row total; all three get the same grid shape.
	 */
	JPanel result,result1,result2;
	JClassif parent;
	// Constructors...
	public CrossPanel(JClassif cla) {
		super();
		parent=cla;
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		JPanel panel=new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		combo1=new JComboBox();
		panel.add(Box.createHorizontalStrut(5));
		combo2=new JComboBox();
		panel.add(combo1);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(new JLabel(" - "));
		panel.add(Box.createHorizontalStrut(5));
		panel.add(combo2);
		panel.add(Box.createHorizontalStrut(5));
		JButton button=new JButton("Go");
		button.addActionListener(this);
		panel.add(button);
		add(panel);
		result=new JPanel();
		panel=new JPanel();
		panel.add(new JScrollPane(result));
		add(panel);
		result1=new JPanel();
		add(result1);
		result2=new JPanel();
		add(result2);
		PluginContainer.addPluginListener(this);
		}
	// Methods...
	public void pluginsloaded() {
		// Clearing first keeps the lists from doubling if plugins are loaded more than once.
		combo1.removeAllItems();
		combo2.removeAllItems();
		for (String s : PluginContainer.getPlugins(Classification.class)) {
			combo1.addItem(s);
			combo2.addItem(s);
			}
		}
	public void actionPerformed(ActionEvent e) {
		// The dialog's three status slots are used in order: first classification, second
		// classification, then the counting loop.
		final StatusDialog dial=new StatusDialog(parent,"Cross match classifications","classification 1","classification 2","couting");
		Thread t=new Thread(new Runnable() {
			public void run() {
				try {
					dial.setVisible(true);
					Classification classif1=PluginContainer.getPlugin(Classification.class,(String)combo1.getSelectedItem());
					Classification classif2=PluginContainer.getPlugin(Classification.class,(String)combo2.getSelectedItem());
					// Each classification's results are read from the data line named by its flag
					// name; a DataException from either calculation leads to an error dialog and
					// no grid.
					classif1.calculate(parent.data,dial.getStatus(0));
					classif2.calculate(parent.data,dial.getStatus(1));
					ImportStatus stat=dial.getStatus(2);
					int nobj=parent.data.getObjectNumber();
					// key 0.0 holds the totals
					Map<Double,CountMap> map=new HashMap<Double,CountMap>();
					// Inside each CountMap, key 0.0 also counts all objects of that row, so
					// map.get(0.0).get(0.0) ends up equal to the object count.
					map.put(0.0,new CountMap());
					Line c1=parent.data.getLine(classif1.getFlagName()),c2=parent.data.getLine(classif2.getFlagName());
					for (int i=0;i<nobj;i++) {
						// Percent progress with the multiplication done first so integer division
						// keeps precision: i=50 of 200 gives 25.
						stat.status(100*i/nobj);
						double cl1=c1.tabval[i];
						double cl2=c2.tabval[i];
						CountMap count=map.get(cl1);
						if (count==null) {
							count=new CountMap();
							map.put(cl1,count);
							}
						// Each object raises four counters: its (class1, class2) cell, class1's
						// own total, class2's entry in the totals map, and the grand total.
						count.increase(cl2);
						count.increase(0.0);
						count=map.get(0.0);
						count.increase(cl2);
						count.increase(0.0);
						}
					// classes1 includes 0.0 as the totals key, and classes2 takes every
					// second-classification class ever seen plus 0.0, because the totals map
					// received them all; after sorting they become the columns and rows.
					List<Double> classes1=new ArrayList<Double>(map.keySet()),classes2=new ArrayList<Double>(map.get(0.0).keySet());
					Collections.sort(classes1);
					Collections.sort(classes2);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							result.removeAll();
							// One extra row and column hold the headers, so 3 classes on each side
							// plus the total give 5 by 5 cells.
							result.setLayout(new GridLayout(classes2.size()+1,classes1.size()+1,5,5));
							result1.removeAll();
							result1.setLayout(new GridLayout(classes2.size()+1,classes1.size()+1,5,5));
							result2.removeAll();
							result2.setLayout(new GridLayout(classes2.size()+1,classes1.size()+1,5,5));
							// GridLayout fills row by row, so the outer loop walks the rows
							// (second classification) and the inner loop walks the columns (first
							// classification).
							for (int i=0;i<classes2.size()+1;i++) {
								for (int j=0;j<classes1.size()+1;j++) {
									if (i==0 && j==0) {
										result.add(new JLabel());
										result1.add(new JLabel());
										result2.add(new JLabel());
										}
									else if (i==0) {
										double d=classes1.get(j-1);
										// A value of 0.0 is labelled total instead of being looked
										// up in the classification.
										result.add(new JLabel(d==0.0?"total":classif1.getFlagDescriptor(d).name));
										result1.add(new JLabel(d==0.0?"total":classif1.getFlagDescriptor(d).name));
										result2.add(new JLabel(d==0.0?"total":classif1.getFlagDescriptor(d).name));
										}
									else if (j==0) {
										double d=classes2.get(i-1);
										result.add(new JLabel(d==0.0?"total":classif2.getFlagDescriptor(d).name));
										result1.add(new JLabel(d==0.0?"total":classif2.getFlagDescriptor(d).name));
										result2.add(new JLabel(d==0.0?"total":classif2.getFlagDescriptor(d).name));
										}
									else {
										CountMap c=map.get(classes1.get(j-1));
										Integer n;
										try {
											// A pair that was never counted leaves n at 0, either
											// through the null check or through the caught
											// exception.
											n=c!=null?c.get(classes2.get(i-1)):0;
											}
										catch (NullPointerException e) {
											n=0;
											}
										result.add(new JLabel(Integer.toString(n)));
										// Column share: the cell count over the first class's own
										// total, so 12 of 48 shows 25.00.
										result1.add(new JLabel(String.format("%.2f",n*100.0/c.get(0.0))));
										c=map.get(0.0);
										// Row share: the cell count over the second class's count
										// in the totals map, so 12 of 30 shows 40.00.
										result2.add(new JLabel(String.format("%.2f",n*100.0/c.get(classes2.get(i-1)))));
										}
									}
								}
						    // Revalidating the panel makes the rebuilt grids lay out and appear.
						    CrossPanel.this.validate();
							}
						});
					}
				catch (DataException e) {
					JOptionPane.showMessageDialog(CrossPanel.this,"Problem in calculating data: "+e.getMessage(),"calculate diagram",JOptionPane.ERROR_MESSAGE);
					}
				finally {
					// Hiding the dialog in finally closes it both on success and on error; the
					// grids themselves are still built later on the event thread.
					dial.setVisible(false);
					}
				}
			});
		// Running off the event thread keeps the window responsive while the classifications
		// compute.
		t.start();
		}
	}
//****************************************************************************************************
// End
//****************************************************************************************************
