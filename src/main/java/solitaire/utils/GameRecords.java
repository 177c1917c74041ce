package solitaire.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import solitaire.GameResources;

/**
 * Records, statistics, saved games and the chosen cover, kept in RMS record stores keyed by the
 * game's name in GameResources.gameNames. Records of a store are numbered from 1 in the order they
 * were added; a store is cleared by deleting it, so the numbering stays without gaps.
 */
public final class GameRecords {

    public static int selectedIndex = 0;

    /** highscores kept per game: as many as the highscore screen shows */
    static final int MAX_HIGHSCORES = 8;
    static final int CURRENT_WINS = 0, CURRENT_LOSSES = 1, MAX_WINS = 2, MAX_LOSSES = 3, BEST_TIME = 4;

    private GameRecords() {
    }

    static byte[][] read(String store) {
        return read(store, false);
    }

    /** The records of a store; with lastOnly, only the last one is read and the others are null. */
    static synchronized byte[][] read(String store, boolean lastOnly) {
        try {
            RecordStore rs = RecordStore.openRecordStore(store, true);
            try {
                byte[][] records = new byte[rs.getNumRecords()][];
                for (int i = lastOnly ? Math.max(0, records.length - 1) : 0; i < records.length; i++) {
                    records[i] = rs.getRecord(i + 1);
                }
                return records;
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            System.out.println("Error reading " + store + " " + e);
            return new byte[0][];
        }
    }

    /** Adds a record, or with replaceLast overwrites the last one when there is one. */
    static synchronized void write(String store, byte[] data, boolean replaceLast) {
        if (data == null) {
            data = new byte[0];
        }
        try {
            RecordStore rs = RecordStore.openRecordStore(store, true);
            try {
                int n = rs.getNumRecords();
                if (replaceLast && n > 0) {
                    rs.setRecord(n, data, 0, data.length);
                } else {
                    rs.addRecord(data, 0, data.length);
                }
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            System.out.println("Error writing " + store + " " + e);
        }
    }

    static synchronized void delete(String store) {
        try {
            RecordStore.deleteRecordStore(store);
        } catch (Exception e) {
            // nothing stored yet
        }
    }

    static int readInt(byte[] data, int index) {
        if (data == null || data.length < (index + 1) * 4) {
            return 0;
        }
        int i = index * 4;
        return ((data[i] & 0xff) << 24) | ((data[i + 1] & 0xff) << 16) | ((data[i + 2] & 0xff) << 8) | (data[i + 3] & 0xff);
    }

    static byte[] ints(int[] values) {
        byte[] data = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            data[i * 4] = (byte) (values[i] >> 24);
            data[i * 4 + 1] = (byte) (values[i] >> 16);
            data[i * 4 + 2] = (byte) (values[i] >> 8);
            data[i * 4 + 3] = (byte) values[i];
        }
        return data;
    }

    static int stat(String name, int index) {
        byte[][] r = read("stats" + name);
        return (r.length == 0) ? 0 : readInt(r[0], index);
    }

    static void setStat(int value, String name, int index) {
        byte[][] r = read("stats" + name);
        int[] values = new int[5];
        for (int i = 0; i < values.length; i++) {
            values[i] = (r.length == 0) ? 0 : readInt(r[0], i);
        }
        values[index] = value;
        write("stats" + name, ints(values), true);
    }

    /** one entry per won game: its time in seconds */
    public static byte[][] wins(String name) {
        return read("wins" + name);
    }

    /** one entry per lost game: the game as it was left */
    public static byte[][] losses(String name) {
        return read("loss" + name);
    }

    public static int bestTime(String name) {
        return stat(name, BEST_TIME);
    }

    public static int currentWins(String name) {
        return stat(name, CURRENT_WINS);
    }

    public static int currentLosses(String name) {
        return stat(name, CURRENT_LOSSES);
    }

    public static void setCurrentWins(int wins, String name) {
        setStat(wins, name, CURRENT_WINS);
    }

    public static void setCurrentLosses(int losses, String name) {
        setStat(losses, name, CURRENT_LOSSES);
    }

    public static int maxWinStreak(String name) {
        return stat(name, MAX_WINS);
    }

    public static int maxLossStreak(String name) {
        return stat(name, MAX_LOSSES);
    }

    public static void setMaxLossStreak(int losses, String name) {
        setStat(losses, name, MAX_LOSSES);
    }

    /** Records a won game: its entry in wins, the streaks and the best time. */
    public static void addWin(String name, int seconds) {
        write("wins" + name, ints(new int[]{seconds}), false);
        int best = bestTime(name);
        if (best == 0 || seconds < best) {
            setStat(seconds, name, BEST_TIME);
        }
        int wins = currentWins(name) + 1;
        setCurrentWins(wins, name);
        setCurrentLosses(0, name);
        if (wins > maxWinStreak(name)) {
            setStat(wins, name, MAX_WINS);
        }
    }

    /** {score, date} pairs, best score first */
    public static String[][] highscores(String name) {
        byte[][] r = read("hs" + name);
        String[][] scores = new String[r.length][];
        for (int i = 0; i < r.length; i++) {
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(r[i]));
                scores[i] = new String[]{"" + in.readInt(), in.readUTF()};
            } catch (Exception e) {
                scores[i] = new String[]{"0", ""};
            }
        }
        return scores;
    }

    public static void addRecord(int score, String date, String name) {
        String[][] old = highscores(name);
        Vector kept = new Vector();
        for (int i = 0; i < old.length; i++) {
            kept.addElement(old[i]);
        }
        int at = 0;
        while (at < kept.size() && Integer.parseInt(((String[]) kept.elementAt(at))[0]) >= score) {
            at++;
        }
        kept.insertElementAt(new String[]{"" + score, date}, at);
        if (kept.size() > MAX_HIGHSCORES) {
            kept.setSize(MAX_HIGHSCORES);
        }
        delete("hs" + name);
        for (int i = 0; i < kept.size(); i++) {
            String[] entry = (String[]) kept.elementAt(i);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeInt(Integer.parseInt(entry[0]));
                out.writeUTF(entry[1]);
                write("hs" + name, bytes.toByteArray(), false);
            } catch (Exception e) {
                System.out.println("Error " + e);
            }
        }
    }

    /** Records of the saved game: the deal, then one per move. */
    public static int savedCount(String name) {
        return read("save" + name, true).length;
    }

    public static boolean hasSavedGame(String name) {
        return savedCount(name) > 0;
    }

    /** the saved game as it stands now, or null */
    public static byte[] currentGame(String name) {
        byte[][] r = read("save" + name, true);
        return (r.length == 0) ? null : r[r.length - 1];
    }

    /** the score of the saved game: the first number of its record */
    public static int lastScore(String name) {
        return readInt(currentGame(name), 0);
    }

    /** Saves a game state: a new record after a move, or in place of the last one. */
    public static void saveMove(String name, byte[] state, boolean replaceLast) {
        write("save" + name, state, replaceLast);
    }

    /** Archives an abandoned game among the losses. */
    public static void saveGame(byte[] game, String name) {
        write("loss" + name, game, false);
    }

    public static void resetGame(String name) {
        delete("save" + name);
    }

    public static void saveTheme(int theme) {
        write("theme", ints(new int[]{theme}), true);
    }

    public static int theme() {
        byte[][] r = read("theme");
        return (r.length == 0) ? 0 : readInt(r[0], 0);
    }

    /** Splits a text at its line breaks and between words so that each line fits the width. */
    public static Vector wrap(String text, Font font, int width) {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        int start = 0;
        for (int i = 0; i <= text.length(); i++) {
            char c = (i < text.length()) ? text.charAt(i) : '\n';
            if (c == '\r') {
                continue;
            }
            if (c == '\n') {
                lines.addElement(line.toString());
                line.setLength(0);
                continue;
            }
            line.append(c);
            if (font.stringWidth(line.toString()) > width) {
                String s = line.toString();
                int cut = s.lastIndexOf(' ');
                if (cut <= 0) {
                    cut = s.length() - 1;
                }
                lines.addElement(s.substring(0, cut));
                line.setLength(0);
                line.append(s.substring(cut).trim());
            }
        }
        return lines;
    }

    /** Draws a message box in the middle of the screen. */
    public static void drawMessage(Graphics g, String message) {
        Font font = GameResources.boldSmallFont;
        int width = g.getClipWidth() - 20;
        Vector lines = wrap(message, font, width - 10);
        int height = lines.size() * font.getHeight() + 10;
        int x = g.getClipX() + 10;
        int y = g.getClipY() + (g.getClipHeight() - height) / 2;
        g.setColor(0, 0, 0);
        g.fillRect(x, y, width, height);
        g.setColor(255, 255, 255);
        g.drawRect(x, y, width, height);
        g.setFont(font);
        for (int i = 0; i < lines.size(); i++) {
            String s = (String) lines.elementAt(i);
            g.drawString(s, x + (width - font.stringWidth(s)) / 2, y + 5 + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }
}
