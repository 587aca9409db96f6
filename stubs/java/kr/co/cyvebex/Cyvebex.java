// Stand-in for the payment SDK (a card payment service, not reachable here). show() never takes a payment: it answers
// through onError ("결제 서비스를 사용할 수 없습니다"), on the main looper, and never calls onDone.
// Test hook: Cyvebex.payNextForTest() makes the next show() (only that one) act as a paid card payment: it calls
// onConfirmed with the request as JSON and, once the app calls Cyvebex.confirm with that JSON, onDone with a receipt
// JSON made from the request: action, receipt_id (random), amount (the price), params, item_name (the name),
// order_id, url, status 1, payment_name, pg_name, pg, method "card", card_no, card_code, card_name, card_quota,
// method_name.
package kr.co.cyvebex;

import android.app.FragmentManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import kr.co.cyvebex.enums.Method;
import kr.co.cyvebex.enums.PG;

public class Cyvebex
{
    private static boolean _PayNext;
    private static Cyvebex _Confirming;     // the paid request waiting for confirm()
    private static String _ConfirmingJson;

    private String _ApplicationId;
    private PG _PG;
    private Method _Method;
    private String _UserPhone;
    private String _Name;
    private String _OrderId;
    private int _Price;
    private ConfirmListener _OnConfirm;
    private DoneListener _OnDone;
    private CancelListener _OnCancel;
    private ErrorListener _OnError;

    private Cyvebex() {}

    public static Cyvebex init(FragmentManager fragmentManager) { return new Cyvebex(); }

    /** Test hook: the next show() is paid (see the top of this file). */
    public static synchronized void payNextForTest() { _PayNext = true; }

    public Cyvebex setApplicationId(String id) { _ApplicationId = id; return this; }

    public Cyvebex setPG(PG pg) { _PG = pg; return this; }

    public Cyvebex setMethod(Method method) { _Method = method; return this; }

    public Cyvebex setUserPhone(String phone) { _UserPhone = phone; return this; }

    public Cyvebex setName(String name) { _Name = name; return this; }

    public Cyvebex setOrderId(String orderId) { _OrderId = orderId; return this; }

    public Cyvebex setPrice(int price) { _Price = price; return this; }

    public Cyvebex onConfirm(ConfirmListener l) { _OnConfirm = l; return this; }

    public Cyvebex onDone(DoneListener l) { _OnDone = l; return this; }

    public Cyvebex onCancel(CancelListener l) { _OnCancel = l; return this; }

    public Cyvebex onError(ErrorListener l) { _OnError = l; return this; }

    public void show()
    {
        boolean paid;
        synchronized (Cyvebex.class)
        {
            paid = _PayNext;
            _PayNext = false;
        }
        if (!paid)
        {
            post(() -> {
                if (_OnError != null) _OnError.onError("결제 서비스를 사용할 수 없습니다");
                else if (_OnCancel != null) _OnCancel.onCancel("결제가 취소되었습니다");
            });
            return;
        }
        final String request = json(false);
        synchronized (Cyvebex.class)
        {
            _Confirming = this;
            _ConfirmingJson = request;
        }
        post(() -> {
            if (_OnConfirm != null) _OnConfirm.onConfirmed(request);
        });
    }

    /** The app approves the payment it was asked to confirm; then onDone gets the receipt. */
    public static void confirm(String data)
    {
        final Cyvebex paying;
        synchronized (Cyvebex.class)
        {
            if (_Confirming == null || data == null || !data.equals(_ConfirmingJson)) return;
            paying = _Confirming;
            _Confirming = null;
            _ConfirmingJson = null;
        }
        final String receipt = paying.json(true);
        post(() -> {
            if (paying._OnDone != null) paying._OnDone.onDone(receipt);
        });
    }

    private String json(boolean receipt)
    {
        try
        {
            JSONObject o = new JSONObject();
            o.put("application_id", _ApplicationId);
            o.put("order_id", _OrderId);
            o.put("item_name", _Name);
            o.put("price", _Price);
            o.put("phone", _UserPhone);
            o.put("pg", _PG == null ? "" : _PG.name().toLowerCase());
            o.put("method", _Method == null ? "" : _Method.name().toLowerCase());
            if (!receipt)
            {
                o.put("action", "Confirm");
                return o.toString();
            }
            o.put("action", "Done");
            o.put("receipt_id", UUID.randomUUID().toString().replace("-", ""));
            o.put("amount", String.valueOf(_Price));
            o.put("params", "");
            o.put("url", "");
            o.put("status", 1);
            o.put("payment_name", "카드결제");
            o.put("pg_name", _PG == null ? "" : _PG.name());
            o.put("card_no", "0000********0000");
            o.put("card_code", "00");
            o.put("card_name", "테스트카드");
            o.put("card_quota", "00");
            o.put("method_name", "카드결제");
            return o.toString();
        }
        catch (JSONException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static void post(Runnable r)
    {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
