// Stand-in for the chat plugin SDK's Command: the socket states that SocketManager posts on CommandBus.
package com.dordavel.channel.plugin.android.enumerate;

public enum Command
{
    UNAUTHORIZED,
    SOCKET_RECONNECTING,
    SOCKET_DISCONNECTED,
    JOINED,
    LEAVED,
    SOCKET_CONNECTED,
    READY,
    SOCKET_ERROR
}
