/*
 * Process-wide handoff store: putDataHolder files an object under a fresh random UUID key, and
 * popDataHolder returns it once and removes it, yielding null for an unknown or already popped
 * key.
 */
package com.wellavik.billiardsmate.Component.Data;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DataHolder
{
    private static Map<String, Object> mDataHolder = new ConcurrentHashMap<>();

    public static String putDataHolder(Object data)
    {
        String uuid = UUID.randomUUID().toString();
        mDataHolder.put(uuid, data);
        return uuid;
    }

    public static Object popDataHolder(String uuid)
    {
        Object _data = mDataHolder.get(uuid);
        mDataHolder.remove(uuid);
        return _data;
    }
}
