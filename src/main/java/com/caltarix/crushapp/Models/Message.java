package com.caltarix.crushapp.Models;

/**
 * One chat message as stored under Message/<uid>/<other>/<pushId>.
 */
public class Message {
    private String from, message, to, type;
    private boolean seen;
    private long time;

    public Message(String from, String message, boolean seen, long time, String to, String type) {
        this.from = from;
        this.message = message;
        this.seen = seen;
        this.time = time;
        this.to = to;
        this.type = type;
    }

    public String getFrom() {
        return from;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }
}
