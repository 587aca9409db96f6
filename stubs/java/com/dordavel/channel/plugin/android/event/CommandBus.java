// Stand-in for the chat plugin SDK's CommandBus: a socket state, with its data (whether a disconnect was forced, or
// the id of the chat joined or left).
package com.dordavel.channel.plugin.android.event;

import com.dordavel.channel.plugin.android.enumerate.Command;

public class CommandBus
{
    private final Command command;
    private final Object data;

    public CommandBus(Command command)
    {
        this(command, null);
    }

    public CommandBus(Command command, Object data)
    {
        this.command = command;
        this.data = data;
    }

    public Command getCommand()
    {
        return command;
    }

    public Object getData()
    {
        return data;
    }
}
