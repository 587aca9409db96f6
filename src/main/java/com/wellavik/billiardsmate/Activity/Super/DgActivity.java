/*
 * Provides a base screen that other activities extend. It installs a custom action bar whose
 * buttons are shown according to bit flags from GetActionbarType, and it offers progress, barcode,
 * basic and invite dialogs plus keypad helpers. While a screen is resumed it listens for
 * "FCM_RECEIVED" broadcasts. Each push is filtered by its "location" extra, the game is fetched
 * from the server, and a popup is shown; accepting the popup either opens the game detail screen
 * or sends a join request. The push extras stay in fields from the broadcast through the server
 * response to the popup click, so a later push overwrites them.
 */
package com.wellavik.billiardsmate.Activity.Super;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.amplitude.api.Amplitude;
import com.wellavik.billiardsmate.Activity.Chat.IndexActivity;
import com.wellavik.billiardsmate.Activity.GameMatch.DgGameDetailActivity;
import com.wellavik.billiardsmate.Activity.MyPage.DgPushActivity;
import com.wellavik.billiardsmate.Application.DgApplication;
import com.wellavik.billiardsmate.Component.CustomDialog.DgBarcodeDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgBasicDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgGameInviteMsgDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgProgressDialog;
import com.wellavik.billiardsmate.DgProject;
import com.wellavik.billiardsmate.Model.DgGameModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.wellavik.billiardsmate.Util.DgMemoryCheck;
import com.wellavik.billiardsmate.Util.DgUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DgActivity extends AppCompatActivity {

    /**
     * Action bar flags are single bits that can be OR-ed together in GetActionbarType. For
     * example, DG_ACTIONBAR_MENU | DG_ACTIONBAR_BACK is 0x03, which shows both the menu and the
     * back button.
     */
    public static final int DG_ACTIONBAR_MENU = 0x01;
    public static final int DG_ACTIONBAR_BACK = 0x02;
    public static final int DG_ACTIONBAR_REFRESH = 0x04;
    public static final int DG_ACTIONBAR_BARCODE = 0x08;
    public static final int DG_ACTIONBAR_PUSH = 0x16;

    /**
     * Result codes pack two values into one int. The low nibble holds the outcome (OK, CANCELED or
     * FAILED) and the high nibble holds what the caller should do (STAY, REFRESH or CLOSE). For
     * example, DG_RESULT_REFRESH | DG_RESULT_OK gives 0x21.
     */
    public static final int DG_RESULT_OK = 0x01;
    public static final int DG_RESULT_CANCELED = 0x02;
    public static final int DG_RESULT_FAILED = 0x03;
    public static final int DG_RESULT_STAY = 0x10;
    public static final int DG_RESULT_REFRESH = 0x20;
    public static final int DG_RESULT_CLOSE = 0x30;

    private static DgMemoryCheck _MemCheck = null;
    /**
     * Tracks whether the progress dialog is currently shown, so repeated ShowProgress or
     * HideProgress calls do not show or dismiss it twice.
     */
    private boolean isShowProgress = false;

    private DgProgressDialog _ProgressDialog;
    private DgBarcodeDialog _BarcodeDialog;
    private DgGameInviteMsgDialog _FCMDialog;

    /**
     * Read at click time by the menu layout's listener, so a subclass may assign it after
     * SetActionbar has already run.
     */
    public View.OnClickListener _MenuClickListener = null;
    protected AppCompatTextView _TxtTitle;
    protected AppCompatTextView _TxtVersion;
    protected ConstraintLayout _Back;
    protected ConstraintLayout _LMenu;
    protected AppCompatImageButton _BtnMenu;
    protected AppCompatImageView _ImgNew;

    protected AppCompatImageButton _BtnBack;
    protected AppCompatImageButton _BtnRefresh;

    public ImageView _BtnChat;
    public TextView _TxtChatCnt;
    public LinearLayout _LyChat;


    /**
     * Matches only broadcasts with the action "FCM_RECEIVED". It is registered in onResume and
     * unregistered in onPause, so pushes reach this screen only while it is in the foreground.
     */
    private IntentFilter _IntentFilter = new IntentFilter("FCM_RECEIVED");
    public BroadcastReceiver _FCMReceiver;

    /**
     * Holds the activity label read in onCreate. It stays null when the label lookup fails.
     */
    private String _FireBaseClsName;

    /**
     * Set from the push's "location" extra in FCMCheck and read again when the game detail
     * response arrives. It is cleared once the popup is answered, so a response that comes in
     * after that shows nothing.
     */
    private String _Location;
    private String _Title;
    private String _Param1;
    private String _Param2;
    private String _Param3;

    public String TAG_LOG = "@@@:";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The custom view is inflated into the window decor, so the findViewById calls below can
        // find the action bar views even before a subclass calls setContentView.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.layout_actionbar);
        getSupportActionBar().setElevation(0);

        uLog.d("푸시발송","상속초기화");

        //푸시처리
        _FCMReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                uLog.d("푸시발송","11:"+_Location);
                FCMCheck(intent);
            }
        };

        //앰플리튜드
        Amplitude.getInstance().initialize(this, "YOUR_AMPLITUDE_API_KEY").enableForegroundTracking(getApplication());

        _TxtTitle = findViewById(R.id.txt_actionbar_title);
        _LMenu = findViewById(R.id.ly_actionbar_menu);
        _BtnMenu = findViewById(R.id.btn_actionbar_menu);
        _ImgNew = findViewById(R.id.img_actionbar_newmark);

        _BtnBack = findViewById(R.id.btn_actionbar_back);
        _Back = findViewById(R.id.ly_actionbar_back);
        _BtnRefresh = findViewById(R.id.btn_actionbar_refresh);
        _BtnChat = findViewById(R.id.btn_actionbar_chat); // 채팅 버튼
        _TxtChatCnt = findViewById(R.id.txt_actionbar_chat_cnt); // 채팅 카운트
        _LyChat = findViewById(R.id.ly_chat);

        _TxtVersion = findViewById(R.id.txt_actionbar_build_version);
        _TxtVersion.setText(DgProject.GetBuildVersion());

        // 빌드 버전 표시안하기
        if(!DgProject.SHOW_BUILD_REVISION) {
            _TxtVersion.setVisibility(View.GONE);
        }


        // Uses the manifest label of the concrete activity as both the on-screen title and
        // _FireBaseClsName. If the lookup throws, the title keeps its layout default and
        // _FireBaseClsName stays null.
        try {
            ActivityInfo info = this.getPackageManager().getActivityInfo(this.getComponentName(),
                    PackageManager.GET_META_DATA);
            String title = info.loadLabel(this.getPackageManager()).toString();
            _TxtTitle.setText(title);

            _FireBaseClsName = title;

        } catch (PackageManager.NameNotFoundException e) {
        }

        // Runs during super.onCreate, before the rest of a subclass's onCreate. An overriding
        // GetActionbarType therefore cannot depend on fields the subclass sets afterwards.
        SetActionbar();
    }

    // 채팅 화면으로 이동, 비회원은 로그인 안내
    public void goChat(View view) {
        // A non-member gets the login prompt instead, and no tracking event is sent.
        if (!DgProfileModel.GetInstance().IsMember()) {
            DgUtils.showLogin(this);
            return;
        }
        DgFirebase.trackBasic(DgActivity.this, DgFirebase.Type.main_chat1_click, "", 0);
        startActivity(new Intent(this, IndexActivity.class));
    }

    // 알람 화면으로 이동, 비회원은 로그인 안내
    public void goAlarm(View view) {
        if (!DgProfileModel.GetInstance().IsMember()) {
            DgUtils.showLogin(this);
            return;
        }
        startActivity(new Intent(this, DgPushActivity.class));
    }

    //안읽은 메세지 개수 업데이트
    public void setFireMessageCount(int count){
        // Looks the view up again on each call, so the method works even if the field was
        // replaced.
        _TxtChatCnt = findViewById(R.id.txt_actionbar_chat_cnt);
        // A count of 3 shows "3". Zero or a negative count hides the badge.
        if(count>0) {
            _TxtChatCnt.setText(count+"");
            _TxtChatCnt.setVisibility(View.VISIBLE);
        }else{
            _TxtChatCnt.setVisibility(View.GONE);
        }
    }

    /**
     * Only the six locations listed below are handled, and any other value or a missing extra is
     * ignored. "expel" closes an open game detail screen and stops there. Every other location
     * stores the title and params and asks the server for the game identified by param1.
     */
    protected void FCMCheck(Intent intent){

        _Location = intent.getStringExtra("location");

        uLog.d("푸시발송","12:"+_Location);
        if(_Location == null)return;
        if(_Location.compareTo("full") != 0 && _Location.compareTo("cancel") != 0
                && _Location.compareTo("ready") != 0 && _Location.compareTo("invite") != 0
                && _Location.compareTo("challenge") != 0 && _Location.compareTo("expel") != 0)return;

        // Any exception from finishing the detail screen is swallowed, so an expel push can never
        // crash the current screen.
        if(_Location.equals("expel")) {
            try {
                if (DgGameDetailActivity.instance != null) {
                    DgGameDetailActivity.instance.finish();
                }
            }catch (Exception e){}
            return;
        }
        _Title = intent.getStringExtra("title");
        _Param1 = intent.getStringExtra("param1");
        _Param2 = intent.getStringExtra("param2");
        _Param3 = intent.getStringExtra("param3");
        uLog.d("푸시발송","13:"+_Param1);

        //confirm >> getGameDetail
        confirmGameData(_Param1);

    }

    private void showGameJoinPopup(DgGameModel model, String _title, String msg, String password, final int subType){

        // Only one push popup is kept, and a newer push replaces one that is still showing.
        if(_FCMDialog != null && _FCMDialog.isShowing()) {
            _FCMDialog.dismiss();
            _FCMDialog = null;
        }

        DgActivity activity = this;
        _FCMDialog = new DgGameInviteMsgDialog(this);
        _FCMDialog.SetMatchModel(model);
        _FCMDialog.SetTitle(_title);
        _FCMDialog.SetMsg(msg);
        _FCMDialog.SetPassword(password);
        _FCMDialog.SetClickListener((dialogInterface, which) -> {

            activity._FCMDialog.dismiss();
            // Clearing the location ends this push's flow. A GAME_DETAIL response still pending
            // for it will then return without showing a popup.
            _Location = null;
            if(which == DialogInterface.BUTTON_POSITIVE) {

                // Both branches parse _Param1 with Integer.valueOf, so param1 must be a decimal
                // integer string. For subType 2, param2 is sent as the join password.
                if(subType == 2){
                    //대결신청
                    activity.RequestMainGameJoin(Integer.valueOf(_Param1),_Param2);

                }else{
                    //경기입장

                    //경기상세가 오픈 되어 있지 않으면 상세로 진입
                    if(DgGameDetailActivity.instance == null) {
                        Intent intent = new Intent(activity, DgGameDetailActivity.class);
                        intent.putExtra("gIdx", Integer.valueOf(_Param1));
                        activity.startActivity(intent);
                    }
                }
            }
        });
        _FCMDialog.show();

    }

    /**
     * gIdx is sent as the string received in the push, and the response is handled in
     * ResponseConfirmData.
     */
    private void confirmGameData(String gIdx){

        uParam param = uParam.CreateRootParam();
        param.AddChild("gIdx",gIdx);
        DgActivity activity = this;
        DgAPIFactory.RequestApi(this, DgAPI.GAME_DETAIL, param, query -> activity.ResponseConfirmData(query), null);
    }

    private void ResponseConfirmData(uQuery query) {

        try {

            // 서버로 부터 응답 본문 파라미터 받아옴
            uResponseParam rParam = query.GetResponseParam();

            // 응답 헤더 가져옴
            uParam paramHeader = rParam.GetHeader();
            // The header's statusCode decides the path: 200 builds the popup, and any other code
            // shows the server's message as a toast.
            int statusCode = paramHeader.SelectChild("statusCode").GetInteger();
            String message = paramHeader.SelectChild("message").GetString();

            String msg = "대전 인원이 모두가 참여 하였습니다.";
            // Starts with the default message and subType 1. Those defaults are used only if the
            // location matches none of the branches below.
            int subType = 1;//1:입장 2:대결신청


            if (statusCode == 200) {

                uParam paramBody = rParam.GetBody();

                uParam paramGame = paramBody.SelectChild("game");

                // _Location may have been cleared by the popup click while this request was in
                // flight, and in that case nothing is shown.
                if(_Location == null)return;

                // "ready", "full" and "cancel" produce subType 1, which opens the game on accept.
                // "invite" and "challenge" produce subType 2, which sends a join request on
                // accept. Each message includes the sender name from param3.
                if (_Location.compareTo("ready") == 0) {
                    msg = _Param3+"님이 경기에 참여 하셨습니다.";
                    subType = 1;

                } else if (_Location.compareTo("full") == 0) {
                    msg = _Param3+"님이 경기에 참여 하셨습니다. 모든 사용자가 경기에 참여 하였습니다.";
                    subType = 1;

                } else if (_Location.compareTo("cancel") == 0) {
                    msg = _Param3+"님이 경기방을 떠났습니다.";
                    subType = 1;


                } else if (_Location.compareTo("invite") == 0) {
                    msg = _Param3+"님이 당신을 초대 하셨습니다.";
                    subType = 2;

                } else if (_Location.compareTo("challenge") == 0) {
                    msg = _Param3+"님이 대결신청을 하였습니다.";
                    subType = 2;
                }




                uLog.d("푸시발송","14:"+_Param3);

                DgGameModel model = new DgGameModel(paramGame);
                // The password comes from this response, but on acceptance RequestMainGameJoin is
                // passed param2 from the push instead.
                String password = paramBody.SelectChild("password").GetString();

                showGameJoinPopup(model, _Title, msg, password, subType);


            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            ShowBasicDialog("오류 메시지","ResponseGameDetail : "+e.getMessage());
        }


    }

    /**
     * Sends a GAME_JOIN request. gIdx is captured by the callback so it can still be used if the
     * response body has no game index.
     */
    private void RequestMainGameJoin(Integer gIdx, String password){

        uParam param = uParam.CreateRootParam();
        param.AddChild("gIdx",gIdx);
        param.AddChild("password",password);

        DgActivity activity = this;
        // 경기장 참여
        DgAPIFactory.RequestApi(this, DgAPI.GAME_JOIN, param, query -> activity.ResponseMainGameJoin(query,gIdx), null);

    }

    private void ResponseMainGameJoin(uQuery query,int gIdx){


        try {

            // 서버로 부터 응답 본문 파라미터 받아옴
            uResponseParam rParam = query.GetResponseParam();

            // 응답 헤더 가져옴
            uParam paramHeader = rParam.GetHeader();
            int statusCode = paramHeader.SelectChild("statusCode").GetInteger();
            String message = paramHeader.SelectChild("message").GetString();

            // A status of -312 is handled exactly like 200, and both open the detail screen.
            if (statusCode == 200 || statusCode == -312) {

                uParam paramBody = rParam.GetBody();

                // When a body is present, the server's gIdx replaces the requested one. For
                // example, a request for game 5 whose body carries gIdx 7 opens game 7.
                if (paramBody != null){
                    gIdx = paramBody.SelectChild("gIdx").GetInteger();
                }

                Intent intent = new Intent(this, DgGameDetailActivity.class);
                // CLEAR_TOP together with REORDER_TO_FRONT reuses a detail screen already in the
                // task instead of stacking a new one. The "loc" extra of 1 is passed to the detail
                // screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("gIdx", gIdx);
                intent.putExtra("loc", 1);
                startActivity(intent);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            ShowBasicDialog("오류 메시지","ResponseGameJoin:"+e.getMessage());
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        uLog.d("뱃지","뱃지 초기화");
        // Each time any screen of this type resumes, the pending-notification count is reset and
        // all of the app's posted notifications are cancelled.
        DgApplication.setPendingNotificationsCount(0);
        NotificationManager notifMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notifMgr.cancelAll();

        // Only senders holding the app's signature permission reach the receiver.
        registerReceiver(_FCMReceiver, _IntentFilter, getPackageName() + ".permission.FCM_RECEIVED", null);

        if(_FireBaseClsName != null && !_FireBaseClsName.isEmpty() && _FireBaseClsName.compareTo("당구친구") != 0) {
        }
    }

    @Override
    protected void onPause() {

        // This pairs with the registration in onResume. The receiver is created in onCreate, so it
        // is always registered by the time onPause runs.
        if(_FCMReceiver != null) {
            unregisterReceiver(_FCMReceiver);
        }

        super.onPause();
    }

    /**
     * Reads the flags once and shows or hides each action bar part. Any part whose flag is absent
     * is set to GONE, so the layout's default visibility never shows through.
     */
    protected void SetActionbar() {
        int type = GetActionbarType();

        if((type & DG_ACTIONBAR_MENU) == DG_ACTIONBAR_MENU) {
            _LMenu.setVisibility(View.VISIBLE);

            DgActivity activity = this;
            _LMenu.setOnClickListener(view -> {
                if(activity._MenuClickListener != null) {
                    activity._MenuClickListener.onClick(view);
                }
            });

        } else {
            _LMenu.setVisibility(View.GONE);
        }

        // Tapping the back area finishes the screen, with no result set.
        if((type & DG_ACTIONBAR_BACK) == DG_ACTIONBAR_BACK) {
            _BtnBack.setVisibility(View.VISIBLE);
            _Back.setOnClickListener(view -> {
                DgActivity.this.finish();

            });

            _Back.setVisibility(View.VISIBLE);
        } else {
            _BtnBack.setVisibility(View.GONE);
            _Back.setVisibility(View.GONE);
        }

        if((type & DG_ACTIONBAR_REFRESH) == DG_ACTIONBAR_REFRESH) {

            _BtnRefresh.setVisibility(View.VISIBLE);
        } else {
            _BtnRefresh.setVisibility(View.GONE);
        }


        // The barcode flag controls the visibility of the chat layout.
        if((type & DG_ACTIONBAR_BARCODE) == DG_ACTIONBAR_BARCODE) {
            uLog.d("초기화","초기화11");
            _LyChat.setVisibility(View.VISIBLE);

        } else {

            _LyChat.setVisibility(View.GONE);
        }

    }

    protected void HideActionBar() {
        ActionBar actionbar = getSupportActionBar();
        if(actionbar != null) {
            actionbar.hide();
        }

    }

    public void ShowBarcode() {

        // Nothing is shown while the activity is finishing, and a non-member gets the login prompt
        // instead. Any earlier barcode dialog is dismissed first, so only one is held at a time.
        if(!isFinishing()) {
            if (!DgProfileModel.GetInstance().IsMember()) {
                DgUtils.showLogin(this);
                return;
            }

            DgFirebase.trackBasic(DgActivity.this, DgFirebase.Type.barcode, "", 0);

            if(_BarcodeDialog != null) {
                _BarcodeDialog.dismiss();
                _BarcodeDialog = null;
            }
            _BarcodeDialog = new DgBarcodeDialog(this);
            _BarcodeDialog.setCancelable(false);
            _BarcodeDialog.show();
        }
    }

    /**
     * The dialog is created lazily and reused across calls. The flag makes a second ShowProgress
     * call a no-op until HideProgress runs.
     */
    public void ShowProgress() {
        if(!isFinishing()) {
            if (_ProgressDialog == null) {
                _ProgressDialog = new DgProgressDialog(this);
                _ProgressDialog.setCancelable(false);
            }

            if (isShowProgress == false) {
                _ProgressDialog.show();
                isShowProgress = true;
            }
        }
    }

    /**
     * Dismisses only if ShowProgress actually showed the dialog, so an unmatched call does nothing
     * visible.
     */
    public void HideProgress() {
        if(_ProgressDialog == null) {
            _ProgressDialog = new DgProgressDialog(this);
            _ProgressDialog.setCancelable(false);
        }

        if(isShowProgress) {
            _ProgressDialog.dismiss();
            isShowProgress = false;
        }
    }


    /**
     * 키패드 숨기기
     * @param editText [키패드가 표시될 에디트 텍스트]
     */
    public void hideKeypad(EditText editText) {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 키패드 띄우기
     * @param editText [키패드가 표시될 에디트 텍스트]
     */
    public void showKeypad(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    /**
     * Uses the window token of the content view, so the keypad can be hidden without knowing which
     * field has focus.
     */
    public void hideKeypad() {
        View view = findViewById(android.R.id.content);
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focuses the content view and then toggles the soft input with SHOW_FORCED.
     */
    public void showKeypad() {
        View view = findViewById(android.R.id.content);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    public void ShowBasicDialog(String title, String msg) {
        if(!isFinishing()) {
            DgBasicDialog viewDialog = new DgBasicDialog(this);
            viewDialog.SetTitleMsg(title, msg)
                    .show();
        }
    }

    /**
     * The dialog is dismissed before the listener is called, so the listener runs after it closes.
     * The listener must not be null.
     */
    public void ShowBasicDialog(String title, String msg, DialogInterface.OnClickListener listener) {

        if(!isFinishing()) {
            DgBasicDialog viewDialog = new DgBasicDialog(this);
            viewDialog.SetTitleMsg(title, msg)
                    .SetClickListener((dialog, which) -> {
                        dialog.dismiss();
                        listener.onClick(dialog, which);
                    })
                    .show();

        }
    }

    public void ShowInviteDialog(String hostNickName, DgGameModel model) {

        // Only the negative path dismisses the dialog here. The positive path reads the game model
        // from the dialog and leaves the dialog open.
        if(!isFinishing()) {
            new DgGameInviteMsgDialog(this)
                    .SetHostNickName(hostNickName)
                    .SetMatchModel(model)
                    .SetClickListener((dialog, which) -> {

                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            DgGameInviteMsgDialog inviteDialog = (DgGameInviteMsgDialog) dialog;
                            DgGameModel gameModel = inviteDialog.GetGameModel();

                            gameModel.GetSecret_Yn().compareTo("Y");
                        } else {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the high nibble is tested. For example, 0x21 gives 0x20, which calls OnRefresh.
        // Android's own RESULT_OK (-1) masks to 0xF0 and RESULT_CANCELED (0) masks to 0, so
        // neither one matches any case.
        switch (GetActionCode(resultCode)) {

            case DG_RESULT_STAY :
                break;

            case DG_RESULT_REFRESH :
                OnRefresh();
                break;

            case DG_RESULT_CLOSE :
                finish();
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its font settings apply to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    protected int GetActionCode(int resultCode) {
        // Keeps the action nibble. For example, 0x31 gives 0x30, which is DG_RESULT_CLOSE.
        return resultCode & 0xF0;
    }

    protected int GetResultCode(int resultCode) {
        // Keeps the outcome nibble. For example, 0x31 gives 0x01, which is DG_RESULT_OK.
        return resultCode & 0x0F;
    }


    /**
     * Called from onActivityResult when the action is DG_RESULT_REFRESH. By default it does
     * nothing, and subclasses override it to reload their data.
     */
    protected void OnRefresh() {

    }

    /**
     * 액션바에 새롭게 버튼을 추가해야 하는 경우 아래 함수를 오버라이딩 하여 GetActionbarType 에 버튼 타입을 추가해야 한다.
     */
    public int GetActionbarType() {
        // By default only the back button is shown. Subclasses return an OR of the DG_ACTIONBAR
        // flags to show more parts.
        return DG_ACTIONBAR_BACK;
    }




}
