import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The best time of each level but custom, with its maker's name, kept in the score file.
 */
final class BestScores extends JDialog {

	/**
	 * The order gives the level numbers 0 to 2, and the names double as score-file keys in lower
	 * case. The custom level 3 has no entry, so it never has a best score.
	 */
	private static final String[] LEVELS = {"Beginner", "Intermediate", "Expert"};

	private Properties scores = new Properties();
	private JLabel[] labels = new JLabel[LEVELS.length];



	BestScores() {
		setTitle("Best scores");
		try {
			// Any IOException, a missing file included, leaves the scores empty, and every level
			// then shows "No score yet".
			FileInputStream stream = new FileInputStream(JMines.getScoreFile());
			scores.load(stream);
			stream.close();
		} catch(IOException e) {
			// no score file yet, so no scores yet
		}

		// There is one row per level, holding the level's name on the left and its score label on
		// the right.
		JPanel list = new JPanel(new GridLayout(LEVELS.length, 2, 20, 5));
		list.setBorder(new EmptyBorder(10, 10, 5, 10));
		for(int level = 0; level < LEVELS.length; level++) {
			list.add(new JLabel(LEVELS[level] + ":"));
			labels[level] = new JLabel();
			list.add(labels[level]);
		}
		showScores();
		getContentPane().add(list, BorderLayout.CENTER);

		JButton close = new JButton("Close", new ImageIcon(this.getClass().getClassLoader().getResource("images/close.gif")));
		close.setToolTipText("Close the dialog");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This only hides the dialog, so the same instance and its labels are reused on
				// the next showing.
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
	}



	/**
	 * A time is a best score when its level has none yet or it beats the one kept.
	 */
	boolean isBestScore(int level, int time) {
		// Custom and out-of-range levels return here, because key() would index past LEVELS.
		if(level < 0 || level >= LEVELS.length) {
			return false;
		}
		String best = scores.getProperty(key(level, "time"));
		// A tie is not a best score: with 50 kept, 50 gives false and 40 gives true.
		return best == null || time < Integer.parseInt(best);
	}



	/**
	 * The level must be 0 to 2, as key() indexes LEVELS unchecked. The whole properties file is
	 * rewritten on each new score.
	 */
	void newScore(int level, int time, String name) {
		scores.setProperty(key(level, "time"), String.valueOf(time));
		// the name dialog gives null when it is cancelled
		scores.setProperty(key(level, "name"), name == null ? "Anonymous" : name);
		try {
			FileOutputStream stream = new FileOutputStream(JMines.getScoreFile());
			scores.store(stream, JMines.APPLICATION_NAME + " best scores");
			stream.close();
		} catch(IOException e) {
			// If the save fails, the new score lives in memory for this run only.
			System.err.println(e.toString());
		}
		showScores();
	}



	private void showScores() {
		for(int level = 0; level < LEVELS.length; level++) {
			String time = scores.getProperty(key(level, "time"));
			labels[level].setText(time == null ? "No score yet" : time + " seconds, " + scores.getProperty(key(level, "name")));
		}
		// The label texts change length, so the dialog is packed again.
		pack();
	}



	/**
	 * The score file's key of a level's time or name, such as beginner.time.
	 */
	private static String key(int level, String part) {
		return LEVELS[level].toLowerCase() + "." + part;
	}

}
