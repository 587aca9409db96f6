/*
 * Shows one shop product and lets the user act on it. onCreate reads the "p_no" extra and requests
 * the product. Each product response that returns 200 replaces prdInfo and runs initView again,
 * which fills the views, rebuilds the image slider and its dots, toggles the option, condition and
 * sell-type cells, and reloads page one of the comments. Favourite, report and status changes send
 * their own request and, on success, request the product again, so the screen refreshes through
 * the same path. Comment save and delete reload the comment list only, and onStop logs the time
 * measured from onCreate.
 */
package com.wellavik.billiardsmate.Activity.Shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Activity.Chat.common.ChatUserInfo;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgFullMenuDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgOkFalseDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgTextDialog;
import com.wellavik.billiardsmate.Component.CustomView.DgProductMessageLayout;
import com.wellavik.billiardsmate.Component.ViewPager.ImageSliderAdapter;
import com.wellavik.billiardsmate.Model.DgDateTime;
import com.wellavik.billiardsmate.Model.DgProductCommentModel;
import com.wellavik.billiardsmate.Model.DgProductModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class DgDetailProductActivity extends DgActivity {

    private final int REQ_PHOTO_CODE = 0x10;

    TextView p_price_type, p_view_cnt, p_fav_cnt, p_name, p_price, reg_dt, p_brand, h2_detail,
            p_info, p_addr;
    ImageView p_is_fav, btnEdit, btnStatus;
    LinearLayout btnFav, btnChat, option1, option2,option3, option4, used1, used2,used3, used4, used5,
    ly_user, ly_guest, ly_report,sell_type1, sell_type2, sell_type3;
    GridLayout option_grid;
    public ViewPager img_view;
    public LinearLayout img_dots;

    /**
     * Replaced on every successful product response. The click listeners read this field when they
     * run, not when they are attached, so they always see the latest product.
     */
    DgProductModel prdInfo;
    /**
     * Set to true when the first product response is handled, whatever its status code. Before
     * that, onResume skips reloading, so the onResume that follows onCreate does not send a second
     * request while the first is still pending.
     */
    boolean IS_LOADING = false;
    /**
     * P_NO comes from the intent and is 0 when the extra is missing. M_IDX is set only for members
     * and otherwise stays 0, which the owner check in initView relies on.
     */
    int P_NO = 0, M_IDX = 0;

    private Button _btnMessage;
    private LinearLayout _BtnMsgMore;
    private EditText _edtMessage;
    private DgProductMessageLayout _MsgLayout;
    /**
     * _CurrentCommentPage is the page of the last successful comment response, and the "more"
     * button asks for the page after it. _TotalCommentCnt is the server's total, compared with the
     * number of comments loaded to decide whether that button shows.
     */
    private int _TotalCommentCnt,_CurrentCommentPage;

    DgFullMenuDialog statusDialog;
    DgTextDialog reportDialog;
    DgDialog closeDialog;
    /**
     * Started in onCreate and stopped in onStop, so the logged duration covers the time from
     * creation to stop.
     */
    DgDateTime between_time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dg_detail_product);

        // Captured once here. Because the listeners check membership again on each click, a later
        // login still reaches the login-gated actions, but M_IDX keeps the value read at this
        // point.
        if (DgProfileModel.GetInstance().IsMember())
            M_IDX = DgProfileModel.GetInstance().GetMidx();

        DgFirebase.trackBasic(this, DgFirebase.Type.product_detail, "", 0L);

        between_time = new DgDateTime();
        between_time.setStartTime();

        P_NO = getIntent().getIntExtra("p_no", 0);
        // No view is bound until this response arrives, because initView needs prdInfo.
        RequestProductInfo(P_NO);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the first response, each return to this screen reloads the product, for example
        // after coming back from the edit screen opened by btnEdit.
        if(IS_LOADING){
            uLog.d("확인","onRes");
            RequestProductInfo(P_NO);

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        between_time.setEndTime();
        DgFirebase.trackBasic(this, DgFirebase.Type.product_detail_off, "", between_time.getTimes());
    }

    /**
     * Runs again after every successful product response (fav, report, status change, resume).
     * Views are looked up again and listeners, adapter and dots are rebuilt each time. Cells
     * hidden in option_grid on an earlier pass stay in the grid, so a later pass can show them
     * again.
     */
    private void initView() {
        p_price_type = findViewById(R.id.p_price_type);
        p_view_cnt = findViewById(R.id.p_view_cnt);
        p_fav_cnt = findViewById(R.id.p_fav_cnt);
        p_name = findViewById(R.id.p_name);
        p_price = findViewById(R.id.p_price);
        reg_dt = findViewById(R.id.reg_dt);
        p_brand = findViewById(R.id.p_brand);
        h2_detail = findViewById(R.id.h2_detail);
        p_info = findViewById(R.id.p_info);
        p_addr = findViewById(R.id.p_addr);

        p_is_fav = findViewById(R.id.p_is_fav);
        option1 = findViewById(R.id.option1);
        option2 = findViewById(R.id.option2);
        option3 = findViewById(R.id.option3);
        option4 = findViewById(R.id.option4);
        used1 = findViewById(R.id.used1);
        used2 = findViewById(R.id.used2);
        used3 = findViewById(R.id.used3);
        used4 = findViewById(R.id.used4);
        used5 = findViewById(R.id.used5);
        sell_type1 = findViewById(R.id.sell_type1);
        sell_type2 = findViewById(R.id.sell_type2);
        sell_type3 = findViewById(R.id.sell_type3);
        ly_report = findViewById(R.id.ly_report);

        btnFav = findViewById(R.id.btnFav);
        btnChat = findViewById(R.id.btnChat);
        ly_user =  findViewById(R.id.ly_user);
        ly_guest =  findViewById(R.id.ly_guest);
        btnEdit =  findViewById(R.id.btnEdit);
        btnStatus =  findViewById(R.id.btnStatus);


        p_name.setText(prdInfo.getP_name());
        p_price.setText(DgUtils.GetPriceWonString(prdInfo.getP_price()));
        // Keeps the first ten characters of the registration date. A value shorter than ten
        // characters throws StringIndexOutOfBoundsException.
        reg_dt.setText(prdInfo.getReg_dt().substring(0, 10));
        p_view_cnt.setText(prdInfo.getP_view_cnt() + "");
        p_fav_cnt.setText(prdInfo.getFav_cnt() + "");
        p_brand.setText(prdInfo.getP_brand());
        p_addr.setText(prdInfo.getAddr_name());

        // Only the exact value "Y" picks the first label. Any other value, including lowercase
        // "y", picks the second.
        if(prdInfo.getP_price_type().equals("Y")){
            p_price_type.setText("협의가능");
        } else {
            p_price_type.setText("흥정불가");
        }

        if(prdInfo.getIs_fav() == 1){
            p_is_fav.setImageResource(R.drawable.shop_zzim_icon);
        } else {
            p_is_fav.setImageResource(R.drawable.shop_zzim_non);
        }

        // This reference is kept for the lambdas and anonymous listeners below, which need the
        // activity as a Context.
        DgDetailProductActivity activity = this;
        btnFav.setOnClickListener((view) -> {
            // Non-members are sent to login, and no favourite request is made.
            if (!DgProfileModel.GetInstance().IsMember()) {
                DgUtils.showLogin(activity);
            } else {
                RequestProductFav(M_IDX);

            }
        });

        btnChat.setOnClickListener((view) -> {
            if (!DgProfileModel.GetInstance().IsMember()) {
                DgUtils.showLogin(activity);
            } else {
                ChatUserInfo createRoom = new ChatUserInfo();
                // The seller's m_idx is passed as a string to open a chat room with the seller.
                createRoom.createRoom(activity, prdInfo.getM_idx().toString());
            }
        });

        btnEdit.setOnClickListener((view) -> {
            if (!DgProfileModel.GetInstance().IsMember()) {
                DgUtils.showLogin(activity);
            } else {
                Intent intent = new Intent(activity, DgRegProductActivity.class);
                // After editing, onResume reloads the product because IS_LOADING is already true
                // by then.
                intent.putExtra("p_no", prdInfo.getP_no());
                activity.startActivity(intent);
            }
        });

        ly_report.setOnClickListener((view) -> {
            if (!DgProfileModel.GetInstance().IsMember()) {
                DgUtils.showLogin(activity);
            } else {
                reportDialog = new DgTextDialog(activity, "상품 신고", "신고할 내용을 입력해주세요!");


                reportDialog.SetClickListener((dialog, which) -> {
                    // -1 is DialogInterface.BUTTON_POSITIVE. If the text is empty, a toast is
                    // shown and the dialog stays open so the user can type.
                    if (which == -1) {
                        String msg = reportDialog.edit.getText().toString();

                        if (msg == null || msg.length() == 0) {
                            Toast.makeText(activity, "신고할 내용을 입력해주세요.", Toast.LENGTH_LONG).show();
                        } else {
                            RequestProductReport(M_IDX, msg);
                            reportDialog.dismiss();
                        }
                    } else {
                        reportDialog.dismiss();
                    }
                });
                reportDialog.show();
            }
        });


        btnStatus.setOnClickListener((view) -> {
            // The dialog is built with the current p_status. Each choice sends its status code and
            // closes the dialog, and a successful change reloads the product.
            statusDialog = new DgFullMenuDialog(activity, prdInfo.getP_status());
            statusDialog.show();
            statusDialog.SetClickListener(new DgFullMenuDialog.OnClickListener() {
                @Override
                public void onStatusClick1() {
                    uLog.d("상세클릭", "01");
                    RequestProductStatus("01");
                    statusDialog.dismiss();
                }
                @Override
                public void onStatusClick2() {
                    uLog.d("상세클릭", "02");
                    RequestProductStatus("02");
                    statusDialog.dismiss();
                }
                @Override
                public void onStatusClick3() {
                    RequestProductStatus("09");
                    statusDialog.dismiss();

                }
                @Override
                public void onCancelClick() {
                    statusDialog.dismiss();
                }
            });

        });

        // Images are collected in slot order from one to eight, and null or empty slots are
        // skipped. For example, if only p_img and p_img3 are set, the list holds two items, so
        // slider position 1 shows slot 3.
        ArrayList<String> imgList = new ArrayList<>();

        if (prdInfo.getP_img() != null && !prdInfo.getP_img().isEmpty())
            imgList.add(prdInfo.getP_img());

        if (prdInfo.getP_img2() != null && !prdInfo.getP_img2().isEmpty())
            imgList.add(prdInfo.getP_img2());

        if (prdInfo.getP_img3() != null && !prdInfo.getP_img3().isEmpty())
            imgList.add(prdInfo.getP_img3());

        if (prdInfo.getP_img4() != null && !prdInfo.getP_img4().isEmpty())
            imgList.add(prdInfo.getP_img4());

        if (prdInfo.getP_img5() != null && !prdInfo.getP_img5().isEmpty())
            imgList.add(prdInfo.getP_img5());

        if (prdInfo.getP_img6() != null && !prdInfo.getP_img6().isEmpty())
            imgList.add(prdInfo.getP_img6());

        if (prdInfo.getP_img7() != null && !prdInfo.getP_img7().isEmpty())
            imgList.add(prdInfo.getP_img7());

        if (prdInfo.getP_img8() != null && !prdInfo.getP_img8().isEmpty())
            imgList.add(prdInfo.getP_img8());

        img_view = findViewById(R.id.img_view);
        img_dots = findViewById(R.id.img_dots);

        ImageSliderAdapter adapter = new ImageSliderAdapter(this, imgList, prdInfo.getP_no(), 1);
        adapter.setOnItemClickListener(new ImageSliderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {

            }
        });

        img_view.setAdapter(adapter);

        // One dot is made per adapter page. The page listener below loops over this same count.
        final int dotscount = adapter.getCount();
        final ImageView[] dots = new ImageView[dotscount];

        // Clears the dots from an earlier initView pass. Without this, each refresh would add
        // another row of dots.
        img_dots.removeAllViews();
        for (int i = 0; i < dotscount; i++) {

            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.image_slider_non_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 0, 8, 0);

            img_dots.addView(dots[i], params);
        }

        // With an empty imgList, dotscount is 0 and no dot is marked.
        if (dotscount > 0)
            dots[0].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.image_slider_act_dot));

        img_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dotscount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(DgDetailProductActivity.this, R.drawable.image_slider_non_dot));
                }

                // Guards against a position beyond the dot array.
                if (dots.length > position)
                    dots[position].setImageDrawable(ContextCompat.getDrawable(DgDetailProductActivity.this, R.drawable.image_slider_act_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        option_grid = findViewById(R.id.option_grid);

        // 옵션
        if(!get2Type(1, prdInfo.getP_option())){
            option1.setVisibility(View.GONE);
        }else{
            option1.setVisibility(View.VISIBLE);
        }

        if(!get2Type(2, prdInfo.getP_option())){
            option2.setVisibility(View.GONE);
        }else{
            option2.setVisibility(View.VISIBLE);
        }

        if(!get2Type(4, prdInfo.getP_option())){
            option3.setVisibility(View.GONE);
        }else{
            option3.setVisibility(View.VISIBLE);
        }

        if(!get2Type(8, prdInfo.getP_option())){
            option4.setVisibility(View.GONE);
        }else{
            option4.setVisibility(View.VISIBLE);
        }

        // Exactly one condition cell is shown for the values 10, 20, 30, 40 and 50. Any other
        // value leaves the cells as they were, which on the first pass means the layout defaults.
        if(prdInfo.getP_used() == 10){
            used1.setVisibility(View.VISIBLE);
            used2.setVisibility(View.GONE);
            used3.setVisibility(View.GONE);
            used4.setVisibility(View.GONE);
            used5.setVisibility(View.GONE);
        }else if(prdInfo.getP_used() == 20){
            used2.setVisibility(View.VISIBLE);
            used1.setVisibility(View.GONE);
            used3.setVisibility(View.GONE);
            used4.setVisibility(View.GONE);
            used5.setVisibility(View.GONE);
        }else if(prdInfo.getP_used() == 30){
            used3.setVisibility(View.VISIBLE);
            used1.setVisibility(View.GONE);
            used2.setVisibility(View.GONE);
            used4.setVisibility(View.GONE);
            used5.setVisibility(View.GONE);
        }else if(prdInfo.getP_used() == 40){
            used4.setVisibility(View.VISIBLE);
            used1.setVisibility(View.GONE);
            used2.setVisibility(View.GONE);
            used3.setVisibility(View.GONE);
            used5.setVisibility(View.GONE);
        }else if(prdInfo.getP_used() == 50){
            used5.setVisibility(View.VISIBLE);
            used1.setVisibility(View.GONE);
            used2.setVisibility(View.GONE);
            used3.setVisibility(View.GONE);
            used4.setVisibility(View.GONE);
        }

        // p_sell_type uses the same flag test with bits 1, 2 and 4. For example, 6 shows
        // sell_type2 and sell_type3.
        if(!get2Type(1, prdInfo.getP_sell_type())){
            sell_type1.setVisibility(View.GONE);
        }else{
            sell_type1.setVisibility(View.VISIBLE);
        }

        if(!get2Type(2, prdInfo.getP_sell_type())){
            sell_type2.setVisibility(View.GONE);
        }else{
            sell_type2.setVisibility(View.VISIBLE);
        }

        if(!get2Type(4, prdInfo.getP_sell_type())){
            sell_type3.setVisibility(View.GONE);
        }else{
            sell_type3.setVisibility(View.VISIBLE);
        }

        String html = "";
        // A null or zero original price becomes an empty string, and getEmptyStr turns that into
        // the placeholder text. The label is prepended on the next line.
        html += getEmptyStr( prdInfo.getP_ori_price() == null || prdInfo.getP_ori_price()  == 0 ? "" : DgUtils.GetPriceWonString(prdInfo.getP_ori_price()));
        html = getEmptyStr("신품 가격 : ")+html;
        html += getEmptyStr("<br/>"+"제품 년식 : ")+ getEmptyStr(prdInfo.getP_year());
        // For a weight, the "g" unit is appended only when a value is present. For example, 480
        // becomes "480g", while a missing or zero weight shows the placeholder without the unit.
        html += getEmptyStr("<br/>"+"상대 무게 : ")+ getEmptyStr(prdInfo.getP_weight_1(),"g");
        html += getEmptyStr("<br/>"+"하대 무게 : ")+ getEmptyStr(prdInfo.getP_weight_2(),"g");
        html += getEmptyStr("<br/>"+"조인트 방식 : ")+ getEmptyStr(prdInfo.getP_joint());
        // Only "Y" counts as having a guarantee. A missing value becomes the placeholder, which is
        // not "Y", so it shows the no-guarantee text.
        html += getEmptyStr("<br/>"+"보증서 유무 : ")+ (getEmptyStr(prdInfo.getP_guar()).equals("Y") ? "보증서 있음" : "보증서 없음");
        html += getEmptyStr("<br/>"+"상세 내용 : ")+ getEmptyStr(prdInfo.getP_desc());
        // The labels are joined with <br/> tags and rendered by Html.fromHtml, so each field
        // appears on its own line.
        p_info.setText(Html.fromHtml(html));

        if (DgProfileModel.GetInstance().IsMember()) {
            // The owner panel appears only when the logged-in member is the seller. Everyone else,
            // including non-members whose M_IDX is 0, sees the guest panel.
            if (M_IDX == prdInfo.getM_idx()) {
                ly_user.setVisibility(View.VISIBLE);
                ly_guest.setVisibility(View.GONE);
            } else {
                ly_user.setVisibility(View.GONE);
                ly_guest.setVisibility(View.VISIBLE);
            }

        } else {
            ly_user.setVisibility(View.GONE);
            ly_guest.setVisibility(View.VISIBLE);
        }

        _BtnMsgMore = findViewById(R.id.btn_game_match_msg_more);
        // Asks for the page after the last one loaded. ResponseCommentList appends that page
        // because its number is greater than 1.
        _BtnMsgMore.setOnClickListener((view) -> RequestCommentList(_CurrentCommentPage + 1));
        _MsgLayout = findViewById(R.id.ly_game_match_message);

        _MsgLayout.setInit(prdInfo.getM_idx());
        _MsgLayout.SetItemClickListener(new DgProductMessageLayout.ProductMessageClickListener() {
            @Override
            public void OnclickClose(int pcIdx) {
                closeDialog = new DgOkFalseDialog(activity, "댓글 삭제", "삭제 하시겠습니까?").SetClickListener((dialog, which) -> {
                    // -1 is the positive button. Only a confirmed dialog sends the delete request
                    // for this comment's pcIdx.
                    if (which == -1) {
                        RequestCommentDelete(pcIdx);
                        closeDialog.dismiss();
                    } else {
                        closeDialog.dismiss();
                    }
                });
                closeDialog.show();
            }
        });

        _edtMessage = findViewById(R.id.edt_game_match_message);
        _btnMessage = findViewById(R.id.btn_game_match_message);
        _btnMessage.setOnClickListener((view) -> {
            if (!DgProfileModel.GetInstance().IsMember()) {
                DgUtils.showLogin(activity);
            } else {
                // With empty text, a notice dialog is shown and nothing is sent. The comment is
                // saved under the profile's current m_idx.
                if (activity._edtMessage.getText().toString() == null || activity._edtMessage.getText().toString().isEmpty())
                    activity.ShowBasicDialog("알림", "본문내용을 입력해주세요.");
                else
                    RequestCommentSave(DgProfileModel.GetInstance().GetMidx());
            }
        });

        // Each initView pass reloads page one, which replaces the whole comment list and resets
        // paging.
        RequestCommentList(1);
    }

    /**
     * 댓글 삭제
     *
     * @pcIdx 게시물 idx
     */
    final void RequestCommentDelete(int pcIdx) {
        uParam param = uParam.CreateRootParam();
        param.AddChild("pcIdx", pcIdx);

        DgDetailProductActivity activity = this;
        DgAPIFactory.RequestApiV2(this, DgAPI.SHOP_PRODUCT_COMMENT_DELETE, param, query -> activity.ResponseCommentDelete(query), null);
    }

    private void ResponseCommentDelete(uQuery query) {
        uParam header = query.GetResponseParam().GetHeader();
        int msgCode = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();
        // Like the other V2 responses here, a non-200 status shows the server message, and -313
        // also closes the screen.
        if (msgCode == 200) {
            Toast.makeText(this, "게시물이 삭제 되었습니다.", Toast.LENGTH_LONG).show();

            RequestCommentList(1);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            if (msgCode == -313) finish();
        }

    }

    /**
     * 상품 정보
     *
     * @pNo 상품번호
     */
    private void RequestProductInfo(int pNo) {
        // The profile's m_idx is sent even for non-members, along with the product number.
        int mIdx = DgProfileModel.GetInstance().GetMidx();

        uParam param = uParam.CreateRootParam();
        param.AddChild("p_no", pNo);
        param.AddChild("m_idx", mIdx);

        DgDetailProductActivity activity = this;
        DgAPIFactory.RequestApi(this, DgAPI.SHOP_PRODUCT_INFO, param, query -> activity.ResponseProductList(query), null);
    }

    private void ResponseProductList(uQuery query) {
        uResponseParam respParam = query.GetResponseParam();
        uParam header = respParam.GetHeader();
        int msgCode = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();

        // Set before the status check, so even a failed response enables reloading on resume.
        IS_LOADING = true;

        // On a non-200 status, prdInfo and the views keep their previous contents, and only the
        // server message is shown.
        if (msgCode == 200) {
            uParam body = respParam.GetBody();
            prdInfo = new DgProductModel(body.SelectChild("info"));

            if (prdInfo != null)
                initView();
            else {
                Toast.makeText(this, "잘못된 접근입니다.", Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            toast.show();
        }

    }

    /**
     * 상품 상태값 변경
     *
     * @p_status 상태값
     */
    final void RequestProductStatus(String p_status) {
        uParam param = uParam.CreateRootParam();
        param.AddChild("p_no", P_NO);
        param.AddChild("p_status", p_status);

        DgDetailProductActivity activity = this;
        DgAPIFactory.RequestApiV2(this, DgAPI.SHOP_PRODUCT_UPDATE_STATUS, param, query -> activity.ResponseProductStatus(query), null);
    }

    private void ResponseProductStatus(uQuery query) {
        uParam header = query.GetResponseParam().GetHeader();
        int msgCode = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();
        if (msgCode == 200) {
            Toast.makeText(this, "변경처리 되었습니다.", Toast.LENGTH_LONG).show();

            RequestProductInfo(P_NO);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            if (msgCode == -313) finish();
        }
    }

    /**
     * 상품 찜하기
     *
     * @mIdx 유저번호
     */
    private void RequestProductFav(int mIdx) {
        uParam param = uParam.CreateRootParam();
        param.AddChild("p_no", P_NO);
        param.AddChild("m_idx", mIdx);

        DgDetailProductActivity activity = this;
        DgAPIFactory.RequestApiV2(this, DgAPI.SHOP_PRODUCT_FAV, param, query -> activity.ResponseProductFav(query), null);
    }

    private void ResponseProductFav(uQuery query) {
        uResponseParam respParam = query.GetResponseParam();
        uParam header = respParam.GetHeader();
        int msgCode = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();

        if (msgCode == 200) {
            uParam body = respParam.GetBody();
            // A success value of 0 means the favourite was removed, and any other value means it
            // was added. The product is then reloaded to refresh the icon and the favourite count.
            if(body.SelectChild("success").GetInteger() == 0){
                Toast.makeText(this, "찜 해제 처리 하였습니다.", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this, "찜 처리 하였습니다.", Toast.LENGTH_LONG).show();
            }
            RequestProductInfo(P_NO);

        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            if (msgCode == -313) finish();
        }
    }

    /**
     * 신고
     *
     * @mIdx 유저번호
     * @pr_content 신고 사유
     */
    private void RequestProductReport(int mIdx, String pr_content) {
        uParam param = uParam.CreateRootParam();
        param.AddChild("p_no", P_NO);
        param.AddChild("m_idx", mIdx);
        param.AddChild("pr_content", pr_content);

        DgDetailProductActivity activity = this;
        DgAPIFactory.RequestApiV2(this, DgAPI.SHOP_PRODUCT_REPORT, param, query -> activity.ResponseProductReport(query), null);
    }

    private void ResponseProductReport(uQuery query) {
        uResponseParam respParam = query.GetResponseParam();
        uParam header = respParam.GetHeader();
        int msgCode = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();

        if (msgCode == 200) {
            uParam body = respParam.GetBody();
            // A success value of 0 means this product was already reported. Either way, the
            // product is reloaded afterwards.
            if(body.SelectChild("success").GetInteger()==0){
                Toast.makeText(this, "이미 신고 하신 제품입니다.", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this, "해당 제품이 신고 처리 되었습니다.", Toast.LENGTH_LONG).show();
            }
            RequestProductInfo(P_NO);

        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            if (msgCode == -313) finish();
        }
    }

    /**
     * 댓글 등록
     *
     * @mIdx 유저번호
     */
    private void RequestCommentSave(int mIdx) {
        uParam param = uParam.CreateRootParam();
        param.AddChild("pNo", P_NO);
        param.AddChild("mIdx", mIdx);

        try {
            // The comment text is URL-encoded as UTF-8 before sending, so a space becomes "+".
            // Every Java platform supports UTF-8, so the catch path does not run in practice.
            param.AddChild("content", URLEncoder.encode(_edtMessage.getText().toString(), "UTF-8"));

            DgDetailProductActivity activity = this;
            DgAPIFactory.RequestApiV2(this, DgAPI.SHOP_PRODUCT_COMMENT_SAVE, param, query -> activity.ResponseCommentSave(query), null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void ResponseCommentSave(uQuery query) {
        uParam header = query.GetResponseParam().GetHeader();
        int msgCode = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();
        if (msgCode == 200) {
            Toast.makeText(this, "게시물이 등록되었습니다.", Toast.LENGTH_LONG).show();
            // The input is cleared only after a successful save, so on failure the typed text
            // remains.
            _edtMessage.setText("");
            RequestCommentList(1);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            if (msgCode == -313) finish();
        }
    }

    /**
     * 댓글 목록
     *
     * @pageNum 페이지
     */
    private void RequestCommentList(final int pageNum) {
        int myIdx = DgProfileModel.GetInstance().GetMidx();
        uParam param = uParam.CreateRootParam();
        param.AddChild("pNo", P_NO);
        param.AddChild("pageNum", String.valueOf(pageNum));

        DgDetailProductActivity activity = this;
        // pageNum is captured in the callback so the response knows which page it holds. The page
        // number is sent as a string.
        DgAPIFactory.RequestApiV2(this, DgAPI.SHOP_PRODUCT_COMMENT_LIST, param, query -> activity.ResponseCommentList(query, pageNum), null);

    }

    private void ResponseCommentList(uQuery query, int pageNum) {
        try {
            uResponseParam respParam = query.GetResponseParam();
            uParam header = respParam.GetHeader();
            int msgCode = header.SelectChild("statusCode").GetInteger();
            String message = header.SelectChild("message").GetString();
            if (msgCode == 200) {
                uParam body = respParam.GetBody();
                // Updated only on success. A failed "more" request leaves the page number
                // unchanged, so tapping again retries the same page.
                _CurrentCommentPage = pageNum;

                ArrayList<DgProductCommentModel> cmts = new ArrayList<>();

                for (uValueObject obj : body.SelectChild("comments").GetArray()) {
                    cmts.add(new DgProductCommentModel(obj.GetData()));
                }

                // Page one, or lower, replaces the list, and later pages are appended to it.
                if (_CurrentCommentPage <= 1) {
                    _MsgLayout.SetMsgList(cmts);
                } else {
                    _MsgLayout.AddMsgList(cmts);
                }

                _TotalCommentCnt = body.SelectChild("totalCnt").GetInteger();
                // The "more" button is hidden once the loaded count reaches the total. For
                // example, with totalCnt 25, after page one has loaded 20 comments the button
                // shows, and after page two reaches 25 it hides.
                if (_TotalCommentCnt <= _MsgLayout.GetMsgCnt())
                    _BtnMsgMore.setVisibility(View.GONE);
                else
                    _BtnMsgMore.setVisibility(View.VISIBLE);
            } else {
                Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
                toast.show();
            }
        } catch (Exception e) {
            // Any exception while reading the response is shown in a dialog prefixed with the
            // method name, instead of crashing the screen.
            ShowBasicDialog("오류 메시지", "ResponseCommentList:"+e.getMessage());
        }

    }

    /**
     * Zero becomes the placeholder text, and any other number is shown as its decimal string.
     */
    private String getEmptyStr(int param){
        if(param == 0){
            return "정보 없음";
        }
        return ""+param;
    }
    private String getEmptyStr(String param){
        if(param == null){
            return "정보 없음";
        }
        else if(param.isEmpty()){
            return "정보 없음";
        }
        return param;
    }
    /**
     * The suffix is appended only when the value is present. A null or empty value returns the
     * placeholder without the suffix.
     */
    private String getEmptyStr(String param1, String param2){
        if(param1 == null){
            return "정보 없음";
        }else if(param1.isEmpty()){
            return "정보 없음";
        }
        return param1+param2;
    }

    /**
     * Same as the String version with a suffix, but zero counts as missing.
     */
    private String getEmptyStr(int param1, String param2){
        if(param1 == 0){
            return "정보 없음";
        }
        return param1+param2;
    }
    /**
     * Returns whether the flag hint is set in OuterPro, for values from 0 to 15 and hints of 1, 2,
     * 4 or 8. For example, get2Type(4, 6) is true because 6 is 2+4. Negative values, values above
     * 15 and any other hint return false.
     */
    private boolean get2Type(int hint, int OuterPro){
        if(hint == 1){
            if(OuterPro == 1 || OuterPro == 3 || OuterPro == 5
            || OuterPro == 7 || OuterPro == 9 || OuterPro == 11
            || OuterPro == 13 || OuterPro == 15){
                return true;
            }else{
                return false;
            }

        }else if(hint == 2){
            if(OuterPro == 2 || OuterPro == 3 || OuterPro == 6
            || OuterPro == 7 || OuterPro == 10 || OuterPro == 11
            || OuterPro == 14 || OuterPro == 15){
                return true;
            }else{
                return false;
            }
        }else if(hint == 4){
            if(OuterPro == 4 || OuterPro == 5 || OuterPro == 6
            || OuterPro == 7 || OuterPro == 12 || OuterPro == 13
            || OuterPro == 14 || OuterPro == 15){
                return true;
            }else{
                return false;
            }
        }else if(hint == 8){
            if(OuterPro == 8 || OuterPro == 9 || OuterPro == 10
            || OuterPro == 11 || OuterPro == 12 || OuterPro == 13
            || OuterPro == 14 || OuterPro == 15){
                return true;
            }else{
                return false;
            }
        }
        return false;
    }

}
