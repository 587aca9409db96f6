/*
 * Lets a member spend one use of a VIP membership at a chosen partner billiard hall. On create it
 * reads GPS state from the main activity and asks the server for partner halls to fill a spinner.
 * For members it also loads their VIP coupons into a list; non-members get an empty state whose
 * button opens login. Tapping a usable coupon while a hall is selected opens a confirm dialog.
 * Confirming sends a use request, shows a result dialog and reloads the coupon list so the counts
 * come from the server again.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.AddressSpinner.DgHintAdapter;
import com.wellavik.billiardsmate.Component.CustomDialog.DgVipConfirmDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgVipUseDialog;
import com.wellavik.billiardsmate.Model.DgBilliardHallModel;
import com.wellavik.billiardsmate.Model.DgCodeModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Model.DgVipModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.AES256Util;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.util.ArrayList;

public class VipMemActivity extends DgActivity {
    TextView txt_nick, txt_step1_title, txt_step2_title, btn_empty;
    AppCompatSpinner spn_bill;
    RecyclerView list_coupon;
    RelativeLayout ly_empty;

    String _NickName = "";
    int _MIdx = 0;
    private DgVipListAdapter _Adapter;
    private ArrayList<DgVipModel> _DataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_mem);
        DgFirebase.trackBasic(this, DgFirebase.Type.vip_mem, "", 0L);

        // GPS state and coordinates come from the static DgMainActivity.mActivity instance, so
        // that activity must already exist and be a DgMainActivity when this screen opens.
        boolean IsGPS = ((DgMainActivity)DgMainActivity.mActivity).GetIsGps();
        double Lng = ((DgMainActivity)DgMainActivity.mActivity).GetGpsLng();
        double Lat = ((DgMainActivity)DgMainActivity.mActivity).GetGpsLat();

        initView();
        initData();

        // The hall list is requested for everyone, but the coupon list is requested only for
        // members in the branch below.
        RequestVipBillList(IsGPS, Lng, Lat);

        // The visibility set here holds until ResponseVipList answers, which may switch a member
        // to the empty state if the server returns no coupons.
        if (!DgProfileModel.GetInstance().IsMember()) {
            list_coupon.setVisibility(View.GONE);
            ly_empty.setVisibility(View.VISIBLE);
            btn_empty.setVisibility(View.VISIBLE);
        } else {
            ly_empty.setVisibility(View.GONE);
            btn_empty.setVisibility(View.GONE);
            list_coupon.setVisibility(View.VISIBLE);
            RequestVipList();
        }
    }

    private void initView() {
        txt_nick = findViewById(R.id.txt_nick);
        txt_step1_title = findViewById(R.id.txt_step1_title);
        txt_step2_title = findViewById(R.id.txt_step2_title);
        list_coupon = findViewById(R.id.list_coupon);
        spn_bill = findViewById(R.id.spn_bill);
        ly_empty = findViewById(R.id.ly_empty);
        btn_empty = findViewById(R.id.btn_empty);
        _DataList = new ArrayList<>();
        // The adapter is built around _DataList, and ResponseVipList clears and refills that same
        // list instance before calling UpdateList.
        _Adapter = new DgVipListAdapter(_DataList, 0);

        list_coupon.setHasFixedSize(true);
        list_coupon.setNestedScrollingEnabled(false);
        list_coupon.setLayoutManager(new LinearLayoutManager(this));
        list_coupon.setAdapter(_Adapter);

        // For a non-member the button opens login; for a member, who only sees it when the coupon
        // list came back empty, it opens VipBuyActivity.
        btn_empty.setOnClickListener(v -> {
            if (!DgProfileModel.GetInstance().IsMember()) {
                DgUtils.showLogin(this);
            } else {
                startActivity(new Intent(this, VipBuyActivity.class));
            }
        });

        // VIP 리스트 아이템 클릭리스너
        _Adapter.SetItemClickListener(pos -> {
            DgVipModel model = _Adapter.GetItem(pos);

            // Three outcomes are possible. Is_use "Y" with at least one use left starts the use
            // flow. Is_use "N" reports an expired membership. Anything else, such as "Y" with a
            // count of 0, reports that the usage limit is spent.
            if (model.getIs_use().equals("Y") && model.getVip_cnt() > 0) {
                // The hall is null when the spinner's selected item is not a DgCodeModel, for
                // example before the hall list has arrived and set an adapter.
                Integer bh_idx = spn_bill.getSelectedItem() instanceof DgCodeModel ? ((DgCodeModel)spn_bill.getSelectedItem()).GetCidx() : null;
                String bh_name = spn_bill.getSelectedItem() instanceof DgCodeModel ? ((DgCodeModel)spn_bill.getSelectedItem()).GetCName() : null;

                if (bh_idx == null) {
                    ShowBasicDialog("당구장 선택", "이용하실 당구장을 선택후 멤버쉽 카드를 터치해주세요.", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    return;
                }

                // The dialog is given the count left after this use, so a coupon with vip_cnt 3
                // shows 2.
                DgVipConfirmDialog dlg = new DgVipConfirmDialog(this, model.getVip_cnt() - 1, bh_name);

                dlg.SetClickListener((dialog, which) -> {
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        // The count from before the use is passed on, and ResponseVipUse subtracts
                        // one itself when it shows the result.
                        RequestVipUse(model.getVp_idx(), model.getVip_cnt());
                    }
                }).show();
            } else if (model.getIs_use().equals("N")) {
                ShowBasicDialog("사용 불가 안내", "멤버쉽 사용기간이 만료되어 사용할 수 없습니다.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else {
                ShowBasicDialog("사용 불가 안내", "멤버쉽 사용한도를 모두 사용하여 사용할 수 없습니다.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    private void initData() {
        _MIdx = DgProfileModel.GetInstance().GetMidx();
        _NickName = DgProfileModel.GetInstance().GetNickname();

        // The nickname is bolded and followed by a smaller honorific through Html markup.
        txt_nick.setText(Html.fromHtml("당친 멤버쉽 <b>" + _NickName + "</b><small>님</small>"));

        txt_step1_title.setText(Html.fromHtml("멤버쉽을 사용할 <b>제휴구장</b>을 <b>선택</b>해주세요!"));
        txt_step2_title.setText(Html.fromHtml("<b>할인권</b>을 <b>터치</b>해주세요!"));
    }

    /**
     * VIP 이용파트너 가져오기
     */
    private void RequestVipBillList(boolean isGPS, Double lng, Double lat) {
        // Both coordinates are sent encrypted with AES256Util. With GPS off, empty strings are
        // encrypted instead, so the request always carries both keys.
        uParam param = uParam.CreateRootParam();

        if (isGPS) {
            param.AddChild("latitude", AES256Util.Encrypt(lat.toString()));
            param.AddChild("longitude", AES256Util.Encrypt(lng.toString()));
        } else {
            param.AddChild("latitude", AES256Util.Encrypt(""));
            param.AddChild("longitude", AES256Util.Encrypt(""));
        }

        DgAPIFactory.RequestApi(this, DgAPI.VIP_BILL_LIST, param, query -> ResponseVipBillList(query), null);
    }

    private void ResponseVipBillList(uQuery query) {
        // Progress is hidden before the status is checked, so it is cleared on failure too.
        HideProgress();
        uResponseParam response = query.GetResponseParam(); //결과 받기
        uParam header = response.GetHeader(); //헤더
        int statusCode = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();

        uLog.d("당구장", "로딩11");

        // A non-200 status leaves the spinner unchanged with no message, unlike the coupon
        // responses, which toast the server message.
        if (statusCode == 200) {
            ArrayList<DgCodeModel> data = new ArrayList<>();
            // The hint row is always at index 0, so hall entries start at index 1.
            data.add(new DgCodeModel("당구장 선택"));
            uParam body = response.GetBody();
            ArrayList<uValueObject> list = body.SelectChild("list").GetArray();
            for (int i = 0; i < list.size(); i++) {
                uParam obj = list.get(i).GetData();
                DgBilliardHallModel item = new DgBilliardHallModel(obj);
                String les = "";

                // A null or zero distance gets no suffix, and the hall shows by name alone.
                if (item.GetDistance() != null && item.GetDistance().doubleValue() != 0.0) {
                    // The distance is cut to whole meters through intValue but kept as a double,
                    // so a short distance prints like " (850.0m)".
                    double distance = item.GetDistance().intValue();
                    if (distance >= 1000) {
                        // Kilometers are rounded to two decimals. For example, 1234 m gives 1.234,
                        // then 123.4, which rounds to 123, then 1.23, so the label reads "
                        // (1.23km)".
                        double kmDistance = Math.round((distance / 1000d) * 100d) / 100d;
                        les = " (" + kmDistance + "km)";
                    } else {
                        les = " (" + distance + "m)";
                    }
                }

                DgCodeModel codeModel = new DgCodeModel();
                codeModel.SetCName(item.GetName() + les);
                codeModel.SetCidx(item.GetBhIdx());
                data.add(codeModel);

                uLog.d("당구장", "로딩22");
            }

            ResetAdapter(spn_bill, data, "", 0);
        }
    }

    /**
     * Each call builds a new DgHintAdapter, with one layout for the closed spinner and another for
     * the dropdown rows. Setting it replaces the spinner's previous items and selection.
     */
    private void ResetAdapter(AppCompatSpinner spinner, ArrayList<DgCodeModel> data, String code, int idx) {
        uLog.d("당구장", "로딩33");
        DgHintAdapter hintAdapter = new DgHintAdapter(this,R.layout.layout_signup_first_spinner, android.R.id.text1);
        hintAdapter.setDropDownViewResource(R.layout.my_spinner_list);
        hintAdapter.addAll(data);

        spinner.setAdapter(hintAdapter);
        uLog.d("당구장", "로딩44");
    }

    private void RequestVipList() {
        uParam param = uParam.CreateRootParam();
        // _MIdx is filled in initData, which onCreate calls before this request can be made.
        param.AddChild("m_idx", _MIdx);

        DgAPIFactory.RequestApi(this, DgAPI.VIP_LIST, param, query -> ResponseVipList(query), null);
    }

    private void ResponseVipList(uQuery query) {
        uResponseParam response = query.GetResponseParam(); //결과 받기
        uParam header = response.GetHeader(); //헤더
        int statusCode = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();
        if (statusCode == 200) {
            uParam body = response.GetBody();
            // Clearing first makes each reload replace the list rather than append to it.
            _DataList.clear();
            ArrayList<uValueObject> list = body.SelectChild("list").GetArray();
            for (uValueObject obj : list) {
                DgVipModel item = new DgVipModel(obj.GetData());
                _DataList.add(item);
            }
            _Adapter.UpdateList(_DataList);

            // An empty result for a member shows the empty state, and its button then leads to
            // VipBuyActivity.
            if (_DataList.size() == 0) {
                list_coupon.setVisibility(View.GONE);
                ly_empty.setVisibility(View.VISIBLE);
                btn_empty.setVisibility(View.VISIBLE);
            } else {
                ly_empty.setVisibility(View.GONE);
                btn_empty.setVisibility(View.GONE);
                list_coupon.setVisibility(View.VISIBLE);
            }

        } else {
            // On failure the server message is shown and the current list stays as it was.
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    private void RequestVipUse(int vpIdx, int vipCnt) {
        // The hall is read from the spinner again when the request is built, rather than passed in
        // from the click handler.
        Integer bh_idx = spn_bill.getSelectedItem() instanceof DgCodeModel ? ((DgCodeModel)spn_bill.getSelectedItem()).GetCidx() : null;

        uParam param = uParam.CreateRootParam();
        param.AddChild("vp_idx", vpIdx);
        param.AddChild("bh_idx", bh_idx);

        DgAPIFactory.RequestApi(this, DgAPI.VIP_USE, param, query -> ResponseVipUse(vipCnt, query), null);
    }

    private void ResponseVipUse(int vipCnt, uQuery query) {
        uResponseParam response = query.GetResponseParam(); //결과 받기
        uParam header = response.GetHeader(); //헤더
        int statusCode = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();

        if (statusCode == 200) {
            // The dialog shows the pre-use count minus one, matching the confirm dialog, not a
            // value returned by the server.
            DgVipUseDialog dlg = new DgVipUseDialog(this, vipCnt - 1);
            dlg.SetClickListener((dialog, which) -> {
                dialog.dismiss();
            });
            // Not cancelable, so it closes only through its own button listener.
            dlg.setCancelable(false);
            dlg.show();

            // The list is reloaded so each coupon's count and usable state reflect the server
            // after the use.
            RequestVipList();

        } else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }
}
