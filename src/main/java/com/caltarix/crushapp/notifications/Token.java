package com.caltarix.crushapp.notifications;

/**
 * A user's FCM token, read from Tokens/<uid>.
 */
public class Token {
    private String token;

    public Token() {
    }

    public String getToken() {
        return token;
    }
}
