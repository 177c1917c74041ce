package solitaire.ui;

import javax.microedition.lcdui.Display;

import solitaire.Solitaire;

public class ChineseCanvas extends BaseCanvas {

    public ChineseCanvas(Solitaire game, Display display) {
        super(game, display);
    }
}
