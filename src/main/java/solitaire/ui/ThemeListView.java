package solitaire.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import solitaire.GameResources;

/**
 * The list of the 13 card covers drawn by the menu: rows 30 pixels high from the top of the
 * screen, the right 80 pixels being the scroll area (the upper half scrolls up, the lower down).
 */
public final class ThemeListView {

    public static final int COUNT = 13;
    public static final int ROW_HEIGHT = 30;
    /** true when the list is used by pointer: it then shows the covers from 0 or from 4 */
    public static boolean touch = true;
    /** the cover images, also drawn as the backs of face-down cards */
    public static Image[] covers;

    private ThemeListView() {
    }

    public static void prepare() {
        if (covers == null) {
            covers = new Image[COUNT];
            for (int i = 0; i < COUNT; i++) {
                covers[i] = BaseCanvas.image("/covers/cover" + i + ".png");
            }
        }
    }

    public static void draw(Graphics g, int themeIndex, int listScrollY) {
        int width = g.getClipX() + g.getClipWidth();
        int height = g.getClipY() + g.getClipHeight();
        int visible = (height - 40) / ROW_HEIGHT;
        int first = listScrollY;
        if (touch) {
            first = (listScrollY > 0) ? 4 : 0;
        } else if (themeIndex >= first + visible) {
            first = themeIndex - visible + 1;
        } else if (themeIndex < first) {
            first = themeIndex;
        }
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, width, height);
        g.setFont(GameResources.boldSmallFont);
        for (int row = 0; row < visible && first + row < COUNT; row++) {
            int i = first + row;
            int y = row * ROW_HEIGHT;
            if (i == themeIndex) {
                g.setColor(46, 125, 79);
                g.fillRect(0, y, width - 80, ROW_HEIGHT);
            }
            if (covers[i] != null) {
                g.setClip(4, y + 2, 24, ROW_HEIGHT - 4);
                g.drawImage(covers[i], 4, y + 2, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, width, height);
            }
            g.setColor(255, 255, 255);
            g.drawString("Обложка " + (i + 1), 36, y + (ROW_HEIGHT - g.getFont().getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        }
        // scroll arrows in the right 80 pixels
        int cx = width - 40;
        g.setColor(200, 200, 200);
        g.fillTriangle(cx - 12, height / 4 + 8, cx + 12, height / 4 + 8, cx, height / 4 - 8);
        g.fillTriangle(cx - 12, height * 3 / 4 - 28, cx + 12, height * 3 / 4 - 28, cx, height * 3 / 4 - 12);
    }
}
