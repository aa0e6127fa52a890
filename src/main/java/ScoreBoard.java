/*
 * Builds the game's status strip: a three-digit mine counter on the left, the face button in the
 * middle and a three-digit play clock on the right, placed with one GridBagLayout. The clock
 * counts seconds on a thread of its own: startClock launches run, which shows and advances time
 * once a second until stopClock clears the clock field. initClock stops the clock and shows zero.
 * The counter is set from outside through initScore and setScore, the face through initButton and
 * GameButton.setImage, and a click on the button calls JMines.init.
 */
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * The panel is also the body of its clock thread, so run and getTime share the time field.
 */
final class ScoreBoard extends JPanel implements Runnable {
    //Private fields
    private int time;
    /**
     * The clock thread runs only while this field holds it; stopClock clears it and the loop in
     * run exits after its current tick.
     */
    private Thread clock;
    //Swing components
    private LCDPanel scoreDisplay;
    private LCDPanel clockDisplay;
    private GameButton button;
    
    //Package methods
    ScoreBoard() {
        super();
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), BorderFactory.createLoweredBevelBorder()));
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        setLayout(layout);
        
        //Left panel
        scoreDisplay = new LCDPanel(3);
        scoreDisplay.setToolTipText("Remaining mines");
        // The shared helper fills the rest of the constraints and anchor and fill are set after
        // it, so each of the three components gets its own alignment: WEST here, CENTER for the
        // button, EAST for the clock.
        JMines.setConstraints(constraints, 0, 0, 1, 1, 30, 100, 5, 5, 5, 0);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        layout.setConstraints(scoreDisplay, constraints);
        add(scoreDisplay);
        
        //Center button
        button = new GameButton();
        JMines.setConstraints(constraints, 1, 0, 1, 1, 40, 0, 5, 5, 5, 5);
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        layout.setConstraints(button, constraints);
        add(button);
        
        //Right panel
        clockDisplay = new LCDPanel(3);
        clockDisplay.setToolTipText("Play time");
        JMines.setConstraints(constraints, 2, 0, 1, 1, 30, 0, 5, 0, 5, 5);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        layout.setConstraints(clockDisplay, constraints);
        add(clockDisplay);
    }
    
    GameButton getButton() {
        return button;
    }
    
    Thread getClock() {
        return clock;
    }
    
    void initButton() {
        button.setImage(0);
    }
    
    /**
     * Shows the game panel's total mine count before any flag is placed; Tile.toggleFlag later
     * replaces it with mines minus flags.
     */
    void initScore() {
        scoreDisplay.setText(String.valueOf(JMines.getGamePanel().getMines()));
    }
    
    /**
     * Stopping first matters because run only adds to time while it is still the clock thread, so
     * an old tick cannot advance the reset value.
     */
    void initClock() {
        stopClock();
        // The 3-position display pads "0" to two blanks and a 0.
        clockDisplay.setText(String.valueOf(time = 0));
    }
    
    /**
     * The score goes negative when there are more flags than mines; -2 shows as a blank, a minus
     * and a 2.
     */
    void setScore(int score) {
        scoreDisplay.setText(String.valueOf(score));
    }
    
    int getTime() {
        return time;
    }
    
    /**
     * Tile.click calls this on every uncovered tile; only the first call finds no clock and starts
     * a thread, and later calls do nothing.
     */
    void startClock() {
        if(clock == null) {
            (clock = new Thread(this)).start();
        }
    }
    
    /**
     * The thread is not interrupted; it sees the cleared field only at its next check, so it may
     * sleep out up to a second before it exits.
     */
    void stopClock() {
        if(clock != null) {
            clock = null;
        }
    }
    
    //Inherited methods
    public void run() {
        // startTime holds the target time of the current tick and moves on by exactly 1000 ms each
        // pass.
        long startTime = System.currentTimeMillis();
        long currentTime;
        
        //Clock logic
        while(clock == Thread.currentThread()) {
            if(JMines.isSoundOn()) {
                JMines.getSoundPlayer().play("sounds/clock.wav");
            }
            // The value is shown before the wait, so 0 appears as soon as the clock starts and
            // each later value one second after the last.
            clockDisplay.setText(String.valueOf(time));
            
            //Check time condition
            if(time == JMines.MAX_TIME) {
                if(JMines.isSoundOn()) {
                    JMines.getSoundPlayer().play("sounds/time.wav");
                }
                JMines.gameOver(false, "Time has elapsed! Game over...");
            }
            /* Sleep until one second after the previous tick's target time,
               so processing time does not accumulate into clock drift. */
            for(startTime += 1000; startTime > (currentTime = System.currentTimeMillis());) {
                // Example: if the sound and redraw took 30 ms, the target lies 970 ms ahead and
                // that is the sleep. A swallowed interrupt makes the loop sleep again for what is
                // left; if the target has already passed, there is no sleep and the next tick runs
                // at once.
                try {
                    Thread.sleep(startTime - currentTime);
                }
                catch(InterruptedException error) {}
            }
            // Counts up after each full second has passed, unless a new game has reset the clock
            // meanwhile.
            if(clock == Thread.currentThread()) {
                time++;
            }
        }
    }
    
    //Nested classes
    static final class GameButton extends JButton {
        private ImageIcon thinking;
        private ImageIcon thumbsup;
        private ImageIcon nyanya;
        private ImageIcon gun;
        private ImageIcon eatme;
        
        GameButton() {
            super();
            thinking = new ImageIcon(getClass().getClassLoader().getResource("images/thinking.gif"));
            thumbsup = new ImageIcon(getClass().getClassLoader().getResource("images/thumbsup.gif"));
            nyanya = new ImageIcon(getClass().getClassLoader().getResource("images/nyanya.gif"));
            gun = new ImageIcon(getClass().getClassLoader().getResource("images/gun.gif"));
            eatme = new ImageIcon(getClass().getClassLoader().getResource("images/eatme.gif"));
            setIcon(thinking);
            // While the mouse holds the button down it shows the gun face, whatever setImage last
            // chose.
            setPressedIcon(gun);
            setToolTipText("\"Click me to start a new game\"");
            setFocusable(false);
            //Start a new game when clicked
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JMines.init();
                }
            });
        }
        
        /**
         * Index 1 is the face Tile.mousePressed shows during a press and 0 the normal one; any
         * index other than 1, 2 or 3 gives the thinking face.
         */
        void setImage(final int index) {
            if(index == 1) {
                setIcon(nyanya);
            }
            else if(index == 2) {
                setIcon(thumbsup);
            }
            else if(index == 3) {
                setIcon(eatme);
            }
            else {
                setIcon(thinking);
            }
        }
        
        /**
         * These fixed insets are returned on every call instead of the ones the border would give.
         */
        public Insets getInsets() {
            return new Insets(4, 5, 4, 4);
        }
    }
    
    /**
     * Shows a number as a row of digit images, one JLabel per position, whose icons setText swaps.
     */
    static final class LCDPanel extends JPanel {
        private JLabel[] digits;
        private ImageIcon blank;
        private ImageIcon minus;
        private ImageIcon number0;
        private ImageIcon number1;
        private ImageIcon number2;
        private ImageIcon number3;
        private ImageIcon number4;
        private ImageIcon number5;
        private ImageIcon number6;
        private ImageIcon number7;
        private ImageIcon number8;
        private ImageIcon number9;
        
        LCDPanel(final int digitCount) {
            super();
            blank = new ImageIcon(getClass().getClassLoader().getResource("images/blank.gif"));
            minus = new ImageIcon(getClass().getClassLoader().getResource("images/minus.gif"));
            number0 = new ImageIcon(getClass().getClassLoader().getResource("images/0.gif"));
            number1 = new ImageIcon(getClass().getClassLoader().getResource("images/1.gif"));
            number2 = new ImageIcon(getClass().getClassLoader().getResource("images/2.gif"));
            number3 = new ImageIcon(getClass().getClassLoader().getResource("images/3.gif"));
            number4 = new ImageIcon(getClass().getClassLoader().getResource("images/4.gif"));
            number5 = new ImageIcon(getClass().getClassLoader().getResource("images/5.gif"));
            number6 = new ImageIcon(getClass().getClassLoader().getResource("images/6.gif"));
            number7 = new ImageIcon(getClass().getClassLoader().getResource("images/7.gif"));
            number8 = new ImageIcon(getClass().getClassLoader().getResource("images/8.gif"));
            number9 = new ImageIcon(getClass().getClassLoader().getResource("images/9.gif"));
            setBackground(Color.black);
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.lightGray, Color.darkGray), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
            setLayout(new GridLayout(1, digitCount));
            digits = new JLabel[digitCount];
            for(int index = 0; index < digitCount; index++) {
                digits[index] = new JLabel(blank);
                add(digits[index]);
            }
        }
        
        /**
         * Right-aligns the text into the fixed positions. With 3 positions, "7" becomes two blanks
         * and a 7, "-12" fills all three, "1234" is cut to its leftmost three, "123", and empty
         * text gives all blanks.
         */
        public void setText(String text) {
            if(text.length() <= digits.length) {
                while(text.length() < digits.length) {
                    text = " ".concat(text);
                }
            }
            else {
                text = text.substring(0, digits.length);
            }
            for(int index = 0; index < digits.length; index++) {
                char digit = text.charAt(index);
                switch(digit) {
                    case '-':
                        digits[index].setIcon(minus);
                        break;
                    case '0':
                        digits[index].setIcon(number0);
                        break;
                    case '1':
                        digits[index].setIcon(number1);
                        break;
                    case '2':
                        digits[index].setIcon(number2);
                        break;
                    case '3':
                        digits[index].setIcon(number3);
                        break;
                    case '4':
                        digits[index].setIcon(number4);
                        break;
                    case '5':
                        digits[index].setIcon(number5);
                        break;
                    case '6':
                        digits[index].setIcon(number6);
                        break;
                    case '7':
                        digits[index].setIcon(number7);
                        break;
                    case '8':
                        digits[index].setIcon(number8);
                        break;
                    case '9':
                        digits[index].setIcon(number9);
                        break;
                    // The padding spaces and any character other than a digit or a minus show as
                    // blank.
                    default:
                        digits[index].setIcon(blank);
                }
            }
        }
    }
}
