package com.caltarix.crushapp.Models;

/**
 * One row of the Crush list: a user's profile as read from Users/<userId>.
 */
public class CrushModel {
    private int id;
    private String name, image, state, statue, lastseen, userId, counter;

    public CrushModel(String name, String image, String state, String statue, String lastseen, String userId, String counter) {
        this.name = name;
        this.image = image;
        this.state = state;
        this.statue = statue;
        this.lastseen = lastseen;
        this.userId = userId;
        this.counter = counter;
    }

    public int getId() {
        return id;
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

    public String getLastseen() {
        return lastseen;
    }

    public String getUserId() {
        return userId;
    }

    public String getCounter() {
        return counter;
    }
}
