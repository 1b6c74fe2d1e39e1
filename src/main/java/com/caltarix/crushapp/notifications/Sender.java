package com.caltarix.crushapp.notifications;

/**
 * The body of an FCM send request: the payload and the receiver's token.
 */
public class Sender {
    private Data data;
    private String to;

    public Sender(Data data, String to) {
        this.data = data;
        this.to = to;
    }
}
