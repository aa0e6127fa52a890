/*
 * Builds a dialog with a header line, three tabs (general text, author details, and a readme
 * loaded from the classpath) and a Close button, all stacked in one GridBagLayout column. Its
 * position and size are kept in the shared configuration. The constructor reads them before first
 * display, and a hide listener writes them back whenever the dialog is hidden. A stored width or
 * height that is not positive falls back to the packed preferred size.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

final class About extends JDialog {

	/**
	 * Last known bounds. They start at 0, so with nothing stored the dialog is packed and placed
	 * at 0,0.
	 */
	int x, y, width, height;



	About() {
		setTitle("About " + JMines.APPLICATION_NAME);
		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();
		getContentPane().setLayout(gridBag);

		JLabel header = new JLabel(JMines.APPLICATION_NAME + " " + JMines.APPLICATION_VERSION +
									" (" + System.getProperty("os.name") + ", Java " +
									System.getProperty("java.version") + " - " +
									System.getProperty("java.vendor") + ")",
									new ImageIcon(this.getClass().getClassLoader().
									getResource(JMines.APPLICATION_ICON)), SwingConstants.LEFT);
		header.setIconTextGap(10);
		// The header sits in row 0 with zero vertical weight, so extra height goes to the tabs row
		// instead.
		JMines.setConstraints(gc, 0, 0, 1, 1, 100, 0, 5, 5, 0, 5);
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gridBag.setConstraints(header, gc);
		getContentPane().add(header);

		JTabbedPane tabbedPane = new JTabbedPane(SwingConstants.TOP);

		JPanel about = new JPanel(new GridLayout(3, 1));
		about.setBorder(new EmptyBorder(30, 0, 30, 0));
		about.add(new JLabel(JMines.APPLICATION_NAME + " - version " + JMines.APPLICATION_VERSION, SwingConstants.CENTER));
		about.add(new JLabel(JMines.APPLICATION_DESCR, SwingConstants.CENTER));
		about.add(new JLabel("Copyright : " + JMines.APPLICATION_YEAR, SwingConstants.CENTER));

		// This panel reuses the content pane's GridBagLayout instance, which stores constraints
		// per component, so the two containers' children do not clash.
		JPanel author = new JPanel(gridBag);
		JLabel authorIcon = new JLabel(new ImageIcon(this.getClass().getClassLoader().getResource(JMines.AUTHOR_ICON)));
		authorIcon.setToolTipText(JMines.APPLICATION_AUTHOR + " - " + JMines.APPLICATION_URL);
		authorIcon.setBorder(BorderFactory.createEtchedBorder());
		// The icon spans two rows in column 0, and the name and URL labels sit beside it in column
		// 1, rows 0 and 1.
		JMines.setConstraints(gc, 0, 0, 1, 2, 50, 100, 10, 10, 10, 10);
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.CENTER;
		gridBag.setConstraints(authorIcon, gc);
		author.add(authorIcon);
		JLabel authorName = new JLabel("Author : " + JMines.APPLICATION_AUTHOR);
		JMines.setConstraints(gc, 1, 0, 1, 1, 50, 50, 5, 5, 5, 5);
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gridBag.setConstraints(authorName, gc);
		author.add(authorName);
		JLabel authorUrl = new JLabel(JMines.APPLICATION_URL);
		JMines.setConstraints(gc, 1, 1, 1, 1, 50, 50, 5, 5, 5, 5);
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gridBag.setConstraints(authorUrl, gc);
		author.add(authorUrl);

		// Nine rows by 55 columns sets the text area's preferred size, which pack() uses when no
		// size is stored.
		JTextArea readme = new JTextArea(9, 55);
		try {
			// The readme is loaded from the classpath and shown line by line, so the original line
			// breaks are kept. A readme missing from the classpath counts as a file not found.
			InputStream in = this.getClass().getClassLoader().getResourceAsStream(JMines.APPLICATION_README);
			if(in == null) {
				throw new FileNotFoundException(JMines.APPLICATION_README);
			}
			BufferedReader stream = new BufferedReader(new InputStreamReader(in));
			// readLine returns null at end of stream, which ends the loop. Each line is
			// re-appended with "\n" because readLine strips line terminators.
			for(boolean eof = false; !eof; ) {
				String line = stream.readLine();
				if(line == null) {
					eof = true;
				} else {
					readme.append(line + "\n");
				}
			}
			stream.close();
		} catch(FileNotFoundException e) {
			System.out.println(e.toString());
			readme.append("File not found: " + JMines.APPLICATION_README);
		} catch(IOException e) {
			System.err.println(e.toString());
			readme.append("\nError: an exception occured while loading file: " + JMines.APPLICATION_README);
		}
		// A monospaced font with wrapping off keeps the readme's column layout, and the scroll
		// pane supplies horizontal scrolling.
		readme.setFont(new Font("Monospaced", Font.PLAIN, 14));
		readme.setLineWrap(false);
		readme.setEditable(false);
		// Appending leaves the caret at the end, so it is reset to 0 to show the top of the readme
		// first.
		readme.setCaretPosition(0);
		JPanel readmePanel = new JPanel(new BorderLayout());
		readmePanel.add(new JScrollPane(readme), BorderLayout.CENTER);

		tabbedPane.addTab("About", null, about);
		tabbedPane.addTab("Author", null, author);
		tabbedPane.addTab("Readme", null, readmePanel);
		// The tabs take row 1 with full weight and BOTH fill, so resizing the dialog mostly grows
		// the tabs.
		JMines.setConstraints(gc, 0, 1, 1, 1, 100, 100, 5, 5, 5, 5);
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.CENTER;
		gridBag.setConstraints(tabbedPane, gc);
		getContentPane().add(tabbedPane);

		JButton close = new JButton("Close", new ImageIcon(this.getClass().getClassLoader().getResource("images/close.gif")));
		close.setToolTipText("Close the dialog");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog is hidden rather than disposed so the same instance can be shown
				// again. Hiding also fires componentHidden, which saves the bounds.
				setVisible(false);
			}
		});
		JMines.setConstraints(gc, 0, 2, 1, 1, 100, 0, 5, 5, 5, 5);
		gc.anchor = GridBagConstraints.SOUTHEAST;
		gc.fill = GridBagConstraints.NONE;
		gridBag.setConstraints(close, gc);
		getContentPane().add(close);

		addComponentListener(new ComponentAdapter() {
			public void componentHidden(ComponentEvent e) {
				writeLocation();
				writeSize();
			}
		});

		// The window's close box follows the same setVisible(false) path as the Close button.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});

		// Example: a stored width of 400 and height of 300 restore the bounds exactly. A stored
		// width of 0 packs the dialog and only moves it to the stored x,y.
		readSize();
		readLocation();
		if(this.width > 0 && this.height > 0) {
			setBounds(x, y, width, height);
		} else {
			pack();
			setLocation(x, y);
		}
	}



	/**
	 * Takes the dialog's location on screen into the fields and writes them.
	 */
	final void writeLocation() {
		x = getX();
		y = getY();
		// These keys are the ones readLocation reads back on the next construction.
		JMines.getConfig().write("about.dialog.xpos", x);
		JMines.getConfig().write("about.dialog.ypos", y);
	}



	/**
	 * Captures the current size into the fields and stores it under the keys that readSize reads.
	 */
	final void writeSize() {
		width = getWidth();
		height = getHeight();
		JMines.getConfig().write("about.dialog.width", width);
		JMines.getConfig().write("about.dialog.height", height);
	}



	private void readLocation() {
		// The current field values are passed as defaults, so missing keys leave the initial 0.
		x = JMines.getConfig().read("about.dialog.xpos", x);
		y = JMines.getConfig().read("about.dialog.ypos", y);
	}



	private void readSize() {
		// Missing keys keep width and height at 0, which sends the constructor to the pack()
		// branch.
		width = JMines.getConfig().read("about.dialog.width", width);
		height = JMines.getConfig().read("about.dialog.height", height);
	}

}
