// Stand-in for the chat plugin SDK's Message: a message of a chat, filled from the server's JSON: its text, or a
// file, or a log of what happened to the chat (e.g. action "resolve" when it was closed).
package com.dordavel.channel.plugin.android.model.rest;

import com.dordavel.channel.plugin.android.model.entity.Entity;

public class Message implements Entity
{
    private String id;
    private String chatId;
    private String personType;
    private String personId;
    private String title;
    private String message;
    private File file;
    private Log log;
    private Long createdAt;

    @Override
    public String getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public String getMessage()
    {
        return message;
    }

    public File getFile()
    {
        return file;
    }

    public Log getLog()
    {
        return log;
    }

    public long getCreatedAt()
    {
        return createdAt != null ? createdAt : 0L;
    }

    public static class Log
    {
        private String action;

        public String getAction()
        {
            return action;
        }
    }
}
