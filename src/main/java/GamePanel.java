/*
 * Builds a board of rows by columns tiles, its size fixed by the level given at construction, and
 * answers the game's questions about it. Mines go in with createMines, and only then can
 * countSurroundingMines give each tile the count and colour of its mined neighbours, since it
 * reads every neighbour's mine flag. One neighbour lookup serves the press, release and click of
 * the tiles around a tile, and the end-of-game methods change the states of flagged and mined
 * tiles for display. A Swing timer polls the board for a win while it runs.
 */
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * The board, a grid of tiles. Levels: 0 beginner, 1 intermediate, 2 expert, 3 custom.
 */
final class GamePanel extends JPanel {

	private int rows;
	private int cols;
	private int mines;
	private Tile[][] tiles;
	private Tile activeTile;

	/**
	 * No tile tells of a win, so the watcher looks at the board ten times a second while a game runs.
	 */
	private Timer watcher;



	GamePanel(int level) {
		// Any level other than 1, 2 or 3 gets the beginner board; level 3 falls back to beginner
		// sizes for keys not in the config.
		if(level == 1) {
			rows = JMines.INTERMEDIATE_ROWS;
			cols = JMines.INTERMEDIATE_COLS;
			mines = JMines.INTERMEDIATE_MINES;
		} else if(level == 2) {
			rows = JMines.EXPERT_ROWS;
			cols = JMines.EXPERT_COLS;
			mines = JMines.EXPERT_MINES;
		} else if(level == 3) {
			rows = JMines.getConfig().read("custom.rows", JMines.BEGINNER_ROWS);
			cols = JMines.getConfig().read("custom.cols", JMines.BEGINNER_COLS);
			mines = JMines.getConfig().read("custom.mines", JMines.BEGINNER_MINES);
		} else {
			rows = JMines.BEGINNER_ROWS;
			cols = JMines.BEGINNER_COLS;
			mines = JMines.BEGINNER_MINES;
		}
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5), BorderFactory.createLoweredBevelBorder()));
		// Tiles are added row by row, so tile [row][col] sits at component index row * cols + col.
		setLayout(new GridLayout(rows, cols));
		tiles = new Tile[rows][cols];
		for(int row = 0; row < rows; row++) {
			for(int col = 0; col < cols; col++) {
				tiles[row][col] = new Tile(row, col);
				add(tiles[row][col]);
			}
		}
		watcher = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for(Tile[] row : tiles) {
					for(Tile tile : row) {
						// One safe tile not yet removed ends the check; a win needs every non-mine
						// tile removed, whatever the flags.
						if(!tile.isMine() && tile.getState() != JMines.REMOVED) {
							return;
						}
					}
				}
				JMines.gameOver(true, "Congratulations, you have cleared the board!");
			}
		});
	}



	void initTiles() {
		for(Tile[] row : tiles) {
			for(Tile tile : row) {
				tile.init();
			}
		}
		repaint();
	}



	void createMines() {
		Random random = new Random();
		// A tile drawn twice is skipped without counting, so the loop ends with exactly mines
		// distinct mines.
		for(int placed = 0; placed < mines; ) {
			Tile tile = tiles[random.nextInt(rows)][random.nextInt(cols)];
			if(!tile.isMine()) {
				tile.setMine(true);
				placed++;
			}
		}
	}



	void countSurroundingMines() {
		for(int row = 0; row < rows; row++) {
			for(int col = 0; col < cols; col++) {
				int count = 0;
				for(Tile tile : getSurroundingTiles(row, col)) {
					if(tile.isMine()) {
						count++;
					}
				}
				tiles[row][col].setCount(count);
				tiles[row][col].setColor(count);
			}
		}
	}



	int getMines() {
		return mines;
	}



	int countFlaggedTiles() {
		int count = 0;
		for(Tile[] row : tiles) {
			for(Tile tile : row) {
				// A flag counts while the mouse is over it too, as that state is kept apart.
				if(tile.getState() == JMines.FLAGGED || tile.getState() == JMines.MOUSEOVER_FLAGGED) {
					count++;
				}
			}
		}
		return count;
	}



	void clickSurroundingTiles(int row, int col) {
		for(Tile tile : getSurroundingTiles(row, col)) {
			tile.click();
		}
	}



	void pressSurroundingTiles(int row, int col) {
		for(Tile tile : getSurroundingTiles(row, col)) {
			tile.press();
		}
	}



	void releaseSurroundingTiles(int row, int col) {
		for(Tile tile : getSurroundingTiles(row, col)) {
			tile.release();
		}
	}



	Tile getActiveTile() {
		return activeTile;
	}



	void setActiveTile(Tile tile) {
		activeTile = tile;
	}



	/**
	 * At a loss, the mines that are neither flagged nor the exploded one are shown.
	 */
	void revealMines() {
		for(Tile[] row : tiles) {
			for(Tile tile : row) {
				int state = tile.getState();
				if(tile.isMine() && state != JMines.FLAGGED && state != JMines.MOUSEOVER_FLAGGED && state != JMines.EXPLODED) {
					tile.setState(JMines.REVEALED);
				}
			}
		}
		repaint();
	}



	void showFlagErrors() {
		for(Tile[] row : tiles) {
			for(Tile tile : row) {
				// Only wrong flags change; a flag on a mine keeps its state.
				if(!tile.isMine() && (tile.getState() == JMines.FLAGGED || tile.getState() == JMines.MOUSEOVER_FLAGGED)) {
					tile.setState(JMines.FLAG_ERROR);
				}
			}
		}
		repaint();
	}



	void startWatcher() {
		watcher.start();
	}



	void stopWatcher() {
		watcher.stop();
	}



	/**
	 * The up to eight neighbours of a tile that lie on the board, not the tile itself.
	 */
	private List<Tile> getSurroundingTiles(int row, int col) {
		List<Tile> surrounding = new ArrayList<Tile>();
		// The bounds are clipped to the board: row 0, col 0 scans rows 0 to 1 and columns 0 to 1
		// and drops itself, giving 3 neighbours, while an edge tile gets 5 and an inner one 8.
		for(int r = Math.max(row - 1, 0); r <= Math.min(row + 1, rows - 1); r++) {
			for(int c = Math.max(col - 1, 0); c <= Math.min(col + 1, cols - 1); c++) {
				if(r != row || c != col) {
					surrounding.add(tiles[r][c]);
				}
			}
		}
		return surrounding;
	}

}
