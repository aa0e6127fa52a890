/*
 * Builds the Game and Help menus and routes every item's action through one actionPerformed
 * method. That method matches the action command string and calls static JMines methods. Three
 * small subclasses of menu, menu item and check box item show a help text in the status bar while
 * hovered and clear it on exit. The four level check boxes share a ButtonGroup, and their initial
 * selection comes from the stored "game.level" value.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

final class MainMenuBar extends JMenuBar implements ActionListener {

	/**
	 * A menu that shows its help text in the status bar while the pointer is over it.
	 */
	static class JMinesMenu extends JMenu {

		String helpText;

		JMinesMenu(String name, String helpText) {
			super(name);
			this.helpText = helpText;
			// show the help text in the status bar while hovering
			addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent e) {
					// The field is read when the event fires, so changing helpText later changes
					// what is shown.
					JMines.getStatusBar().setText(JMinesMenu.this.helpText);
				}

				public void mouseExited(MouseEvent e) {
					// Passing null clears the status bar, as JMines.init does.
					JMines.getStatusBar().setText(null);
				}
			});
		}
	}



	/**
	 * A plain menu item with the same hover help behaviour.
	 */
	static class JMinesMenuItem extends JMenuItem {

		String helpText;

		JMinesMenuItem(String name, String helpText) {
			super(name);
			this.helpText = helpText;
			// show the help text in the status bar while hovering
			addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent e) {
					JMines.getStatusBar().setText(JMinesMenuItem.this.helpText);
				}

				public void mouseExited(MouseEvent e) {
					JMines.getStatusBar().setText(null);
				}
			});
		}
	}



	/**
	 * A check box item with hover help. Its initial checked state is given at construction.
	 */
	static class JMinesCheckBoxMenuItem extends JCheckBoxMenuItem {

		String helpText;

		JMinesCheckBoxMenuItem(String name, String helpText, boolean state) {
			super(name, state);
			this.helpText = helpText;
			// show the help text in the status bar while hovering
			addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent e) {
					JMines.getStatusBar().setText(JMinesCheckBoxMenuItem.this.helpText);
				}

				public void mouseExited(MouseEvent e) {
					JMines.getStatusBar().setText(null);
				}
			});
		}
	}



	/**
	 * Each item's action command defaults to its label text, which actionPerformed matches
	 * literally. Renaming a label means changing the matching branch too.
	 */
	MainMenuBar() {
		JMinesMenu gameMenu = new JMinesMenu("Game", "Menus related to games");
		gameMenu.setMnemonic('G');

		JMinesMenuItem gameNew = new JMinesMenuItem("New", "Start a new game");
		gameNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
		gameNew.addActionListener(this);
		gameMenu.add(gameNew);
		gameMenu.addSeparator();

		// levels: 0 beginner, 1 intermediate, 2 expert, 3 custom
		JMinesCheckBoxMenuItem gameBeginner = new JMinesCheckBoxMenuItem("Beginner", "Switch to beginner level", JMines.getConfig().read("game.level", 0) == 0);
		gameBeginner.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.CTRL_MASK));
		gameBeginner.addActionListener(this);
		gameMenu.add(gameBeginner);

		JMinesCheckBoxMenuItem gameIntermediate = new JMinesCheckBoxMenuItem("Intermediate", "Switch to intermediate level", JMines.getConfig().read("game.level", 0) == 1);
		gameIntermediate.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK));
		gameIntermediate.addActionListener(this);
		gameMenu.add(gameIntermediate);

		JMinesCheckBoxMenuItem gameExpert = new JMinesCheckBoxMenuItem("Expert", "Switch to expert level", JMines.getConfig().read("game.level", 0) == 2);
		gameExpert.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK));
		gameExpert.addActionListener(this);
		gameMenu.add(gameExpert);

		JMinesCheckBoxMenuItem gameCustom = new JMinesCheckBoxMenuItem("Custom...", "Switch to custom level", JMines.getConfig().read("game.level", 0) == 3);
		gameCustom.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
		gameCustom.addActionListener(this);
		gameMenu.add(gameCustom);

		// The group keeps at most one level box checked; selecting one deselects the others.
		ButtonGroup levelGroup = new ButtonGroup();
		levelGroup.add(gameBeginner);
		levelGroup.add(gameIntermediate);
		levelGroup.add(gameExpert);
		levelGroup.add(gameCustom);
		gameMenu.addSeparator();

		JMinesMenuItem gameScores = new JMinesMenuItem("Best scores", "Display best game scores");
		gameScores.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		gameScores.addActionListener(this);
		gameMenu.add(gameScores);
		gameMenu.addSeparator();

		// Sounds and marks are independent toggles. actionPerformed flips the JMines flag rather
		// than reading this box's state.
		JMinesCheckBoxMenuItem gameSounds = new JMinesCheckBoxMenuItem("Sounds", "Enable/disable event sounds", JMines.isSoundOn());
		gameSounds.addActionListener(this);
		gameMenu.add(gameSounds);
		gameMenu.addSeparator();

		JMinesCheckBoxMenuItem gameMarks = new JMinesCheckBoxMenuItem("Marks (?)", "Use '?' to mark suspicious tiles", JMines.isMarksOn());
		gameMarks.addActionListener(this);
		gameMenu.add(gameMarks);
		gameMenu.addSeparator();

		JMinesMenuItem gameExit = new JMinesMenuItem("Exit", "Close this application");
		gameExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK));
		gameExit.addActionListener(this);
		gameMenu.add(gameExit);

		JMinesMenu helpMenu = new JMinesMenu("Help", "Menus related to program help");
		helpMenu.setMnemonic('H');

		JMinesMenuItem helpAbout = new JMinesMenuItem("About " + JMines.APPLICATION_NAME + "...", "Display general information");
		// The label includes the application name, so a fixed command is set for actionPerformed
		// to match.
		helpAbout.setActionCommand("About");
		// A modifier mask of 0 means F1 alone opens the dialog.
		helpAbout.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		helpAbout.addActionListener(this);
		helpMenu.add(helpAbout);

		add(gameMenu);
		add(helpMenu);
	}



	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("New")) {
			JMines.getStatusBar().setText(null);
			JMines.startNewGame();

		} else if(e.getActionCommand().equals("Beginner")) {
			// setLevel replaces the game panel and stores the level. startNewGame must come after
			// it so that it sets up the new panel.
			JMines.setLevel(0);
			JMines.startNewGame();

		} else if(e.getActionCommand().equals("Intermediate")) {
			JMines.setLevel(1);
			JMines.startNewGame();

		} else if(e.getActionCommand().equals("Expert")) {
			JMines.setLevel(2);
			JMines.startNewGame();

		} else if(e.getActionCommand().equals("Custom...")) {
			// The custom level dialog is created lazily on first use, then kept and reused.
			if(JMines.getCustomLevelDialog() == null) {
				JMines.setCustomLevelDialog(new CustomLevelDialog(JMines.getMainFrame(), true));
			}
			JMines.getCustomLevelDialog().setVisible(true);

		} else if(e.getActionCommand().equals("Sounds")) {
			// Writes the flipped flag to the configuration as well as memory.
			JMines.setSoundOn(!JMines.isSoundOn());

		} else if(e.getActionCommand().equals("Marks (?)")) {
			JMines.setMarksOn(!JMines.isMarksOn());

		} else if(e.getActionCommand().equals("Best scores")) {
			JMines.getBestScores().setVisible(true);

		} else if(e.getActionCommand().equals("Exit")) {
			// Saves the main frame's location and size, then terminates the JVM.
			JMines.exit();

		} else if(e.getActionCommand().equals("About")) {
			// Shows the single About instance that JMines created at startup.
			JMines.getAbout().setVisible(true);
		}
	}

}
