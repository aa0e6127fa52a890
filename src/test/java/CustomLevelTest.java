/*
 * Drives the custom level dialog through its fields: a valid size replaces the board and lasts
 * across a restart, and a bad field brings a message while the dialog stays open.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

public class CustomLevelTest extends GameFixture {

	Dialog enter(String rows, String cols, String mines) throws Exception {
		clickMenu("Custom...");
		Dialog dialog = waitForDialog("Custom level");
		List<JTextField> fields = all(dialog, JTextField.class);
		onEdt(() -> {
			fields.get(0).setText(rows);
			fields.get(1).setText(cols);
			fields.get(2).setText(mines);
		});
		// The dialog is modal, so OK is clicked from the event queue and the helper returns while
		// the dialog may still show.
		click(button(dialog, "OK"));
		return dialog;
	}

	@Test
	public void okPutsTheCustomBoardInPlace() throws Exception {
		start();
		int width = JMines.getMainFrame().getWidth();
		assertFalse(enter("10", "12", "20").isShowing());
		assertEquals(10, tiles().length);
		assertEquals(12, tiles()[0].length);
		assertEquals(20, JMines.getGamePanel().getMines());
		assertTrue(JMines.getMainFrame().getWidth() > width);
		restart();
		assertEquals(12, tiles()[0].length);
	}

	@Test
	public void aBadFieldIsRefusedWithAMessage() throws Exception {
		start();
		// An empty mines field fails to parse, and rows of 5 lies below 9; after Cancel the 9 row
		// board is still in place.
		for(String[] values : new String[][] {{"9", "9", ""}, {"5", "9", "10"}}) {
			Dialog dialog = enter(values[0], values[1], values[2]);
			// The message is parented to the dialog, so it is found among the dialog's own
			// windows.
			Window message = Stream.of(dialog.getOwnedWindows()).filter(Window::isShowing).findFirst().get();
			assertEquals(1, all(message, JOptionPane.class).size());
			click(button(message, "OK"));
			assertTrue(dialog.isShowing());
			click(button(dialog, "Cancel"));
			assertEquals(9, tiles().length);
		}
	}

}
