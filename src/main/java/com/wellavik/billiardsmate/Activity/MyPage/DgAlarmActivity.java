/*
 * Shows six notification-consent switches and keeps them in step with the server, with one flow
 * for members and a shorter one for guests. onCreate picks the flow. Each request method posts
 * through DgAPIFactory, and its paired Response method fills the switches, stores each switch's
 * loaded state in a boolean flag and attaches click listeners. A tap reverts the switch, asks for
 * confirmation in a dialog, sets the flag to the new value and sends every flag of that flow. On
 * status 200 the screen reloads from the server; on any other status the flags are reset from the
 * switches. Guests get switches 2 and 3, mapped to policy01_yn and policy02_yn, while members get
 * all six, mapped to inviteAlarm and policy05_yn through policy09_yn.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgBasicDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgMsgTwoBtnDialog;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;

public class DgAlarmActivity extends DgActivity
{
    /**
     * Holds the most recent opt-out confirmation dialog so that dialog's own click lambda can
     * dismiss it. Each opt-out tap on any switch replaces it with a new dialog.
     */
    DgMsgTwoBtnDialog _DeleteDialog;

    /**
     * Each switch is paired with a flag that holds the value last loaded from the server, or the
     * value about to be sent. The listener reverts every tap, so between a confirmed tap and the
     * server's reply the switch shows the old state while its flag may already hold the new one.
     */
    Switch             sw_setting1;
    private boolean    sw_setting1_checked;
    Switch             sw_setting2;
    private boolean    sw_setting2_checked;
    Switch             sw_setting3;
    private boolean    sw_setting3_checked;
    Switch             sw_setting4;
    private boolean    sw_setting4_checked;
    Switch             sw_setting5;
    private boolean    sw_setting5_checked;
    Switch             sw_setting6;
    private boolean    sw_setting6_checked;

    /**
     * Row containers for the six settings. Only the guest flow looks them up, to hide rows 1, 4, 5
     * and 6; in the member flow they stay null.
     */
    RelativeLayout ly_1;
    RelativeLayout ly_2;
    RelativeLayout ly_3;
    RelativeLayout ly_4;
    RelativeLayout ly_5;
    RelativeLayout ly_6;

    /**
     * Divider images paired with the rows above, hidden together with those rows in the guest
     * flow.
     */
    AppCompatImageView line_1;
    AppCompatImageView line_2;
    AppCompatImageView line_3;
    AppCompatImageView line_4;
    AppCompatImageView line_5;
    AppCompatImageView line_6;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dg_alarm);

        // Members load their full alarm profile; everyone else goes through the FCM token
        // endpoint, which returns two policy flags. Until the chosen response arrives with status
        // 200, the switch fields stay null and no click listeners are attached.
        if(DgProfileModel.GetInstance().IsMember())
            RequestPolicy();
        else
            RequestPolicyBuyGuest();
    }

    private void RequestPolicy()
    {
        // Sends the device's current Firebase token under the key token, and ResponsePolicy
        // handles the reply. This same call is also the reload step after each successful member
        // edit.
        uParam param = uParam.CreateRootParam();
        param.AddChild("token", FirebaseInstanceId.getInstance().getToken());
        DgAPIFactory.RequestApi(this, DgAPI.MEMBER_LEFT_PROFILE, param, q -> ResponsePolicy(q), null);
    }

    private void ResponsePolicy(uQuery query)
    {
        // resultCode starts at -1 but is replaced by the header's statusCode. Only exactly 200
        // counts as success.
        boolean isSuccess = false;
        int resultCode = -1;

        uResponseParam resParam = query.GetResponseParam();

        uParam header = resParam.GetHeader();
        resultCode = header.SelectChild("statusCode").GetInteger();
        if (resultCode == 200)
            isSuccess = true;

        uLog.d("DarkAngel", "resultCode = " + resultCode);

        // On any other status nothing is bound, so the switches keep their layout defaults; a tap
        // still flips a switch but sends nothing.
        if (isSuccess == false)
            return;

        uParam body = resParam.GetBody();

        uParam member = body.SelectChild("member");

        // The shared profile model is rebuilt from the returned member node before switches 2 to 6
        // read their policy values from it, so this call must come before those reads.
        DgProfileModel.Init(member);

        // Only the invite setting comes from leftAlarm; the other five come from the profile model
        // rebuilt above.
        uParam leftAlarm = body.SelectChild("leftAlarm");


        // The views are looked up again on every successful load, including the reload after each
        // edit. Because the layout is the same, this rebinds the fields to the same Switch
        // objects.
        sw_setting1         = (Switch)findViewById(R.id.sw_setting1);
        sw_setting2         = (Switch)findViewById(R.id.sw_setting2);
        sw_setting3         = (Switch)findViewById(R.id.sw_setting3);
        sw_setting4         = (Switch)findViewById(R.id.sw_setting4);
        sw_setting5         = (Switch)findViewById(R.id.sw_setting5);
        sw_setting6         = (Switch)findViewById(R.id.sw_setting6);

        // A switch is on only when the value equals "Y" exactly, so "y" or "N" both give off.
        // String.compareTo throws NullPointerException on a null argument, and this method has no
        // catch around these reads.
        sw_setting1.setChecked("Y".compareTo(leftAlarm.SelectChild("inviteAlarm").GetString()) == 0 ? true : false);
        sw_setting2.setChecked("Y".compareTo(DgProfileModel.GetInstance().GetPolicy05_yn())         == 0 ? true : false);
        sw_setting3.setChecked("Y".compareTo(DgProfileModel.GetInstance().GetPolicy06_yn())         == 0 ? true : false);
        sw_setting4.setChecked("Y".compareTo(DgProfileModel.GetInstance().GetPolicy07_yn())         == 0 ? true : false);
        sw_setting5.setChecked("Y".compareTo(DgProfileModel.GetInstance().GetPolicy08_yn())         == 0 ? true : false);
        sw_setting6.setChecked("Y".compareTo(DgProfileModel.GetInstance().GetPolicy09_yn())         == 0 ? true : false);

        // The flags are set from the same values as the switches, so both start out equal. The
        // listeners below decide on the flags, not on the switches.
        sw_setting1_checked = "Y".compareTo(leftAlarm.SelectChild("inviteAlarm").GetString()) == 0 ? true : false;
        sw_setting2_checked = "Y".compareTo(DgProfileModel.GetInstance().GetPolicy05_yn())         == 0 ? true : false;
        sw_setting3_checked = "Y".compareTo(DgProfileModel.GetInstance().GetPolicy06_yn())         == 0 ? true : false;
        sw_setting4_checked = "Y".compareTo(DgProfileModel.GetInstance().GetPolicy07_yn())         == 0 ? true : false;
        sw_setting5_checked = "Y".compareTo(DgProfileModel.GetInstance().GetPolicy08_yn())         == 0 ? true : false;
        sw_setting6_checked = "Y".compareTo(DgProfileModel.GetInstance().GetPolicy09_yn())         == 0 ? true : false;

        // Debug log of the parsed invite setting only; it has no effect on state.
        uLog.d("체인지", ":::" + ("Y".compareTo(leftAlarm.SelectChild("inviteAlarm").GetString()) == 0 ? true : false));


        // Lambdas do not rebind this, so activity names the same object. It is used to reach the
        // fields and as the dialog context.
        DgAlarmActivity activity = this;

        // Android's Switch flips its checked state before it calls the click listener. Example,
        // turning invite on: the flag is false, so the switch is flipped back to off and the
        // opt-in dialog opens. The switch only shows on after a 200 reply and the reload in
        // RequestPolicy. setOnClickListener keeps one listener, so each reload replaces the
        // listener set by the previous load.
        sw_setting1.setOnClickListener(v ->
        {
            if(!sw_setting1_checked)
            {
                // Undoes the toggle the tap just made, so the switch keeps showing the server
                // state while the dialog is open.
                activity.sw_setting1.setChecked(false);
                // This dialog's listener does not check which button was pressed, so any press it
                // reports sets the flag and sends the change.
                new DgBasicDialog(activity)
                .SetTitleMsg("게임 초대 동의 안내", "알림을 수신허용 하셧습니다.\n친구가 나를 게임방에 초대할 때 알람으로\n초대여부를 확인 할 수 있습니다.")
                .SetClickListener((d, w) -> {
                    // The flag is set before the request because RequestEditAlarm reads every flag
                    // to build its payload. If the server rejects the change, ResponseEditAlarm
                    // resets the flags from the switches, which still show the last loaded state.
                    activity.sw_setting1_checked = true;
                    RequestEditAlarm();
                    d.dismiss();
                })
                .show();

            }
            else
            {
                // Opt-out path: the tap turned the switch off, so it is set back on. Nothing
                // changes unless the positive button is pressed in the confirmation.
                activity.sw_setting1.setChecked(true);
                // A new two-button dialog replaces the one stored in _DeleteDialog, and the lambda
                // below dismisses it through that field.
                _DeleteDialog = new DgMsgTwoBtnDialog(activity);
                _DeleteDialog
                    .SetTitle("게임 초대 미동의 안내")
                    .SetMsg("알림을 수신거부 하셧습니다.\n"+
                            "친구가 나를 게임방에 초대할 때 알람으로 초대여부를" +
                            "확인 할 수 없습니다.\n" +
                            "\n" +
                            "알림 설정을 변경하시겠습니까?")
                    .SetClickListener((d, w) -> {
                        // The dialog is dismissed on every button. Only BUTTON_POSITIVE clears the
                        // flag and sends; any other choice leaves both the flag and the switch as
                        // they were loaded.
                        _DeleteDialog.dismiss();
                        if(w == DialogInterface.BUTTON_POSITIVE)
                        {
                            activity.sw_setting1_checked = false;
                            RequestEditAlarm();
                        }
                    })
                    .show();
            }
        });

        // Switches 2 to 6 repeat the pattern of switch 1 with their own flag and text. Switch 2
        // maps to policy05_yn. Every one of them calls RequestEditAlarm, which sends all six
        // flags, not just the one that was tapped.
        sw_setting2.setOnClickListener(v ->
        {
            if(!sw_setting2_checked)
            {
                activity.sw_setting2.setChecked(false);
                new DgBasicDialog(activity)
                    .SetTitleMsg("일반 푸시 동의 안내", "알림을 수신허용 하셧습니다.\n쿠폰/이벤트/할인 혜택 등의 알림을 받습니다.")
                    .SetClickListener((d, w) -> {
                        activity.sw_setting2_checked = true;
                        RequestEditAlarm();
                        d.dismiss();
                    })
                    .show();

            }
            else
            {
                activity.sw_setting2.setChecked(true);
                _DeleteDialog = new DgMsgTwoBtnDialog(activity);
                _DeleteDialog
                    .SetTitle("일반 푸시 미동의 안내")
                    .SetMsg("알림을 수신거부 하셧습니다.\n"+
                            "쿠폰/이벤트/할인 혜택 등의 알림을 \n" +
                            "확인 할 수 없습니다.\n" +
                            "\n" +
                            "알림 설정을 변경하시겠습니까?")
                    .SetClickListener((d, w) -> {
                        _DeleteDialog.dismiss();
                        if(w == DialogInterface.BUTTON_POSITIVE)
                        {
                            activity.sw_setting2_checked = false;
                            RequestEditAlarm();
                        }
                    })
                    .show();
            }
        });

        // Switch 3 maps to policy06_yn, both when loading and when editing.
        sw_setting3.setOnClickListener(v ->
        {
            if(!sw_setting3_checked)
            {
                activity.sw_setting3.setChecked(false);
                new DgBasicDialog(activity)
                    .SetTitleMsg("야간 푸시 동의 안내", "알림을 수신허용 하셧습니다.\n쿠폰/이벤트/할인 혜택 등의 알림을 받습니다.")
                    .SetClickListener((d, w) -> {
                        activity.sw_setting3_checked = true;
                        RequestEditAlarm();
                        d.dismiss();
                    })
                    .show();

            }
            else
            {
                activity.sw_setting3.setChecked(true);
                _DeleteDialog = new DgMsgTwoBtnDialog(activity);
                _DeleteDialog
                    .SetTitle("야간 푸시 미동의 안내")
                    .SetMsg("알림을 수신거부 하셧습니다.\n"+
                            "쿠폰/이벤트/할인 혜택 등의 알림을\n" +
                            "확인 할 수 없습니다.\n" +
                            "\n" +
                            "알림 설정을 변경하시겠습니까?")
                    .SetClickListener((d, w) -> {
                        _DeleteDialog.dismiss();
                        if(w == DialogInterface.BUTTON_POSITIVE)
                        {
                            activity.sw_setting3_checked = false;
                            RequestEditAlarm();
                        }
                    })
                    .show();
            }
        });

        // Switch 4 maps to policy07_yn, both when loading and when editing.
        sw_setting4.setOnClickListener(v ->
        {
            if(!sw_setting4_checked)
            {
                activity.sw_setting4.setChecked(false);
                new DgBasicDialog(activity)
                    .SetTitleMsg("이메일 수신 동의 안내", "이메일 수신허용 하셧습니다.\n쿠폰/이벤트/할인 혜택 등의 알림을 받습니다.")
                    .SetClickListener((d, w) -> {
                        activity.sw_setting4_checked = true;
                        RequestEditAlarm();
                        d.dismiss();
                    })
                    .show();

            }
            else
            {
                activity.sw_setting4.setChecked(true);
                _DeleteDialog = new DgMsgTwoBtnDialog(activity);
                _DeleteDialog
                    .SetTitle("게임 초대 미동의 안내")
                    .SetMsg("이메일 수신거부 하셧습니다.\n"+
                            "쿠폰/이벤트/할인 혜택 등의 알림을\n" +
                            "확인 할 수 없습니다.\n" +
                            "\n" +
                            "알림 설정을 변경하시겠습니까?")
                    .SetClickListener((d, w) -> {
                        _DeleteDialog.dismiss();
                        if(w == DialogInterface.BUTTON_POSITIVE)
                        {
                            activity.sw_setting4_checked = false;
                            RequestEditAlarm();
                        }
                    })
                    .show();
            }
        });

        // Switch 5 maps to policy08_yn, both when loading and when editing.
        sw_setting5.setOnClickListener(v ->
        {
            if(!sw_setting5_checked)
            {
                activity.sw_setting5.setChecked(false);
                new DgBasicDialog(activity)
                    .SetTitleMsg("문자 수신 동의 안내", "문자 수신허용 하셧습니다.\n쿠폰/이벤트/할인 혜택 등의 알림을 받습니다.")
                    .SetClickListener((d, w) -> {
                        activity.sw_setting5_checked = true;
                        RequestEditAlarm();
                        d.dismiss();
                    })
                    .show();

            }
            else
            {
                activity.sw_setting5.setChecked(true);
                _DeleteDialog = new DgMsgTwoBtnDialog(activity);
                _DeleteDialog
                    .SetTitle("게임 초대 미동의 안내")
                    .SetMsg("문자 수신거부 하셧습니다.\n"+
                            "쿠폰/이벤트/할인 혜택 등의 알림을\n" +
                            "확인 할 수 없습니다.\n" +
                            "\n" +
                            "알림 설정을 변경하시겠습니까?")
                    .SetClickListener((d, w) -> {
                        _DeleteDialog.dismiss();
                        if(w == DialogInterface.BUTTON_POSITIVE)
                        {
                            activity.sw_setting5_checked = false;
                            RequestEditAlarm();
                        }
                    })
                    .show();
            }
        });

        // Switch 6 maps to policy09_yn, both when loading and when editing.
        sw_setting6.setOnClickListener(v ->
        {
            if(!sw_setting6_checked)
            {
                activity.sw_setting6.setChecked(false);
                new DgBasicDialog(activity)
                .SetTitleMsg("메시지 수신 동의 안내", "메시지 수신허용 하셨습니다.\n새로운 메시지의 알림을 받습니다.")
                .SetClickListener((d, w) -> {
                    activity.sw_setting6_checked = true;
                    RequestEditAlarm();
                    d.dismiss();
                })
                .show();

            }
            else
            {
                activity.sw_setting6.setChecked(true);
                _DeleteDialog = new DgMsgTwoBtnDialog(activity);
                _DeleteDialog
                    .SetTitle("메시지 수신 미동의 안내")
                    .SetMsg("메시지 수신거부 하셧습니다.\n"+
                            "새로운 메시지의 알림을\n" +
                            "확인 할 수 없습니다.\n" +
                            "\n" +
                            "알림 설정을 변경하시겠습니까?")
                    .SetClickListener((d, w) -> {
                        _DeleteDialog.dismiss();
                        if(w == DialogInterface.BUTTON_POSITIVE)
                        {
                            activity.sw_setting6_checked = false;
                            RequestEditAlarm();
                        }
                    })
                    .show();
            }
        });
    }

    /**
     * Builds the whole member alarm payload from the six flags rather than from the switches,
     * because each switch still shows its pre-tap state while its flag already holds the requested
     * value. Example: invite is loaded as Y and policy05 as N, and the user confirms the opt-in on
     * switch 2. The request then sends inviteAlarm=Y and policy05_yn=Y, with the other four as
     * loaded.
     */
    private void RequestEditAlarm()
    {
        uParam param = uParam.CreateRootParam();

        param.AddChild("inviteAlarm", sw_setting1_checked ? "Y" : "N");
        param.AddChild("policy05_yn", sw_setting2_checked ? "Y" : "N");
        param.AddChild("policy06_yn", sw_setting3_checked ? "Y" : "N");
        param.AddChild("policy07_yn", sw_setting4_checked ? "Y" : "N");
        param.AddChild("policy08_yn", sw_setting5_checked ? "Y" : "N");
        param.AddChild("policy09_yn", sw_setting6_checked ? "Y" : "N");

        // The reply is handled by ResponseEditAlarm on this activity.
        DgAPIFactory.RequestApi(this, DgAPI.MEMBER_EDIT_ALARM_V2, param, q -> ResponseEditAlarm(q), null);
    }

    /**
     * On 200 it shows a confirmation and reloads from the server, which resets the switches and
     * flags. On any other code it shows the server's message, and the switches stay as they were
     * before the tap while the flags are reset to match them.
     */
    private void ResponseEditAlarm(uQuery query)
    {
        uResponseParam resParam = query.GetResponseParam();

        uParam header = resParam.GetHeader();
        int resultCode = header.SelectChild("statusCode").GetInteger();
        // The message is read on every reply but only shown when the status is not 200.
        String resultMsg = header.SelectChild("message").GetString();

        uLog.d("DarkAngel", "resultCode = " + resultCode);

        if (resultCode == 200)
        {
            Toast.makeText(this, "알람 설정이 변경 되었습니다.", Toast.LENGTH_SHORT).show();

            // No switch is set here directly. The tapped switch reaches its new state only through
            // the values this reload brings back.
            RequestPolicy();
        }
        else
        {
            // The switches still show their pre-tap state, so copying them back discards the value
            // set in the dialog. The next tap on that switch then opens the same dialog as before.
            sw_setting1_checked = sw_setting1.isChecked();
            sw_setting2_checked = sw_setting2.isChecked();
            sw_setting3_checked = sw_setting3.isChecked();
            sw_setting4_checked = sw_setting4.isChecked();
            sw_setting5_checked = sw_setting5.isChecked();
            sw_setting6_checked = sw_setting6.isChecked();
            Toast.makeText(this, resultMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Guest path: sends an empty root param, and ResponsePolicyBuyGuest handles the reply. This
     * call also serves as the reload after a successful guest edit.
     */
    private void RequestPolicyBuyGuest()
    {
        uParam param = uParam.CreateRootParam();
        DgAPIFactory.RequestApi(this, DgAPI.FCM_GET_TOKEN, param, q -> ResponsePolicyBuyGuest(q), null);
    }

    private void ResponsePolicyBuyGuest(uQuery query)
    {
        // Same status check as ResponsePolicy: a reply other than 200 leaves the screen unbound.
        boolean isSuccess = false;
        int resultCode = -1;

        uResponseParam resParam = query.GetResponseParam();

        uParam header = resParam.GetHeader();
        resultCode = header.SelectChild("statusCode").GetInteger();
        if (resultCode == 200)
            isSuccess = true;

        uLog.d("DarkAngel", "resultCode = " + resultCode);

        if (isSuccess == false)
            return;

        try
        {
            uParam body = resParam.GetBody();

            // Both values are read before any view is touched, so if reading them throws, the
            // catch is reached before the screen changes.
            String policy01_yn = body.SelectChild("policy01_yn").GetString();
            String policy02_yn = body.SelectChild("policy02_yn").GetString();

            sw_setting1         = (Switch)findViewById(R.id.sw_setting1);
            sw_setting2         = (Switch)findViewById(R.id.sw_setting2);
            sw_setting3         = (Switch)findViewById(R.id.sw_setting3);
            sw_setting4         = (Switch)findViewById(R.id.sw_setting4);
            sw_setting5         = (Switch)findViewById(R.id.sw_setting5);
            sw_setting6         = (Switch)findViewById(R.id.sw_setting6);

            // Rows and dividers are only looked up here, since only the guest flow hides them.
            ly_1 = (RelativeLayout)findViewById(R.id.ly_1);
            ly_2 = (RelativeLayout)findViewById(R.id.ly_2);
            ly_3 = (RelativeLayout)findViewById(R.id.ly_3);
            ly_4 = (RelativeLayout)findViewById(R.id.ly_4);
            ly_5 = (RelativeLayout)findViewById(R.id.ly_5);
            ly_6 = (RelativeLayout)findViewById(R.id.ly_6);

            line_1 = (AppCompatImageView)findViewById(R.id.line_1);
            line_2 = (AppCompatImageView)findViewById(R.id.line_2);
            line_3 = (AppCompatImageView)findViewById(R.id.line_3);
            line_4 = (AppCompatImageView)findViewById(R.id.line_4);
            line_5 = (AppCompatImageView)findViewById(R.id.line_5);
            line_6 = (AppCompatImageView)findViewById(R.id.line_6);

            // Guests reuse switches 2 and 3. policy01_yn drives switch 2 and policy02_yn drives
            // switch 3, with the same exact "Y" test as the member flow.
            sw_setting2.setChecked("Y".compareTo(policy01_yn) == 0 ? true : false);
            sw_setting3.setChecked("Y".compareTo(policy02_yn) == 0 ? true : false);

            // Hiding rows 1, 4, 5 and 6 with their lines leaves only rows 2 and 3 visible.
            // Switches 1, 4, 5 and 6 get no listeners in this flow.
            line_1.setVisibility(View.GONE);
            line_4.setVisibility(View.GONE);
            line_5.setVisibility(View.GONE);
            line_6.setVisibility(View.GONE);

            ly_1.setVisibility(View.GONE);
            ly_4.setVisibility(View.GONE);
            ly_5.setVisibility(View.GONE);
            ly_6.setVisibility(View.GONE);

            // Only the flags for switches 2 and 3 are set here. The guest update sends nothing
            // else.
            sw_setting2_checked = "Y".compareTo(policy01_yn) == 0 ? true : false;
            sw_setting3_checked = "Y".compareTo(policy02_yn) == 0 ? true : false;

            DgAlarmActivity activity = this;
            // Same revert-then-confirm pattern as the member listeners, but the change goes to
            // RequestBuyGuestPolicyUpdate, which sends only two flags.
            sw_setting2.setOnClickListener(v ->
            {
                if(!sw_setting2_checked)
                {
                    activity.sw_setting2.setChecked(false);
                    new DgBasicDialog(activity)
                        .SetTitleMsg("일반 푸시 동의 안내", "알림을 수신허용 하셧습니다.\n쿠폰/이벤트/할인 혜택 등의 알림을 받습니다.")
                        .SetClickListener((d, w) -> {
                            activity.sw_setting2_checked = true;
                            RequestBuyGuestPolicyUpdate();
                            d.dismiss();
                        })
                        .show();

                }
                else
                {
                    activity.sw_setting2.setChecked(true);
                    _DeleteDialog = new DgMsgTwoBtnDialog(activity);
                    _DeleteDialog
                            .SetTitle("일반 푸시 미동의 안내")
                            .SetMsg("알림을 수신거부 하셧습니다.\n"+
                                    "쿠폰/이벤트/할인 혜택 등의 알림을 \n" +
                                    "확인 할 수 없습니다.\n" +
                                    "\n" +
                                    "알림 설정을 변경하시겠습니까?")
                            .SetClickListener((d, w) -> {
                                _DeleteDialog.dismiss();
                                if(w == DialogInterface.BUTTON_POSITIVE)
                                {
                                    activity.sw_setting2_checked = false;
                                    RequestBuyGuestPolicyUpdate();
                                }
                            })
                            .show();
                }
            });

            // For guests, switch 3 maps to policy02_yn.
            sw_setting3.setOnClickListener(v ->
            {
                if(!sw_setting3_checked)
                {
                    activity.sw_setting3.setChecked(false);
                    new DgBasicDialog(activity)
                        .SetTitleMsg("야간 푸시 동의 안내", "알림을 수신허용 하셧습니다.\n쿠폰/이벤트/할인 혜택 등의 알림을 받습니다.")
                        .SetClickListener((d, w) -> {
                            activity.sw_setting3_checked = true;
                            RequestBuyGuestPolicyUpdate();
                            d.dismiss();
                        })
                        .show();

                }
                else
                {
                    activity.sw_setting3.setChecked(true);
                    _DeleteDialog = new DgMsgTwoBtnDialog(activity);
                    _DeleteDialog
                            .SetTitle("야간 푸시 미동의 안내")
                            .SetMsg("알림을 수신거부 하셧습니다.\n"+
                                    "쿠폰/이벤트/할인 혜택 등의 알림을\n" +
                                    "확인 할 수 없습니다.\n" +
                                    "\n" +
                                    "알림 설정을 변경하시겠습니까?")
                            .SetClickListener((d, w) -> {
                                _DeleteDialog.dismiss();
                                if(w == DialogInterface.BUTTON_POSITIVE)
                                {
                                    activity.sw_setting3_checked = false;
                                    RequestBuyGuestPolicyUpdate();
                                }
                            })
                            .show();
                }
            });

        }
        catch(Exception e)
        {
            // a malformed response body leaves the screen unchanged
        }
    }

    private void RequestBuyGuestPolicyUpdate()
    {
        uParam param = uParam.CreateRootParam();

        // The payload uses the flags for the same reason as RequestEditAlarm: the switches still
        // show their pre-tap state. Example: with values loaded as N and Y, confirming the opt-in
        // on switch 2 sends policy01_yn=Y and policy02_yn=Y.
        param.AddChild("policy01_yn", sw_setting2_checked ? "Y" : "N");
        param.AddChild("policy02_yn", sw_setting3_checked ? "Y" : "N");

        // The reply is handled by ResponseBuyGuestPolicyUpdate on this activity.
        DgAPIFactory.RequestApi(this, DgAPI.FCM_EDIT_POLICY, param, q -> ResponseBuyGuestPolicyUpdate(q), null);
    }

    private void ResponseBuyGuestPolicyUpdate(uQuery query)
    {
        uResponseParam resParam = query.GetResponseParam();

        uParam header = resParam.GetHeader();
        int resultCode = header.SelectChild("statusCode").GetInteger();
        String resultMsg = header.SelectChild("message").GetString();

        uLog.d("DarkAngel", "resultCode = " + resultCode);

        // On 200 the guest screen reloads without a toast. The reload re-reads both values, hides
        // the rows again and replaces both listeners.
        if (resultCode == 200)
        {
            RequestPolicyBuyGuest();
        }
        else
        {
            // Only the two guest flags are reset from their switches, which undoes the value set
            // in the dialog.
            sw_setting2_checked = sw_setting2.isChecked();
            sw_setting3_checked = sw_setting3.isChecked();
            Toast.makeText(this, resultMsg, Toast.LENGTH_SHORT).show();
        }
    }

}
