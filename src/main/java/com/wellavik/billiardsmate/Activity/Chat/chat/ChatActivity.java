package com.wellavik.billiardsmate.Activity.Chat.chat;

import com.wellavik.billiardsmate.Activity.Super.DgActivity;

public class ChatActivity extends DgActivity
{
}
