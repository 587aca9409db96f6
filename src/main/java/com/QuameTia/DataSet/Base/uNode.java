package com.QuameTia.DataSet.Base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Tree node with a string key, a uValue and an untyped child list; children point back through
 * _Parent.
 */
public class uNode implements Parcelable {

    public uNode(Parcel source) {
        // The list must exist before readFromParcel, because readTypedList fills an existing list.
        _Children = new ArrayList();
        readFromParcel(source);
    }

    public static final Parcelable.Creator<uNode> CREATOR = new Parcelable.Creator<uNode>() {
        public uNode createFromParcel(Parcel source) {
            return new uNode(source);
        }

        public uNode[] newArray(int size) {
            return new uNode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order (key, value, children) must match readFromParcel exactly.
        dest.writeString(GetKey());
        dest.writeParcelable(_Value, flags);
        // Children are written recursively through their own writeToParcel; the parent link is not
        // written.
        dest.writeTypedList(_Children);
    }

    protected void readFromParcel(Parcel source) {
        SetKey(source.readString());
        _Value = source.readParcelable(uValue.class.getClassLoader());
        source.readTypedList(_Children, CREATOR);
        // The parent links are rebuilt after reading, because they are not in the parcel.
        for (uNode node : (ArrayList<uNode>) _Children) {
            node.SetParent(this);
        }
    }

    protected String _Key;
    protected ArrayList _Children;
    protected uValue _Value;
    protected uNode _Parent;

    /**
     * 创建空节点
     */
    public uNode() {
        Init(null, null);
    }

    /**
     * 创建节点
     *
     * @param val 节点值数据类型
     */
    public uNode(uValue val) {
        Init(null, val);
    }

    /**
     * 创建节点
     *
     * @param key 节点键
     */
    public uNode(String key) {
        Init(key, null);
    }

    /**
     * 创建节点
     *
     * @param key 节点键
     * @param data    节点数据
     */
    public uNode(String key, String data) {
        Init(key, new uValueString(data));
    }

    /**
     * 创建节点
     *
     * @param key 节点键
     * @param data    节点数据
     */
    public uNode(String key, Boolean data) {
        Init(key, new uValueBoolean(data));
    }

    /**
     * 创建节点
     *
     * @param key 节点键
     * @param data    节点数据
     */
    public uNode(String key, Double data) {
        Init(key, new uValueDouble(data));
    }

    /**
     * 创建节点
     *
     * @param key 节点键
     * @param data    节点数据
     */
    public uNode(String key, Integer data) {
        Init(key, new uValueInteger(data));
    }

    /**
     * 创建节点
     *
     * @param key 节点键
     * @param data    节点数据
     */
    public uNode(String key, Long data) {
        Init(key, new uValueLong(data));
    }

    /**
     * 创建节点
     *
     * @param key 节点键
     * @param data    节点数据
     */
    public uNode(String key, Float data) {
        Init(key, new uValueFloat(data));
    }

    public uNode(String key, uValue val) {
        Init(key, val);
    }

    /**
     * Key
     *
     * @return 节点键
     */
    public String GetKey() {
        return this._Key;
    }

    /**
     * Key
     *
     * @param key 节点键
     */
    public void SetKey(String key) {
        this._Key = key;
    }

    /**
     * 判断键是否为空?null
     *
     * @return 键是否为空
     */
    public boolean IsEmptyKey() {
        // A null key and "" both count as empty; a key made only of spaces does not.
        return GetKey() == null || GetKey().isEmpty() || "".equals(GetKey());
    }

    /**
     * 初始化节点
     *
     * @param key   节点键
     * @param value 节点数据
     */
    protected void Init(String key, uValue value) {
        SetKey(key);
        this._Value = value;
        // Every node built through Init starts with an empty, non-null child list.
        _Children = new ArrayList();
    }

    public uValue GetValue() {
        return this._Value;
    }

    public void SetValue(uValue value) {
        this._Value = value;
    }

    /**
     * Replaces the list without setting the parent of the new children; a null list here makes
     * AddChild, RemoveChild and ClearChildren throw.
     */
    public void SetChildren(ArrayList child) {
        this._Children = child;
    }

    /**
     * 获得节点集合
     *
     * @return 节点集合
     */
    public ArrayList GetChildren() {
        return this._Children;
    }

    /**
     * 获得子节点
     *
     * @param index 下标值
     * @return 索引处的对象
     */
    public uNode GetChild(int index) {
        return (uNode) (this._Children.get(index));
    }

    /**
     * 获得父节点
     *
     * @return 父节点
     */
    public uNode GetParent() {
        return this._Parent;
    }

    /**
     * 设置父节点
     *
     * @param node 节点数据
     */
    public void SetParent(uNode node) {
        this._Parent = node;
    }

    /**
     * 子节点数量
     *
     * @return 子节点数量
     */
    public int GetChildLength() {
        if (this._Children == null) {
            return 0;
        }
        return this._Children.size();
    }

    /**
     * 添加子节点
     *
     * @param child 子节点
     * @return 节点
     */
    public uNode AddChild(uNode child) {
        // Sets the parent link before adding; a node added to two parents keeps only the last as
        // its parent.
        child.SetParent(this);
        this._Children.add(child);
        return child;
    }

    /**
     * 删除子节点
     *
     * @param child 子节点
     */
    public void RemoveChild(uNode child) {
        // Removal leaves the removed child's parent link pointing at this node.
        this._Children.remove(child);
    }

    /**
     * 清空子节点数据的集合
     */
    public void ClearChildren() {
        this._Children.clear();
    }

}
