import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.After;

/**
 * Starts the game as main does, in a home of its own, and plays it with the mouse events that a
 * player's hand makes.
 */
abstract class GameFixture {

	File home;

	void start() throws Exception {
		// Each test gets a new temporary home, so the config and the scores start empty.
		home = Files.createTempDirectory("jmines").toFile();
		restart();
	}

	/** A new start on the same home, as after Game > Exit. */
	void restart() throws Exception {
		// This is set before every main, so a restart finds the same files.
		System.setProperty("user.home", home.getPath());
		JMines.main(new String[0]);
		// The empty task returns only after the events queued by main have run.
		onEdt(() -> {});
	}

	@After
	public void closeWindows() throws Exception {
		onEdt(() -> {
			// Swing timers keep firing after their windows are disposed, so they are stopped
			// first.
			JMines.getScoreBoard().stopClock();
			JMines.getGamePanel().stopWatcher();
			for(Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}

	static void onEdt(Runnable task) throws Exception {
		SwingUtilities.invokeAndWait(task);
	}

	static Tile[][] tiles() {
		GamePanel panel = JMines.getGamePanel();
		GridLayout grid = (GridLayout) panel.getLayout();
		Tile[][] tiles = new Tile[grid.getRows()][grid.getColumns()];
		for(int i = 0; i < panel.getComponentCount(); i++) {
			// The grid fills row by row: with 9 columns, component 20 is row 2, column 2.
			tiles[i / grid.getColumns()][i % grid.getColumns()] = (Tile) panel.getComponent(i);
		}
		return tiles;
	}

	/** Lays the mines of the pattern, '*' a mine, on the board's top left rows. */
	static void layMines(String... pattern) throws Exception {
		onEdt(() -> {
			Tile[][] tiles = tiles();
			for(int row = 0; row < tiles.length; row++) {
				for(int col = 0; col < tiles[row].length; col++) {
					// Every pattern row must be as long as the board's row. Rows below the pattern
					// lose any mine.
					tiles[row][col].setMine(row < pattern.length && pattern[row].charAt(col) == '*');
				}
			}
			// The counts must follow the new mines.
			JMines.getGamePanel().countSurroundingMines();
		});
	}

	static void mouse(Tile tile, int id, int button, int modifiers) throws Exception {
		onEdt(() -> tile.dispatchEvent(new MouseEvent(tile, id, System.currentTimeMillis(), modifiers, 5, 5, 1, false, button)));
	}

	static void leftClick(Tile tile) throws Exception {
		mouse(tile, MouseEvent.MOUSE_ENTERED, MouseEvent.NOBUTTON, 0);
		// The press carries its button's down mask and the release none, as a real mouse sends
		// them.
		mouse(tile, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
		mouse(tile, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, 0);
	}

	static void rightClick(Tile tile) throws Exception {
		mouse(tile, MouseEvent.MOUSE_ENTERED, MouseEvent.NOBUTTON, 0);
		mouse(tile, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, InputEvent.BUTTON3_DOWN_MASK);
		mouse(tile, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3, 0);
	}

	/** Reveals every tile that holds no mine. */
	static void clearBoard() throws Exception {
		for(Tile[] row : tiles()) {
			for(Tile tile : row) {
				// Opening an empty area may already have removed a tile, so it is skipped.
				if(!tile.isMine() && tile.getState() != JMines.REMOVED) {
					leftClick(tile);
				}
			}
		}
	}

	static void clickMenu(String label) throws Exception {
		click(button(JMines.getMainFrame().getJMenuBar(), label));
	}

	/** Clicks from the event queue, where a modal dialog that the click opens doesn't block the test. */
	static void click(AbstractButton button) throws Exception {
		SwingUtilities.invokeLater(button::doClick);
		onEdt(() -> {});
	}

	/** The button of that text in the component, menu items included. */
	static AbstractButton button(Component root, String text) {
		for(AbstractButton button : all(root, AbstractButton.class)) {
			if(text.equals(button.getText())) {
				return button;
			}
		}
		return null;
	}

	static <T extends Component> List<T> all(Component component, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if(type.isInstance(component)) {
			found.add(type.cast(component));
		}
		// A JMenu's items are not its children, so they are fetched through getMenuComponents.
		Component[] children = component instanceof JMenu ? ((JMenu) component).getMenuComponents() : ((Container) component).getComponents();
		for(Component child : children) {
			found.addAll(all(child, type));
		}
		return found;
	}

	/** Waits for the showing dialog of that title. */
	static Dialog waitForDialog(String title) throws Exception {
		// The wait is at most 100 times 50 ms, that is 5 s, before it fails.
		for(int wait = 0; wait < 100; wait++) {
			for(Window window : Window.getWindows()) {
				if(window instanceof Dialog && window.isShowing() && title.equals(((Dialog) window).getTitle())) {
					return (Dialog) window;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

}
