package solitaire.ui;

import javax.microedition.lcdui.Display;

import solitaire.Solitaire;

public class GolfCanvas extends BaseCanvas {

    public GolfCanvas(Solitaire game, Display display) {
        super(game, display);
    }
}
