// Stand-in for the chat plugin SDK's stores of many entities: kept by id; a later one with the same id replaces the
// earlier. null (a referred entity that did not parse) is ignored.
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.entity.Entity;

import java.util.concurrent.ConcurrentHashMap;

public abstract class EntityStore<T extends Entity> extends Store
{
    private final ConcurrentHashMap<String, T> _Items = new ConcurrentHashMap<>();

    public void add(T item)
    {
        if (item != null && item.getId() != null) _Items.put(item.getId(), item);
    }

    public void remove(T item)
    {
        if (item != null && item.getId() != null) _Items.remove(item.getId());
    }

    public T get(String id)
    {
        return id == null ? null : _Items.get(id);
    }
}
