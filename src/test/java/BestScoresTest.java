/*
 * Checks that a won beginner game asks for a name and keeps the time across a restart, and which
 * times count as best scores.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

public class BestScoresTest extends GameFixture {

	List<String> scoreTexts() {
		// The labels come in grid order, level name then score, so index 1 is the beginner score.
		return all(JMines.getBestScores(), JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList());
	}

	@Test
	public void aWinningTimeIsAskedForANameAndKept() throws Exception {
		start();
		assertEquals(List.of("Beginner:", "No score yet", "Intermediate:", "No score yet", "Expert:", "No score yet"), scoreTexts());
		layMines(GameTest.MINES);
		clearBoard();
		// Clearing the patterned beginner board wins with a first time for its level, so the name
		// dialog comes up.
		Dialog ask = waitForDialog("This is a Best Score!");
		onEdt(() -> all(ask, JTextField.class).get(0).setText("Ann"));
		onEdt(() -> button(ask, "OK").doClick());
		assertEquals(JMines.getBestScores(), waitForDialog("Best scores"));
		String score = JMines.getScoreBoard().getTime() + " seconds, Ann";
		assertEquals(score, scoreTexts().get(1));
		restart();
		assertEquals(score, scoreTexts().get(1));
	}

	@Test
	public void onlyAFasterTimeOnItsLevelIsABestScore() throws Exception {
		start();
		BestScores scores = JMines.getBestScores();
		assertTrue(scores.isBestScore(0, 50));
		onEdt(() -> scores.newScore(0, 50, "Ann"));
		assertFalse(scores.isBestScore(0, 60));
		// An equal time is no best score, and level 3, outside the kept levels, never is.
		assertFalse(scores.isBestScore(0, 50));
		assertTrue(scores.isBestScore(0, 40));
		assertTrue(scores.isBestScore(1, 60));
		assertFalse(scores.isBestScore(3, 1));
	}

}
