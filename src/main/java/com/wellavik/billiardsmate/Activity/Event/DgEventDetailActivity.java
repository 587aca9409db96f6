/*
 * Shows one event's details and its comment thread. The event arrives either as a model passed
 * through DataHolder under the "holderId" extra, or is fetched by index from EVENT_DETAIL. Either
 * way _eIdx is set before RequestCommentList(1) runs at the end of onCreate, so every comment
 * request carries that index. Each Request method sends an API call whose callback goes to a
 * matching Response method, which reads statusCode and message from the header. Time on screen
 * runs from onCreate to onStop and is reported to analytics by event kind.
 */
package com.wellavik.billiardsmate.Activity.Event;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Activity.BilliardHall.DgBilliardHallDetailActivity;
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

public class DgEventDetailActivity extends DgActivity {

    /**
     * Bundle key under which onSaveInstanceState stores _eIdx, so a re-created screen can fetch
     * the event again by index.
     */
    public static final String BUNDLE_KEY_EVENT = "BUNDLE_KEY_EVENT";

    /**
     * Event
     */
    private AppCompatTextView _TxtTitle;
    private AppCompatTextView _TxtDate;
    private AppCompatTextView _TxtBilliardhall;
    private AppCompatImageView _ImgEvent;
    private AppCompatTextView _TxtExplain;
    private DgEventModel _Event;

    private ImageLoader _ImageLoader;
    private DisplayImageOptions _Options;
    /**
     * Event index sent as eIdx with comment list and save requests; set in onCreate from the model
     * or from the requested index.
     */
    private int _eIdx;

    /**
     * 댓글관련
     */
    private LinearLayout _BtnMsgMore;
    private DgEventMessageLayout _MsgLayout;
    private EditText _edtMessage;
    private Button _btnMessage;
    /**
     * Server-reported comment total (totalCnt), compared with the layout's count to decide whether
     * the more button is shown.
     */
    private int _TotalCommentCnt;
    /**
     * Last page loaded successfully; it changes only in ResponseCommentList on status 200.
     */
    private int _CurrentCommentPage;
    /**
     * Subtracted from the layout's message count before that count is compared with
     * _TotalCommentCnt.
     */
    private int _NotiCount;


    DgTextDialog reportDialog;
    DgDialog closeDialog;

    /**
     * Started in onCreate and ended in onStop; getTimes() between those calls is the duration sent
     * to analytics.
     */
    DgDateTime between_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_event_detail);

        between_time = new DgDateTime();
        between_time.setStartTime();


        Intent intent = getIntent();
        String holderId = getIntent().getStringExtra("holderId");

        _ImageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disc, and EXIF orientation data is not applied.
        _Options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(false)
                .build();

        if(holderId != null){
            // popDataHolder takes the entry out of the holder, so the same holderId cannot be
            // resolved twice; a re-created screen fetches the event by its saved index.
            _Event = (DgEventModel)DataHolder.popDataHolder(holderId);
        }
        if(_Event == null){
            // Defaults to index 0 when neither the intent nor the saved state has one.
            int idx = getIntent().getIntExtra("idx", 0);
            if(savedInstanceState != null) {
                // A saved index wins over the intent extra: if the intent says 12 and the bundle
                // holds 7, event 7 is requested.
                idx = savedInstanceState.getInt(BUNDLE_KEY_EVENT, idx);
            }
            RequestEventDetail(idx);
            _eIdx = idx;
        } else {
            // With a model already in hand, views are filled right away and no detail request is
            // made.
            _eIdx = _Event.GetIdx();
            InitView();
        }


        /**
         * 댓글관련
         */

        DgEventDetailActivity activity = this;

        /**
         * 댓글 더 보기 버튼
         */
        _BtnMsgMore = findViewById(R.id.btn_game_match_msg_more);
        _BtnMsgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next page is one past the last successful page; since _CurrentCommentPage
                // changes only on a successful response, two quick taps both request the same
                // page.
                int pageNum = activity._CurrentCommentPage+1;
                activity.RequestCommentList(pageNum);

            }
        });

        _MsgLayout = (DgEventMessageLayout) findViewById(R.id.ly_game_match_message);
        // Reply and delete actions come from the comment layout, each carrying the index of the
        // tapped comment.
        _MsgLayout.SetItemClickListener(new DgEventMessageLayout.EventMessageClickListener() {
            @Override
            public void OnclickReply(int ecIdx) {
                // Non-members are sent to login instead of getting the reply dialog.
                if (!DgProfileModel.GetInstance().IsMember()) {
                    DgUtils.showLogin(activity);
                    return;
                }

                // The dialog is kept in a field so the listener below can read its edit box.
                activity.reportDialog = new DgTextDialog(activity, "댓글 등록", "메시지를 입력해주세요!");
                activity.reportDialog.SetClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            String sMessage = activity.reportDialog.edit.getText().toString();
                            // Empty input shows a toast and returns before dismiss() is called.
                            if(sMessage == null ||sMessage.length()==0){
                                Toast.makeText(activity, "댓글 메시지를 입력해주세요.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            try {
                                int mIdx = DgProfileModel.GetInstance().GetMidx();
                                // Reply text is URL-encoded here, because RequestCommentSaveAdd
                                // sends its message argument as given.
                                String encodeText = URLEncoder.encode(sMessage, "UTF-8");
                                activity.RequestCommentSaveAdd(mIdx, ecIdx, encodeText);

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            activity.reportDialog.dismiss();

                        } else {
                            activity.reportDialog.dismiss();
                        }
                    }
                });
                activity.reportDialog.show();
            }

            @Override
            public void OnclickClose(int ecIdx) {

                activity.closeDialog = new DgOkFalseDialog(activity, "댓글 삭제", "삭제 하시겠습니까?").SetClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // The delete request goes out first; the list reloads only after the
                            // server confirms.
                            activity.RequestCommentDelete(ecIdx);
                            activity.closeDialog.dismiss();

                        } else {
                            activity.closeDialog.dismiss();
                        }
                    }
                });
                activity.closeDialog.show();

            }
        });
        _edtMessage = (EditText)findViewById(R.id.edt_game_match_message);
        _btnMessage = (Button)findViewById(R.id.btn_game_match_message);
        _btnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DgProfileModel.GetInstance().IsMember()) {
                    DgUtils.showLogin(activity);
                    return;
                }
                // Empty text shows a notice dialog and sends nothing.
                if(activity._edtMessage.getText().toString() == null || activity._edtMessage.getText().toString().isEmpty()){
                    activity.ShowBasicDialog("알림", "본문내용을 입력해주세요.");
                } else {
                    int midx = DgProfileModel.GetInstance().GetMidx();
                    // A top-level comment is saved with parent index 0, while a reply passes the
                    // tapped comment's ecIdx as ecPidx.
                    activity.RequestCommentSave(midx, 0);
                }

            }
        });

        // The first page loads at once, even while the event detail request may still be pending;
        // the comment list needs only _eIdx.
        RequestCommentList(1);

    }

    @Override
    public void onStop() {

        between_time.setEndTime();
        // Nothing is tracked until _Event is loaded. Kind "05" is reported as news_post, "06" as
        // TV_post, and any other kind as event, each with the elapsed time.
        if(_Event != null) {
            if(_Event.GetKindCd().equals("05")) {
                DgFirebase.trackBasic(this, DgFirebase.Type.news_post, "", between_time.getTimes());
            } else if(_Event.GetKindCd().equals("06")) {
                DgFirebase.trackBasic(this, DgFirebase.Type.TV_post, "", between_time.getTimes());
            } else {
                DgFirebase.trackBasic(this, DgFirebase.Type.event, "", between_time.getTimes());
            }
        }
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the index is saved, not the model; on re-creation onCreate reads it and fetches the
        // event again.
        outState.putInt(BUNDLE_KEY_EVENT, _eIdx);
    }

    /**
     * Requires _Event to be non-null; it is called from onCreate with a passed model or after a
     * successful detail response.
     */
    private void InitView() {
        _TxtTitle = findViewById(R.id.txt_event_detail_title);
        _TxtDate = findViewById(R.id.txt_event_detail_date);
        _TxtBilliardhall = findViewById(R.id.txt_event_detail_billiardhall);
        _ImgEvent = findViewById(R.id.img_event_detail);
        _TxtExplain = findViewById(R.id.txt_event_detail_explain);

        _ImgEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A billiard hall index takes priority: tapping the image opens that hall's detail
                // screen, and the link URL is opened in a viewer only when there is no hall.
                if(_Event.GetBhIdx() != null) {
                    Intent intent = new Intent(DgEventDetailActivity.this, DgBilliardHallDetailActivity.class);
                    intent.putExtra("STORE_IDX_BUNDLE_KEY", _Event.GetBhIdx());
                    DgEventDetailActivity.this.startActivity(intent);
                } else if(_Event.GetLinkUrl() != null && !_Event.GetLinkUrl().isEmpty()){
                    DgEventDetailActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_Event.GetLinkUrl())));
                } else {
                    return;
                }

            }
        });

        _TxtTitle.setText(_Event.GetEventTitle());

        // Kind "05" shows only the start date; other kinds show a range such as "from ~ end".
        if(_Event.GetKindCd().equals("05")) {
            _TxtDate.setText(_Event.GetDateFrom());
        } else {
            _TxtDate.setText(_Event.GetDateFrom() + " ~ " + _Event.GetDateEnd());
        }
        // The hall name row is shown only when the event has a hall index.
        if(_Event.GetBhIdx() != null) {
            _TxtBilliardhall.setVisibility(View.VISIBLE);
            _TxtBilliardhall.setText(_Event.GetBhName());
        } else {
            _TxtBilliardhall.setVisibility(View.GONE);
        }
        _TxtExplain.setText(_Event.GetContentText());
        _ImageLoader.displayImage(_Event.GetContentImg(), _ImgEvent, _Options);

    }

    /**
     * 이벤트 정보 요청
     * @param eventIdx 이벤트 idx
     */
    private void RequestEventDetail(final int eventIdx) {

        uParam param = uParam.CreateRootParam();
        param.AddChild("idx", eventIdx);

        DgEventDetailActivity activity = this;
        DgAPIFactory.RequestApi(this, DgAPI.EVENT_DETAIL, param, new DgAPI.ApiRunnable() {
            @Override
            public void Run(uQuery query) {
                // The callback hands the query to the detail parser, which fills _Event and the
                // views.
                activity.ResponsebilliardHallDetail(query);
            }
        }, null);

    }

    /**
     * 이벤트 정보 결과
     * @param response 결과 uQuery
     */
    private void ResponsebilliardHallDetail(uQuery response) {
        uResponseParam responseParam = response.GetResponseParam();

        uParam header = responseParam.GetHeader();
        int statusCode = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();

        // On any status other than 200, the message is shown as a toast and the views are left
        // unfilled.
        if(statusCode == 200) {
            uParam body = responseParam.GetBody();

            _Event = new DgEventModel(body.SelectChild("data"));

            // An event with a non-empty link URL opens that URL and closes this screen. finish()
            // does not return early, so InitView below still runs first.
            if(_Event != null && _Event.GetLinkUrl() != null && !_Event.GetLinkUrl().isEmpty()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_Event.GetLinkUrl())));
                finish();
            }

            InitView();

        }
        else {
            Toast.makeText(DgEventDetailActivity.this, message, Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Top-level comment save: the content is read from _edtMessage and URL-encoded here, with
     * ecIdx sent as the parent index.
     */
    private void RequestCommentSave(int mIdx, int ecIdx) {
        uParam param = uParam.CreateRootParam();
        param.AddChild("eIdx", _eIdx);
        param.AddChild("mIdx", mIdx);
        param.AddChild("ecPidx", ecIdx);

        try {
            String encodeText = URLEncoder.encode(_edtMessage.getText().toString(),"UTF-8");
            param.AddChild("content", encodeText);
            DgEventDetailActivity activity = this;
            DgAPIFactory.RequestApiV2(this, DgAPI.EVENT_COMMENT_SAVE, param, new DgAPI.ApiRunnable() {
                @Override
                public void Run(uQuery query) {
                    activity.ResponseCommentSave(query);
                }
            }, null);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reply save: sMessage must already be URL-encoded, since it is added to the request as given.
     */
    final void RequestCommentSaveAdd(int mIdx, int ecIdx, String sMessage) {
        uParam param = uParam.CreateRootParam();
        param.AddChild("eIdx", _eIdx);
        param.AddChild("mIdx", mIdx);
        param.AddChild("ecPidx", ecIdx);
        param.AddChild("content", sMessage);

        DgEventDetailActivity activity = this;
        DgAPIFactory.RequestApiV2(this, DgAPI.EVENT_COMMENT_SAVE, param, new DgAPI.ApiRunnable() {
            @Override
            public void Run(uQuery query) {
                activity.ResponseCommentSave(query);
            }
        }, null);
    }

    /**
     * Shared by both save paths. On success the input box is cleared, even after a reply, and page
     * 1 is reloaded so the new comment appears.
     */
    private void ResponseCommentSave(uQuery response) {
        uParam param = response.GetResponseParam().GetHeader();
        int statusCode = param.SelectChild("statusCode").GetInteger();
        String message = param.SelectChild("message").GetString();
        if (statusCode == 200) {
            Toast.makeText(DgEventDetailActivity.this, "게시물이 등록되었습니다.", Toast.LENGTH_LONG).show();
            _edtMessage.setText("");
            RequestCommentList(1);
        }
        else {
            Toast.makeText(DgEventDetailActivity.this, message, Toast.LENGTH_SHORT).show();

            // Status -313 shows the server message and then closes the screen.
            if (statusCode == -313) {
                finish();
            }
        }
    }

    /**
     * Deletes by comment index alone; only ecIdx is sent, no event or member index.
     */
    final void RequestCommentDelete(int ecIdx){

        uParam param = uParam.CreateRootParam();
        param.AddChild("ecIdx", ecIdx);

        DgEventDetailActivity activity = this;
        DgAPIFactory.RequestApiV2(this, DgAPI.EVENT_COMMENT_DELETE, param, new DgAPI.ApiRunnable() {
            @Override
            public void Run(uQuery query) {
                activity.ResponseCommentDelete(query);
            }
        }, null);

    }

    private void ResponseCommentDelete(uQuery response) {
        uParam param = response.GetResponseParam().GetHeader();
        int statusCode = param.SelectChild("statusCode").GetInteger();
        String message = param.SelectChild("message").GetString();
        // On success page 1 is reloaded, which replaces the whole list and resets paging.
        if (statusCode == 200) {
            Toast.makeText(DgEventDetailActivity.this, "게시물이 삭제 되었습니다.", Toast.LENGTH_LONG).show();
            RequestCommentList(1);
        }
        else {
            Toast.makeText(DgEventDetailActivity.this, message, Toast.LENGTH_SHORT).show();

            // Status -313 shows the server message and then closes the screen, as in
            // ResponseCommentSave.
            if (statusCode == -313) {
                finish();
            }
        }
    }


    private void RequestCommentList(int pageNum) {
        // The member index from the profile goes with every list request, for members and
        // non-members alike.
        int mIdx = DgProfileModel.GetInstance().GetMidx();

        uParam param = uParam.CreateRootParam();
        param.AddChild("eIdx", _eIdx);
        param.AddChild("mIdx", mIdx);
        // The page number is sent as a string, unlike the integer indices.
        param.AddChild("pageNum", String.valueOf(pageNum));

        DgEventDetailActivity activity = this;

        DgAPIFactory.RequestApiV2(this, DgAPI.EVENT_COMMENT_LIST, param, new DgAPI.ApiRunnable() {
            @Override
            public void Run(uQuery response) {
                // pageNum is captured so the response knows which page it holds when choosing to
                // replace or append.
                activity.ResponseCommentList(response, pageNum);
            }
        }, null);

    }

    /**
     * Any exception while parsing, such as a missing child, is caught and shown in an error dialog
     * rather than closing the app.
     */
    private void ResponseCommentList(uQuery response, int pageNum) {
        try {
            uResponseParam responseParam = response.GetResponseParam();

            uParam header = responseParam.GetHeader();
            int statusCode = header.SelectChild("statusCode").GetInteger();
            String message = header.SelectChild("message").GetString();

            if(statusCode == 200) {
                uParam body = responseParam.GetBody();

                // The page is recorded before the list is built, so the replace-or-append choice
                // below uses the page just received.
                _CurrentCommentPage = pageNum;
                ArrayList<DgEventCommentModel> dgList = new ArrayList<>();

                for (uValueObject o : body.SelectChild("comments").GetArray()) {
                    DgEventCommentModel dgCommentInfo = new DgEventCommentModel(o.GetData());
                    dgList.add(dgCommentInfo);
                }

                // Page 1, or any lower number, replaces the list; later pages are appended to what
                // is shown.
                if (_CurrentCommentPage <= 1)
                    _MsgLayout.SetMsgList(dgList);
                else
                    _MsgLayout.AddMsgList(dgList);


                _TotalCommentCnt = body.SelectChild("totalCnt").GetInteger();

                // The more button hides once the shown count, minus _NotiCount, reaches the total.
                // With totalCnt 25, 20 shown and _NotiCount 0, 25 > 20 keeps it visible; after
                // page 2 adds 5, 25 <= 25 hides it.
                if (_TotalCommentCnt <= _MsgLayout.GetMsgCnt()-_NotiCount)
                    _BtnMsgMore.setVisibility(View.GONE);
                else
                    _BtnMsgMore.setVisibility(View.VISIBLE);

                uLog.d("댓글리스트", "카운트" + _TotalCommentCnt);

            }
            else {
                Toast.makeText(DgEventDetailActivity.this, message, Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            // The dialog text names this method and includes the exception message.
            ShowBasicDialog("오류 메시지","ResponseCommentList:"+e.getMessage());
        }
    }

}
