/*
 * Shows one event, TV or news post with its image and a paged comment thread, and lets members add
 * comments, reply to a comment and delete comments. onCreate restores the event, fills the static
 * views, wires the comment controls and loads page one. Each save, reply and delete goes to the
 * server and, on a 200 status, reloads the thread from page one. The event index, the current page
 * and the total comment count are shared by these request and response methods, while a timer
 * started in onCreate and stopped in onStop measures time on screen for analytics.
 */
package com.wellavik.billiardsmate.Activity.Event;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgOkFalseDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgTextDialog;
import com.wellavik.billiardsmate.Component.CustomView.DgEventMessageLayout;
import com.wellavik.billiardsmate.Component.Data.DataHolder;
import com.wellavik.billiardsmate.Model.DgDateTime;
import com.wellavik.billiardsmate.Model.DgEventCommentModel;
import com.wellavik.billiardsmate.Model.DgEventModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.wellavik.billiardsmate.Util.DgUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class DgEventTvDetailActivity extends DgActivity {

    /**
     * Key under which onSaveInstanceState stores the event and onCreate reads it back when the
     * activity is re-created.
     */
    public final static String BUNDLE_KEY_EVENT = "BUNDLE_KEY_EVENT";

    private AppCompatTextView _TxtTitle;
    private AppCompatTextView _TxtDate;
    private AppCompatTextView _TxtBilliardhall;
    private AppCompatTextView _TxtExplain;
    private AppCompatImageView _ImgEvent;

    private DgEventModel _Event;

    /**
     * Stopwatch started in onCreate; onStop ends it and reports getTimes() as the viewing
     * duration.
     */
    DgDateTime between_time;

    /**
     * Event index copied from _Event in onCreate; every comment save, reply and list request sends
     * it as eIdx.
     */
    private int _eIdx;

    private LinearLayout _BtnMsgMore;
    private DgEventMessageLayout _MsgLayout;
    private EditText _edtMessage;
    private Button _btnMessage;
    /**
     * _CurrentCommentPage is the last page loaded successfully, and the more button asks for the
     * one after it; _TotalCommentCnt is the server's totalCnt from the latest list response.
     */
    private int _TotalCommentCnt, _CurrentCommentPage;
    /**
     * Subtracted from the loaded message count when deciding whether more comments remain on the
     * server.
     */
    private int _NotiCount;

    // Image Loader
    private ImageLoader _ImageLoader;
    private DisplayImageOptions _Options;

    DgDialog closeDialog;
    DgTextDialog reportDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);

        // Started before the rest of setup so the measured span covers the whole time from
        // creation up to onStop.
        between_time = new DgDateTime();
        between_time.setStartTime();

        getIntent();
        // The event is taken from DataHolder by the "holderId" extra rather than from the intent
        // bundle. The entry is popped, so a re-created screen takes the event from its saved state.
        _Event = savedInstanceState != null ? savedInstanceState.getParcelable(BUNDLE_KEY_EVENT)
                : (DgEventModel) DataHolder.popDataHolder(getIntent().getStringExtra("holderId"));
        // The index is cached for the request methods, while the event itself stays in _Event for
        // InitView, onStop and saved state.
        _eIdx = _Event.GetIdx();

        // Image loader
        _ImageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk, and EXIF orientation data is ignored.
        _Options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(false)
                .build();

        // Must run after _Event and _ImageLoader are set, since InitView reads both.
        InitView();

        _BtnMsgMore = (LinearLayout) findViewById(R.id.btn_game_match_msg_more);
        // Asks for the page after the last one loaded; because _CurrentCommentPage changes only on
        // a successful response, a failed load makes the next tap ask for the same page again.
        _BtnMsgMore.setOnClickListener(v -> RequestCommentList(_CurrentCommentPage + 1));

        _MsgLayout = (DgEventMessageLayout) findViewById(R.id.ly_game_match_message);
        // Reply and delete start from inside the message list, which passes back the parent
        // comment index or the comment's own index.
        _MsgLayout.SetItemClickListener(new DgEventMessageLayout.EventMessageClickListener() {
            @Override
            public void OnclickReply(int ecPidx) {
                // Guests are sent to login instead of getting the reply dialog.
                if (DgProfileModel.GetInstance().IsMember() == false) {
                    DgUtils.showLogin(DgEventTvDetailActivity.this);
                    return;
                }
                reportDialog = new DgTextDialog(DgEventTvDetailActivity.this, "댓글 등록", "메시지를 입력해주세요!");
                reportDialog.SetClickListener((dialog, which) -> {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            String content = reportDialog.edit.getText().toString();
                            // Empty input shows a toast and keeps the dialog open, because the
                            // return skips dismiss.
                            if (content == null || content.length() == 0) {
                                Toast.makeText(DgEventTvDetailActivity.this, "댓글 메시지를 입력해주세요.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            try {
                                int mIdx = DgProfileModel.GetInstance().GetMidx();
                                // Reply text is URL-encoded here, so RequestCommentSaveAdd sends
                                // it as given; if encoding throws, nothing is sent but the dialog
                                // still closes.
                                content = URLEncoder.encode(content,"UTF-8");
                                RequestCommentSaveAdd(mIdx, ecPidx, content);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            reportDialog.dismiss();
                            break;
                        default:
                            reportDialog.dismiss();
                            break;
                    }
                });
                reportDialog.show();
            }

            @Override
            public void OnclickClose(int ecIdx) {
                // Deletion needs confirmation: only the positive button sends the request, and any
                // other button just closes the dialog.
                closeDialog = new DgOkFalseDialog(DgEventTvDetailActivity.this, "댓글 삭제", "삭제 하시겠습니까?").SetClickListener((dialog, which) -> {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            RequestCommentDelete(ecIdx);
                            closeDialog.dismiss();
                            break;
                        default:
                            closeDialog.dismiss();
                            break;
                    }
                });
                closeDialog.show();
            }
        });

        _edtMessage = (EditText) findViewById(R.id.edt_game_match_message);
        _btnMessage = (Button) findViewById(R.id.btn_game_match_message);
        _btnMessage.setOnClickListener(view -> {
            // Guests go to login; members with an empty box get a notice and nothing is sent.
            if (DgProfileModel.GetInstance().IsMember() == false) {
                DgUtils.showLogin(DgEventTvDetailActivity.this);
                return;
            }

            if(_edtMessage.getText().toString() == null || _edtMessage.getText().toString().isEmpty()) {
                ShowBasicDialog("알림","본문내용을 입력해주세요.");
                return;
            }
            // The text is read from the box inside RequestCommentSave and cleared only once the
            // save succeeds.
            RequestCommentSave(DgProfileModel.GetInstance().GetMidx());
        });

        // Loads the first page at startup; ResponseCommentList replaces the list for page 1.
        RequestCommentList(1);
    }

    @Override
    public void onStop() {
        between_time.setEndTime();
        // Kind code 05 is reported as news_post, 06 as TV_post, and any other code as event.
        if(!_Event.GetKindCd().equals("05")) {
            if(_Event.GetKindCd().equals("06")) {
                DgFirebase.trackBasic(this, DgFirebase.Type.TV_post, "", between_time.getTimes());
            } else {
                DgFirebase.trackBasic(this, DgFirebase.Type.event, "", between_time.getTimes());
            }
        } else {
            DgFirebase.trackBasic(this, DgFirebase.Type.news_post, "", between_time.getTimes());
        }
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing the event lets onCreate rebuild from state, since the holder entry was already
        // popped.
        outState.putParcelable(BUNDLE_KEY_EVENT, _Event);
    }

    private void InitView()
    {
        _TxtTitle = (AppCompatTextView) findViewById(R.id.txt_event_detail_title);
        _TxtDate = (AppCompatTextView)findViewById(R.id.txt_event_detail_date);
        _TxtBilliardhall = (AppCompatTextView)findViewById(R.id.txt_event_detail_billiardhall);
        _ImgEvent = (AppCompatImageView)findViewById(R.id.img_event_detail);
        _TxtExplain =(AppCompatTextView)findViewById(R.id.txt_event_detail_explain);

        // Event Update
        _TxtTitle.setText(_Event.GetEventTitle());
        _TxtDate.setText(_Event.GetDateFrom());
        // The hall name shows only when the event has a hall index; otherwise its row is hidden.
        if(_Event.GetBhIdx() != null) {
            _TxtBilliardhall.setVisibility(View.VISIBLE);
            _TxtBilliardhall.setText(_Event.GetBhName());
        } else _TxtBilliardhall.setVisibility(View.GONE);
        _TxtExplain.setText(_Event.GetContentText());
        // Loads the content image asynchronously with the cache options built in onCreate.
        _ImageLoader.displayImage(_Event.GetContentImg(), _ImgEvent, _Options);
    }

    /**
     * Top-level comment with no ecPidx, unlike RequestCommentSaveAdd; both share
     * ResponseCommentSave.
     */
    private void RequestCommentSave(int mIdx)
    {
        uParam reqParam = uParam.CreateRootParam();
        reqParam.AddChild("eIdx", _eIdx);
        reqParam.AddChild("mIdx", mIdx);
        try {
            String content = URLEncoder.encode(_edtMessage.getText().toString(),"UTF-8");
            reqParam.AddChild("content", content);
            DgAPIFactory.RequestApiV2(this, DgAPI.EVENT_COMMENT_SAVE, reqParam, query -> ResponseCommentSave(query), null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reply save: same endpoint with ecPidx set to the parent comment; content must arrive already
     * URL-encoded.
     */
    final void RequestCommentSaveAdd(int mIdx, int ecpIdx, String content)
    {
        uParam reqParam = uParam.CreateRootParam();
        reqParam.AddChild("eIdx", _eIdx);
        reqParam.AddChild("mIdx", mIdx);
        reqParam.AddChild("ecPidx", ecpIdx);
        reqParam.AddChild("content", content);
        DgAPIFactory.RequestApiV2(this, DgAPI.EVENT_COMMENT_SAVE, reqParam, query -> ResponseCommentSave(query), null);
    }

    private void ResponseCommentSave(uQuery query) {
        uParam resParamHeader = query.GetResponseParam().GetHeader();
        int statusCode = resParamHeader.SelectChild("statusCode").GetInteger();
        String message = resParamHeader.SelectChild("message").GetString();

        // On success the input is cleared and the thread reloaded from page 1 so the new comment
        // appears; other statuses show the server message, and -313 also closes the screen.
        if(statusCode == 200) {
            Toast.makeText(this, "게시물이 등록되었습니다.", Toast.LENGTH_LONG).show();
            _edtMessage.setText("");
            RequestCommentList(1);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            if (statusCode == -313) {
                finish();
            }
        }
    }

    final void RequestCommentDelete(int ecIdx)
    {
        uParam reqParam = uParam.CreateRootParam();
        reqParam.AddChild("ecIdx", ecIdx);
        DgAPIFactory.RequestApiV2(this, DgAPI.EVENT_COMMENT_DELETE, reqParam, query -> ResponseCommentDelete(query), null);
    }

    private void ResponseCommentDelete(uQuery query) {
        uParam resParamHeader = query.GetResponseParam().GetHeader();
        int statusCode = resParamHeader.SelectChild("statusCode").GetInteger();
        String message = resParamHeader.SelectChild("message").GetString();

        // Same handling as ResponseCommentSave, except that there is no input to clear.
        if(statusCode == 200) {
            Toast.makeText(this, "게시물이 삭제 되었습니다.", Toast.LENGTH_LONG).show();
            RequestCommentList(1);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            if (statusCode == -313) {
                finish();
            }
        }
    }

    private void RequestCommentList(int page)
    {
        // The member index is sent with every list request, including the first one at startup.
        int mIdx = DgProfileModel.GetInstance().GetMidx();
        uParam reqParam = uParam.CreateRootParam();
        reqParam.AddChild("eIdx", _eIdx);
        reqParam.AddChild("mIdx", mIdx);
        reqParam.AddChild("pageNum", String.valueOf(page));
        // The page goes as a string and is captured in the callback, so the response knows whether
        // to replace or append.
        DgAPIFactory.RequestApiV2(this, DgAPI.EVENT_COMMENT_LIST, reqParam, query -> ResponseCommentList(query, page), null);
    }

    private void ResponseCommentList(uQuery query, int page) {
        try {
            uResponseParam resParam = query.GetResponseParam();
            uParam resParamHeader = resParam.GetHeader();

            int statusCode = resParamHeader.SelectChild("statusCode").GetInteger();
            String message = resParamHeader.SelectChild("message").GetString();

            if (statusCode == 200) {
                uParam resParamBody = resParam.GetBody();
                // The page is recorded only on success, which keeps the more button's next request
                // correct after failures.
                _CurrentCommentPage = page;

                ArrayList<DgEventCommentModel> listEvent = new ArrayList<>();
                for(uValueObject valEvent : resParamBody.SelectChild("comments").GetArray()) {
                    listEvent.add(new DgEventCommentModel((valEvent.GetData())));
                }

                // Page 1 or lower replaces the list, so reloads after save or delete start fresh;
                // later pages are appended.
                if (_CurrentCommentPage <= 1)   _MsgLayout.SetMsgList(listEvent);
                else                            _MsgLayout.AddMsgList(listEvent);

                _TotalCommentCnt = resParamBody.SelectChild("totalCnt").GetInteger();
                // Example: totalCnt 25 with 20 loaded and _NotiCount 0 gives 25 > 20, so the
                // button stays visible; once all 25 are loaded, 25 <= 25 hides it.
                if (_TotalCommentCnt <= _MsgLayout.GetMsgCnt() - _NotiCount)
                    _BtnMsgMore.setVisibility(View.GONE);
                else
                    _BtnMsgMore.setVisibility(View.VISIBLE);

            } else Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
        catch (Exception e) {
            // Any failure while reading the response, such as a missing comments or totalCnt
            // child, shows the exception text in a dialog instead of crashing.
            ShowBasicDialog("오류 메시지", "ResponseCommentList:" + e.getMessage());
        }
    }
}
