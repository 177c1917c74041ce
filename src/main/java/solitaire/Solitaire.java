package solitaire;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import solitaire.ui.BaseCanvas;
import solitaire.utils.GameRecords;

/**
 * The MIDlet: opens the menu on the game list and keeps it, so that a game can go back to it.
 */
public class Solitaire extends MIDlet {

    /** the canvas of the game last opened from the menu */
    public BaseCanvas canvas;
    /** index of the chosen game in GameResources.gameNames */
    public int gameNo = 0;
    /** index of the chosen card cover */
    public int theme = 0;
    public MenuCanvas menu;

    protected void startApp() {
        Display display = Display.getDisplay(this);
        // startApp runs again after every pause, so the menu and the theme are built only the
        // first time and the menu keeps its state.
        if (menu == null) {
            theme = GameRecords.theme();
            menu = new MenuCanvas(this, display);
        }
        display.setCurrent(menu);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /**
     * The MIDlet's own destroyApp is called before notifyDestroyed, because notifyDestroyed does
     * not call it.
     */
    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
