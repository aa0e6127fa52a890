import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JOptionPane;

public class JMines {

	static final String APPLICATION_NAME	= "JMines";
	static final String APPLICATION_DESCR	= "A MineSweeper clone for Java";
	static final String APPLICATION_VERSION	= "1.1";
	static final String APPLICATION_YEAR	= "2004";
	static final String APPLICATION_AUTHOR	= "Pat Sample";
	static final String APPLICATION_URL		= "htp://www.author.example/index.html";
	static final String APPLICATION_ICON	= "images/jmines.gif";
	static final String APPLICATION_README	= "jmines.doc";
	
	static final String AUTHOR_ICON			= "images/author.gif";

	static final int BEGINNER_ROWS = 9;
	static final int BEGINNER_COLS = 9;
	static final int BEGINNER_MINES = 10;
	static final int INTERMEDIATE_ROWS = 16;
	static final int INTERMEDIATE_COLS = 16;
	static final int INTERMEDIATE_MINES = 40;
	static final int EXPERT_ROWS = 16;
	static final int EXPERT_COLS = 30;
	static final int EXPERT_MINES = 99;

	static final int MAX_TIME = 999;

	static final int IDLE = 10;
	static final int PRESSED = 11;
	static final int FLAGGED = 12;
	static final int QUESTIONED = 13;
	static final int QUESTIONED_PRESSED = 14;

	static final int MOUSEOVER = 20;
	static final int MOUSEOVER_PRESSED = 21;
	static final int MOUSEOVER_FLAGGED = 22;
	static final int MOUSEOVER_QUESTIONED = 23;
	static final int MOUSEOVER_QUESTIONED_PRESSED = 24;

	static final int REMOVED = 50;
	static final int REVEALED = 51;
	static final int EXPLODED = 52;
	static final int FLAG_ERROR = 53;

	private static String cfgDirName = ".jmines";
	private static String cfgFileName = "jmines.cfg";
	private static String tmpFileName = "jmines.tmp";
	private static String dmpFileName = "jmines.dmp";
	private static String scoreFileName = "scores.dat";

	private static File cfgDir;
	private static File cfgFile;
	private static File tmpFile;
	private static File dmpFile;
	private static File scoreFile;

	private static MainFrame mainFrame;
	private static ScoreBoard scoreBoard;
	private static GamePanel gamePanel;
	private static Config config;
	private static About about;
	private static BestScores scores;
	private static CustomLevelDialog levelDialog;
	private static StatusBar statusBar;
	private static SoundPlayer soundPlayer;

	private static boolean marksOn;
	private static boolean soundOn;
	private static boolean gameOver;



	public static void main(String[] args) {
		if(!existConfigFile()) {
			System.err.println("Unable to create configuration file.");
		}
		config = new Config(cfgFile, tmpFile, dmpFile);
		soundOn = config.read("game.sounds", false);
		marksOn = config.read("game.usemarks", true);
		about = new About();
		scores = new BestScores();
		mainFrame = new MainFrame();
		MainMenuBar mainMenuBar = new MainMenuBar();
		mainFrame.setJMenuBar(mainMenuBar);
		scoreBoard = new ScoreBoard();
		mainFrame.getContentPane().add(scoreBoard, BorderLayout.NORTH);
		gamePanel = new GamePanel(config.read("game.level", 0));
		mainFrame.getContentPane().add(gamePanel, BorderLayout.CENTER);
		statusBar = new StatusBar();
		mainFrame.getContentPane().add(statusBar, BorderLayout.SOUTH);
		soundPlayer = new SoundPlayer();
		startNewGame();
		mainFrame.readBounds();
		mainFrame.setVisible(true);
	}



	static MainFrame getMainFrame() {
		return mainFrame;
	}



	static ScoreBoard getScoreBoard() {
		return scoreBoard;
	}



	static GamePanel getGamePanel() {
		return gamePanel;
	}



	static Config getConfig() {
		return config;
	}



	static About getAbout() {
		return about;
	}



	static BestScores getBestScores() {
		return scores;
	}



	static StatusBar getStatusBar() {
		return statusBar;
	}



	static SoundPlayer getSoundPlayer() {
		return soundPlayer;
	}



	static File getScoreFile() {
		return scoreFile;
	}



	static boolean isSoundOn() {
		return soundOn;
	}



	static void setSoundOn(boolean on) {
		JMines.soundOn = on;
		config.write("game.sounds", on);
	}



	static boolean isMarksOn() {
		return marksOn;
	}



	static void setMarksOn(boolean on) {
		JMines.marksOn = on;
		config.write("game.usemarks", on);
	}



	static boolean isGameOver() {
		return gameOver;
	}



	static void setCustomLevelDialog(CustomLevelDialog dialog) {
		levelDialog = dialog;
	}



	static CustomLevelDialog getCustomLevelDialog() {
		return levelDialog;
	}



	static boolean existConfigFile() {
		boolean success = false;
		String cfgPath = System.getProperty("user.home") + System.getProperty("file.separator") + cfgDirName + System.getProperty("file.separator");
		cfgDir = new File(cfgPath);
		cfgFile = new File(cfgPath + cfgFileName);
		tmpFile = new File(cfgPath + tmpFileName);
		dmpFile = new File(cfgPath + dmpFileName);
		scoreFile = new File(cfgPath + scoreFileName);
		try {
			if(cfgDir.exists() || cfgDir.mkdir()) {
				if(cfgDir.canWrite()) {
					if(cfgFile.createNewFile()) {
						String comment = "# This is a generated file, do not edit.";
						BufferedWriter stream = new BufferedWriter(new FileWriter(cfgFile));
						stream.write(comment, 0, comment.length());
						stream.newLine();
						stream.close();
						System.out.println("Sucesfully created configuration file.");
					}
					success = true;
				}
			}
		} catch(Exception e) {
			System.err.println(e.toString());
			success = false;
		}
		return success;
	}



	static void setLevel(int level) {
		gamePanel.stopWatcher();
		mainFrame.getContentPane().remove(gamePanel);
		gamePanel = new GamePanel(level);
		mainFrame.getContentPane().add(gamePanel, BorderLayout.CENTER);
		mainFrame.validate();
		mainFrame.pack();
		config.write("game.level", level);
	}



	static void init() {
		statusBar.setText(null);
		startNewGame();
	}



	static void startNewGame() {
		gamePanel.initTiles();
		gamePanel.createMines();
		gamePanel.countSurroundingMines();
		gamePanel.startWatcher();
		scoreBoard.initScore();
		scoreBoard.initClock();
		scoreBoard.initButton();
		gameOver = false;
	}



	static void gameOver(boolean gameWon, String message) {
		scoreBoard.stopClock();
		statusBar.setText(message);
		gamePanel.stopWatcher();
		gameOver = true;
		if(gameWon) {
			// game over... winner
			if(soundOn)
				soundPlayer.play("sounds/win.wav");
			scoreBoard.getButton().setImage(2);
			int level = config.read("game.level", 0);
			int time = scoreBoard.getTime();
			if(scores.isBestScore(level, time)) {
				String name = (String) JOptionPane.showInputDialog(null, "Enter your name:", "This is a Best Score!", JOptionPane.QUESTION_MESSAGE, null, null, System.getProperty("user.name"));
				scores.newScore(level, time, name);
				scores.setVisible(true);
			}
		} else {
			// game over... loser
			scoreBoard.getButton().setImage(3);
			gamePanel.revealMines();
			gamePanel.showFlagErrors();
		}
	}



	static void exit() {
		mainFrame.writeLocation();
		mainFrame.writeSize();
		System.exit(0);
	}



	static void setConstraints(GridBagConstraints gc, int gridx, int gridy, int gridwidth, int gridheight, int weightx, int weighty, int top, int left, int bottom, int right) {
		gc.gridx = gridx;
		gc.gridy = gridy;
		gc.gridwidth = gridwidth;
		gc.gridheight = gridheight;
		gc.weightx = weightx;
		gc.weighty = weighty;
		gc.insets = new Insets(top, left, bottom, right);
	}

}
