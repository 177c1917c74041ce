package solitaire.ui;

import javax.microedition.lcdui.Display;

import solitaire.Solitaire;

public class YukonCanvas extends BaseCanvas {

    public YukonCanvas(Solitaire game, Display display) {
        super(game, display);
    }
}
