// Stand-in for the chat plugin SDK's Store: the base of the plugin's in-memory stores of what the chat server sent.
// getInstance(cls) answers the one store of that class, made on first use.
package com.dordavel.channel.plugin.android.store;

import java.util.concurrent.ConcurrentHashMap;

public abstract class Store
{
    private static final ConcurrentHashMap<Class<?>, Store> _Stores = new ConcurrentHashMap<>();

    public static <T> T getInstance(Class<T> cls)
    {
        return cls.cast(_Stores.computeIfAbsent(cls, c ->
        {
            try
            {
                return (Store) c.getDeclaredConstructor().newInstance();
            }
            catch (ReflectiveOperationException e)
            {
                throw new IllegalStateException(e);
            }
        }));
    }
}
