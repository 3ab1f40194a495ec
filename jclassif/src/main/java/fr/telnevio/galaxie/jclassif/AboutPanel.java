/*
 * Shows a read-only, wrapping, scrollable text that is built once plugins are loaded. The text is
 * the bundled about text with its version marker filled in, followed by one line for each
 * registered classification and each diagram giving its name and reference. The panel registers
 * with the plugin container when it is constructed, so the text stays empty until that container
 * calls pluginsloaded.
 */
package fr.telnevio.galaxie.jclassif;

import fr.telnevio.galaxie.jclassif.classifs.Classification;
import fr.telnevio.galaxie.jclassif.classifs.Diagram;
import fr.telnevio.galaxie.jclassif.classifs.PluginContainer;
import fr.telnevio.galaxie.jclassif.classifs.PluginListener;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

//****************************************************************************************************
// A J classif HMI
//****************************************************************************************************
public class AboutPanel extends JPanel implements PluginListener {
	// Attributes...
	JClassif parent;
	JTextArea text;
	// Constructors...
	public AboutPanel(JClassif cla) {
		super(new BorderLayout());
		parent=cla;
		setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		text=new JTextArea();
		text.setEditable(false);
		text.setLineWrap(true);
		add(new JScrollPane(text),BorderLayout.CENTER);
		// This registration is the only trigger for filling the text, so without it the area would
		// stay blank.
		PluginContainer.addPluginListener(this);
		}
	// Methods...
	public void pluginsloaded() {
		String t="",line;
		// The resource is read through the system class loader one line at a time, and each line
		// end is added back as a newline; an I/O failure only prints the trace and keeps whatever
		// was read before it.
		try (BufferedReader in=new BufferedReader(new InputStreamReader(ClassLoader.getSystemResourceAsStream("fr/telnevio/galaxie/jclassif/about/about.txt")))) {
			while ((line=in.readLine())!=null) t=t+line+"\n";
			}
		catch (IOException e) {
			e.printStackTrace();
			}
		// Every %v marker becomes the application version as a float string, so a version of 1.1
		// shows as "1.1".
		t=t.replace("%v",Float.toString(JClassif.version));
		t=t+"\nClassifications:\n";
		for (String s : PluginContainer.getPlugins(Classification.class)) {
			Classification d=PluginContainer.getPlugin(Classification.class,s);
			t=t+s+" : "+d.getReference()+"\n";
			}
		t=t+"\nDiagrams:\n";
		for (String s : PluginContainer.getPlugins(Diagram.class)) {
			Diagram d=PluginContainer.getPlugin(Diagram.class,s);
			t=t+s+" : "+d.getReference()+"\n";
			}
		// setText replaces the whole content, so a later load notification rebuilds the text
		// instead of appending to it.
		text.setText(t);
		}
	}
//****************************************************************************************************
// End
//****************************************************************************************************
