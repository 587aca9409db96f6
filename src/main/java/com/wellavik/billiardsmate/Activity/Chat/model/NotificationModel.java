/*
 * Message holder addressed by the to string, with a title and body in both a notification part and
 * a data part.
 */
package com.wellavik.billiardsmate.Activity.Chat.model;

public class NotificationModel {

    public String to;

    /**
     * Both nested parts are created with the object, so callers can set their fields without a
     * null check.
     */
    public Notification notification = new Notification();
    public static class Notification{
        public String title;
        public String body;
    }

    public Data data = new Data();
    public static class Data{
        public String title;
        public String body;
    }
}
