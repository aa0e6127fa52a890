/*
 * A board cell drawn as a 19 by 19 panel whose look follows its state code, holding its own mine
 * flag, neighbour count and count colour. Mouse events drive it: mouseEntered and mouseExited
 * switch between hover and plain forms and record the active tile on the game panel, mousePressed
 * presses, flags or presses neighbours, and mouseReleased uncovers this tile or its neighbours.
 * click and toggleFlag read and change game-wide state through JMines: the game-over flag, the
 * sound switch, and the clock and mine counter on the score board. Each mouse handler with a body
 * does nothing once the game is over.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * One board cell. Its state is one of the JMines codes: IDLE, PRESSED, FLAGGED, QUESTIONED and
 * QUESTIONED_PRESSED; the MOUSEOVER codes are the same under the mouse pointer; REMOVED is
 * uncovered, REVEALED a revealed mine, EXPLODED the exploded mine and FLAG_ERROR wrongly flagged.
 */
final class Tile extends JPanel implements MouseListener {
    //Hover highlight color
    private final Color PURPLE = new Color(154, 154, 206);
    
    //Private fields
    private int row;
    private int col;
    /**
     * Number of neighbouring mines; 0 makes click uncover the neighbours too, and only a count
     * above 0 is drawn.
     */
    private int count;
    private int state;
    private boolean mine;
    private Color color;
    /**
     * Taken from the bold font set in the constructor and used to centre the count and the
     * question mark.
     */
    private FontMetrics fm;
    private final Image FLAG = getToolkit().getImage(getClass().getClassLoader().getResource("images/flag.gif"));
    private final Image MINE = getToolkit().getImage(getClass().getClassLoader().getResource("images/mine.gif"));
    private final Image NOMINE = getToolkit().getImage(getClass().getClassLoader().getResource("images/nomine.gif"));
    
    //Package methods
    Tile(final int tileRow, final int tileCol) {
        super();
        row = tileRow; col = tileCol;
        setPreferredSize(new Dimension(19, 19));
        // The metrics are read after the font turns bold, so measured widths match the drawn text.
        setFont(getFont().deriveFont(Font.BOLD));
        fm = getFontMetrics(getFont());
        addMouseListener(this);
        //Preload images for drawing
        MediaTracker tracker = new MediaTracker(this);
        // Waiting here means getWidth and getHeight on these images give real sizes in
        // paintComponent rather than -1, so the icons are centred from the first draw. An
        // interrupt ends the wait early and is ignored.
        tracker.addImage(MINE, 0);
        tracker.addImage(NOMINE, 1);
        tracker.addImage(FLAG, 2);
        try {
            tracker.waitForAll();
        }
        catch(InterruptedException error) {}
        init();
    }
    
    void setState(final int state) {
        this.state = state;
    }
    
    int getState() {
        return state;
    }
    
    void setMine(final boolean isMine) {
        mine = isMine;
    }
    
    boolean isMine() {
        return mine;
    }
    
    void setCount(final int count) {
        this.count = count;
    }
    
    int getCount() {
        return count;
    }
    
    /**
     * 6, 7 and 8 share the blue of 1, and any index outside 1 to 8 leaves the earlier colour in
     * place.
     */
    void setColor(final int index) {
        switch(index) {
            case 1:
                color = Color.blue;
                break;
            case 2:
                color = Color.green.darker();
                break;
            case 3:
                color = Color.red;
                break;
            case 4:
                color = Color.cyan.darker();
                break;
            case 5:
                color = Color.magenta;
                break;
            case 6:
                color = Color.blue;
                break;
            case 7:
                color = Color.blue;
                break;
            case 8:
                color = Color.blue;
        }
    }
    
    //Use this to initialize or reset a tile
    void init() {
        // The colour is left as it was and nothing is repainted here.
        count = 0;
        mine = false;
        // IDLE is the covered, untouched state.
        state = JMines.IDLE;
    }
    
    /**
     * Only the four covered, unflagged states have a pressed form; a flagged or uncovered tile
     * stays as it is.
     */
    void press() {
        if(state == JMines.IDLE) {
            state = JMines.PRESSED;
            repaint();
        }
        else if(state == JMines.MOUSEOVER) {
            state = JMines.MOUSEOVER_PRESSED;
            repaint();
        }
        else if(state == JMines.QUESTIONED) {
            state = JMines.QUESTIONED_PRESSED;
            repaint();
        }
        else if(state == JMines.MOUSEOVER_QUESTIONED) {
            state = JMines.MOUSEOVER_QUESTIONED_PRESSED;
            repaint();
        }
    }
    
    /**
     * Only the pressed forms without hover are undone here; MOUSEOVER_PRESSED goes back to IDLE in
     * mouseExited.
     */
    void release() {
        if(state == JMines.PRESSED) {
            state = JMines.IDLE;
            repaint();
        }
        else if(state == JMines.QUESTIONED_PRESSED) {
            state = JMines.QUESTIONED;
            repaint();
        }
    }
    
    void click() {
        // Flagged tiles cannot be revealed, and a tile that is already revealed is skipped.
        // Without this check, the flood reveal from clickSurroundingTiles would run forever.
        if(state == JMines.REMOVED || state == JMines.FLAGGED || state == JMines.MOUSEOVER_FLAGGED) {
            return;
        }
        if(!mine) {
            // The state changes before the neighbours are handled, so a call that comes back to
            // this tile stops at the guard above.
            state = JMines.REMOVED;
            repaint();
            if(!JMines.isGameOver()) {
                JMines.getScoreBoard().startClock();
            }
            // A tile with no neighbouring mines hands its position to the game panel to uncover
            // the tiles around it.
            if(count == 0) {
                JMines.getGamePanel().clickSurroundingTiles(row, col);
            }
        }
        else {
            state = JMines.EXPLODED;
            repaint();
            // Only a mine uncovered while the game still runs plays the sound and ends the game;
            // one uncovered after that just shows as exploded.
            if(!JMines.isGameOver()) {
                if(JMines.isSoundOn()) {
                    JMines.getSoundPlayer().play("sounds/bomb.wav");
                }
                JMines.gameOver(false, "Sorry, Game over...");
            }
        }
    }
    
    /**
     * The sound plays on every call, even when the state is none of the three hover states and
     * nothing changes.
     */
    void toggleFlag() {
        if(JMines.isSoundOn()) {
            JMines.getSoundPlayer().play("sounds/flag.wav");
        }
        // Right-clicks come while the pointer is over the tile, so only hover states are handled.
        // The cycle is plain, flagged, question mark if marks are on, then plain again.
        if(state == JMines.MOUSEOVER) {
            state = JMines.MOUSEOVER_FLAGGED;
            repaint();
            // The counter shows mines minus flags: with 10 mines and 3 flags after this one it
            // shows 7.
            JMines.getScoreBoard().setScore(JMines.getGamePanel().getMines() - JMines.getGamePanel().countFlaggedTiles());
        }
        else if(state == JMines.MOUSEOVER_FLAGGED) {
            if(JMines.isMarksOn()) {
                state = JMines.MOUSEOVER_QUESTIONED;
            }
            else {
                state = JMines.MOUSEOVER;
            }
            repaint();
            JMines.getScoreBoard().setScore(JMines.getGamePanel().getMines() - JMines.getGamePanel().countFlaggedTiles());
        }
        else if(state == JMines.MOUSEOVER_QUESTIONED) {
            // Going from a question mark to plain changes no flag, so the counter stays.
            state = JMines.MOUSEOVER;
            repaint();
        }
    }
    
    //Inherited methods
    public void paintComponent(final Graphics graphics) {
        // Each state drawn below fills the whole area before adding its mark.
        Graphics2D g2 = (Graphics2D)graphics;
        int width = getWidth();
        int height = getHeight();
        switch(state) {
            case JMines.IDLE:
                //Normal state...
                g2.setColor(Color.lightGray);
                g2.fill3DRect(0, 0, width, height, true);
                break;
            case JMines.PRESSED:
                //Mouse down, not flagged...
                g2.setColor(Color.lightGray);
                // fill3DRect with false draws the sunken look of a pressed tile; true gives the
                // raised look of a covered one.
                g2.fill3DRect(0, 0, width, height, false);
                break;
            case JMines.QUESTIONED:
                //Question state...
                g2.setColor(Color.lightGray);
                g2.fill3DRect(0, 0, width, height, true);
                g2.setColor(Color.black);
                // Example: with width 19 and a text width of 7, x is (19 - 7) / 2 = 6; y sets the
                // baseline half the ascent below the middle, less one pixel, so the glyph sits
                // about centred.
                g2.drawString("?", (width - fm.stringWidth("?")) / 2, height / 2 + fm.getAscent() / 2 - 1);
                break;
            case JMines.FLAGGED:
                //Flagged state...
                g2.setColor(Color.lightGray);
                g2.fill3DRect(0, 0, width, height, true);
                g2.drawImage(FLAG, (width - FLAG.getWidth(this)) / 2, (height - FLAG.getHeight(this)) / 2, this);
                break;
            case JMines.QUESTIONED_PRESSED:
                //Question pressed state...
                g2.setColor(Color.lightGray);
                g2.fill3DRect(0, 0, width, height, false);
                g2.setColor(Color.black);
                g2.drawString("?", (width - fm.stringWidth("?")) / 2, height / 2 + fm.getAscent() / 2 - 1);
                break;
            case JMines.MOUSEOVER_PRESSED:
                //Mouse down, not flagged...
                g2.setColor(Color.lightGray);
                g2.fill3DRect(0, 0, width, height, false);
                break;
            case JMines.REMOVED:
                //Clicked state...
                g2.setColor(Color.lightGray);
                g2.fillRect(0, 0, width, height);
                // A tile with no neighbouring mines shows only flat grey; the count uses whatever
                // colour setColor last chose.
                if(count > 0) {
                    g2.setColor(color);
                    int x = (width - fm.stringWidth(String.valueOf(count))) / 2;
                    int y = height / 2 + fm.getAscent() / 2 - 1;
                    g2.drawString(String.valueOf(count), x, y);
                }
                break;
            case JMines.MOUSEOVER:
                //Mouse over state...
                g2.setColor(PURPLE);
                g2.fill3DRect(0, 0, width, height, true);
                break;
            case JMines.MOUSEOVER_FLAGGED:
                //Flag over state...
                g2.setColor(PURPLE);
                g2.fill3DRect(0, 0, width, height, true);
                g2.drawImage(FLAG, (width - FLAG.getWidth(this)) / 2, (height - FLAG.getHeight(this)) / 2, this);
                break;
            case JMines.MOUSEOVER_QUESTIONED:
                //Question over state...
                g2.setColor(PURPLE);
                g2.fill3DRect(0, 0, width, height, true);
                g2.setColor(Color.black);
                g2.drawString("?", (width - fm.stringWidth("?")) / 2, height / 2 + fm.getAscent() / 2 - 1);
                break;
            case JMines.MOUSEOVER_QUESTIONED_PRESSED:
                //Question over pressed state...
                g2.setColor(Color.lightGray);
                g2.fill3DRect(0, 0, width, height, false);
                g2.setColor(Color.black);
                g2.drawString("?", (width - fm.stringWidth("?")) / 2, height / 2 + fm.getAscent() / 2 - 1);
                break;
            case JMines.REVEALED:
                //Mined revealed state...
                g2.setColor(Color.lightGray);
                g2.fillRect(0, 0, width, height);
                g2.drawImage(MINE, (width - MINE.getWidth(this)) / 2, (height - MINE.getHeight(this)) / 2, this);
                break;
            case JMines.EXPLODED:
                //Death state...
                g2.setColor(Color.red);
                g2.fillRect(0, 0, width, height);
                g2.drawImage(MINE, (width - MINE.getWidth(this)) / 2, (height - MINE.getHeight(this)) / 2, this);
                break;
            case JMines.FLAG_ERROR:
                //Misflagged state...
                g2.setColor(Color.lightGray);
                g2.fillRect(0, 0, width, height);
                g2.drawImage(NOMINE, (width - NOMINE.getWidth(this)) / 2, (height - NOMINE.getHeight(this)) / 2, this);
                break;
        }
    }
    
    /**
     * The face changes on any press, even one that leaves the tile unchanged.
     */
    public void mousePressed(final MouseEvent event) {
        if(!JMines.isGameOver()) {
            JMines.getScoreBoard().getButton().setImage(1);
            // getModifiersEx is compared for equality, so each branch needs exactly that set of
            // buttons and no modifier key: left alone presses, right alone flags, both together
            // press the neighbours.
            if(event.getModifiersEx() == InputEvent.BUTTON1_DOWN_MASK) {
                press();
            }
            else if(event.getModifiersEx() == InputEvent.BUTTON3_DOWN_MASK) {
                toggleFlag();
            }
            else if(event.getModifiersEx() == (InputEvent.BUTTON1_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK)) {
                JMines.getGamePanel().pressSurroundingTiles(row, col);
            }
        }
    }
    
    public void mouseReleased(final MouseEvent event) {
        if(!JMines.isGameOver()) {
            JMines.getScoreBoard().getButton().setImage(0);
            // The release acts only when this tile is also the game panel's active tile, which
            // mouseEntered sets.
            if(JMines.getGamePanel().getActiveTile() == this) {
                if(event.getButton() == MouseEvent.BUTTON1) {
                    // Left released with right still held uncovers the neighbours first, then this
                    // tile; click returns at once if this tile is already uncovered.
                    if(event.getModifiersEx() == InputEvent.BUTTON3_DOWN_MASK) {
                        JMines.getGamePanel().clickSurroundingTiles(row, col);
                        click();
                    }
                    else {
                        click();
                    }
                }
                else if(event.getModifiersEx() == InputEvent.BUTTON1_DOWN_MASK) {
                    // Another button released while only left is held lifts the pressed
                    // neighbours.
                    JMines.getGamePanel().releaseSurroundingTiles(row, col);
                }
            }
        }
    }
    
    public void mouseClicked(final MouseEvent event) {}
    
    public void mouseEntered(final MouseEvent event) {
        if(!JMines.isGameOver()) {
            JMines.getGamePanel().setActiveTile(this);
            if(state == JMines.IDLE) {
                state = JMines.MOUSEOVER;
                repaint();
            }
            else if(state == JMines.FLAGGED) {
                state = JMines.MOUSEOVER_FLAGGED;
                repaint();
            }
            else if(state == JMines.QUESTIONED) {
                state = JMines.MOUSEOVER_QUESTIONED;
                repaint();
            }
        }
    }
    
    public void mouseExited(final MouseEvent event) {
        if(!JMines.isGameOver()) {
            // Leaving with both buttons held lifts the neighbours pressed around this tile.
            if(event.getModifiersEx() == (InputEvent.BUTTON1_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK)) {
                JMines.getGamePanel().releaseSurroundingTiles(row, col);
            }
            // Each hover form goes back to its plain form; MOUSEOVER_PRESSED becomes IDLE, so
            // dragging off with the left button held undoes the press.
            if(state == JMines.MOUSEOVER || state == JMines.MOUSEOVER_PRESSED) {
                state = JMines.IDLE;
                repaint();
            }
            else if(state == JMines.MOUSEOVER_QUESTIONED || state == JMines.MOUSEOVER_QUESTIONED_PRESSED) {
                state = JMines.QUESTIONED;
                repaint();
            }
            else if(state == JMines.MOUSEOVER_FLAGGED) {
                state = JMines.FLAGGED;
                repaint();
            }
        }
    }
}
