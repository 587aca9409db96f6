/*
 * Builds param trees on uNode, where the constructors and AddChild overloads choose the uValue
 * wrapper from the Java type of the value. Init sets the key, stores the value and starts an empty
 * child list. Number getters convert whichever wrapper is stored into the requested type: they
 * return null for a missing value or an unparseable string, and a logged default for types they
 * cannot convert. A param renders as JSON and XML through its own value and as bytes by
 * concatenating the bytes of its leaves. As an Android Parcel it records self-references as a flag
 * and restores parent links when read back.
 */
package com.QuameTia.DataSet.Param;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Base.uNode;
import com.QuameTia.DataSet.Base.uValue;
import com.QuameTia.DataSet.Base.uValueArray;
import com.QuameTia.DataSet.Base.uValueBoolean;
import com.QuameTia.DataSet.Base.uValueDouble;
import com.QuameTia.DataSet.Base.uValueFloat;
import com.QuameTia.DataSet.Base.uValueInteger;
import com.QuameTia.DataSet.Base.uValueLong;
import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Base.uValueString;
import com.QuameTia.Debug.uLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A tree node holding a key, a typed value and child params. Object params built without a given
 * param hold a uValueObject that points back at the param itself.
 */
public class uParam extends uNode {

    // <editor-fold defaultstate="collapsed" desc="Constructor">
    public uParam() {
        // With a null value, GetString and the typed getters on this param return null.
        super();

        // 키와 값이 없는 param 을 생성한다.
        Init(null, null);
    }

    /**
     * *
     * Key 값을 지정하여 값으로 Object 을 가지는 Param 을 생성한다.
     *
     * @param key object 객체를 갖는 Param 의 key
     */
    public uParam(String key) {
        super();

        // 별도의 value 객체를 생성할 필요 없다. key 만 지정하면, 바로 Object 객체로 생성해낸다.
        Init(key, new uValueObject());

        // object 의 value 는 자기 자신을 갖는다. 이래야 Param 의 입장에서 Value 가 Null 값을 갖지 않는다.
        ((uValueObject) GetValue()).SetData(this);
    }

    /**
     * Key 값과 지정된 형태의 Value 값을 설정하여 새로운 Param 을 생성한다.
     *
     * @param key Param 의 Key 값
     * @param value 구분된 Tag 를 포함하는 실제 객체의 Value 값
     */
    public uParam(String key, String value) {
        super();

        Init(key, new uValueString(value));
    }

    public uParam(String key, Boolean value) {
        super();

        Init(key, new uValueBoolean(value));
    }

    public uParam(String key, Double value) {
        super();

        Init(key, new uValueDouble(value));
    }

    public uParam(String key, Integer value) {
        super();

        Init(key, new uValueInteger(value));
    }

    public uParam(String key, Long value) {
        super();

        Init(key, new uValueLong(value));
    }

    public uParam(String key, Float value) {
        super();

        Init(key, new uValueFloat(value));
    }

    public uParam(String key, uParam value) {
        super();

        Init(key, new uValueObject(value));
    }

    public uParam(String key, uValue value) {
        super();

        Init(key, value);
    }

    public uParam(String key, ArrayList<uValue> value) {
        super();

        ArrayList<uValue> children = null;

        // The caller's list is copied into a new one, so later adds or removes on it do not change
        // this param; the uValue elements themselves are shared, not copied.
        children = new ArrayList<uValue>();

        for (int i = 0; i < value.size(); i++) {
            children.add(value.get(i));
        }

        Init(key, new uValueArray(children));
    }
    // </editor-fold> // ============================================================================

    // <editor-fold defaultstate="collapsed" desc="Value">
    public String GetString() {
        // For an object param this is uValueObject's text, such as "uValueObject#key".
        return _Value == null ? null : _Value.toString();
    }
    // </editor-fold> // ============================================================================

    // <editor-fold defaultstate="collapsed" desc="Value ToBinary">
    public byte[] ToBinary() throws IOException {

        byte[] result = null;

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // A param with children returns their bytes joined in child order, recursing through each
        // subtree, and leaves out its own value. For example, a parent with an Integer 1 child and
        // a Long 2 child yields 4 + 8 = 12 bytes.
        if (_Children.size() > 0) {
            // 모든 하위 노드를 순환한다
            for (int i = 0; i < _Children.size(); i++) {
                outputStream.write(((uParam) _Children.get(i)).ToBinary());
            }

            result = outputStream.toByteArray();
        } else {
            // Only a childless param reaches here, and it needs a value, since a null _Value
            // throws NullPointerException.
            result = _Value.GetBytes();
        }

        return result;
    }
    // </editor-fold> // ============================================================================

    // <editor-fold defaultstate="collapsed" desc="Interface Implements">
    public String ToJson() {

        // With a null key only the value is written; otherwise the key is wrapped in quotes, so
        // key "age" holding Integer 5 gives "age":5.
        String strResult;

        // 참조 키 처리를 한다
        if (GetKey() == null) {
            strResult = "";
        } else {
            strResult = "\"" + GetKey() + "\":";
        }

        strResult += (GetValue() == null) ? "null" : GetValue().ToJson();

        return strResult;
    }

    public String ToXml() {
        // Object and array values produce their own markup with no wrapping tag. Any other value
        // is enclosed in an element named by the key, so key "id" holding Integer 7 starts with
        // <id><![CDATA[7]]></id>.
        return (GetValue() instanceof uValueObject || GetValue() instanceof uValueArray) ? GetValue().ToXml() : "<" + GetKey() + ">" + GetValue().ToXml() + "</" + GetKey() + ">" + "\\n";
    }

    public byte[] GetBytes() throws IOException {

        byte[] binary = null;

        // Unlike ToBinary, this ignores children and returns null when no value is set.
        if (_Value != null) {
            binary = _Value.GetBytes();
        }

        return binary;
    }
    // </editor-fold> // ============================================================================

    // <editor-fold defaultstate="collapsed" desc="Value Type Casting">
    public Float GetFloat() {

        // Starts at 0, which is returned together with a logged warning when the stored type
        // matches none of the branches; a missing value or missing data returns null instead.
        Float result = 0.0F;

        if (_Value == null) {
            return null;
        }

        Object obj = _Value.GetData();

        if (obj == null) {
            return null;
        }

        try {
            if (obj instanceof Integer) {

                result = ((Integer) obj).floatValue();
            } else if (obj instanceof Long) {

                result = ((Long) obj).floatValue();
            } else if (obj instanceof Double) {

                result = ((Double) obj).floatValue();
            } else if (obj instanceof String) {

                // "12.5" gives 12.5f, while a non-numeric string such as "abc" throws
                // NumberFormatException and the catch turns the result into null.
                result = Float.valueOf((String) obj);
            } else if (obj instanceof Float) {

                result = (Float) obj;
            } else // 캐스팅 안됬다는 알림을 출력하고 기본값을 돌려준다.
            {
                uLog.w(getClass().getSimpleName(), "type cast error : " + obj.getClass().getSimpleName() + " to " + Float.class.getSimpleName());
            }
        } catch (NumberFormatException nfe) {

            result = null;
        }

        return result;
    }

    public Integer GetInteger() {

        // Defaults to 0, with a logged warning, for stored types that have no conversion below.
        Integer result = 0;

        if (_Value == null) {
            return null;
        }

        Object obj = _Value.GetData();

        if (obj == null) {
            return null;
        }

        try {
            if (obj instanceof Integer) {

                result = (Integer) obj;
            } else if (obj instanceof Long) {

                // intValue keeps only the low 32 bits, so 4294967297L becomes 1.
                result = ((Long) obj).intValue();
            } else if (obj instanceof String) {

                // Only whole-number strings parse: "42" gives 42, while "3.9" throws and yields
                // null.
                result = Integer.valueOf((String) obj);
            } else if (obj instanceof Float) {

                // Float and Double values are truncated toward zero, so 3.9 gives 3 and -3.9 gives
                // -3.
                result = ((Float) obj).intValue();
            } else if (obj instanceof Double) {

                result = ((Double) obj).intValue();
            } else // 캐스팅 안됬다는 알림을 출력하고 기본값을 돌려준다.
            {
                uLog.w(getClass().getSimpleName(), "type cast error : " + obj.getClass().getSimpleName() + " to " + Integer.class.getSimpleName());
            }
        } catch (NumberFormatException nfe) {

            result = null;
        }

        return result;
    }

    public Long GetLong() {

        Long result = 0L;

        if (_Value == null) {
            return null;
        }

        Object obj = _Value.GetData();

        if (obj == null) {
            return null;
        }

        try {
            if (obj instanceof Integer) {

                result = ((Integer) obj).longValue();
            } else if (obj instanceof Long) {

                result = (Long) obj;
            } else if (obj instanceof String) {

                // Only whole-number strings parse here too; anything else reaches the catch and
                // yields null.
                result = Long.valueOf((String) obj);
            } else if (obj instanceof Float) {

                // Narrowing a float or double truncates toward zero and saturates at the long
                // range, so 1e20 gives Long.MAX_VALUE.
                result = ((Float) obj).longValue();
            } else if (obj instanceof Double) {

                result = ((Double) obj).longValue();
            } else // 캐스팅 안됬다는 알림을 출력하고 기본값을 돌려준다.
            {
                uLog.w(getClass().getSimpleName(), "type cast error : " + obj.getClass().getSimpleName() + " to " + Long.class.getSimpleName());
            }
        } catch (NumberFormatException nfe) {

            result = null;
        }

        return result;
    }

    public Double GetDouble() {

        // Follows GetFloat's rules: null for a missing value, missing data or an unparseable
        // string, and 0.0 with a warning for other types.
        Double result = 0.0;

        if (_Value == null) {
            return null;
        }

        Object obj = _Value.GetData();

        if (obj == null) {
            return null;
        }

        try {
            if (obj instanceof Integer) {

                result = ((Integer) obj).doubleValue();
            } else if (obj instanceof Long) {

                result = ((Long) obj).doubleValue();
            } else if (obj instanceof String) {

                result = Double.valueOf((String) obj);
            } else if (obj instanceof Float) {

                result = ((Float) obj).doubleValue();
            } else if (obj instanceof Double) {

                result = (Double) obj;
            } else // 캐스팅 안됬다는 알림을 출력하고 기본값을 돌려준다.
            {
                uLog.w(getClass().getSimpleName(), "type cast error : " + obj.getClass().getSimpleName() + " to " + Double.class.getSimpleName());
            }
        } catch (NumberFormatException nfe) {

            result = null;
        }

        return result;
    }

    public Boolean GetBoolean() {

        // No conversion is tried, so only a stored Boolean passes through; the string "true" logs
        // a warning and returns false.
        Boolean result = false;

        if (_Value == null) {
            return null;
        }

        Object obj = _Value.GetData();

        if (obj == null) {
            return null;
        }

        if (obj instanceof Boolean) {

            result = (Boolean) obj;
        } else // 캐스팅 안됬다는 알림을 출력하고 기본값을 돌려준다.
        {
            uLog.w(getClass().getSimpleName(), "type cast error : " + obj.getClass().getSimpleName() + " to " + Boolean.class.getSimpleName());
        }

        return result;
    }
    // </editor-fold> // ============================================================================

    // <editor-fold defaultstate="collapsed" desc="Value Array, Object Delegate">
    public ArrayList<uValueObject> GetArray() {

        // Returns the stored list for any ArrayList data and null otherwise; the cast is
        // unchecked, so the element type is not verified.
        ArrayList<uValueObject> result = null;

        if (_Value == null) {
            return null;
        }

        Object obj = _Value.GetData();

        if (obj == null) {
            return null;
        }

        if (obj instanceof ArrayList) {

            result = (ArrayList<uValueObject>) obj;
        } else // 배열이 아니면 null 을 돌려준다.
        {
            result = null;
        }

        return result;
    }

    /**
     * Casts the stored data to uValueObject, so data of any other type throws ClassCastException.
     */
    public uValueObject GetDataInfo() {

        uValueObject result = null;

        if (_Value == null) {
            return null;
        }

        Object obj = _Value.GetData();

        if (obj == null) {
            return null;
        }

        result = (uValueObject) obj;

        return result;
    }

    public String PrintParam() {

        String strResult;

        // 참조 키 처리를 한다
        strResult = "[" + (GetKey() == null ? "null" : GetKey()) + ":" + (GetString() == null ? "null" : GetString()) + "]";

        // Children are listed by key only and comma-separated, so a param "root" with children "a"
        // and "b" prints [root:uValueObject#root] > Children Keys [a, b].
        if (_Children.size() > 0) {
            strResult += " > Children Keys ";

            strResult += "[";

            for (int i = 0; i < _Children.size(); i++) {
                strResult += ((uParam) _Children.get(i)).GetKey() + (i < _Children.size() - 1 ? ", " : "");
            }

            strResult += "]";
        }

        return strResult;
    }
    // </editor-fold> // ============================================================================

    // <editor-fold defaultstate="collapsed" desc="Specific Param">
    public static uParam CreateRootParam() {

        uParam param = null;

        // Gives a keyless root whose object value refers to the root itself, which writeToParcel
        // later records as flag 1.
        param = new uParam((String) null, new uValueObject());

        return param;
    }

    public static uParam CreateRootParam(String param) {

        uParam result = null;

        result = new uParam(param, new uValueObject());

        return result;
    }
    // </editor-fold> // ============================================================================

    // <editor-fold defaultstate="collapsed" desc="Init, Params">

    @Override
    protected void Init(String param, uValue param2) {
        SetKey(param);

        // Object values that carry no param yet are pointed at the param that holds them; a given
        // param is kept.
        if (param2 instanceof uValueObject && ((uValueObject) param2).GetData() == null) {

            // object 처리
            ((uValueObject) param2).SetData(this);
        }

        // The given value is stored as is, null included.
        _Value = param2;

        // A fresh child list is made on every call, so calling Init on an existing param drops its
        // children.
        _Children = new ArrayList<uParam>();
    }

    // </editor-fold> // ============================================================================
    // <editor-fold defaultstate="collapsed" desc="Children">

    @Override
    public uParam GetChild(int param) {

        return (uParam) super.GetChild(param);
    }

    public ArrayList<uParam> GetChildren(String key) {

        ArrayList<uParam> result = new ArrayList<uParam>();

        for (int i = 0; i < _Children.size(); i++) {

            uParam child = (uParam) _Children.get(i);

            // Keys match exactly and case-sensitively. Both key and every child key must be
            // non-null, since String.compareTo throws NullPointerException on null. The result
            // keeps child order and may hold several params with the same key.
            if (key.compareTo(child.GetKey()) == 0) {

                result.add(child);
            }
        }

        return result;
    }

    public HashMap<String, uParam> SelectChildren() {

        // Children sharing a key collapse into one entry, the last in child order; a child with a
        // null key is stored under the HashMap's null key.
        HashMap<String, uParam> hmResult = new HashMap<String, uParam>();
        uParam child = null;

        for (int i = 0; i < _Children.size(); i++) {
            child = (uParam) _Children.get(i);
            hmResult.put(child.GetKey(), child);
        }

        return hmResult;
    }

    public HashMap<String, uParam> SelectChildren(String param) {

        // Every match shares the key, so the map holds at most one entry, the last matching child:
        // with children a, b, a it points at the second a.
        HashMap<String, uParam> hmResult = new HashMap<String, uParam>();
        uParam child = null;

        for (int i = 0; i < _Children.size(); i++) {
            child = (uParam) _Children.get(i);

            if (param.compareTo(child.GetKey()) == 0) {
                hmResult.put(child.GetKey(), child);
            }
        }

        return hmResult;
    }

    public uParam SelectChild(String param) {

        uParam result = null;
        uParam child = null;

        // Stops at the first match, so with duplicate keys it returns the earliest child, while
        // SelectChildren keeps the last; it returns null when nothing matches.
        for (int i = 0; i < _Children.size(); i++) {
            child = (uParam) _Children.get(i);

            if (param.compareTo(child.GetKey()) == 0) {
                result = child;
                break;
            }
        }

        return result;
    }

    @Override
    public ArrayList<uParam> GetChildren() {

        // Returns the list itself, so a caller's changes to it change this param's children.
        return _Children;
    }

    @Override
    public uParam GetParent() {

        return (uParam) super.GetParent();
    }

    public uParam AddChild(String param, String param2) {

        uParam child = null;

        child = AddChild(new uParam(param, param2));

        return child;
    }

    public uParam AddChild(String param, Boolean param2) {

        uParam child = null;

        child = AddChild(new uParam(param, param2));

        return child;
    }

    public uParam AddChild(String param, Double param2) {

        uParam child = null;

        child = AddChild(new uParam(param, param2));

        return child;
    }

    public uParam AddChild(String param, Integer param2) {

        uParam child = null;

        child = AddChild(new uParam(param, param2));

        return child;
    }

    public uParam AddChild(String param, Long param2) {

        uParam child = null;

        child = AddChild(new uParam(param, param2));

        return child;
    }

    public uParam AddChild(String param, Float param2) {

        uParam child = null;

        child = AddChild(new uParam(param, param2));

        return child;
    }

    public uParam AddChild(String param, uParam param2) {

        uParam child = null;

        // param2 is added as it is and keeps its own key; the key argument is not applied to it.
        child = AddChild(param2);

        return child;
    }

    public uParam AddChild(String param, uValue param2) {

        uParam child = null;

        child = AddChild(new uParam(param, param2));

        return child;
    }

    public uParam AddChild(String param, ArrayList<uValue> param2) {

        uParam child = null;

        child = AddChild(new uParam(param, param2));

        return child;
    }

    /**
     * Every instance AddChild overload ends here, and the uNode result is cast back to uParam.
     */
    public uParam AddChild(uParam param) {

        return (uParam) super.AddChild(param);
    }

    public void RemoveChild(uParam param) {

        super.RemoveChild(param);
    }
    // </editor-fold> // ============================================================================

    // <editor-fold defaultstate="collapsed" desc="Static Methods">
    public final static uParam AddChild(uParam param, uParam param2) {

        // Returns the child, not the parent, so calls can continue on the new node.
        param.AddChild(param2);

        return param2;
    }

    public final static void RemoveChild(uParam param, uParam param2) {

        param.RemoveChild(param2);
    }

    public final static void SetChildren(uParam param, ArrayList<uParam> param2) {

        param.SetChildren(param2);
    }

    public final static void ClearChildren(uParam param) {

        param.ClearChildren();
    }

    public final static uParam AddChild(uParam param, String param2, String param3) {

        uParam child = null;

        // Builds a string-valued child, so key "lang" with "en" adds a uValueString child under
        // param.
        child = new uParam(param2, param3);

        AddChild(param, child);

        return child;
    }

    // </editor-fold> // ============================================================================
    // <editor-fold defaultstate="collapsed" desc="Parcelable">
    public uParam(Parcel in) {
        super();

        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is the key string, then a flag int, then the value only when the flag is 0,
        // then the typed child list; readFromParcel must read in exactly this order.
        dest.writeString(GetKey());

        // 자기 자신을 값으로 갖는 경우 1 만 기록한다.
        if (_Value == null) {
            dest.writeInt(0);
            // A null value is still written, after flag 0, so the reader gets null back from
            // readParcelable.
            dest.writeParcelable(_Value, flags);
        } else if (_Value.GetData() == this) {
            // A value pointing back at this param is stored as flag 1 alone, because writing it
            // would write this param again inside itself without end.
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeParcelable(_Value, flags);
        }

        // Each child is written by this same method, so self-references deeper in the tree also
        // become flags.
        dest.writeTypedList(_Children);
    }

    @Override
    protected void readFromParcel(Parcel in) {

        SetKey(in.readString());

        int flag = in.readInt();
        if (flag == 0) {
            // The value's concrete class is named in the parcel and resolved with the uValue class
            // loader.
            _Value = in.readParcelable(uValue.class.getClassLoader());
        } else {
            // 자기 자신을 값으로 갖는 구간.
            _Value = new uValueObject(this);
        }

        _Children = new ArrayList<uParam>();

        // Children are rebuilt through CREATOR, which calls the Parcel constructor recursively for
        // each subtree.
        in.readTypedList((ArrayList<uParam>) _Children, CREATOR);

        // The parcel stores no parent links, so each rebuilt child is pointed back at this param.
        for (uParam child : (ArrayList<uParam>) _Children) {
            child.SetParent(this);
        }
    }

    /**
     * Builds each param through the Parcel constructor, for readTypedList and nested
     * readParcelable calls alike.
     */
    public static final Parcelable.Creator<uParam> CREATOR = new Parcelable.Creator<uParam>() {
        public uParam createFromParcel(Parcel in) {
            return new uParam(in);
        }

        public uParam[] newArray(int size) {
            return new uParam[size];
        }
    };
    // </editor-fold> // ============================================================================
}
