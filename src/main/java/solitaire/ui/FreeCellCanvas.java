package solitaire.ui;

import javax.microedition.lcdui.Display;

import solitaire.Solitaire;

public class FreeCellCanvas extends BaseCanvas {

    public FreeCellCanvas(Solitaire game, Display display) {
        super(game, display);
    }
}
