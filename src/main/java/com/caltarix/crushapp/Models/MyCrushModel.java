package com.caltarix.crushapp.Models;

/**
 * One row of the My Crush list, labelled with the nickname the other user gave.
 */
public class MyCrushModel {
    private String name, image, state, statue, lastseen, userId, counter;

    public MyCrushModel(String name, String image, String state, String statue, String lastseen, String userId, String counter) {
        this.name = name;
        this.image = image;
        this.state = state;
        this.statue = statue;
        this.lastseen = lastseen;
        this.userId = userId;
        this.counter = counter;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getState() {
        return state;
    }

    public String getStatue() {
        return statue;
    }

    public String getUserId() {
        return userId;
    }

    public String getCounter() {
        return counter;
    }
}
