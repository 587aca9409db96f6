/*
 * Runs a phone-number change inside the shared two-button dialog frame. The phone field is
 * prefilled from the profile, the send button asks the server to text a code, and the verify
 * button has the server check the code the user typed. A successful send reveals the code inputs
 * and starts a 180-second countdown on a Timer whose ticks are posted to the Activity's UI thread.
 * A successful verification locks the code inputs, stops the timer, records the number, and sends
 * it with the profile's mIdx to MEMBER_UPDATE_PHONE. Callers read the outcome through GetIsValid
 * and GetPhoneNumber.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.AES256Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class DgPhoneDialog extends DgDialog
{
    private TextInputEditText edt_phone;
    private TextInputEditText edt_sms_auth;
    private AppCompatTextView txt_sms_time;
    private AppCompatButton btn_sms;
    private AppCompatButton btn_sms_auth;

    private ConstraintLayout layout_signup_sms;

    /**
     * Null until a verification succeeds. It is then both what GetPhoneNumber returns and the
     * number sent in the phone update.
     */
    private String _PhoneNum;
    /**
     * Holds the num returned by a successful send. RequestValidSms refuses to verify while it is
     * empty. It is never compared with the typed code here, because the server does that check.
     */
    private String _VaildNum = "";
    /**
     * Set only by a positive isValid response, and cleared again whenever a new code is requested
     * or a check fails.
     */
    private boolean _IsValidNum = false;
    private boolean _IsChgPhone = false;

    private Timer _ValidTimmer;
    /**
     * Seconds of code validity left. Each successful send resets it to 180, and each timer tick
     * lowers it by one.
     */
    private int _ValidCount = 180;

    /**
     * Used for runOnUiThread, toasts and DgBasicDialog. The constructors fill it from the context
     * when that context is an Activity; the Activity-taking constructor sets it directly.
     */
    private Activity _Activity;

    String _Title = "";
    String _Msg = "";

    public DgPhoneDialog(@NonNull Context context,String title)
    {
        super(context);
        if (context instanceof Activity) this._Activity = (Activity) context;
    }

    public DgPhoneDialog(@NonNull Context context, String title, String msg)
    {
        super(context);
        this._Title = title;
        this._Msg = msg;
        if (context instanceof Activity) this._Activity = (Activity) context;
    }

    /**
     * Lets a caller pass a context that is not itself an Activity, together with the Activity used
     * for UI-thread posting and toasts.
     */
    public DgPhoneDialog(@NonNull Context context, Activity activity)
    {
        super(context);
        this._Activity = activity;
    }

    public DgPhoneDialog(@NonNull Context context, @StyleRes int themeResId)
    {
        super(context, themeResId);
        if (context instanceof Activity) this._Activity = (Activity) context;
    }

    public DgPhoneDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        if (context instanceof Activity) this._Activity = (Activity) context;
    }

    @Override
    protected View GetTwoButtonView(View _view, String title, String btnLeft, String btnRight)
    {
        LayoutInflater inf = LayoutInflater.from(_Ctx);
        View rootView = inf.inflate(R.layout.layout_two_btn_white_dialog, null);

        LinearLayout v_custom_dialog = rootView.findViewById(R.id.v_custom_dialog);

        v_custom_dialog.addView(_view);

        AppCompatTextView txt_two_btn_dialog_title = (AppCompatTextView)rootView.findViewById(R.id.txt_two_btn_dialog_title);
        txt_two_btn_dialog_title.setText(title);

        // With a listener set, none of these buttons dismisses by itself; the listener chooses
        // from BUTTON_NEGATIVE or BUTTON_POSITIVE.
        rootView.findViewById(R.id.btn_two_btn_dialog_close).setOnClickListener((view)->
        {

            if(_ClickListener != null)
            {
                _ClickListener.onClick(DgPhoneDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
            else
            {
                dismiss();
            }
        });

        _btnNega = (AppCompatButton) rootView.findViewById(R.id.btn_dialog_nega);
        _btnNega.setVisibility(View.VISIBLE);
        _btnNega.setText(btnRight);
        _btnNega.setOnClickListener((view)->
        {

            if(_ClickListener != null)
            {
                _ClickListener.onClick(DgPhoneDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
            else
            {
                dismiss();
            }
        });

        _btnPosi = (AppCompatButton) rootView.findViewById(R.id.btn_dialog_posi);
        _btnPosi.setVisibility(View.VISIBLE);
        _btnPosi.setText(btnLeft);
        _btnPosi.setOnClickListener((view)->
        {

            if(_ClickListener != null)
            {
                _ClickListener.onClick(DgPhoneDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
            else
            {
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    protected View GetView()
    {
        LayoutInflater inf = LayoutInflater.from(_Ctx);
        View view = inf.inflate(R.layout.layout_dialog_phone, null);


        TextView txtMsg = (TextView)view.findViewById(R.id.msg);

        edt_phone = (TextInputEditText)view.findViewById(R.id.edt_phone);
        // The field starts with the phone already stored in the profile, so the user edits it
        // rather than typing it from scratch.
        edt_phone.setText(DgProfileModel.GetInstance().GetPhone());
        btn_sms = (AppCompatButton)view.findViewById(R.id.btn_sms);
        edt_sms_auth = (TextInputEditText)view.findViewById(R.id.edt_sms_auth);
        txt_sms_time = (AppCompatTextView)view.findViewById(R.id.txt_sms_time);
        btn_sms_auth = (AppCompatButton)view.findViewById(R.id.btn_sms_auth);

        // The code inputs stay hidden until ResponseSendSms gets a 200, so verification cannot be
        // started before a send.
        txt_sms_time.setVisibility(View.GONE);
        edt_sms_auth.setVisibility(View.GONE);
        btn_sms_auth.setVisibility(View.GONE);

        btn_sms.setOnClickListener((view3)->
        {
            // Asking for a new code voids any earlier verification and re-enables the inputs that
            // a successful check disabled.
            _IsValidNum = false;

            edt_sms_auth.setEnabled(true);
            txt_sms_time.setEnabled(true);
            txt_sms_time.setEnabled(true);
            btn_sms_auth.setEnabled(true);

            RequestSendSms();
        });

        btn_sms_auth.setOnClickListener((view2)->
        {
            RequestValidSms();
        });

        // The title comes from _Title, which only the three-argument constructor sets.
        return GetTwoButtonView(view, _Title, _Ctx.getString(R.string.dialog_ok), _Ctx.getString(R.string.dialog_cancel));
    }

    private void RequestSendSms()
    {
        // An empty phone field stops here with a message dialog, and no request is made.
        if(edt_phone.getText().toString().equals(""))
        {
            new DgBasicDialog(_Activity).SetTitleMsg("당구친구", "휴대폰번호를 입력해주세요.").show();
            return;
        }

        String phoneNum = edt_phone.getText().toString();
        uParam param = uParam.CreateRootParam();
        // The phone is encrypted with AES256Util before being sent as ssReceiver, and
        // RequestValidSms encrypts it the same way.
        param.AddChild("ssReceiver", AES256Util.Encrypt(phoneNum));
        DgAPIFactory.RequestApiV2(_Activity, DgAPI.MEMBER_SMS_SEND, param, (uQuery) -> {
            ResponseSendSms(uQuery);
        }, null);
    }

    private void ResponseSendSms(uQuery result)
    {
        uParam header = result.GetResponseParam().GetHeader();
        // Success is judged only by the header's statusCode. Any code other than 200 shows the
        // server's message in a dialog.
        int resultCode = header.SelectChild("statusCode").GetInteger();

        if (resultCode == 200)
        {
            _VaildNum = result.GetResponseParam().GetBody().SelectChild("num").GetString();

            edt_sms_auth.setVisibility(View.VISIBLE);
            btn_sms_auth.setVisibility(View.VISIBLE);
            txt_sms_time.setVisibility(View.VISIBLE);

            _ValidCount = 180;

            {
                // Cancelling the previous timer before replacing it keeps a repeated send from
                // running two countdowns on the same _ValidCount.
                if (_ValidTimmer != null)
                {
                    _ValidTimmer.cancel();
                }
                _ValidTimmer = new Timer();

                // Counts down the validity time once per second on the UI thread
                TimerTask second = new TimerTask()
                {

                    @Override
                    public void run()
                    {
                        // Timer tasks run on the Timer's own thread, so the view update is posted
                        // to the UI thread.
                        _Activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The count is shown before it is decremented. For example, 180
                                // shows 3:00 and 65 shows 1:05, because 65/60 is 1 and 65%60 is 5,
                                // padded to 05.
                                txt_sms_time.setText((_ValidCount / 60) + ":" + (_ValidCount % 60 < 10 ? "0" : "") + (_ValidCount % 60));

                                _ValidCount--;

                                // The tick that shows 0:01 drops the count to 0. The timer then
                                // stops, the label becomes "0", and an expiry toast appears.
                                if (_ValidCount == 0)
                                {
                                    if (_ValidTimmer != null)
                                    {
                                        _ValidTimmer.cancel();
                                        _ValidTimmer = null;
                                    }

                                    txt_sms_time.setText("0");

                                    Toast.makeText(_Activity, "인증유효시간이 만료 되었습니다. 다시 인증번호를 받아 진행해 주세요.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                };

                // The first tick fires one second after the send succeeds and then every second
                // after that, so 3:00 is the first value shown.
                _ValidTimmer.scheduleAtFixedRate(second, 1000, 1000);
            }

            Toast.makeText(_Activity, "인증번호가 발송되었습니다.", Toast.LENGTH_SHORT).show();
        }
        else
        {
            new DgBasicDialog(_Activity).SetTitleMsg("당구친구", header.SelectChild("message").GetString()).show();
        }
    }

    private void RequestValidSms()
    {
        if(edt_phone.getText().toString().equals(""))
        {
            new DgBasicDialog(_Activity).SetTitleMsg("당구친구", "휴대폰번호를 입력해주세요.").show();
            return;
        }

        // Both fields must be non-empty before verification.
        if(edt_sms_auth.getText().toString().equals(""))
        {
            new DgBasicDialog(_Activity).SetTitleMsg("당구친구", "인증번호를 입력해주세요.").show();
            return;
        }

        // An empty _VaildNum means no send has succeeded in this dialog yet, so the user is told
        // to request a code first.
        if(_VaildNum.equals(""))
        {
            new DgBasicDialog(_Activity).SetTitleMsg("당구친구", "인증번호를 발송후 인증번호 확인을 진행해주세요.").show();
            return;
        }
        uParam param = uParam.CreateRootParam();
        param.AddChild("ssReceiver", AES256Util.Encrypt(edt_phone.getText().toString()));
        // The typed code is sent as ssValid next to the encrypted phone, and the server's isValid
        // flag decides the result.
        param.AddChild("ssValid", edt_sms_auth.getText().toString());
        DgAPIFactory.RequestApiV2(_Activity, DgAPI.MEMBER_SMS_VAILD, param, (uQuery) -> {
            ResponseValidSms(uQuery);
        }, null);
    }

    /**
     * Returns the result of the latest verification, and is reset to false by each new send.
     */
    public boolean GetIsValid()
    {
        return _IsValidNum;
    }

    public String GetPhoneNumber()
    {
        return _PhoneNum;
    }

    private void ResponseValidSms(uQuery result)
    {
        uParam header = result.GetResponseParam().GetHeader();
        int resultCode = header.SelectChild("statusCode").GetInteger();

        if(resultCode == 200)
        {
            // A 200 response can still reject the code, so the body's isValid flag is what
            // separates success from a wrong code.
            if(result.GetResponseParam().GetBody().SelectChild("isValid").GetBoolean())
            {
                _IsValidNum = true;
                // Disabling the code inputs freezes a verified state until the send button is
                // pressed again.
                edt_sms_auth.setEnabled(false);
                btn_sms_auth.setEnabled(false);
                txt_sms_time.setEnabled(false);
                txt_sms_time.setText("");
                if(_ValidTimmer != null)
                {
                    _ValidTimmer.cancel();
                    _ValidTimmer = null;
                }
                Date curVersionDt = Calendar.getInstance().getTime();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                // The number is read from the field at verification time, so an edit made after
                // sending the code is what gets recorded and uploaded.
                _PhoneNum = edt_phone.getText().toString();
                Toast.makeText(_Activity, "인증이 확인되었습니다.", Toast.LENGTH_SHORT).show();

                // The verified number is pushed to the member record at once, so no separate call
                // from the caller is needed.
                RequestPolicyUpdate();
            }
            else
            {
                _IsValidNum = false;
                Toast.makeText(_Activity, "인증번호가 잘못 입력되었습니다.", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            new DgBasicDialog(_Activity).SetTitleMsg("당구친구", header.SelectChild("message").GetString()).show();
        }
    }

    private void RequestPolicyUpdate()
    {
        uParam param = uParam.CreateRootParam();
        // Sends the verified number from _PhoneNum together with the member index taken from the
        // profile singleton.
        param.AddChild("phone", _PhoneNum);
        param.AddChild("mIdx", DgProfileModel.GetInstance().GetMidx());
        DgAPIFactory.RequestApiV2(_Activity, DgAPI.MEMBER_UPDATE_PHONE, param, (uQuery) -> {
            ResponsePolicyUpdate(uQuery);
        }, null);
    }

    private void ResponsePolicyUpdate(uQuery query)
    {
        uParam header = query.GetResponseParam().GetHeader();
        int resultCode = header.SelectChild("statusCode").GetInteger();
        // The message is read up front so it can be toasted when the update fails.
        String message = header.SelectChild("message").GetString();

        uLog.d("PhoneDialog", "resultCode = " + resultCode);

        // The outcome is only toasted. It does not change _IsValidNum or _PhoneNum, so GetIsValid
        // stays true even if this update fails.
        if (resultCode == 200)
        {
            Toast.makeText(_Activity, "회원정보가 갱신되었습니다.", Toast.LENGTH_SHORT).show();
        } else
        {
            Toast.makeText(_Activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
