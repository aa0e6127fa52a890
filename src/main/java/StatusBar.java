import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The message line at the bottom of the window.
 */
final class StatusBar extends JLabel {

	StatusBar() {
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5), BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(), BorderFactory.createEmptyBorder(2, 5, 2, 5))));
		// This goes through the override below, so the bar starts one blank line high.
		setText(null);
	}



	/**
	 * Null clears the bar; a blank keeps its height while it shows nothing.
	 */
	public void setText(String text) {
		super.setText(text == null ? " " : text);
	}

}
