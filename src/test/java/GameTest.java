/*
 * Plays whole games with mouse events on a board whose mines are laid by a fixed pattern, checking
 * counts, the opening of empty areas, flags and marks, pressing with both buttons, loss, win, a
 * new game from the face button, the clock and level changes. Most tests start a custom game of
 * beginner size, so that no best score dialog interrupts them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class GameTest extends GameFixture {

	/**
	 * Mines at row 0 col 0, row 1 col 3, row 2 col 2 and row 3 col 8; rows below the pattern hold
	 * none.
	 */
	static final String[] MINES = {
		"*........",
		"...*.....",
		"..*......",
		"........*",
	};

	/** A custom board of beginner's size, so that a win asks for no name. */
	void startCustom() throws Exception {
		// In a fresh config, level 3 falls back to beginner sizes, and layMines replaces the
		// random mines and recounts.
		start();
		onEdt(() -> {
			JMines.setLevel(3);
			JMines.startNewGame();
		});
		layMines(MINES);
	}

	@Test
	public void newGameLaysTheLevelsMines() throws Exception {
		start();
		int mines = 0;
		for(Tile[] row : tiles()) {
			for(Tile tile : row) {
				mines += tile.isMine() ? 1 : 0;
			}
		}
		assertEquals(JMines.BEGINNER_MINES, mines);
		assertEquals(JMines.BEGINNER_MINES, JMines.getGamePanel().getMines());
	}

	@Test
	public void countsAreTheMinesAround() throws Exception {
		startCustom();
		Tile[][] tiles = tiles();
		assertEquals(0, tiles[0][0].getCount() + tiles[8][0].getCount());
		assertEquals(1, tiles[1][0].getCount());
		// Row 1 col 2 touches the mines at 1,3 and 2,2, so 2; row 2 col 3 touches the same two.
		assertEquals(2, tiles[1][2].getCount());
		assertEquals(2, tiles[2][3].getCount());
		assertEquals(1, tiles[3][7].getCount());
		assertEquals(1, tiles[4][8].getCount());
	}

	@Test
	public void leftClickRevealsAndOpensTheEmptyArea() throws Exception {
		startCustom();
		Tile[][] tiles = tiles();
		// A numbered tile opens alone, and the first click starts the clock.
		leftClick(tiles[1][0]);
		assertEquals(JMines.REMOVED, tiles[1][0].getState());
		assertEquals(JMines.IDLE, tiles[2][0].getState());
		assertNotNull(JMines.getScoreBoard().getClock());

		leftClick(tiles[8][0]);
		assertEquals(JMines.REMOVED, tiles[2][0].getState());
		assertEquals(JMines.REMOVED, tiles[3][3].getState());
		assertEquals(JMines.REMOVED, tiles[0][8].getState());
		// the numbered edge opens, what lies behind it not
		assertEquals(JMines.REMOVED, tiles[1][1].getState());
		assertEquals(JMines.IDLE, tiles[0][1].getState());
		assertEquals(JMines.IDLE, tiles[1][2].getState());
	}

	@Test
	public void rightClickCyclesFlagAndMark() throws Exception {
		startCustom();
		Tile tile = tiles()[5][5];
		// The mouse stays over the tile, so each state is its mouse-over form; a left click leaves
		// a flag as it is.
		rightClick(tile);
		assertEquals(JMines.MOUSEOVER_FLAGGED, tile.getState());
		assertEquals(1, JMines.getGamePanel().countFlaggedTiles());
		leftClick(tile);
		assertEquals(JMines.MOUSEOVER_FLAGGED, tile.getState());
		rightClick(tile);
		assertEquals(JMines.MOUSEOVER_QUESTIONED, tile.getState());
		assertEquals(0, JMines.getGamePanel().countFlaggedTiles());
		rightClick(tile);
		assertEquals(JMines.MOUSEOVER, tile.getState());

		// With marks off the cycle skips the question mark, so two right clicks return to an empty
		// tile.
		clickMenu("Marks (?)");
		rightClick(tile);
		rightClick(tile);
		assertEquals(JMines.MOUSEOVER, tile.getState());
	}

	@Test
	public void bothButtonsPressAndRevealTheNeighbours() throws Exception {
		startCustom();
		Tile[][] tiles = tiles();
		mouse(tiles[6][6], MouseEvent.MOUSE_ENTERED, MouseEvent.NOBUTTON, 0);
		mouse(tiles[6][6], MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
		// The second press holds both button masks, which presses the eight neighbours; none of
		// them is a mine, so releasing reveals them all.
		mouse(tiles[6][6], MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, InputEvent.BUTTON1_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK);
		assertEquals(JMines.PRESSED, tiles[5][5].getState());
		assertEquals(JMines.PRESSED, tiles[7][7].getState());
		mouse(tiles[6][6], MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, InputEvent.BUTTON3_DOWN_MASK);
		assertEquals(JMines.REMOVED, tiles[5][5].getState());
		assertEquals(JMines.REMOVED, tiles[7][7].getState());
		assertEquals(JMines.REMOVED, tiles[6][6].getState());
	}

	@Test
	public void aMineEndsTheGame() throws Exception {
		startCustom();
		Tile[][] tiles = tiles();
		// One right flag on the mine at 1,3 and one wrong flag on 6,6; a safe click at 4,4 comes
		// before the mine at 0,0 ends the game.
		rightClick(tiles[1][3]);
		rightClick(tiles[6][6]);
		leftClick(tiles[4][4]);
		leftClick(tiles[0][0]);
		assertTrue(JMines.isGameOver());
		assertEquals(JMines.EXPLODED, tiles[0][0].getState());
		assertEquals(JMines.REVEALED, tiles[2][2].getState());
		assertEquals(JMines.MOUSEOVER_FLAGGED, tiles[1][3].getState());
		assertEquals(JMines.FLAG_ERROR, tiles[6][6].getState());
		assertEquals("Sorry, Game over...", JMines.getStatusBar().getText());
		assertNull(JMines.getScoreBoard().getClock());
		// After the loss a click changes nothing.
		leftClick(tiles[0][1]);
		assertEquals(JMines.IDLE, tiles[0][1].getState());
	}

	@Test
	public void clearingTheBoardWins() throws Exception {
		startCustom();
		clearBoard();
		// The win comes from the watcher's timer, not from the clicks, so the test waits up to 50
		// times 50 ms.
		for(int wait = 0; wait < 50 && !JMines.isGameOver(); wait++) {
			Thread.sleep(50);
		}
		assertTrue(JMines.isGameOver());
		assertTrue(JMines.getStatusBar().getText().startsWith("Congratulations"));
		assertNull(JMines.getScoreBoard().getClock());
	}

	@Test
	public void theFaceStartsANewGame() throws Exception {
		startCustom();
		leftClick(tiles()[0][0]);
		onEdt(() -> JMines.getScoreBoard().getButton().doClick());
		// The status bar shows a blank when cleared, hence the trim.
		assertEquals("", JMines.getStatusBar().getText().trim());
		assertNull(JMines.getScoreBoard().getClock());
		assertEquals(0, JMines.getScoreBoard().getTime());
		for(Tile[] row : tiles()) {
			for(Tile tile : row) {
				assertEquals(JMines.IDLE, tile.getState());
			}
		}
	}

	@Test
	public void aNewGamesClockCountsFromNought() throws Exception {
		startCustom();
		leftClick(tiles()[8][0]);
		Thread.sleep(1300);
		onEdt(() -> JMines.getScoreBoard().getButton().doClick());
		layMines(MINES);
		leftClick(tiles()[8][0]);
		// the old clock's next tick falls in this time, the new one's second
		Thread.sleep(1500);
		assertEquals(1, JMines.getScoreBoard().getTime());
	}

	@Test
	public void aLevelChangesTheBoardAndLastsAcrossARestart() throws Exception {
		start();
		int width = JMines.getMainFrame().getWidth();
		clickMenu("Expert");
		assertEquals(JMines.EXPERT_ROWS, tiles().length);
		assertEquals(JMines.EXPERT_COLS, tiles()[0].length);
		assertEquals(JMines.EXPERT_MINES, JMines.getGamePanel().getMines());
		// The expert board is wider, so the frame grows with it.
		assertTrue(JMines.getMainFrame().getWidth() > width);
		restart();
		assertEquals(JMines.EXPERT_COLS, tiles()[0].length);
	}

}
