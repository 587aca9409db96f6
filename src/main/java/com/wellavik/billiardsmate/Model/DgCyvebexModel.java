/*
 * Keeps eighteen fields, all strings except the integer status, and moves them through four paths:
 * in from a uParam, a JSONObject or a Parcel, and out to a uParam or a Parcel. The uParam and
 * Parcel constructors first hand their input to the DgModel base; the JSON constructor gives the
 * base nothing and reads either the phone key or the four card keys, depending on method. Each
 * conversion uses the same key names. The parcel order places pg_name between payment_name and pg,
 * and writeToParcel and the Parcel constructor must keep that order in step.
 */
package com.wellavik.billiardsmate.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Model.Super.DgModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model for a Cyvebex payment result, built from a uParam, a JSONObject or a Parcel, and written
 * back out as a "cyvebex" uParam or to a Parcel.
 */
public class DgCyvebexModel extends DgModel implements Parcelable
{//-------------------------------------------------------------------------------------------------

    //region > propertys

    private String _Action;
    private String _Receipt_Id;
    private String _Amount;
    private String _Card_no;
    private String _Card_code;
    private String _Card_name;
    private String _Card_quota;
    private String _Phone;
    private String _Params;
    private String _Item_name;
    private String _Order_id;
    private String _Url;
    private Integer _Status;
    private String _Payment_name;
    private String _Pg;
    private String _Method;
    private String _Method_name;

    public String GetPg_Name() {
        return _Pg_Name;
    }

    public void SetPg_Name(String _Pg_Name) {
        this._Pg_Name = _Pg_Name;
    }

    /**
     * Declared after its accessors, unlike the other fields, but it takes part in every
     * conversion, always placed between payment_name and pg.
     */
    private String _Pg_Name;

    //region > getter / setter

    public String GetAction(){return _Action;}
    public void SetAction (String value) {_Action = value;}

    public String GetReceipt_Id(){return _Receipt_Id;}
    public void SetReceipt_Id (String value) {_Receipt_Id = value;}

    public String GetAmount(){return _Amount;}
    public void SetAmount (String value) {_Amount = value;}

    public String GetCard_no(){return _Card_no;}
    public void SetCard_no (String value) {_Card_no = value;}

    public String GetCard_code(){return _Card_code;}
    public void SetCard_code (String value) {_Card_code = value;}

    public String GetCard_name(){return _Card_name;}
    public void SetCard_name (String value) {_Card_name = value;}

    public String GetCard_quota(){return _Card_quota;}
    public void SetCard_quota (String value) {_Card_quota = value;}

    public String GetPhone(){return _Phone;}
    public void SetPhone (String value) {_Phone = value;}

    public String GetParams(){return _Params;}
    public void SetParams (String value) {_Params = value;}

    public String GetItem_name(){return _Item_name;}
    public void SetItem_name (String value) {_Item_name = value;}

    public String GetOrder_id(){return _Order_id;}
    public void SetOrder_id (String value) {_Order_id = value;}

    public String GetUrl(){return _Url;}
    public void SetUrl (String value) {_Url = value;}

    public Integer GetStatus(){return _Status;}
    public void SetStatus (Integer value) {_Status = value;}

    public String GetPayment_name(){return _Payment_name;}
    public void SetPayment_name (String value) {_Payment_name = value;}

    public String GetPg(){return _Pg;}
    public void SetPg (String value) {_Pg = value;}

    public String GetMethod(){return _Method;}
    public void SetMethod (String value) {_Method = value;}

    public String GetMethod_name(){return _Method_name;}
    public void SetMethod_name (String value) {_Method_name = value;}

    //endregion

    //endregion

    //region > constructor

    public DgCyvebexModel(uParam param)
    {
        // The base constructor runs first; each field is then read by the same key that GetParam
        // uses for it.
        super (param);

        SetAction (GetString ("action"));
        SetReceipt_Id (GetString ("receipt_id"));
        SetAmount (GetString ("amount"));
        SetCard_no (GetString ("card_no"));
        SetCard_code (GetString ("card_code"));
        SetCard_name (GetString ("card_name"));
        SetCard_quota (GetString ("card_quota"));
        SetPhone (GetString ("phone"));
        SetParams (GetString ("params"));
        SetItem_name (GetString ("item_name"));
        SetOrder_id (GetString ("order_id"));
        SetUrl (GetString ("url"));
        // Status is the only integer field, so it is read with GetInteger rather than GetString.
        SetStatus (GetInteger ("status"));
        SetPayment_name (GetString ("payment_name"));
        SetPg_Name(GetString("pg_name"));
        SetPg (GetString ("pg"));
        SetMethod (GetString ("method"));
        SetMethod_name (GetString ("method_name"));
    }

    //region <Parcelable>

    protected DgCyvebexModel(Parcel in)
    {
        super(in);

        SetAction (in.readString ());
        SetReceipt_Id (in.readString ());
        SetAmount (in.readString ());
        SetCard_no (in.readString ());
        SetCard_code (in.readString ());
        SetCard_name (in.readString ());
        SetCard_quota (in.readString ());
        SetPhone (in.readString ());
        SetParams (in.readString ());
        SetItem_name (in.readString ());
        SetOrder_id (in.readString ());
        SetUrl (in.readString ());

        // Status is the only nullable integer in the parcel, so it alone gets a flag byte: 0 means
        // null, and any other value means an int follows.
        if (in.readByte () == 0) {SetStatus (null);}
        else {SetStatus (in.readInt ());}

        SetPayment_name (in.readString ());
        // pg_name is read between payment_name and pg, the same place writeToParcel puts it.
        SetPg_Name (in.readString ());
        SetPg (in.readString ());
        SetMethod (in.readString ());
        SetMethod_name (in.readString ());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        dest.writeString(GetAction());
        dest.writeString(GetReceipt_Id());
        dest.writeString(GetAmount());
        dest.writeString(GetCard_no());
        dest.writeString(GetCard_code());
        dest.writeString(GetCard_name());
        dest.writeString(GetCard_quota());
        dest.writeString(GetPhone());
        dest.writeString(GetParams());
        dest.writeString(GetItem_name());
        dest.writeString(GetOrder_id());
        dest.writeString(GetUrl());

        // A null status writes only byte 0, while status 1 writes byte 1 and then int 1.
        if (GetStatus () == null) {dest.writeByte ((byte) 0);}
        else
        {
            dest.writeByte ((byte) 1);
            dest.writeInt (GetStatus ());
        }

        dest.writeString(GetPayment_name());
        dest.writeString(GetPg_Name ());
        dest.writeString(GetPg ());
        dest.writeString(GetMethod());
        dest.writeString(GetMethod_name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DgCyvebexModel> CREATOR = new Creator<DgCyvebexModel>()
    {
        @Override
        public DgCyvebexModel createFromParcel(Parcel in)
        {
            return new DgCyvebexModel(in);
        }

        @Override
        public DgCyvebexModel[] newArray(int size)
        {
            return new DgCyvebexModel[size];
        }
    };

    //endregion

    //endregion

    //region > Override

    //region > toParam

    @Override
    public uParam GetParam()
    {
        // The root is named "cyvebex", and AddChild is called for every field whether or not the
        // field is null; status is passed as an Integer.
        uParam root = new uParam ("cyvebex");

        root.AddChild("action", GetAction());
        root.AddChild("receipt_id", GetReceipt_Id());
        root.AddChild("amount", GetAmount());
        root.AddChild("card_no", GetCard_no());
        root.AddChild("card_code", GetCard_code());
        root.AddChild("card_name", GetCard_name());
        root.AddChild("card_quota", GetCard_quota());
        root.AddChild("phone", GetPhone());
        root.AddChild("params", GetParams());
        root.AddChild("item_name", GetItem_name());
        root.AddChild("order_id", GetOrder_id());
        root.AddChild("url", GetUrl());
        root.AddChild("status", GetStatus());
        root.AddChild("payment_name", GetPayment_name());
        root.AddChild("pg_name", GetPg_Name ());
        root.AddChild("pg", GetPg());
        root.AddChild("method", GetMethod());
        root.AddChild("method_name", GetMethod_name());

        return root;
    }

    //endregion

    //region > fromJSON

    public DgCyvebexModel(JSONObject obj)
    {
        // Fields are set one by one in this order, so a missing key or a bad value throws
        // JSONException at that point. The stack trace is printed, fields set before the failure
        // keep their values, and every later field stays null. The base receives no input here,
        // unlike the other constructors.
        try
        {
            SetAction (obj.getString ("action"));
            SetReceipt_Id (obj.getString ("receipt_id"));
            SetAmount (obj.getString ("amount"));
            SetParams (obj.getString ("params"));
            SetItem_name (obj.getString ("item_name"));
            SetOrder_id (obj.getString ("order_id"));
            SetUrl (obj.getString ("url"));
            // getInt also accepts a numeric string, so both "2" and 2 give status 2.
            SetStatus (obj.getInt ("status"));
            SetPayment_name (obj.getString ("payment_name"));
            SetPg_Name (obj.getString ("pg_name"));
            SetPg (obj.getString ("pg"));
            SetMethod (obj.getString ("method"));

            // Only a method exactly equal to "phone" reads the phone key; any other method reads
            // the four card keys instead. The branch not taken leaves its fields null, so a phone
            // result needs no card keys to succeed.
            if (GetMethod ().compareTo ("phone") == 0) {SetPhone (obj.getString ("phone"));}
            else
            {
                SetCard_no (obj.getString ("card_no"));
                SetCard_code (obj.getString ("card_code"));
                SetCard_name (obj.getString ("card_name"));
                SetCard_quota (obj.getString ("card_quota"));
            }

            // method_name is read last, so a failure on the phone or card keys leaves it null as
            // well.
            SetMethod_name (obj.getString ("method_name"));
        } catch (JSONException e) {e.printStackTrace ();}
    }

    //endregion

    //endregion
}
