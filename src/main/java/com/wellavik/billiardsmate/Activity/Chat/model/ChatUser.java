/*
 * Plain holder for a chat participant's public midx, img and nickName strings.
 */
package com.wellavik.billiardsmate.Activity.Chat.model;

public class ChatUser {

    public String midx;
    public String  img;
    public String nickName;

}
