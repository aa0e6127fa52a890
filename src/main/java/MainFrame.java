/*
 * The game's main window, whose close box runs the game's exit and whose position and size are
 * kept in the config between runs.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

final class MainFrame extends JFrame {

	MainFrame() {
		super(JMines.APPLICATION_NAME);
		setIconImage(new ImageIcon(getClass().getClassLoader().getResource(JMines.APPLICATION_ICON)).getImage());
		// closing the window is Game > Exit
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				JMines.exit();
			}
		});
	}



	/**
	 * Restores the saved bounds; without a saved size the frame is packed at the saved location.
	 */
	void readBounds() {
		int width = JMines.getConfig().read("main.frame.width", 0);
		int height = JMines.getConfig().read("main.frame.height", 0);
		int x = JMines.getConfig().read("main.frame.xpos", 0);
		int y = JMines.getConfig().read("main.frame.ypos", 0);
		// A fresh config gives 0 for all four, so the frame is packed at 0, 0; a saved 300 by 400
		// at 40, 50 is set as it stands.
		if(width > 0 && height > 0) {
			setBounds(x, y, width, height);
		} else {
			pack();
			setLocation(x, y);
		}
	}



	void writeLocation() {
		JMines.getConfig().write("main.frame.xpos", getX());
		JMines.getConfig().write("main.frame.ypos", getY());
	}



	void writeSize() {
		JMines.getConfig().write("main.frame.width", getWidth());
		JMines.getConfig().write("main.frame.height", getHeight());
	}

}
