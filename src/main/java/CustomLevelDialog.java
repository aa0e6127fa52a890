/*
 * Collects a custom board size in three text fields and, on OK, checks them in order, writes them
 * to the config and starts a level 3 game. A failed check shows its own message and stops the
 * later checks, so one click gives at most one message and leaves the dialog open. Cancel only
 * hides the dialog, and every showing refills the fields from the config, with beginner sizes
 * where nothing is kept yet.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Asks for the rows, columns and mines of the custom level, kept in the config for GamePanel(3).
 */
final class CustomLevelDialog extends JDialog {

	private JTextField rows = new JTextField(5);
	private JTextField cols = new JTextField(5);
	private JTextField mines = new JTextField(5);



	CustomLevelDialog(Frame owner, boolean modal) {
		super(owner, "Custom level", modal);
		JPanel fields = new JPanel(new GridLayout(3, 2, 10, 5));
		fields.setBorder(new EmptyBorder(10, 10, 5, 10));
		fields.add(new JLabel("Rows:"));
		fields.add(rows);
		fields.add(new JLabel("Columns:"));
		fields.add(cols);
		fields.add(new JLabel("Mines:"));
		fields.add(mines);
		getContentPane().add(fields, BorderLayout.CENTER);

		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A -1 from one field skips the later ones, so rows of 5 gives only the message on
				// rows. The mine limit keeps at least rows plus columns minus one tiles safe: 9 by
				// 9 allows 10 to 8 * 8 = 64 mines.
				int rowCount = readField(rows, "Rows", 9, 24);
				int colCount = rowCount < 0 ? -1 : readField(cols, "Columns", 9, 30);
				int mineCount = colCount < 0 ? -1 : readField(mines, "Mines", 10, (rowCount - 1) * (colCount - 1));
				if(mineCount >= 0) {
					// The size is written before the game starts, as level 3 takes its rows,
					// columns and mines from these keys.
					JMines.getConfig().write("custom.rows", rowCount);
					JMines.getConfig().write("custom.cols", colCount);
					JMines.getConfig().write("custom.mines", mineCount);
					setVisible(false);
					JMines.setLevel(3);
					JMines.startNewGame();
				}
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(owner);
	}



	/**
	 * Each showing starts from the kept size, so what a cancel left in the fields is gone.
	 */
	public void setVisible(boolean visible) {
		if(visible) {
			rows.setText(String.valueOf(JMines.getConfig().read("custom.rows", JMines.BEGINNER_ROWS)));
			cols.setText(String.valueOf(JMines.getConfig().read("custom.cols", JMines.BEGINNER_COLS)));
			mines.setText(String.valueOf(JMines.getConfig().read("custom.mines", JMines.BEGINNER_MINES)));
		}
		super.setVisible(visible);
	}



	/**
	 * The field's whole number from min to max, or -1 once a message has said what it takes.
	 */
	private int readField(JTextField field, String name, int min, int max) {
		try {
			int value = Integer.parseInt(field.getText().trim());
			if(value >= min && value <= max) {
				return value;
			}
		} catch(NumberFormatException e) {
			// not a whole number
		}
		// A bad number and an out-of-range one both reach here, so an empty field gets the same
		// message.
		JOptionPane.showMessageDialog(this, name + " takes a whole number from " + min + " to " + max + ".", "Custom level", JOptionPane.ERROR_MESSAGE);
		return -1;
	}

}
