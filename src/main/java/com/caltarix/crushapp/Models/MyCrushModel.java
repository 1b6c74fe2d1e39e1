package com.caltarix.crushapp.Models;

/**
 * One row of the My Crush list, labelled with the nickname the other user gave; the same fields as a
 * Crush row.
 */
public class MyCrushModel extends CrushModel {
    public MyCrushModel(String name, String image, String state, String statue, String lastseen, String userId, String counter) {
        super(name, image, state, statue, lastseen, userId, counter);
    }
}
