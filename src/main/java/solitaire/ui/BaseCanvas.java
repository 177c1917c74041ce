package solitaire.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import solitaire.GameResources;
import solitaire.MenuCanvas;
import solitaire.Solitaire;
import solitaire.utils.GameRecords;

/**
 * The canvas of the menu and of the nine games. The card games share their piles, drawing, keys,
 * pointer, score, time, saving and records here; each game lays out its piles in deal() and
 * overrides the rules it changes. The menu overrides paint and the input methods.
 *
 * A card is suit * 13 + rank - 1 (suits: spades, hearts, diamonds, clubs; ranks ace 1 to king 13),
 * with FACE_UP added when it lies face up.
 */
public class BaseCanvas extends Canvas implements GameResources {

    public static final int STOCK = 0, WASTE = 1, FOUNDATION = 2, TABLEAU = 3, CELL = 4, SLOT = 5;
    /**
     * FACE_UP is 64, above the largest card 51 (clubs king, 3 * 13 + 12), so masking with FACE_UP
     * - 1 gives the card back.
     */
    public static final int FACE_UP = 64;
    /** height of the footer with the score, the time and the back button */
    static final int FOOTER = 40;
    static final String[] RANKS = {"Т", "2", "3", "4", "5", "6", "7", "8", "9", "10", "В", "Д", "К"};
    static final String SUITS = "\u2660\u2665\u2666\u2663";

    protected Solitaire game;
    protected Display display;

    /** the game's name in gameNames: the key of its records; null for the menu */
    protected String name;
    /** the score of a won game */
    protected int goal;
    protected int count = 0;
    /**
     * At most 40 piles. Pyramid lays out the most of the games shown, 31.
     */
    protected int[][] piles = new int[40][];
    protected int[] size = new int[40];
    protected int[] kind = new int[40];
    protected int[] px = new int[40];
    protected int[] py = new int[40];
    /** row and column (in half card widths) of SLOT piles: a slot is covered by the two below it */
    protected int[] slotRow = new int[40];
    protected int[] slotColumn = new int[40];
    protected int cardWidth = 30;
    protected int cardHeight = 42;
    /** a number of the game's own that the save keeps (suits, difficulty, passes) */
    protected int extra = 0;
    public int seconds = 0;
    public boolean won = false;
    /** pile under the cursor and the number of its cards picked by up and down */
    public int cursor = 0;
    public int picked = 1;
    /** pile whose top cards are picked up, or -1 */
    public int selected = -1;
    public int selectedCount = 0;
    int lastPile = -1;
    long lastTime = 0;
    boolean keyMode = false;
    int[] deck;
    int dealt;
    Timer timer;
    Image footer;
    Image backButton;

    public BaseCanvas(Solitaire game, Display display) {
        this.game = game;
        this.display = display;
    }

    /** Loads an image, or null when it is missing. */
    public static Image image(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            System.out.println("Error loading Image " + path);
            return null;
        }
    }

    /**
     * Deals a new game of gameNames[gameNo]. It is saved unless a saved game is there, which
     * start() is to continue.
     */
    protected void begin(int gameNo, int goal) {
        name = gameNames[gameNo];
        this.goal = goal;
        setFullScreenMode(true);
        ThemeListView.prepare();
        footer = image("/buttons/footer.png");
        backButton = image("/buttons/back_button.png");
        deal();
        // The cursor starts on the last pile laid out.
        cursor = count - 1;
        // The fresh deal becomes the first save record only when none is kept. back() offers to
        // continue only past that first record.
        if (!GameRecords.hasSavedGame(name)) {
            save(false);
        }
    }

    /** Continues the saved game. */
    public void start(int gameNo) {
        byte[] data = GameRecords.currentGame(name);
        // The deal made in begin stays unless a save exists, which replaces it.
        if (data != null) {
            restore(data);
        }
        won = false;
        selected = -1;
        picked = 1;
        repaint();
    }

    // ---- piles and cards

    protected int addPile(int pileKind, int x, int y) {
        // Each pile has room for 104 cards, a whole two-deck Spider deal.
        piles[count] = new int[104];
        kind[count] = pileKind;
        px[count] = x;
        py[count] = y;
        return count++;
    }

    protected int addSlot(int row, int column, int x, int y) {
        slotRow[count] = row;
        slotColumn[count] = column;
        return addPile(SLOT, x, y);
    }

    /** Shuffles a deck of the given number of 13-card sets, the suits taken in turn. */
    protected void shuffle(int sets, int suits) {
        deck = new int[sets * 13];
        for (int i = 0; i < deck.length; i++) {
            // Set i / 13 takes suit (i / 13) % suits. With 8 sets and 2 suits the sets alternate
            // spades and hearts; with 1 suit every card is a spade.
            deck[i] = ((i / 13) % suits) * 13 + i % 13;
        }
        Random random = new Random();
        // Fisher-Yates: nextInt(i + 1) picks from 0 to i inclusive, so every order is equally
        // likely.
        for (int i = deck.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int c = deck[i];
            deck[i] = deck[j];
            deck[j] = c;
        }
        dealt = 0;
    }

    /** Puts the next n cards of the deck on pile p. */
    protected void give(int p, int n, boolean faceUp) {
        for (int i = 0; i < n; i++) {
            // There is no check on cards left, so a deal must give at most sets * 13 cards.
            piles[p][size[p]++] = deck[dealt++] | (faceUp ? FACE_UP : 0);
        }
    }

    protected int top(int p) {
        // On an empty pile this throws, so callers check size first.
        return piles[p][size[p] - 1];
    }

    public static int rank(int card) {
        return (card & (FACE_UP - 1)) % 13 + 1;
    }

    public static int suit(int card) {
        return (card & (FACE_UP - 1)) / 13;
    }

    public static boolean red(int card) {
        return suit(card) == 1 || suit(card) == 2;
    }

    public static boolean faceUp(int card) {
        return (card & FACE_UP) != 0;
    }

    /** Moves the top n cards of one pile onto another, in their order. */
    protected void move(int from, int n, int to) {
        for (int i = 0; i < n; i++) {
            // The run is copied bottom card first, so it keeps its order on the new pile.
            piles[to][size[to]++] = piles[from][size[from] - n + i];
        }
        size[from] -= n;
    }

    /** Moves the top card of one pile onto another, face up or down. */
    protected void turn(int from, int to, boolean up) {
        move(from, 1, to);
        piles[to][size[to] - 1] = up ? (top(to) | FACE_UP) : (top(to) & ~FACE_UP);
    }

    protected boolean covered(int p) {
        for (int q = 0; q < count; q++) {
            // A slot at row r and column c is covered by any non-empty slot in row r + 1 at column
            // c - 1 or c + 1. Only SLOT piles can be covered.
            if (kind[p] == SLOT && kind[q] == SLOT && size[q] > 0 && slotRow[q] == slotRow[p] + 1
                    && Math.abs(slotColumn[q] - slotColumn[p]) == 1) {
                return true;
            }
        }
        return false;
    }

    // ---- the rules, which the games override

    /** Lays out the piles and deals a new game. */
    protected void deal() {
    }

    /** Turns the stock; false when it can't. */
    protected boolean dealStock() {
        return false;
    }

    /** whether upper may lie on lower in a column */
    protected boolean builds(int lower, int upper) {
        return red(lower) != red(upper) && rank(upper) == rank(lower) - 1;
    }

    /** whether a card (with the cards on it) may go to an empty column */
    protected boolean emptyTakes(int card) {
        return rank(card) == 13;
    }

    /** whether the top n cards of pile p may be picked up together */
    protected boolean canPick(int p, int n) {
        if (n < 1 || n > size[p] || kind[p] == STOCK || covered(p)) {
            return false;
        }
        if (kind[p] != TABLEAU) {
            // Outside columns, only a single face-up top card can be picked.
            return n == 1 && faceUp(top(p));
        }
        for (int i = size[p] - n; i < size[p]; i++) {
            if (!faceUp(piles[p][i])) {
                return false;
            }
        }
        return true;
    }

    /** whether the top n cards of one pile may be put on another */
    protected boolean canDrop(int from, int n, int to) {
        int card = piles[from][size[from] - n];
        if (kind[to] == FOUNDATION) {
            // A foundation takes an ace when empty, then the same suit one rank higher, one card
            // at a time.
            return n == 1 && ((size[to] == 0) ? rank(card) == 1
                    : suit(top(to)) == suit(card) && rank(card) == rank(top(to)) + 1);
        }
        if (kind[to] == TABLEAU) {
            // A face-down top card takes nothing.
            return (size[to] == 0) ? emptyTakes(card) : faceUp(top(to)) && builds(top(to), card);
        }
        // Otherwise only an empty cell takes a card. Stock, waste and slots take none.
        return kind[to] == CELL && n == 1 && size[to] == 0;
    }

    protected boolean tryMove(int from, int n, int to) {
        if (from == to || !canDrop(from, n, to)) {
            return false;
        }
        move(from, n, to);
        return true;
    }

    /** The move of a double click: the card to its foundation. */
    protected boolean autoMove(int p) {
        for (int f = 0; f < count; f++) {
            if (kind[f] == FOUNDATION && canPick(p, 1) && tryMove(p, 1, f)) {
                return true;
            }
        }
        return false;
    }

    /** A game whose cards leave at one click makes that move here; true when it did. */
    protected boolean onPick(int p) {
        return false;
    }

    /** After each move: the top card of a column, and a slot no longer covered, turn up. */
    protected void afterMove() {
        for (int p = 0; p < count; p++) {
            if ((kind[p] == TABLEAU || kind[p] == SLOT) && size[p] > 0 && !covered(p)) {
                piles[p][size[p] - 1] |= FACE_UP;
            }
        }
    }

    /** cards placed on the foundations */
    public int score() {
        int score = 0;
        for (int p = 0; p < count; p++) {
            if (kind[p] == FOUNDATION) {
                score += size[p];
            }
        }
        return score;
    }

    // ---- moves, saving and records

    /** A select on pile p, with its top n cards: picks up, drops, turns the stock or auto-moves. */
    protected void choose(int p, int n) {
        long now = System.currentTimeMillis();
        // Two selects on the same pile within 600 ms count as a double click, from keys or the
        // pointer alike.
        boolean twice = (p == lastPile) && (now - lastTime < 600);
        lastPile = p;
        lastTime = now;
        boolean moved = false;
        if (kind[p] == STOCK) {
            selected = -1;
            moved = dealStock();
        } else if (selected == p && twice) {
            selected = -1;
            moved = autoMove(p);
        } else if (selected >= 0) {
            // Selecting the picked pile again without a double click just drops the selection.
            moved = (selected != p) && tryMove(selected, selectedCount, p);
            selected = -1;
        } else if (onPick(p)) {
            moved = true;
        } else if (canPick(p, n)) {
            selected = p;
            selectedCount = n;
        }
        // Only a real move is saved and checked for a win. Picking up changes nothing saved.
        if (moved) {
            afterMove();
            save(false);
            if (score() >= goal) {
                win();
            }
        }
        repaint();
    }

    /** Records the win once and clears the save. */
    void win() {
        won = true;
        // After won is set the timer stops counting, so seconds is the time of the win.
        GameRecords.addWin(name, seconds);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1.
        String date = "" + calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
        GameRecords.addRecord(score(), date, name);
        // Clearing the save keeps a won game from being continued.
        GameRecords.resetGame(name);
    }

    byte[] state() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Layout: score, seconds, extra as ints, then the pile count and, for each pile, its
            // size and cards as bytes. Cards reach at most 51 + 64 = 115, and sizes at most 104,
            // so both fit a byte.
            out.writeInt(score());
            out.writeInt(seconds);
            out.writeInt(extra);
            out.writeByte(count);
            for (int p = 0; p < count; p++) {
                out.writeByte(size[p]);
                for (int i = 0; i < size[p]; i++) {
                    out.writeByte(piles[p][i]);
                }
            }
            return bytes.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    void restore(byte[] data) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            // The saved score is skipped, since score() is counted from the foundations.
            in.readInt();
            seconds = in.readInt();
            extra = in.readInt();
            // Only sizes and cards are read. The piles' arrays, kinds and places must already come
            // from deal() in the same order.
            int n = in.readUnsignedByte();
            for (int p = 0; p < n; p++) {
                size[p] = in.readUnsignedByte();
                for (int i = 0; i < size[p]; i++) {
                    piles[p][i] = in.readUnsignedByte();
                }
            }
        } catch (Exception e) {
            // On a read error the piles stay as far as they were read.
            System.out.println("Error loading game " + e);
        }
    }

    /** Saves the game: a new record after a move, or the last record anew. */
    protected void save(boolean replaceLast) {
        GameRecords.saveMove(name, state(), replaceLast);
    }

    /** Saves the time and shows the menu's options again, its flags cleared. */
    protected void back() {
        // More than one record means a move was made, so the last record is rewritten to keep the
        // time spent.
        if (!won && GameRecords.savedCount(name) > 1) {
            save(true);
        }
        MenuCanvas menu = game.menu;
        menu.isLoading = false;
        menu.confirmOverwrite = false;
        menu.menuState = 1;
        menu.canContinue = GameRecords.savedCount(name) > 1;
        // With a pointer no row is highlighted. With keys the cursor starts on continue when it
        // can, otherwise on row 1.
        menu.row = hasPointerEvents() ? -1 : (menu.canContinue ? 0 : 1);
        display.setCurrent(menu);
    }

    protected void showNotify() {
        // The menu has no name and no clock. The null check keeps a second showNotify from
        // starting a second timer.
        if (name != null && timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    if (!won) {
                        seconds++;
                        repaint();
                    }
                }
            }, 1000, 1000);
        }
    }

    protected void hideNotify() {
        // A hidden screen stops the clock, so time away is not counted.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // ---- input

    protected void keyPressed(int key) {
        keyMode = true;
        // This key leaves even a won game. The other keys do nothing once it is won.
        if (key == -7) {
            back();
            return;
        }
        if (won) {
            return;
        }
        if (key == -3 || key == -4) {
            do {
                // Adding count - 1 steps back without going negative: with 13 piles, 0 goes to 12.
                // Empty slots are skipped.
                cursor = (cursor + ((key == -4) ? 1 : count - 1)) % count;
            } while (kind[cursor] == SLOT && size[cursor] == 0);
            picked = 1;
        } else if (key == -1 && canPick(cursor, picked + 1)) {
            picked++;
        } else if (key == -2 && picked > 1) {
            picked--;
        } else if (key == -5 || key == -6) {
            choose(cursor, picked);
            picked = 1;
        }
        repaint();
    }

    protected void pointerPressed(int x, int y) {
        keyMode = false;
        // In the footer only the right 80 px act, as the back button.
        if (y > getHeight() - FOOTER) {
            if (x > getWidth() - 80) {
                back();
            }
            return;
        }
        if (won) {
            return;
        }
        // Piles are tried from last to first because later piles are drawn over earlier ones, such
        // as Pyramid's lower rows.
        for (int p = count - 1; p >= 0; p--) {
            int i = cardAt(p, x, y);
            if (i >= 0) {
                cursor = p;
                // This picks from the hit card to the top: hitting card 3 of a 7-card column picks
                // 4.
                choose(p, size[p] - i);
                return;
            }
        }
        selected = -1;
        repaint();
    }

    /** index of the card of pile p at x, y (0 on an empty pile), or -1 */
    int cardAt(int p, int x, int y) {
        if (x < px[p] || x >= px[p] + cardWidth) {
            return -1;
        }
        if (size[p] == 0) {
            // An empty pile is hit as index 0 so it can take a drop. An empty slot is never hit.
            return (kind[p] != SLOT && y >= py[p] && y < py[p] + cardHeight) ? 0 : -1;
        }
        int first = (kind[p] == TABLEAU) ? 0 : size[p] - 1;
        // Cards are tried from the top down, because each card overlaps the one below it.
        for (int i = size[p] - 1; i >= first; i--) {
            int cy = cardY(p, i);
            if (y >= cy && y < cy + cardHeight) {
                return i;
            }
        }
        return -1;
    }

    // ---- drawing

    /** y of card i of pile p: a column squeezes its overlap to stay above the footer. */
    protected int cardY(int p, int i) {
        if (kind[p] != TABLEAU) {
            return py[p];
        }
        int need = 0;
        int y = 0;
        for (int j = 0; j < size[p] - 1; j++) {
            // A face-up card shows a third of its height below the next one, a face-down card 5
            // px. The top card adds no step.
            int step = faceUp(piles[p][j]) ? cardHeight / 3 : 5;
            need += step;
            if (j < i) {
                y += step;
            }
        }
        int room = getHeight() - FOOTER - cardHeight - py[p];
        // Steps shrink in proportion when they don't fit. With need 200 and room 100, a card at
        // offset 60 goes to 30, and the top card ends just above the footer.
        return py[p] + ((need > room) ? y * room / need : y);
    }

    protected void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        g.setColor(0, 100, 40);
        g.fillRect(0, 0, width, height);
        Font font = boldSmallFont;
        g.setFont(font);
        for (int p = 0; p < count; p++) {
            if (size[p] == 0 && kind[p] != SLOT) {
                g.setColor(0, 70, 28);
                g.drawRect(px[p], py[p], cardWidth - 1, cardHeight - 1);
            }
            // Only columns draw every card. Other piles draw their top card only.
            for (int i = (kind[p] == TABLEAU) ? 0 : Math.max(0, size[p] - 1); i < size[p]; i++) {
                drawCard(g, piles[p][i], px[p], cardY(p, i));
            }
        }
        if (selected >= 0) {
            frame(g, selected, selectedCount, 0xffff00);
        }
        // The cursor frame shows only after a key press. A tap hides it.
        if (keyMode && count > 0) {
            frame(g, cursor, picked, 0x00ffff);
        }
        if (footer != null) {
            g.drawImage(footer, 0, height, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (backButton != null) {
            g.drawImage(backButton, width, height, Graphics.BOTTOM | Graphics.RIGHT);
        }
        g.setColor(255, 255, 255);
        // The text is centred vertically in the footer.
        g.drawString("Очки: " + score() + "  " + seconds + " сек", 4, height - (FOOTER + font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        if (won) {
            GameRecords.drawMessage(g, "Победа! Очки: " + score() + ", время: " + seconds + " сек");
        }
    }

    void drawCard(Graphics g, int card, int x, int y) {
        if (faceUp(card)) {
            g.setColor(255, 255, 255);
            g.fillRect(x, y, cardWidth - 1, cardHeight - 1);
            g.setColor(red(card) ? 0xcc0000 : 0);
            g.drawString(RANKS[rank(card) - 1], x + 2, y + 1, Graphics.TOP | Graphics.LEFT);
            g.drawString(SUITS.substring(suit(card), suit(card) + 1), x + cardWidth - 3, y + 1, Graphics.TOP | Graphics.RIGHT);
        } else {
            // covers must hold an entry for every theme index. A missing image leaves the back as
            // its outline only.
            Image cover = ThemeListView.covers[game.theme];
            if (cover != null) {
                g.setClip(x, y, cardWidth - 1, cardHeight - 1);
                g.drawImage(cover, x, y, Graphics.TOP | Graphics.LEFT);
                // The clip is opened again so later drawing is not cut to the card.
                g.setClip(0, 0, getWidth(), getHeight());
            }
        }
        g.setColor(0x404040);
        g.drawRect(x, y, cardWidth - 1, cardHeight - 1);
    }

    /** Frames the top n cards of pile p. */
    void frame(Graphics g, int p, int n, int color) {
        // Math.max keeps the frame inside the pile when n exceeds its size.
        int y0 = (size[p] == 0) ? py[p] : cardY(p, Math.max(0, size[p] - n));
        int y1 = (size[p] == 0) ? py[p] : cardY(p, size[p] - 1);
        g.setColor(color);
        g.drawRect(px[p] - 1, y0 - 1, cardWidth + 1, y1 - y0 + cardHeight + 1);
        g.drawRect(px[p] - 2, y0 - 2, cardWidth + 3, y1 - y0 + cardHeight + 3);
    }
}
