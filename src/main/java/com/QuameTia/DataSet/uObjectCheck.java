/*
 * Decides whether an object is of a supported value type, and turns primitive arrays into boxed
 * Object arrays. A lazily created single instance holds a list of simple class names, built once
 * in the constructor. Check compares an object's simple class name against that list, with special
 * handling for null, uValueArray and ArrayList. CheckArray boxes each element of a primitive
 * array. Callers reach the instance through getInstance, since the constructor is protected.
 */
package com.QuameTia.DataSet;

import android.R;

import com.QuameTia.DataSet.Base.uValueArray;
import com.QuameTia.DataSet.Query.uTree;

import java.util.ArrayList;

/**
 * 单例<br/>
 * 检查对象是否为支持的类型
 */
public class uObjectCheck {

    /**
     * Holds simple names only, so matching ignores packages: any class whose getSimpleName equals
     * an entry passes.
     */
    private ArrayList<String> _ClassNameArray = null;
    private static uObjectCheck _Instance;

    protected uObjectCheck() {
        _ClassNameArray = new ArrayList<String>();
        _ClassNameArray.add(null);
        // getSimpleName of a nested class gives only its inner name, so this entry is bool.
        _ClassNameArray.add(R.bool.class.getSimpleName());
        _ClassNameArray.add(Boolean.class.getSimpleName());
        _ClassNameArray.add(char.class.getSimpleName()); // 原始类型
        _ClassNameArray.add(byte.class.getSimpleName());
        _ClassNameArray.add(double.class.getSimpleName());
        _ClassNameArray.add(float.class.getSimpleName());
        _ClassNameArray.add(int.class.getSimpleName());
        _ClassNameArray.add(long.class.getSimpleName());
        _ClassNameArray.add(short.class.getSimpleName());
        _ClassNameArray.add(Character.class.getSimpleName());
        _ClassNameArray.add(String.class.getSimpleName());
        _ClassNameArray.add(Byte.class.getSimpleName());
        _ClassNameArray.add(Double.class.getSimpleName());
        _ClassNameArray.add(Float.class.getSimpleName());
        _ClassNameArray.add(Integer.class.getSimpleName());
        _ClassNameArray.add(Long.class.getSimpleName());
        _ClassNameArray.add(Short.class.getSimpleName());
        // 基本类型数组
        _ClassNameArray.add(char[].class.getSimpleName());
        _ClassNameArray.add(byte[].class.getSimpleName());
        _ClassNameArray.add(double[].class.getSimpleName());
        _ClassNameArray.add(float[].class.getSimpleName());
        _ClassNameArray.add(int[].class.getSimpleName());
        _ClassNameArray.add(long[].class.getSimpleName());
        _ClassNameArray.add(short[].class.getSimpleName());

        // Entries for arrays of boxed types and String; getSimpleName gives names such as
        // Integer[].
        _ClassNameArray.add(String[].class.getSimpleName());
        _ClassNameArray.add(Byte[].class.getSimpleName());
        _ClassNameArray.add(Double[].class.getSimpleName());
        _ClassNameArray.add(Float[].class.getSimpleName());
        _ClassNameArray.add(Integer[].class.getSimpleName());
        _ClassNameArray.add(Long[].class.getSimpleName());
        _ClassNameArray.add(Short[].class.getSimpleName());
    }

    /**
     * 获得对象
     * @return 单例结果
     */
    public static uObjectCheck getInstance() {
        // The instance is created on the first call and returned unchanged on every later call.
        if (_Instance == null) {
            _Instance = new uObjectCheck();
        }
        return _Instance;
    }

    /**
     * 检查输入对象的类名是否为支持的类<br/>
     * 支持：
     * 1.布尔类型：boolean
     * 2.浮点类型：double float
     * 3.字符类型：char String
     * 4.整型：byte int long short
     * 5.以上类型的数组、ArrayList 及 uValueArray
     *
     * @param InputObject 要检查的object对象
     * @return 是否为可转换对象类
     */
    public boolean Check(Object InputObject) {
        // null and any uValueArray are accepted before the class-name lookup, which would
        // otherwise call getClass on null.
        if (InputObject == null || InputObject instanceof uValueArray) {
            return true;
        }
        // Only an exact ArrayList qualifies here; a subclass falls through to the name lookup.
        if (InputObject.getClass().equals(ArrayList.class)) {
            for (Object item : (ArrayList) InputObject) {
                // Each element must pass Check itself and may not be a uTree or uValueArray, so a
                // list containing a uValueArray is rejected even though a bare uValueArray is
                // accepted. Nested plain ArrayLists are checked recursively, and an empty list
                // passes.
                if (!Check(item) || item instanceof uTree || item instanceof uValueArray) {
                    return false;
                }
            }
            return true;
        } else {
            for (int i = 0; i < _ClassNameArray.size(); i++) {
                // For example, an Integer has the simple name Integer and passes, while a HashMap
                // matches no entry and falls to the final checks.
                if (InputObject.getClass().getSimpleName().equals(_ClassNameArray.get(i))) {
                    return true;
                }
            }
            if (InputObject instanceof char[]) {
                return true;
            }
            return false;
        }
    }

    public Object[] CheckArray(Object array) {
        // Returns null for null input and, further down, for any object that is not an array.
        if (array == null) {
            return null;
        }
        if (array.getClass().isArray()) {
            // Each primitive element is autoboxed in order, so int[]{1, 2} becomes
            // Object[]{Integer 1, Integer 2} and an empty array becomes an empty Object[].
            if (array instanceof char[]) {
                char[] chars = (char[]) array;
                ArrayList<Object> arr = new ArrayList<Object>();
                for (char c : chars) {
                    arr.add(c);
                }
                // toArray returns a new Object[], so the caller's primitive array is not shared
                // with the result.
                return arr.toArray();
            } else if (array instanceof byte[]) {
                byte[] chars = (byte[]) array;
                ArrayList<Object> arr = new ArrayList<Object>();
                for (byte c : chars) {
                    arr.add(c);
                }
                return arr.toArray();
            } else if (array instanceof double[]) {
                double[] chars = (double[]) array;
                ArrayList<Object> arr = new ArrayList<Object>();
                for (double c : chars) {
                    arr.add(c);
                }
                return arr.toArray();
            } else if (array instanceof float[]) {
                float[] chars = (float[]) array;
                ArrayList<Object> arr = new ArrayList<Object>();
                for (float c : chars) {
                    arr.add(c);
                }
                return arr.toArray();
            } else if (array instanceof int[]) {
                int[] chars = (int[]) array;
                ArrayList<Object> arr = new ArrayList<Object>();
                for (int c : chars) {
                    arr.add(c);
                }
                return arr.toArray();
            } else if (array instanceof long[]) {
                long[] chars = (long[]) array;
                ArrayList<Object> arr = new ArrayList<Object>();
                for (long c : chars) {
                    arr.add(c);
                }
                return arr.toArray();
            } else if (array instanceof short[]) {
                short[] chars = (short[]) array;
                ArrayList<Object> arr = new ArrayList<Object>();
                for (short c : chars) {
                    arr.add(c);
                }
                return arr.toArray();
            } else if (array instanceof boolean[]) {
                boolean[] chars = (boolean[]) array;
                ArrayList<Object> arr = new ArrayList<Object>();
                for (boolean c : chars) {
                    arr.add(c);
                }
                return arr.toArray();
            } else {
                // Arrays of references are returned as they are, not copied.
                return (Object[]) array;
            }
        }
        return null;
    }
}
