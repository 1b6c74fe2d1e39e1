package com.caltarix.crushapp.notifications;

/**
 * The data payload of a push notification.
 */
public class Data {
    private String user, body, title, receiver;
    private int icon;

    public Data(String user, String body, String title, String receiver, int icon) {
        this.user = user;
        this.body = body;
        this.title = title;
        this.receiver = receiver;
        this.icon = icon;
    }
}
