/*
 * Runs the main menu screen as a full-screen canvas: a list of games, a per-game menu (continue,
 * new game, back to the list, highscores, statistics, themes, rules, authors), and two option
 * lists, one for suit count and one for difficulty. Which screen is drawn depends on the shared
 * flags showingStats, showingHighscores and inThemeList, checked before menuState, while row marks
 * the highlighted entry, with -1 meaning none. pointerPressed turns taps into a row or a theme and
 * then calls keyPressed with a key code, so taps and keys drive one state machine. Starting a new
 * game books an unfinished saved game as a loss in GameRecords, builds the matching game canvas
 * into game.canvas and makes it current on the Display.
 */
package solitaire;

import java.util.Calendar;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import solitaire.ui.BaseCanvas;
import solitaire.ui.ChineseCanvas;
import solitaire.ui.FreeCellCanvas;
import solitaire.ui.GolfCanvas;
import solitaire.ui.KlondikeCanvas;
import solitaire.ui.PyramidCanvas;
import solitaire.ui.SpideretteCanvas;
import solitaire.ui.SpiderCanvas;
import solitaire.ui.TextListMenu;
import solitaire.ui.ThemeListView;
import solitaire.ui.TriPeaksCanvas;
import solitaire.ui.YukonCanvas;
import solitaire.utils.GameRecords;

/**
 * Main menu screen: game selection, per-game options, theme list,
 * highscores and statistics.
 */
public final class MenuCanvas extends BaseCanvas
{

    /**
     * Cached canvas size. paint refreshes it from getWidth and getHeight in every mode except the
     * theme list, and pointerPressed reads these values to find the soft-key band and the menu
     * rows.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Button and background images loaded by the constructor. A field whose load throws, and any
     * later image in the same try block, keeps its default null.
     */
    Image menuBack = null;
    Image footer;
    Image selectButton;
    Image selectSelectedButton;
    Image exitButton;
    Image exitSelectedButton;
    Image backButton;
    Image backSelectedButton;
    Image yesButton;
    Image yesSelectedButton;
    Image noButton;
    Image noSelectedButton;
    Image selectBackground;
    /**
     * Highlighted entry of the current list. -1 means nothing is highlighted. It is the start
     * value on pointer devices and is set again after most touch actions; key navigation and taps
     * overwrite it.
     */
    public int row = 0;
    /**
     * Chooses the selected variant of the select button while the theme list is drawn. It is set
     * when a select key is handled and cleared by the worker thread or on entering the theme list.
     */
    boolean keyHeld = false;
    /**
     * When false in the per-game menu, paint leaves the row 0 slot empty, and keyPressed raises
     * minRow to 1 so up and down navigation skip that slot.
     */
    public boolean canContinue = false;
    /**
     * Set by the right soft key. In touch mode it selects the highlighted exit image, and the back
     * worker thread clears it once it has acted.
     */
    boolean exitRequested = false;
    /**
     * 0 is the game list, 1 the per-game menu, 4 the suit list and 5 the difficulty list. State 2
     * appears when the worker thread in keyPressed increments state 1 after a continue; paint then
     * keeps the previous menuItems with the 36-pixel offset, and pointerPressed maps 2 back to 1.
     */
    public int menuState = 0;
    String[] menuItems;
    /**
     * Game whose per-game menu is open, copied from game.gameNo by the worker thread when the game
     * list is left. It chooses the branch taken on select and the canvas class built.
     */
    public int selectedGame = 0;
    /**
     * Game that last received a canvas. A continue reuses game.canvas only while this equals
     * selectedGame; otherwise a new canvas is built.
     */
    public int lastGame = 0;
    Solitaire game;
    Display display;
    /**
     * Built once here and reused each time the authors entry is selected, unlike the rules menu,
     * which is created anew on each select.
     */
    TextListMenu authorsMenu;
    /**
     * reference to the canvas of the currently selected game
     */
    BaseCanvas gameCanvas;
    /**
     * While true, paint draws ThemeListView, and keyPressed sends up, down and select to theme
     * selection before any other handling.
     */
    public boolean inThemeList = false;
    public boolean backPressed = false;
    /**
     * True while the current action came from the pointer. It decides whether buttons flash in
     * their pressed look and whether row returns to -1 afterwards. keyPressed recomputes it from
     * pointerDown on each call.
     */
    public boolean touch = true;
    /**
     * Raises the overwrite prompt: paint shows the warning message and swaps the footer to yes and
     * no, and the next select or back answers it.
     */
    public boolean confirmOverwrite = false;
    /**
     * confirmHighlight, noPressed and yesPressed only drive the 200 ms pressed look of the yes or
     * no button after a tap. confirmed records that the prompt was accepted, so the next pass
     * through a new-game branch goes ahead.
     */
    public boolean confirmHighlight = false;
    public boolean confirmed = false;
    public boolean noPressed = false;
    public boolean yesPressed = false;
    /**
     * Together with a non-null loadingText, this makes paint draw the loading message over
     * whatever mode is shown.
     */
    public boolean isLoading = false;
    /**
     * Theme chosen in the list. Keys move it between 0 and 12, and a tap sets it from the row hit.
     */
    int themeIndex = 0;
    /**
     * Scroll position handed to ThemeListView.draw. Taps only set it to 0 or 1; the stepwise
     * changes between 0 and 5 apply when touch is false.
     */
    int listScrollY = 0;
    /**
     * Set by pointerPressed just before it calls keyPressed and cleared by keyPressed. It is the
     * only way keyPressed learns that a call came from a tap.
     */
    boolean pointerDown = false;
    String loadingText;
    /**
     * dealingText is shown while a new game is prepared, loadingMessage while a canvas is built to
     * continue a saved game.
     */
    String dealingText = "Подождите. Раздаются карты...";
    String loadingMessage = "Загрузка игры";
    /**
     * These two flags take priority over every other mode in paint. While either is set,
     * keyPressed ignores every code except -7.
     */
    boolean showingHighscores = false;
    boolean showingStats = false;
    /**
     * Rows of the suit list map in order to 1, 2 and 4 suits in the state 4 handler. In the
     * difficulty list, row 0 passes true to SpideretteCanvas and row 1 passes false.
     */
    String[] suitOptions = {"1 Масть", "2 Масти", "4 Масти"};
    String[] difficultyOptions = {"Лёгкая", "Стандартная"};

    /**
     * Stores the game and display, measures the screen, loads the images, picks the starting row
     * from pointer support, switches to full screen and builds the authors menu.
     */
    public MenuCanvas(Solitaire game, Display display) {
        super(game, display);
        this.display = display;
        this.game = game;
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();

        ThemeListView.prepare();

        // Selected button images load in their own try block, so a failure here does not stop the
        // normal images below from loading.
        try {
            selectSelectedButton = Image.createImage("/buttons/select_selected_button.png");
            exitSelectedButton = Image.createImage("/buttons/exit_selected_button.png");
            backSelectedButton = Image.createImage("/buttons/back_selected_button.png");
            yesSelectedButton = Image.createImage("/buttons/yes_selected_button.png");
            noSelectedButton = Image.createImage("/buttons/no_selected_button.png");
        } catch (Exception e) {
            System.out.println("Error loading Image");
        }
        try {
            menuBack = Image.createImage("/menu_back.jpg");
            footer = Image.createImage("/buttons/footer.png");
            exitButton = Image.createImage("/buttons/exit_button.png");
            selectButton = Image.createImage("/buttons/select_button.png");
            backButton = Image.createImage("/buttons/back_button.png");
            yesButton = Image.createImage("/buttons/yes_button.png");
            noButton = Image.createImage("/buttons/no_button.png");
            selectBackground = Image.createImage("/select_background.png");
        } catch (Exception e) {
            System.out.println("Error loading Image");
        }

        // Pointer devices start with no highlight so the first tap picks a row; key-only devices
        // start on row 0.
        if (hasPointerEvents()) {
            row = -1;
            touch = true;
        } else {
            row = 0;
            touch = false;
        }

        setFullScreenMode(true);
        authorsMenu = new TextListMenu(game, this.display, "Авторы", 3);

    }

    /**
     * Draws one of four modes, checked in order: statistics, highscores, theme list, then the menu
     * lists. The loading overlay and the overwrite warning are drawn last, so they sit on top of
     * whichever mode was drawn.
     */
    protected final void paint(Graphics g) {
    System.out.println("Drawing menu - at paint from GameListScreen TOUCH status " + touch + " " + menuState);
    if (game.canvas == null) {
      System.out.println("PAINT CANVAS IS NULL");
    }
    if (showingStats) {
        System.out.println("stats");
        
        g.setColor(0,0,0);
        // Size is re-read on each paint of this mode, so a change of canvas size is picked up
        // before the black fill and the layout.
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        g.fillRect(0,0,screenWidth, screenHeight);
        System.out.println("s1");
        g.drawImage(menuBack, 0, 0, Graphics.TOP | Graphics.LEFT);
        System.out.println("s2");
        g.setColor(225,225,225);
      Font font = GameResources.boldSmallFont;
      g.setFont(font);
      int percent = 0;
      int losses = 0;
      int wins = 0;

      System.out.println("s3");
      // game.gameNo picks the GameRecords key. Each case fills statValues at the same indexes as
      // statLabels: totals, rounded win percentage, best time in seconds, current counts, then the
      // two maximum values.
      switch (game.gameNo) {
        case 0:
        // Totals are the lengths of the win and loss arrays that GameRecords returns. winPercent
        // turns them into a rounded percentage, with 0 when both are zero.
        losses = GameRecords.losses("Klondike").length;
        wins = GameRecords.wins("Klondike").length;
        percent = winPercent(wins, losses);
        statValues[0] = "" + wins;
        statValues[1] = "" + losses;
        statValues[2] = "" + percent + "%";
        statValues[3] = "" + GameRecords.bestTime("Klondike") + " сек";
        statValues[4] = "" + GameRecords.currentWins("Klondike");
        statValues[5] = "" + GameRecords.currentLosses("Klondike");
        statValues[6] = "" + GameRecords.maxWinStreak("Klondike");
        statValues[7] = "" + GameRecords.maxLossStreak("Klondike");
        break;

        case 1:
        losses = GameRecords.losses("FreeCell").length;
        wins = GameRecords.wins("FreeCell").length;
        percent = winPercent(wins, losses);
        statValues[0] = "" + wins;
        statValues[1] = "" + losses;
        statValues[2] = "" + percent + "%";
        statValues[3] = "" + GameRecords.bestTime("FreeCell") + " сек";
        statValues[4] = "" + GameRecords.currentWins("FreeCell");
        statValues[5] = "" + GameRecords.currentLosses("FreeCell");
        statValues[6] = "" + GameRecords.maxWinStreak("FreeCell");
        statValues[7] = "" + GameRecords.maxLossStreak("FreeCell");
        break;

        case 2:
        losses = GameRecords.losses("Паук").length;
        wins = GameRecords.wins("Паук").length;
        percent = winPercent(wins, losses);
        statValues[0] = "" + wins;
        statValues[1] = "" + losses;
        statValues[2] = "" + percent + "%";
        statValues[3] = "" + GameRecords.bestTime("Паук") + " сек";
        statValues[4] = "" + GameRecords.currentWins("Паук");
        statValues[5] = "" + GameRecords.currentLosses("Паук");
        statValues[6] = "" + GameRecords.maxWinStreak("Паук");
        statValues[7] = "" + GameRecords.maxLossStreak("Паук");
        break;
        
        case 3:
        losses = GameRecords.losses("Пирамида").length;
        wins = GameRecords.wins("Пирамида").length;
        percent = winPercent(wins, losses);
        statValues[0] = "" + wins;
        statValues[1] = "" + losses;
        statValues[2] = "" + percent + "%";
        statValues[3] = "" + GameRecords.bestTime("Пирамида") + " сек";
        statValues[4] = "" + GameRecords.currentWins("Пирамида");
        statValues[5] = "" + GameRecords.currentLosses("Пирамида");
        statValues[6] = "" + GameRecords.maxWinStreak("Пирамида");
        statValues[7] = "" + GameRecords.maxLossStreak("Пирамида");
        break;
        
        case 4:
        losses = GameRecords.losses("TriPeaks").length;
        wins = GameRecords.wins("TriPeaks").length;
        percent = winPercent(wins, losses);
        statValues[0] = "" + wins;
        statValues[1] = "" + losses;
        statValues[2] = "" + percent + "%";
        statValues[3] = "" + GameRecords.bestTime("TriPeaks") + " сек";
        statValues[4] = "" + GameRecords.currentWins("TriPeaks");
        statValues[5] = "" + GameRecords.currentLosses("TriPeaks");
        statValues[6] = "" + GameRecords.maxWinStreak("TriPeaks");
        statValues[7] = "" + GameRecords.maxLossStreak("TriPeaks");
        break;
        
        case 5:
        losses = GameRecords.losses("Гольф").length;
        wins = GameRecords.wins("Гольф").length;
        percent = winPercent(wins, losses);
        statValues[0] = "" + wins;
        statValues[1] = "" + losses;
        statValues[2] = "" + percent + "%";
        statValues[3] = "" + GameRecords.bestTime("Гольф") + " сек";
        statValues[4] = "" + GameRecords.currentWins("Гольф");
        statValues[5] = "" + GameRecords.currentLosses("Гольф");
        statValues[6] = "" + GameRecords.maxWinStreak("Гольф");
        statValues[7] = "" + GameRecords.maxLossStreak("Гольф");
        break;
        
        case 6:
        losses = GameRecords.losses("Chinese").length;
        wins = GameRecords.wins("Chinese").length;
        percent = winPercent(wins, losses);
        statValues[0] = "" + wins;
        statValues[1] = "" + losses;
        statValues[2] = "" + percent + "%";
        statValues[3] = "" + GameRecords.bestTime("Chinese") + " сек";
        statValues[4] = "" + GameRecords.currentWins("Chinese");
        statValues[5] = "" + GameRecords.currentLosses("Chinese");
        statValues[6] = "" + GameRecords.maxWinStreak("Chinese");
        statValues[7] = "" + GameRecords.maxLossStreak("Chinese");
        break;
        
        case 7:
        losses = GameRecords.losses("Yukon").length;
        wins = GameRecords.wins("Yukon").length;
        percent = winPercent(wins, losses);
        statValues[0] = "" + wins;
        statValues[1] = "" + losses;
        statValues[2] = "" + percent + "%";
        statValues[3] = "" + GameRecords.bestTime("Yukon") + " сек";
        statValues[4] = "" + GameRecords.currentWins("Yukon");
        statValues[5] = "" + GameRecords.currentLosses("Yukon");
        statValues[6] = "" + GameRecords.maxWinStreak("Yukon");
        statValues[7] = "" + GameRecords.maxLossStreak("Yukon");
        break;
        
        case 8:
        losses = GameRecords.losses("Spiderette").length;
        wins = GameRecords.wins("Spiderette").length;
        percent = winPercent(wins, losses);
        statValues[0] = "" + wins;
        statValues[1] = "" + losses;
        statValues[2] = "" + percent + "%";
        statValues[3] = "" + GameRecords.bestTime("Spiderette") + " сек";
        statValues[4] = "" + GameRecords.currentWins("Spiderette");
        statValues[5] = "" + GameRecords.currentLosses("Spiderette");
        statValues[6] = "" + GameRecords.maxWinStreak("Spiderette");
        statValues[7] = "" + GameRecords.maxLossStreak("Spiderette");
        break;
      }
      // Each label and its value are joined and centred, 28 pixels apart from y = 36, so the
      // eighth line sits at 36 + 7 × 28 = 232.
      for (int i = 0; i < statLabels.length; i++) {
        String label = statLabels[i] + ": " + statValues[i];
        int x = font.stringWidth(label);
          g.setColor(255,255,255);
        g.drawString(label, (screenWidth - x)/2, 36 + (28 * i), Graphics.LEFT | Graphics.TOP);
      }
        // Footer and back button are anchored to the bottom corners. The back button shows its
        // selected image while backPressed is set.
        g.drawImage(footer, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        System.out.println("at BACKHI 1");
        g.drawImage((backPressed)?backSelectedButton:backButton, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        
  } else if (showingHighscores) {
      System.out.println("highscores");
      g.setColor(0,0,0);
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
      g.fillRect(0,0,screenWidth, screenHeight);
      g.drawImage(menuBack, 0, 0, Graphics.TOP | Graphics.LEFT);
      g.setColor(225,225,225);
      Font font = GameResources.boldSmallFont;
      g.setFont(font);
      // Starts empty, so a gameNo outside 0 to 8 gives the no-records message instead of a null
      // array.
      String[][] highscores = new String[0][0];

      switch (game.gameNo) {
        case 0:
        highscores = GameRecords.highscores("Klondike");
        break;

        case 1:
        highscores = GameRecords.highscores("FreeCell");
        break;

        case 2:
        highscores = GameRecords.highscores("Паук");
        break;
        
        case 3:
        highscores = GameRecords.highscores("Пирамида");
        break;
        
        case 4:
        highscores = GameRecords.highscores("TriPeaks");
        break;
        
        case 5:
        highscores = GameRecords.highscores("Гольф");
        break;
        
        case 6:
        highscores = GameRecords.highscores("Chinese");
        break;
        
        case 7:
        highscores = GameRecords.highscores("Yukon");
        break;
        
        case 8:
        highscores = GameRecords.highscores("Spiderette");
        break;
        
      }
      // With no records, a single centred message is drawn at y = 120 in place of the list.
      if (highscores.length == 0) {
        String label = "Рекорды не набраны";
        int x = font.stringWidth(label);
        g.setColor(225,225,225);
        g.drawString(label, (screenWidth - x)/2, 120, Graphics.LEFT | Graphics.TOP);

      }
      for (int i = 0; i < highscores.length; i++) {
        // Each highscore entry holds two strings drawn after its rank. Screens wider than 128
        // pixels get five spaces between the fields, narrower ones a single space. Rows use the
        // same 36 + 28 × i spacing as the statistics.
        String label = (screenWidth > 128)?((i + 1) + ".     " + highscores[i][0] + "     " + highscores[i][1]):((i + 1) + ". " + highscores[i][0] + " " + highscores[i][1]);
        int x = font.stringWidth(label);
        g.setColor(225,225,225);
        g.drawString(label, (screenWidth - x)/2, 36 + (28 * i), Graphics.LEFT | Graphics.TOP);
      }
      
        g.drawImage(footer, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        System.out.println("at BACKHI 2");
        g.drawImage((backPressed)?backSelectedButton:backButton, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);

    
    } else if (inThemeList) {
        System.out.println("AT GAME LIST Paint");

        // prepare runs on each paint of the list as well as in the constructor. The current touch
        // flag is copied into the view before it draws the themes from themeIndex and listScrollY.
        ThemeListView.prepare();
        ThemeListView.touch = touch;

        ThemeListView.draw(g, themeIndex, listScrollY);
        g.drawImage(footer, 0, screenHeight,Graphics.BOTTOM | Graphics.LEFT);

      
        // The select button is only drawn for key input. Its selected image follows keyHeld.
        if (!touch) {
          g.drawImage((keyHeld)?selectSelectedButton:selectButton, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        }
        System.out.println("at BACKHI 3");
        g.drawImage((backPressed)?backSelectedButton:backButton, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        if (!touch) {
          g.drawImage((keyHeld)?selectSelectedButton:selectButton, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        }
    }
    else {
        System.out.println("othter");

        
        g.setColor(0,0,0);
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        g.fillRect(0,0,screenWidth, screenHeight);
        g.drawImage(menuBack, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(225,225,225);

        System.out.println("other2 " + menuState);
            Font font = GameResources.boldSmallFont;
            g.setFont(font);
            // Top of the first row: 24 pixels for the game list, 60 for the two option lists and
            // 36 for the rest. pointerPressed uses the same offsets to map a tap back to a row.
            int offset = 36;
            if (menuState == 0) {

            // Drawing the game list also resets GameRecords.selectedIndex to 0 on each paint.
            menuItems = GameResources.gameNames;
            GameRecords.selectedIndex = 0;
            offset = 24;
            }
            else if (menuState == 1) {
            menuItems = GameResources.menuItems;
            }
            else if (menuState == 4) {
                System.out.println("spider_Options" + menuState);
                menuItems = suitOptions;
                offset = 60;
            }
            else if (menuState == 5) {
                System.out.println("spiderette_Options" + menuState);
                menuItems = difficultyOptions;
                offset = 60;
            }
            // Rows are 28 pixels apart, so with offset 36 row 2 starts at y = 92. The text is
            // centred across the screen and vertically inside the selectBackground height, so the
            // highlight image drawn for the current row lines up with its text.
            for (int i = 0; i < menuItems.length; i++) {
                String item = menuItems[i];
                
                // the "continue" entry is hidden when there is no saved game
                if (canContinue || i != 0 || menuState != 1) {
                    int x = font.stringWidth(item);
                    if (row == i) {
                      System.out.println("other3");
                        g.setColor(255,255,255);
                        if (i >= 0) {
                            g.drawImage(selectBackground, (screenWidth - selectBackground.getWidth()) / 2, offset + i * 28, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    else {
                        g.setColor(255,255,255);
                    }
                    g.drawString(item, (screenWidth - x)/2, offset + i * 28 + (selectBackground.getHeight() - g.getFont().getHeight())/2, Graphics.TOP | Graphics.LEFT);
                }
            }
      System.out.println("other4");
      g.drawImage(footer, 0, screenHeight,Graphics.BOTTOM | Graphics.LEFT);
      // While the prompt is up, yes sits in the left corner and no in the right. A button shows
      // its selected image only while its pressed flag is set; outside the highlight flash this
      // also needs touch to be true.
      if (confirmOverwrite) {
        System.out.println("Drawing YES/NO click for delete yes no touch flashDelete " + yesPressed + " " + noPressed + "  " + touch + " " + menuState + " " + confirmHighlight);
        if (confirmHighlight) {
            g.drawImage(((!yesPressed && confirmHighlight))?yesButton:yesSelectedButton, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(((!noPressed && confirmHighlight))?noButton:noSelectedButton, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);

        }
        else {
            g.drawImage(((yesPressed && touch))?yesSelectedButton:yesButton, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
              g.drawImage(((noPressed && touch))?noSelectedButton:noButton, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        }
        System.out.println("other5");

      }
      else {
        // Without the prompt, the right corner shows back in the option lists and exit everywhere
        // else. Either one shows its selected image only for touch input with its flag set. The
        // select button on the left is drawn only for key input.
        if (!touch) {
          g.drawImage(selectButton, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        }
        System.out.println("at BACKHI 4 touch " + touch);
        
        g.drawImage((menuState == 4 || menuState == 5)?((backPressed && touch)?backSelectedButton:backButton):((exitRequested && touch)?exitSelectedButton:exitButton), screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
      }
    }
    // isLoading is not cleared in this class, so the overlay shows only while loadingText is
    // non-null; the continue branches null it when they reuse a canvas.
    if (isLoading && loadingText != null) {
        System.out.println("IS LOADING");
        GameRecords.drawMessage(g, loadingText);
    }
    if (confirmOverwrite) {
        GameRecords.drawMessage(g, "Предыдущая игра будет потеряна! Далее?");
    }

    System.out.println("DONE PAINT");
  }



  /**
   * Handles key codes, and through pointerPressed also taps: -1 and -2 move the row, -5 and -6
   * select, -7 goes back or answers no, and -3 and -4 are ignored. The method is synchronized, but
   * the back step and the menu transitions run on worker threads that change the same fields and
   * repaint later.
   */
  public final synchronized void keyPressed(int i) {
    System.out.println("|||||||||||||||||||||||||status " + menuState + " " + row);
    // Lowest reachable row. In the per-game menu without a saved game it is 1, so navigation skips
    // the hidden continue slot.
    int minRow = (menuState == 1 && !canContinue)?1:0;

    if (i != -6 && i != -7) {
      touch = false;
    }
    // touch is true only when pointerPressed set pointerDown just before calling. Clearing
    // pointerDown here makes any nested keyPressed call count as key input.
    touch = pointerDown;
    pointerDown = false;

    // In the theme list, up, down and select act on themeIndex and return at once. Other codes,
    // including -6 and -7, continue to the normal handling.
    if (inThemeList && (i == -1 || i == -2 || i == -5)) {
      if (i == -1) {
        if (themeIndex > 0) {
          themeIndex--;
        }
      }
      else if (i == -2) {
        // Down counts up to 12 and then wraps to 0, while up stops at 0 without wrapping.
        if (themeIndex < 12) {
          themeIndex++;
        }
        else {
          themeIndex = 0;
        }
      }
      else if (i == -5) {
        // Select stores the theme on the game and in GameRecords, closes the list and, for key
        // input, highlights row 5, the theme entry of the per-game menu.
        game.theme = themeIndex;
        GameRecords.saveTheme(themeIndex);
        inThemeList = false;
        row = (!touch)?5:-1;
      }
      repaint();
      return;
    }
    // While highscores or statistics are showing, only -7 is acted on, so it is the only way back
    // from those screens.
    if (i != -7 && (showingHighscores || showingStats)) {
      return;
    }
    System.out.println("AT SwiTCH KEYCODE " + i + " " + menuState);
    switch (i) {

      case -7:
            System.out.println("IIIIII");
            // -7 during the prompt means no. With touch, the no button is painted selected for 200
            // ms through synchronous repaints; then the prompt is dropped, nothing starts and
            // confirmed is left as it was.
            if (confirmOverwrite) {
                System.out.println("at delete");
                if (touch) {
                    confirmHighlight = true;
                    noPressed = true;
                    System.out.println("BEFORE PAINT HIGHTLIGHT3");
                    repaint();
                    serviceRepaints();
                    try {
                        Thread.sleep(200);
                    }
                    catch (Exception ex) {
                        System.out.println("Error" + ex);
                    }
                    noPressed = false;
                    row = -1;
                    repaint();
                    serviceRepaints();
                    System.out.println("AFTER PAINT HIGHTLIGHT3");
                    confirmHighlight = false;
                }
                confirmOverwrite = false;
                repaint();
                return;
            }
            // Both flags give the right soft button its selected look on the next paint. The step
            // back runs on a worker thread that does the 200 ms sleep, so keyPressed returns
            // without blocking.
            exitRequested = true;
            backPressed = true;
            repaint();
        Thread th = new Thread() {
          public void run() {
          try {
            System.out.println("in thread " + exitRequested);
                  if (touch) {
                    repaint();
                    serviceRepaints();
                    Thread.sleep(200);
                    repaint();
                    serviceRepaints();
                  }
                    
          // Undoes one level, first match wins. Highscores, statistics and both option lists
          // return to state 1. exitRequested was set just before, so in state 1 with row 5 and no
          // theme list the game exits. An open theme list is closed. Otherwise states 0 and 1 call
          // game.exit().
          if (confirmOverwrite) {
            confirmOverwrite = false;

          }
          else if (showingHighscores) {
            menuState = 1;
            showingHighscores = false;
            repaint();
          }
          else if (showingStats) {
            menuState = 1;
            showingStats = false;

          }
          else if (menuState == 4 || menuState == 5) {
            menuState = 1;
            repaint();
          }
          else if (exitRequested && row == 5 && menuState == 1) {
            if (inThemeList) {
              System.out.println("IS GAMELIST");
              }
            else {
              game.exit();
            }
            System.out.println("AT NO EXIT");
            inThemeList = false;
          }
          else if (inThemeList) {
            inThemeList = false;
          }
          else if ((exitRequested || backPressed) && (menuState == 0 || menuState == 1)) {
            System.out.println("at exit " + exitRequested);

            game.exit();

          }
      	      System.out.println("ATblah " + exitRequested);
            

      // Whichever branch ran, the back flags and showingHighscores are cleared and the screen is
      // repainted. showingStats is only cleared in its own branch.
      exitRequested = false;
      backPressed = false;
      showingHighscores = false;
      repaint();
          }
          catch (Exception e) {
            System.out.println("Thread interruped");
          }
        }
        };
        th.start();
      return;

      case -6:
      case -5:
            // Select is ignored while nothing is highlighted, which is why touch paths set row
            // from the tap before calling here.
            if (row != -1) {
                keyHeld = true;
        
        // In the game list, the highlighted row becomes game.gameNo, and canContinue is first set
        // from hasSavedGame for that game's record key. The worker thread below recomputes
        // canContinue with savedCount before the per-game menu is shown.
        if (menuState == 0) {
          game.gameNo = row;
          switch (game.gameNo) {
            case 0:
              canContinue = GameRecords.hasSavedGame("Klondike");
            break;
             
            case 1:
              canContinue = GameRecords.hasSavedGame("FreeCell");
            break;
               
            case 2:
              canContinue = GameRecords.hasSavedGame("Паук");
            break;
            
            case 3:
              canContinue = GameRecords.hasSavedGame("Пирамида");
            break;
            
            case 4:
              canContinue = GameRecords.hasSavedGame("TriPeaks");
            break;
            
            case 5:
              canContinue = GameRecords.hasSavedGame("Гольф");
            break;
            
            case 6:
              canContinue = GameRecords.hasSavedGame("Chinese");
            break;
            
            case 7:
              canContinue = GameRecords.hasSavedGame("Yukon");
            break;
            
            case 8:
              canContinue = GameRecords.hasSavedGame("Spiderette");
            break;
          }

          System.out.println(" MIDLET GAME NUMBER IS " + game.gameNo);
        }

        // Select during the overwrite prompt means "yes". It sets confirmed so the new-game branch
        // below skips the prompt this time; any other select clears it.
        if (confirmOverwrite) {
          // With touch, the yes button is painted selected for 200 ms by a synchronous repaint, a
          // sleep and a second repaint, and then the highlight flags are cleared.
          if (touch) {
            confirmHighlight = true;
            yesPressed = true;
            System.out.println("BEFORE PAINT HIGHTLIGHT3");
            repaint();
            serviceRepaints();
            try {

              Thread.sleep(200);
            }
            catch (Exception ex) {
              System.out.println("Error" + ex);
            }
            yesPressed = false;
            repaint();
            serviceRepaints();
            System.out.println("AFTER PAINT HIGHTLIGHT3");
            confirmHighlight = false;



          }
          confirmed = true;
        }
        else {
          confirmed = false;
        }
        // Reached by -6 in the theme list. The theme is saved, then keyPressed(-5) runs again;
        // pointerDown is already clear, so that nested call runs as key input, takes the
        // theme-list branch at the top, saves again, closes the list and highlights row 5.
        if (inThemeList) {
          game.theme = themeIndex;
          GameRecords.saveTheme(themeIndex);
          this.keyPressed(-5);
          return;
        }
        else if (menuState == 1 && selectedGame == 0 && row == 0) {
        System.out.println("LOADING 1 KLONDIKE " + selectedGame);

          isLoading = true;
          loadingText = loadingMessage;
          // Used only for the log. The difference is cut to whole seconds, so 2500 ms prints 2.
          int time1 = (int)System.currentTimeMillis();

          System.out.println(((game.canvas == null)?"canvas is null ":"canvas is not null ") + selectedGame + " " + lastGame);
          if (game.canvas == null || lastGame != selectedGame) {
            repaint();
            serviceRepaints();
            System.out.println("NEW CANVAS");
            game.canvas = null;
            System.gc();
            game.canvas = new KlondikeCanvas(game,display);
          }
          else {
            loadingText = null;
            System.out.println("NOT NEW CANVAS");
          }

          game.canvas.start(selectedGame);
          display.setCurrent(game.canvas);
          lastGame = selectedGame;
            
            int time2 = (int)System.currentTimeMillis();
            int time =  (time2 - time1)/1000;


            System.out.println("Total time from GAME LIST START " + time);

        }
        else if (menuState == 1 && selectedGame == 1 && row == 0) {
          isLoading = true;
          if (game.canvas == null) {
            System.out.println("canvas is null " + selectedGame + " " + lastGame);
          }
          if (game.canvas == null || lastGame != selectedGame) {
            loadingText = loadingMessage;
            repaint();
            serviceRepaints();
            System.out.println("NEW CANVAS");
            game.canvas = null;
            System.gc();
            game.canvas = new FreeCellCanvas(game,display);
          }
          else {
            loadingText = null;
            System.out.println("NOT NEW CANVAS");
          }
          game.canvas.start(selectedGame);
          display.setCurrent(game.canvas);
          lastGame = selectedGame;

        }
        else if (menuState == 1 && selectedGame == 2 && row == 0) {


          isLoading = true;

          System.out.println("Spider continue " + selectedGame + " " + lastGame);
          if (game.canvas == null) {
            System.out.println("Spider canvas is null " + selectedGame + " " + lastGame);
          }
          if (game.canvas == null || lastGame != selectedGame) {
            loadingText = loadingMessage;
            repaint();
            serviceRepaints();

            System.out.println("NEW CANVAS");
            game.canvas = null;
            System.gc();
            game.canvas = new SpiderCanvas(game,display,0);
          }
          else {
            System.out.println("NOT NEW CANVAS");
            loadingText = null;
          }
          game.canvas.start(selectedGame);
          display.setCurrent(game.canvas);
          lastGame = selectedGame;
        }
        else if (menuState == 1 && selectedGame == 3 && row == 0) {

          isLoading = true;
          if (game.canvas == null) {
            System.out.println("canvas is null " + selectedGame + " " + lastGame);
          }
                System.out.println("NEW CANVAS");
          if (game.canvas == null || lastGame != selectedGame) {
            loadingText = loadingMessage;
            repaint();
            serviceRepaints();

            System.out.println("NEW CANVAS");
            game.canvas = null;
            System.gc();
            game.canvas = new PyramidCanvas(game,display);
          }
          else {
            loadingText = null;
            System.out.println("NOT NEW CANVAS");
          }
          game.canvas.start(selectedGame);
          display.setCurrent(game.canvas);
          lastGame = selectedGame;
        }

        // triPeaks
        else if (menuState == 1 && selectedGame == 4 && row == 0) {

          isLoading = true;
          if (game.canvas == null) {
            System.out.println("canvas is null " + selectedGame + " " + lastGame);
          }
                System.out.println("NEW CANVAS");
          if (game.canvas == null || lastGame != selectedGame) {
            loadingText = loadingMessage;
            repaint();
            serviceRepaints();

            System.out.println("NEW CANVAS");
            game.canvas = null;
            System.gc();
            game.canvas = new TriPeaksCanvas(game,display);
          }
          else {
            loadingText = null;
            System.out.println("NOT NEW CANVAS");
          }
          game.canvas.start(selectedGame);
          display.setCurrent(game.canvas);
          lastGame = selectedGame;
        }

        // golf
        else if (menuState == 1 && selectedGame == 5 && row == 0) {

          isLoading = true;
          canContinue = false;
          if (game.canvas == null) {
            System.out.println("canvas is null " + selectedGame + " " + lastGame);
          }
          if (game.canvas == null || lastGame != selectedGame) {
            System.out.println("NEW CANVAS GOLF");
            loadingText = loadingMessage;
            repaint();
            serviceRepaints();

            System.out.println("NEW CANVAS");
            game.canvas = null;
            System.gc();
            game.canvas = new GolfCanvas(game,display);
          }
          else {
            loadingText = null;
            System.out.println("NOT NEW CANVAS GOLF");
          }
          game.canvas.start(selectedGame);
          display.setCurrent(game.canvas);
          lastGame = selectedGame;

        }

        //chinese
        else if (menuState == 1 && selectedGame == 6 && row == 0) {

          isLoading = true;
          if (game.canvas == null) {
            System.out.println("canvas is null " + selectedGame + " " + lastGame);
          }
                System.out.println("NEW CANVAS");
          if (game.canvas == null || lastGame != selectedGame) {
            loadingText = loadingMessage;
            repaint();
            serviceRepaints();

            System.out.println("NEW CANVAS");
            game.canvas = null;
            System.gc();
              game.canvas = new ChineseCanvas(game,display);
          }
          else {
            loadingText = null;
            System.out.println("NOT NEW CANVAS");
          }
          game.canvas.start(selectedGame);
          display.setCurrent(game.canvas);
          lastGame = selectedGame;

        }

        //Yukon
        else if (menuState == 1 && selectedGame == 7 && row == 0) {
          
          isLoading = true;
          if (game.canvas == null) {
            System.out.println("canvas is null " + selectedGame + " " + lastGame);
          }
                System.out.println("NEW CANVAS");
          if (game.canvas == null || lastGame != selectedGame) {
            loadingText = loadingMessage;
            repaint();
            serviceRepaints();

            System.out.println("NEW CANVAS");
            game.canvas = null;
            System.gc();
            game.canvas = new YukonCanvas(game,display);
          }
          else {
            loadingText = null;
            System.out.println("NOT NEW CANVAS");
          }
          game.canvas.start(selectedGame);
          display.setCurrent(game.canvas);
          lastGame = selectedGame;

        }

        //spiderette
        else if (menuState == 1 && selectedGame == 8 && row == 0) {

          isLoading = true;
          if (game.canvas == null) {
            System.out.println("canvas is null " + selectedGame + " " + lastGame);
          }
                System.out.println("NEW CANVAS");
          if (game.canvas == null || lastGame != selectedGame) {
            loadingText = loadingMessage;
            repaint();
            serviceRepaints();

            System.out.println("NEW CANVAS");
            game.canvas = null;
            System.gc();
            game.canvas = new SpideretteCanvas(game,display, true);
          }
          else {
            loadingText = null;
            System.out.println("NOT NEW CANVAS");
          }
          game.canvas.start(selectedGame);
          display.setCurrent(game.canvas);
          lastGame = selectedGame;

        }
        else if (menuState == 1 && selectedGame == 0 && row == 1) {
          int count = GameRecords.savedCount("Klondike");
          System.out.println("At save highscores comfirmed gameNo " + confirmed + " " + count);
          if (!confirmed && GameRecords.savedCount("Klondike") > 0) {
            confirmOverwrite = true;
            repaint();
            return;
          }
        System.out.println("LOADING 2 KLONDIKE");
          isLoading = true;
          confirmOverwrite = false;
          // The dealing message is painted synchronously before the slow record updates and the
          // canvas build that follow.
          loadingText = dealingText;
          repaint();
          serviceRepaints();
          int timeA = (int)System.currentTimeMillis();
          // an unfinished saved game counts as a loss
          if (GameRecords.hasSavedGame("Klondike")) {

                // The loss is booked only when savedCount exceeds 1: the current game is saved
                // back under the key, current wins drop to 0, current losses rise by one, and the
                // maximum loss streak is raised if passed; for example, 3 current losses against a
                // maximum of 2 stores 3.
                if (GameRecords.savedCount("Klondike") > 1) {
                  GameRecords.saveGame(GameRecords.currentGame("Klondike"), "Klondike");
                  GameRecords.setCurrentWins(0, "Klondike");
                  GameRecords.setCurrentLosses(GameRecords.currentLosses("Klondike") + 1, "Klondike");
                  int losses = GameRecords.currentLosses("Klondike");
                  if (losses > GameRecords.maxLossStreak("Klondike")) {
                    GameRecords.setMaxLossStreak(losses, "Klondike");
                  }

            }
          }
          // Date text is day/month/year. Calendar.MONTH is zero-based, hence the + 1, so March
          // prints as 3.
          Calendar calendar = Calendar.getInstance();
          String date = "" + calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
          
          // The last score is stored as a record only when it is above 0 and not exactly 52.
          int score = GameRecords.lastScore("Klondike");
          if ((score > 0) && (score != 52)) {
            GameRecords.addRecord(score, date, "Klondike");
          }
          // Records are reset before the new canvas is built. This path shows the canvas without
          // calling start, unlike the continue path.
          GameRecords.resetGame("Klondike");
  game.canvas = null;
  System.gc();
  game.canvas = new KlondikeCanvas(game,display);
            System.out.println("done new canvas2");
          
          display.setCurrent(game.canvas);
          int time = (int)System.currentTimeMillis();
          int timex = time - timeA;
          System.out.println("Total time from GAME LIST START " + timex);

          lastGame = selectedGame;
          return;

        }
        else if (menuState == 1 && selectedGame == 1 && row == 1) {
          if (!confirmed) {
            if (GameRecords.savedCount("FreeCell") > 0) {
              System.out.println("AT FREECELL OPTION");
              confirmOverwrite = true;
              repaint();
              return;
            }
          }

          isLoading = true;
          confirmOverwrite = false;
          loadingText = dealingText;
          repaint();
          serviceRepaints();
          if (GameRecords.hasSavedGame("FreeCell")) {
                if (GameRecords.savedCount("FreeCell") > 1) {
                  GameRecords.saveGame(GameRecords.currentGame("FreeCell"), "FreeCell");
                  GameRecords.setCurrentWins(0, "FreeCell");
                  GameRecords.setCurrentLosses(GameRecords.currentLosses("FreeCell") + 1, "FreeCell");
                  int losses = GameRecords.currentLosses("FreeCell");
                  if (losses > GameRecords.maxLossStreak("FreeCell")) {
                    GameRecords.setMaxLossStreak(losses, "FreeCell");
                  }
            }
          }
          Calendar calendar = Calendar.getInstance();
          String date = "" + calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
          int score = GameRecords.lastScore("FreeCell");
           if ((score > 0) && (score != 52)) {
            GameRecords.addRecord(GameRecords.lastScore("FreeCell"), date, "FreeCell");
          }

          GameRecords.resetGame("FreeCell");
          if (game.canvas == null) {
            System.out.println("canvas is null " + selectedGame + " " + lastGame);
          }
          System.out.println("NEW CANVAS2");
          game.canvas = null;
          System.gc();
          game.canvas = new FreeCellCanvas(game,display);
          display.setCurrent(game.canvas);
          lastGame = selectedGame;
          System.out.println("setting last game " + lastGame);
          return;

        }
        else if (menuState == 1 && selectedGame == 2 && row == 1) {
          menuState = 4;
          System.out.println("+++++status" + menuState);
          row = (touch)?-1:0;

          
          gameCanvas = null;
          lastGame = selectedGame;
        }
        else if (menuState == 1 && selectedGame == 3 && row == 1) {
          // lastGame is set before the prompt check here, so it already names this game while the
          // prompt waits for an answer.
          lastGame = selectedGame;
          if (!confirmed) {
          if (GameRecords.savedCount("Пирамида") > 0) {
            confirmOverwrite = true;
            repaint();
            return;
          }
          }

          isLoading = true;
          confirmOverwrite = false;
          loadingText = dealingText;
          repaint();
          serviceRepaints();
          if (GameRecords.hasSavedGame("Пирамида")) {
                if (GameRecords.savedCount("Пирамида") > 1) {
                  GameRecords.saveGame(GameRecords.currentGame("Пирамида"), "Пирамида");
                  GameRecords.setCurrentWins(0, "Пирамида");
                  GameRecords.setCurrentLosses(GameRecords.currentLosses("Пирамида") + 1, "Пирамида");
                  int losses = GameRecords.currentLosses("Пирамида");
                  if (losses > GameRecords.maxLossStreak("Пирамида")) {
                    GameRecords.setMaxLossStreak(losses, "Пирамида");
                  }
            }
          }
          Calendar calendar = Calendar.getInstance();
          String date = "" + calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
          int score = GameRecords.lastScore("Пирамида");
           if ((score > 0) && (score != 52)) {
            GameRecords.addRecord(GameRecords.lastScore("Пирамида"), date, "Пирамида");
          }

          GameRecords.resetGame("Пирамида");
          gameCanvas = null;

            System.gc();

          // These branches build the canvas through gameCanvas and mirror it into game.canvas, so
          // a later continue with a matching lastGame can find and reuse it.
          gameCanvas = new PyramidCanvas(game, display);
          game.canvas = gameCanvas;
          display.setCurrent(gameCanvas);
          return;
        }
        else if (menuState == 1 && selectedGame == 4 && row == 1) {

          // New TriPeaks game with the same prompt, loss booking and record steps as the other
          // new-game branches, then a fresh TriPeaksCanvas.
          lastGame = selectedGame;
          if (!confirmed) {
          if (GameRecords.savedCount("TriPeaks") > 0) {
            confirmOverwrite = true;
            repaint();
            return;
          }
          }

          isLoading = true;
          confirmOverwrite = false;
          loadingText = dealingText;
          repaint();
          serviceRepaints();
          if (GameRecords.hasSavedGame("TriPeaks")) {
                if (GameRecords.savedCount("TriPeaks") > 1) {
                  GameRecords.saveGame(GameRecords.currentGame("TriPeaks"), "TriPeaks");
                  GameRecords.setCurrentWins(0, "TriPeaks");
                  GameRecords.setCurrentLosses(GameRecords.currentLosses("TriPeaks") + 1, "TriPeaks");
                  int losses = GameRecords.currentLosses("TriPeaks");
                  if (losses > GameRecords.maxLossStreak("TriPeaks")) {
                    GameRecords.setMaxLossStreak(losses, "TriPeaks");
                  }
            }
          }
          isLoading = true;
          repaint();
          Calendar calendar = Calendar.getInstance();
          String date = "" + calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
          int score = GameRecords.lastScore("TriPeaks");
           if ((score > 0) && (score != 52)) {
            GameRecords.addRecord(GameRecords.lastScore("TriPeaks"), date, "TriPeaks");
          }

          GameRecords.resetGame("TriPeaks");
          gameCanvas = null;

            System.gc();

          gameCanvas = new TriPeaksCanvas(game, display);
          game.canvas = gameCanvas;
          display.setCurrent(gameCanvas);
          return;
        }
        // golf
        else if (menuState == 1 && selectedGame == 5 && row == 1) {
          lastGame = selectedGame;
          if (!confirmed) {
            if (GameRecords.savedCount("Гольф") > 0) {
              confirmOverwrite = true;
              repaint();
              return;
            }
          }

          isLoading = true;
          loadingText = dealingText;
          confirmOverwrite = false;
          repaint();
          serviceRepaints();
          if (GameRecords.hasSavedGame("Гольф")) {
                if (GameRecords.savedCount("Гольф") > 1) {
                  GameRecords.saveGame(GameRecords.currentGame("Гольф"), "Гольф");
                  GameRecords.setCurrentWins(0, "Гольф");
                  GameRecords.setCurrentLosses(GameRecords.currentLosses("Гольф") + 1, "Гольф");
                  int losses = GameRecords.currentLosses("Гольф");
                  if (losses > GameRecords.maxLossStreak("Гольф")) {
                    GameRecords.setMaxLossStreak(losses, "Гольф");
                  }
            }
          }
          Calendar calendar = Calendar.getInstance();
          String date = "" + calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
          int score = GameRecords.lastScore("Гольф");
           if ((score > 0) && (score != 52)) {
            GameRecords.addRecord(GameRecords.lastScore("Гольф"), date, "Гольф");
          }

          GameRecords.resetGame("Гольф");
          gameCanvas = null;

            System.gc();

          gameCanvas = new GolfCanvas(game, display);
          game.canvas = gameCanvas;
          display.setCurrent(gameCanvas);
          return;
        }

        //chinese
        else if (menuState == 1 && selectedGame == 6 && row == 1) {
          lastGame = selectedGame;
          if (!confirmed) {
            if (GameRecords.savedCount("Chinese") > 0) {
              confirmOverwrite = true;
              repaint();
              return;
            }
          }

          isLoading = true;
          loadingText = dealingText;
          confirmOverwrite = false;
          repaint();
          serviceRepaints();
          if (GameRecords.hasSavedGame("Chinese")) {
                if (GameRecords.savedCount("Chinese") > 1) {
                  GameRecords.saveGame(GameRecords.currentGame("Chinese"), "Chinese");
                  GameRecords.setCurrentWins(0, "Chinese");
                  GameRecords.setCurrentLosses(GameRecords.currentLosses("Chinese") + 1, "Chinese");
                  int losses = GameRecords.currentLosses("Chinese");
                  if (losses > GameRecords.maxLossStreak("Chinese")) {
                    GameRecords.setMaxLossStreak(losses, "Chinese");
                  }
            }
          }
          Calendar calendar = Calendar.getInstance();
          String date = "" + calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
          int score = GameRecords.lastScore("Chinese");
           if ((score > 0) && (score != 52)) {
            GameRecords.addRecord(GameRecords.lastScore("Chinese"), date, "Chinese");
          }

          GameRecords.resetGame("Chinese");
          gameCanvas = null;

            System.gc();

            gameCanvas = new ChineseCanvas(game, display);
          game.canvas = gameCanvas;
          display.setCurrent(gameCanvas);
          return;
        }

        //Yukon
        else if (menuState == 1 && selectedGame == 7 && row == 1) {
          
          lastGame = selectedGame;
          if (!confirmed) {
            if (GameRecords.savedCount("Yukon") > 0) {
              confirmOverwrite = true;
              repaint();
              return;
            }
          }

          isLoading = true;
          confirmOverwrite = false;
          loadingText = dealingText;
          repaint();
          serviceRepaints();
          if (GameRecords.hasSavedGame("Yukon")) {
                if (GameRecords.savedCount("Yukon") > 1) {
                  GameRecords.saveGame(GameRecords.currentGame("Yukon"), "Yukon");
                  GameRecords.setCurrentWins(0, "Yukon");
                  GameRecords.setCurrentLosses(GameRecords.currentLosses("Yukon") + 1, "Yukon");
                  int losses = GameRecords.currentLosses("Yukon");
                  if (losses > GameRecords.maxLossStreak("Yukon")) {
                    GameRecords.setMaxLossStreak(losses, "Yukon");
                  }
            }
          }
          Calendar calendar = Calendar.getInstance();
          String date = "" + calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
          int score = GameRecords.lastScore("Yukon");
           if ((score > 0) && (score != 52)) {
            GameRecords.addRecord(GameRecords.lastScore("Yukon"), date, "Yukon");
          }

          GameRecords.resetGame("Yukon");
          gameCanvas = null;

            System.gc();

          gameCanvas = new YukonCanvas(game, display);
          game.canvas = gameCanvas;
          display.setCurrent(gameCanvas);
          return;
        }

        // spider, suit count chosen
        else if (menuState == 4) {
          // The spider key is used throughout, and scores of exactly 104 are excluded from the
          // records instead of 52.
          System.out.println("status" + menuState);
          if (!confirmed) {
          if (GameRecords.savedCount("Паук") > 0) {
            confirmOverwrite = true;
            repaint();
            return;
          }
          }

          isLoading = true;
          confirmOverwrite = false;
          loadingText = dealingText;
          repaint();
          serviceRepaints();
          if (GameRecords.hasSavedGame("Паук")) {
            if (GameRecords.savedCount("Паук") > 1) {
              GameRecords.saveGame(GameRecords.currentGame("Паук"), "Паук");
              GameRecords.setCurrentWins(0, "Паук");
              GameRecords.setCurrentLosses(GameRecords.currentLosses("Паук") + 1, "Паук");
              int losses = GameRecords.currentLosses("Паук");
              if (losses > GameRecords.maxLossStreak("Паук")) {
                GameRecords.setMaxLossStreak(losses, "Паук");
              }
            }
          }
          Calendar calendar = Calendar.getInstance();
          String date = "" + calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
          
          int score = GameRecords.lastScore("Паук");
          if ((score > 0) && (score != 104)) {
            GameRecords.addRecord(GameRecords.lastScore("Паук"), date, "Паук");
          }

          GameRecords.resetGame("Паук");
          // The suit-list row maps 0, 1 and 2 to 1, 2 and 4 suits; any other row leaves 0.
          int suitNumber = 0;
          if (row == 0) {
            suitNumber = 1;
          }
          else if (row == 1) {
            suitNumber = 2;
          }
          else if (row == 2) {
            suitNumber = 4;
          }
          gameCanvas = null;

          System.gc();

          gameCanvas = new SpiderCanvas(game, display, suitNumber);
          game.canvas = gameCanvas;
          display.setCurrent(gameCanvas);
          return;

        }
        //spiderette
        else if (menuState == 5) {
          // Unlike the other new-game branches, a saved game here is booked as a loss whenever
          // hasSavedGame is true, without the savedCount > 1 check.
          lastGame = selectedGame;
          System.out.println("status" + menuState);
          if (!confirmed) {
            if (GameRecords.savedCount("Spiderette") > 0) {
              confirmOverwrite = true;
              repaint();
              return;
            }
          }

          isLoading = true;
          confirmOverwrite = false;
          loadingText = dealingText;
          repaint();
          serviceRepaints();
          if (GameRecords.hasSavedGame("Spiderette")) {
            GameRecords.saveGame(GameRecords.currentGame("Spiderette"), "Spiderette");
            GameRecords.setCurrentWins(0, "Spiderette");
            GameRecords.setCurrentLosses(GameRecords.currentLosses("Spiderette") + 1, "Spiderette");
            int losses = GameRecords.currentLosses("Spiderette");
            if (losses > GameRecords.maxLossStreak("Spiderette")) {
              GameRecords.setMaxLossStreak(losses, "Spiderette");

            }
          }
          Calendar calendar = Calendar.getInstance();
          String date = "" + calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
          
          int score = GameRecords.lastScore("Spiderette");
          if ((score > 0) && (score != 52)) {
            GameRecords.addRecord(GameRecords.lastScore("Spiderette"), date, "Spiderette");
          }

          GameRecords.resetGame("Spiderette");
          // menuState goes back to 1 before the canvas switch, so a later return to this screen
          // shows the per-game menu rather than the difficulty list.
          menuState = 1;
          boolean difficulty = row == 0;
          System.out.println("canvas being made to null 4");
          gameCanvas = null;

          System.gc();

          gameCanvas = new SpideretteCanvas(game, display, difficulty);
          game.canvas = gameCanvas;
          display.setCurrent(gameCanvas);
          return;

        }
        else if (menuState == 1 && selectedGame == 8 && row == 1) {
          // A new spiderette game first opens the difficulty list as state 5. With touch, touch is
          // cleared for one repaint and a 100 ms pause, so that paint uses the key-input look,
          // then restored, and row is cleared.
          menuState = 5;
          row = 0;
          if (touch) {
            try {
              touch = false;
              repaint();
              System.out.println("THREAD SLEEP 100");
              Thread.sleep(100);
              touch = true;


            }
            catch(Exception ex) {

            }
            row = -1;
          }
          System.out.println("canvas being made to null 3");
          gameCanvas = null;
        }

        else if (menuState == 1 && row == 2) {

          // Going back to the game list points game.canvas at this menu and switches to state 0.
          // Key input highlights the game that was open; touch clears the highlight.
          game.canvas = this;
          menuState = 0;

          if (touch) {
            try {
              touch = false;
              repaint();
              System.out.println("THREAD SLEEP 100");
              Thread.sleep(100);
              touch = true;


            }
            catch(Exception ex) {

            }
            row = -1;
          }
          else {
            row = selectedGame;
          }
          repaint();
          return;
        }
        else if (menuState == 1 && row == 6) {
          // Rules get a new TextListMenu on each select, with returnTo pointing back at this menu.
          if (touch) {
            try {
              touch = false;
                System.out.println("THREAD SLEEP 100");
              Thread.sleep(100);
              touch = true;


            }
            catch(Exception ex) {

            }
          }
          TextListMenu rulesMenu = new TextListMenu(game, display, "Rules", 3);
          rulesMenu.returnTo = this;
          display.setCurrent(rulesMenu);
          return;

        }
        else if (menuState == 1 && row == 7) {
            System.out.println("canvas being made to null 2");
          
          if (touch) {
            try {
              touch = false;
              repaint();
                System.out.println("THREAD SLEEP 100");
              Thread.sleep(100);
              touch = true;


            }
            catch(Exception ex) {

            }
          }
          // The authors menu built in the constructor is reused; returnTo is set again before it
          // is made current.
          authorsMenu.returnTo = this;
          display.setCurrent(authorsMenu);
          return;
        }
        else if (menuState == 1 && row == 5) {
          // Opening the theme list keeps the current game canvas in gameCanvas and clears keyHeld
          // before the list is painted.
          gameCanvas = game.canvas;
          repaint();
          try {
            inThemeList = true;
            keyHeld = false;
                System.out.println("THREAD SLEEP 100");
            Thread.sleep(100);

          }
          catch(Exception ex) {
            System.out.println("sleep excecption" + ex);
          }
          if (touch) {
            row = -1;
          }
          repaint();
          return;
        }
        else if (menuState == 1 && inThemeList) {
          gameCanvas = game.canvas;
          if (touch) {
            row = -1;
          }
          inThemeList = false;
          keyHeld = false;
          repaint();
          return;
        }
        else if (menuState == 1 && row == 3) {
          // Highscores are shown after a repaint and a 100 ms pause. With touch, row is cleared so
          // no entry is highlighted on return.
          repaint();
          try {
            System.out.println("THREAD SLEEP 100");
            Thread.sleep(100);

            showingHighscores = true;
          }
          catch(Exception ex) {
            System.out.println("sleep excecption" + ex);
          }
          if (touch) {
            row = -1;
          }
          repaint();
          return;
        }
        else if (menuState == 1 && row == 4) {

          // Statistics follow the same pattern as highscores, with showingStats set before the
          // pause.
          repaint();
          try {
            showingStats = true;
                System.out.println("THREAD SLEEP 100");
            Thread.sleep(100);
          }
          catch(Exception ex) {
            System.out.println("sleep excecption" + ex);
          }
          if (touch) {
            row = -1;
          }
          repaint();
          return;
        }
        else {
            // Any other case, including each select in the game list, clears game.canvas and falls
            // through to the worker thread.
            System.out.println("canvas being made to null 1");
          game.canvas = null;

        }
        // Only paths that did not return reach this point: the continue branches, where
        // game.canvas is set and pending paints are flushed first, the two option-list entries and
        // the fallback above.
        if (game.canvas != null) {
          repaint();
          serviceRepaints();
        }

        // Runs the menu step after the key event returns. From state 0 it opens the per-game menu
        // of game.gameNo; from state 1, which is where a continue branch leaves it, it moves to
        // state 2; from state 4 it only clears row for touch. It clears keyHeld first and repaints
        // last.
        th = new Thread() {

            public void run() {
            try {
                System.out.println("");
                keyHeld = false;
                if (menuState == 0) {
                  selectedGame = game.gameNo;
                  try {
                    menuState++;
                    System.out.println("");
                  }
                  catch (Exception ex) {
                      System.out.println("" + ex);
                    }
                    switch (selectedGame) {
                        case 0:
                        // Here canContinue requires savedCount above 1, a stricter test than the
                        // hasSavedGame check done on select, and this value decides whether row 0
                        // is shown.
                        canContinue = GameRecords.savedCount("Klondike") > 1;
                        break;
                        
                        case 1:
                        canContinue = GameRecords.savedCount("FreeCell") > 1;
                        break;
                        
                        case 2:
                        canContinue = GameRecords.savedCount("Паук") > 1;
                        break;
                        
                        case 3:
                        canContinue = GameRecords.savedCount("Пирамида") > 1;
                        break;
                        
                        case 4:
                        canContinue = GameRecords.savedCount("TriPeaks") > 1;
                        break;
                        
                        case 5:
                        canContinue = GameRecords.savedCount("Гольф") > 1;
                        break;
                        
                        case 6:
                        canContinue = GameRecords.savedCount("Chinese") > 1;
                        break;
                        
                        case 7:
                        canContinue = GameRecords.savedCount("Yukon") > 1;
                        break;
                        
                        case 8:
                        canContinue = GameRecords.savedCount("Spiderette") > 1;
                        break;
                    }

                    
                    // The touch test is overridden by the chain below: pointer devices get -1, and
                    // others start on row 0 when continue is shown and on row 1 otherwise.
                    if (touch) {
            row = -1;
            touch = true;
          }
          else {
            row = 0;
          }
          if (hasPointerEvents()) {
            row = -1;
          }
          else if (canContinue) {
            row = 0;
          }
          else {
            row = 1;
          }
                }
                else if (menuState == 1) {
                  repaint();
                  try {
                      menuState++;
                      System.out.println("");
                  }
                  catch (Exception ex) {
                      System.out.println("" + ex);
                  }
                        if (touch) {
                          row = -1;
                        }
                }
                else if (menuState == 4) {
                  repaint();
                  try {
                      System.out.println("");
                  }
                  catch (Exception ex) {
                      System.out.println("" + ex);
                  }
                        if (touch) {

                          row = -1;
                        }
                }
                else if (menuState == 1 && row == 2) {
                  repaint();
                  try {
                      menuState++;
                      System.out.println("");
                  }
                  catch (Exception ex) {
                      System.out.println("" + ex);
                  }
                        if (touch) {

                          row = -1;
                        }
                }
                repaint();
              }
              catch (Exception e) {
                System.out.println("");
              }

            }
          };
          th.start();
        return;
            }
        break;

      case -4:
        return;

      case -3:
        return;

      case -2:
        // Down moves one row and wraps to minRow after the last item; from -1 it lands on row 0.
        // With 8 items and minRow 1, row 7 goes to 1.
        row = (row < (menuItems.length - 1))?row + 1:minRow;
	  repaint();
      return;

      case -1:
        // Up moves one row and wraps to the last item below minRow; from -1 it also jumps to the
        // last item.
        row = (row > minRow)?row - 1:menuItems.length - 1;
	    repaint();
      return;

      default:
        break;
    }

  }

  /**
   * Turns a tap into the key-code handling. Taps in the bottom band act as soft keys; other taps
   * pick a row, or in the theme list a theme or a scroll step, and then call keyPressed. touch and
   * pointerDown are set first so keyPressed treats the call as touch input.
   */
  protected final void pointerPressed(int x, int y) {

    touch = true;
    pointerDown = true;
    if (inThemeList) {
      System.out.println("is gameList x y " + x + " " + y);
    }
    System.out.println("Pointer pressed1");
    // The soft-key band is the bottom 40 pixels (30 + 10). Its rightmost 80 pixels act as -7 and
    // its leftmost 80 as -6; a tap between them does nothing.
    if (y > (screenHeight - (30 + 10))) {
      System.out.println("SOFT KEY Pressed");
      if (x > (screenWidth - 80)) {
        keyPressed(-7);
        return;
      }
      else if (x < (80)) {
        keyPressed(-6);
        return;
      }
  }
  else {
     System.out.println("MENU pressed");

    System.out.println("1----Row" + row);
    int oldRow = row;
    int offset = 36;
    if (menuState == 0) {
      offset = 24;
    }
    else if (menuState == 4 || menuState == 5) {

      offset = 60;
    }
    System.out.println("OFFSET " + offset);
    // Row comes from the tap's distance below the list offset in 28-pixel steps: in state 1, y =
    // 100 gives 64 / 28 = 2. Integer division truncates toward zero, so a tap up to 27 pixels
    // above the first row also gives 0, and higher taps go negative and are clamped to 0 below.
    row = (y - offset)/ 28;
            System.out.println("BoardConstants.MENU_TEXT_SPACE28");
            System.out.println("2----Row " + row + " " + menuState);

    // A tap below the last item restores the previous row and ends there, except in the theme
    // list, which hit-tests separately further down.
    if (row >= menuItems.length && !inThemeList) {
      row = oldRow;
      System.out.println("3----Row>" + row);
      return;
    }
    if (row < 0) {
      row = 0;
    }
        // In the game list, a tap sets game.gameNo and canContinue the same way the select key
        // does.
        if (menuState == 0) {
          game.gameNo = row;
          
          switch (game.gameNo) {
            case 0:
              canContinue = GameRecords.hasSavedGame("Klondike");
            break;
             
            case 1:
              canContinue = GameRecords.hasSavedGame("FreeCell");
            break;
               
            case 2:
              canContinue = GameRecords.hasSavedGame("Паук");
            break;
            
            case 3:
              canContinue = GameRecords.hasSavedGame("Пирамида");
            break;
            
            case 4:
              canContinue = GameRecords.hasSavedGame("TriPeaks");
            break;
            
            case 5:
              canContinue = GameRecords.hasSavedGame("Гольф");
            break;
            
            case 6:
              canContinue = GameRecords.hasSavedGame("Chinese");
            break;
            
            case 7:
              canContinue = GameRecords.hasSavedGame("Yukon");
            break;
            
            case 8:
              canContinue = GameRecords.hasSavedGame("Spiderette");
            break;
          }

          System.out.println(" MIDLET GAME NUMBER IS " + game.gameNo);
        }

        // Outside the theme list, the new highlight is shown for 200 ms before the action runs, by
        // painting synchronously, sleeping and painting again.
        if (!inThemeList) {
        	System.out.println("BEFORE PAINT HIGHTLIGHT");
            repaint();
            serviceRepaints();
            try {

              Thread.sleep(200);
            }
            catch (Exception ex) {
              System.out.println("Error" + ex);
            }
            repaint();
            serviceRepaints();
            System.out.println("AFTER PAINT HIGHTLIGHT");
        }

        if (inThemeList) {
            System.out.println("4---gamelist");
            // The rightmost 80 pixels act as a scroll bar. touch was set true on entry, so a tap
            // in the top half sets listScrollY to 0 and one in the bottom half sets it to 1; the
            // stepwise branches only apply when touch is false.
            if (x > this.getWidth() - 80) {
                System.out.println("CLICKED ON SCROLLBARS listScrollY " + listScrollY);

                if (y < this.getHeight() / 2) {
                    if (touch) {
                      listScrollY = 0;
                    }
                    else if (this.listScrollY == 0) {
                        listScrollY = 5;
                    }
                    else {
                        listScrollY -= 2;
                        if (listScrollY < 0) {
                            listScrollY = 0;
                        }
                    }

                }
                else {
                      if (touch) {
                        listScrollY = 1;
                      }
                      else if (this.listScrollY > 4) {
                        listScrollY = 0;
                      }
                      else {
                        listScrollY += 2;
                        if (listScrollY > 5) {
                            listScrollY = 5;
                        }
                      }
                    System.out.println("NEW listScrollY " + listScrollY);

                }
                repaint();
                return;
            }
            System.out.println("AT THEME CLICK");
            // index of the first theme shown in the list
            int firstTheme;
            // For touch, a scrolled list starts at theme 4; for keys, listScrollY itself is the
            // first theme shown.
            if (touch) {
              firstTheme = 0;
              if (listScrollY > 0) {
                firstTheme = 4;
              }
              System.out.println("FIRST THEME");
            }
            else {
              firstTheme = listScrollY;
            }
            // The theme rows are 30 pixels high and start at the top of the screen. The hit index
            // is added to the first visible theme, so with touch and a scrolled list, a tap at y =
            // 65 gives 4 + 2 = 6. A tap below the last theme is ignored.
            int tappedTheme = firstTheme + (y / ThemeListView.ROW_HEIGHT);
            if (tappedTheme >= ThemeListView.COUNT) {
              return;
            }
            // The chosen theme is highlighted for 200 ms with synchronous repaints before it is
            // applied.
            themeIndex = tappedTheme;
            System.out.println("8----k" + themeIndex);
            System.out.println("BEFORE PAINT HIGHTLIGHT - GAME LIST");
            repaint();
            serviceRepaints();
            try {

              Thread.sleep(200);
            }
            catch (Exception ex) {
              System.out.println("Error" + ex);
            }
            repaint();
            serviceRepaints();
            System.out.println("AFTER PAINT HIGHTLIGHT - GAME LIST");
            // pointerDown is still set, so this call runs as touch input, saves the theme, closes
            // the list and clears the row.
            keyPressed(-5);
          }

    else if (canContinue || menuState != 1 || row != 0) {

        // Any other tap that landed on a shown row acts as select. State 2 is mapped back to 1
        // first, so the per-game menu branches in keyPressed match again.
        System.out.println("fallen through to LEFT SOFT KEY PRESSED");
      if (menuState == 2) {
        menuState = 1;
          }
      keyPressed(-6);
    }
    else {
          // A tap on the hidden continue slot of the per-game menu is ignored.
          System.out.println("MENU status 1, row 0");
    }
  }
}

/** Percentage of wins, rounded to the nearest whole number. */
private static int winPercent(int wins, int losses) {

	int percent = 0;

	           // No games played gives 0, which also avoids a division by zero.
	           if ((losses + wins) == 0) {
					percent = 0;
				}
				else {
					// The integer percentage is rounded half up from the remainder: 1 win and 7
					// losses gives 100 / 8 = 12 with remainder 4, and 4 × 2 ≥ 8 adds 1 for 13; 2
					// wins and 1 loss gives 66 with remainder 2, and 4 ≥ 3 gives 67.
					percent = wins * 100 / (losses + wins);
					int remainder = wins * 100 % (losses + wins);
					System.out.println("test " + remainder);
					if (remainder * 2 >= (losses + wins)) {
						percent += 1;
					}
				}
				return percent;

}
    /**
     * statValues starts out holding the label texts, and paint overwrites all eight entries for
     * gameNo 0 to 8 before drawing. Both arrays are matched by index, and the drawing loop runs
     * over statLabels.length.
     */
    String[] statValues = {"Всего побед", "Всего поражений", "Соотношение", "Рекорд времени", "Текущие победы", "Текущие поражения", "Макс.побед за сутки", "Макс.проиг. за сутки"};
    String[] statLabels = {"Всего побед", "Всего поражений", "Соотношение", "Рекорд времени", "Текущие победы", "Текущие поражения", "Макс.побед за сутки", "Макс.проиг. за сутки"};
  }
