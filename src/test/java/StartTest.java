import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.Test;

public class StartTest extends GameFixture {

	File cfgFile() {
		return new File(home, ".jmines/jmines.cfg");
	}

	@Test
	public void startOpensTheWindowAndCreatesTheConfig() throws Exception {
		start();
		assertEquals("# This is a generated file, do not edit.", Files.readAllLines(cfgFile().toPath()).get(0));
		assertTrue(JMines.getMainFrame().isShowing());
		assertEquals("Game", JMines.getMainFrame().getJMenuBar().getMenu(0).getText());
		assertEquals("Help", JMines.getMainFrame().getJMenuBar().getMenu(1).getText());
		assertEquals(9, tiles().length);
		assertEquals(9, tiles()[0].length);
		assertTrue(JMines.getScoreBoard().isShowing() && JMines.getStatusBar().isShowing());

		AbstractButton item = button(JMines.getMainFrame().getJMenuBar(), "New");
		onEdt(() -> item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false)));
		assertEquals("Start a new game", JMines.getStatusBar().getText());
		onEdt(() -> item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false)));
		assertEquals("", JMines.getStatusBar().getText().trim());
	}

	@Test
	public void settingsLastAcrossARestart() throws Exception {
		start();
		clickMenu("Sounds");
		clickMenu("Marks (?)");
		onEdt(() -> JMines.getMainFrame().setBounds(40, 50, 300, 400));
		onEdt(() -> {
			JMines.getMainFrame().writeLocation();
			JMines.getMainFrame().writeSize();
		});
		restart();
		assertTrue(JMines.isSoundOn());
		assertFalse(JMines.isMarksOn());
		assertTrue(button(JMines.getMainFrame().getJMenuBar(), "Sounds").isSelected());
		assertEquals(new Rectangle(40, 50, 300, 400), JMines.getMainFrame().getBounds());
	}

	@Test
	public void configReadsWritesAndKeepsItsLines() throws Exception {
		start();
		File dir = cfgFile().getParentFile();
		Config config = new Config(cfgFile(), new File(dir, "jmines.tmp"), new File(dir, "jmines.dmp"));
		config.write("test.number", 7);
		config.write("test.number", 8);
		config.write("test.flag", true);
		Files.write(cfgFile().toPath(), List.of("test.word=seven", "test.yes=yes"), java.nio.file.StandardOpenOption.APPEND);

		Config reread = new Config(cfgFile(), new File(dir, "jmines.tmp"), new File(dir, "jmines.dmp"));
		assertEquals(8, reread.read("test.number", 0));
		assertTrue(reread.read("test.flag", false));
		assertEquals(3, reread.read("test.word", 3));
		assertTrue(reread.read("test.yes", true));
		assertEquals(5, reread.read("test.missing", 5));
		List<String> lines = Files.readAllLines(cfgFile().toPath());
		assertEquals("# This is a generated file, do not edit.", lines.get(0));
		assertEquals(1, lines.stream().filter(line -> line.startsWith("test.number=")).count());
		assertEquals(List.of("jmines.cfg"), List.of(dir.list()).stream().filter(name -> name.startsWith("jmines")).collect(Collectors.toList()));
	}

	@Test
	public void aboutShowsTheReadmeAndKeepsItsBounds() throws Exception {
		start();
		clickMenu("About " + JMines.APPLICATION_NAME + "...");
		assertTrue(JMines.getAbout().isShowing());
		JTabbedPane tabs = all(JMines.getAbout(), JTabbedPane.class).get(0);
		assertEquals(3, tabs.getTabCount());
		assertEquals("Readme", tabs.getTitleAt(2));
		String readme = new String(getClass().getClassLoader().getResourceAsStream(JMines.APPLICATION_README).readAllBytes());
		assertTrue(readme.contains("Left button"));
		assertEquals(readme, all(tabs, JTextArea.class).get(0).getText());

		onEdt(() -> JMines.getAbout().setBounds(60, 70, 500, 300));
		onEdt(() -> button(JMines.getAbout(), "Close").doClick());
		assertFalse(JMines.getAbout().isShowing());
		// the bounds are written when the hiding's event comes through
		onEdt(() -> {});
		restart();
		assertEquals(new Rectangle(60, 70, 500, 300), JMines.getAbout().getBounds());
	}

	@Test
	public void aMissingReadmeIsShownAsFileNotFound() throws Exception {
		File readme = new File(getClass().getClassLoader().getResource(JMines.APPLICATION_README).toURI());
		File aside = new File(readme.getPath() + ".aside");
		assertTrue(readme.renameTo(aside));
		try {
			start();
		} finally {
			aside.renameTo(readme);
		}
		JTabbedPane tabs = all(JMines.getAbout(), JTabbedPane.class).get(0);
		assertEquals("File not found: " + JMines.APPLICATION_README, all(tabs, JTextArea.class).get(0).getText());
	}

	@Test
	public void eachSoundIsReadByJavaSound() throws Exception {
		for(String sound : new String[] {"win", "bomb", "flag", "clock", "time"}) {
			AudioInputStream stream = AudioSystem.getAudioInputStream(getClass().getClassLoader().getResource("sounds/" + sound + ".wav"));
			assertTrue(sound, stream.getFrameLength() > 0);
		}
	}

}
