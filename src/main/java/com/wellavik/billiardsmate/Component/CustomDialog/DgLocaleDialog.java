/*
 * Lets the user pick a region through three chained spinners, from city down to gu and dong, with
 * an optional GPS shortcut. GetView builds the layout, hooks all three spinners to one selection
 * listener and requests the city list. Each address response fills its target spinner through
 * ResetAdapter, and a pick there then requests the next level down. Codes given to SetAddress are
 * matched in each response to preselect an item, so a saved region is restored level by level. A
 * selection at the trailing hint slot counts as no choice, which GetAddressItem reports as null to
 * GetAddressString and the three getters.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.AddressSpinner.DgHintAdapter;
import com.wellavik.billiardsmate.Model.DgAddressModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgFirebase;

import java.util.ArrayList;
import java.util.List;

public class DgLocaleDialog extends DgDialog {

    private static final String SPINNER_CITY_HINT = "시/도";
    private static final String SPINNER_GU_HINT = "시/구/군";
    private static final String SPINNER_GONG_HINT = "읍/면/동";

    /**
     * A non-empty value shows the GPS row; an empty one hides it in GetView.
     */
    private String _IsGps ="";
    /**
     * When false, tapping the GPS row only shows a notice and never asks for location permissions.
     */
    private boolean _EnableGps = false;
    /**
     * When not empty, GetView puts this text in the label in place of the layout's own text.
     */
    private String _LocalTxt = "";
    private AppCompatSpinner _spnCity;
    private AppCompatSpinner _spnGu;
    private AppCompatSpinner _spnDong;
    private AppCompatTextView txt_left_local;
    private RelativeLayout _ly_gps;

    /**
     * Codes from SetAddress, matched against each level's response to choose its initial
     * selection; the lower ones are cleared when a higher level is set to the all entry.
     */
    private String _CityCode;
    private String _GuCode;
    private String _DongCode;

    public DgLocaleDialog(@NonNull Context context)
    {
        super(context);
    }
    public DgLocaleDialog(@NonNull Context context, String gps,boolean enable)
    {
        super(context);
        this._IsGps = gps;
        this._EnableGps = enable;
    }


    public DgLocaleDialog(@NonNull Context context, String gps,boolean enable,String txt)
    {
        super(context);
        this._IsGps = gps;
        this._EnableGps = enable;
        this._LocalTxt = txt;
    }

    public DgLocaleDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public DgLocaleDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Wraps the content in the shared white two-button frame. The close button and the negative
     * button both report BUTTON_NEGATIVE, and with no click listener set every button just
     * dismisses the dialog.
     */
    @Override
    protected View GetTwoButtonView(View lyContent, String title, String strPosi, String strNega)
    {
        View dialog = LayoutInflater.from(_Ctx).inflate(R.layout.layout_two_btn_white_dialog,null);

        LinearLayout lyDialog = dialog.findViewById(R.id.v_custom_dialog);
        lyDialog.addView(lyContent);

        AppCompatTextView txtTitle = dialog.findViewById(R.id.txt_two_btn_dialog_title);
        txtTitle.setText(title);

        DgLocaleDialog dlg = this;

        dialog.findViewById(R.id.btn_two_btn_dialog_close).setOnClickListener(view -> {
            if (dlg._ClickListener != null) {
                dlg._ClickListener.onClick(dlg,DialogInterface.BUTTON_NEGATIVE);
            } else {
                dlg.dismiss();
            }
        });

        _btnNega = dialog.findViewById(R.id.btn_dialog_nega);
        _btnNega.setVisibility(View.VISIBLE);
        _btnNega.setText(strNega);
        _btnNega.setOnClickListener(view -> {
            if (dlg._ClickListener != null) {
                dlg._ClickListener.onClick(dlg,DialogInterface.BUTTON_NEGATIVE);
            } else {
                dlg.dismiss();
            }
        });

        _btnPosi = dialog.findViewById(R.id.btn_dialog_posi);
        _btnPosi.setVisibility(View.VISIBLE);
        _btnPosi.setText(strPosi);
        _btnPosi.setOnClickListener(view -> {
            if (dlg._ClickListener != null) {
                dlg._ClickListener.onClick(dlg,DialogInterface.BUTTON_POSITIVE);
            } else {
                dlg.dismiss();
            }
        });

        return dialog;
    }

    @Override
    protected View GetView()
    {
        LayoutInflater factory = LayoutInflater.from(_Ctx);
        View dialogLyt = factory.inflate(R.layout.layout_dialog_main_header_locale,null);

        txt_left_local = dialogLyt.findViewById(R.id.txt_left_local);

        _spnCity = dialogLyt.findViewById(R.id.spn_dialog_local_city);
        _spnCity.setOnItemSelectedListener(_AddressListener);

        _spnGu = dialogLyt.findViewById(R.id.spn_dialog_local_gu);
        _spnGu.setOnItemSelectedListener(_AddressListener);

        _spnDong = dialogLyt.findViewById(R.id.spn_dialog_local_dong);
        _spnDong.setOnItemSelectedListener(_AddressListener);

        _ly_gps = (RelativeLayout)dialogLyt.findViewById(R.id.ly_gps);
        if(_IsGps.equals(""))
            _ly_gps.setVisibility(View.GONE);
        if(!_LocalTxt.equals(""))
            txt_left_local.setText(_LocalTxt);
        DgLocaleDialog dlg = this;
        // With GPS enabled, permissions are requested only when a click listener is set; on grant,
        // permissionlistener runs the GPS search.
        _ly_gps.setOnClickListener(view -> {
            if(_EnableGps == false)
            {
                AlertDialog alertDialog = new AlertDialog.Builder(_Ctx).create();
                alertDialog.setTitle("위치정보 사용 확인");
                alertDialog.setMessage("현재 위치정보 가 미사용으로 되어 있어 내 주변 찾기가 불가능 합니다. 위치정보를 사용으로 설정후 다시 이용부탁드립니다.");
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "확인",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
            else {
                if (dlg._ClickListener != null) {
                    TedPermission.with(_Ctx)
                            .setPermissionListener(permissionlistener)
                            .setDeniedMessage("[설정] > [권한] 에서 권한을 허용을 다시 하실수 있습니다.")
                            .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                            .check();
                }
            }

        });

        // Code "1" fetches the top-level city list; its response fills _spnCity and resets the
        // lower two spinners.
        RequestAddressList("1",_spnCity);

        return GetTwoButtonView(dialogLyt,"지역선택",_Ctx.getString(R.string.dialog_ok),_Ctx.getString(R.string.dialog_cancel));

    }
    /**
     * Shared by all three spinners; parent tells which level changed, and the change clears or
     * loads only the levels below it.
     */
    private AdapterView.OnItemSelectedListener _AddressListener = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            Adapter adapter = parent.getAdapter();

            DgAddressModel model = (DgAddressModel)adapter.getItem(position);
            // ResetAdapter selects position getCount() for its trailing hint entry, so landing
            // there means nothing was chosen and nothing is loaded.
            if(position == adapter.getCount())
                return;

            // Code "1" is the all entry that ResetAdapter puts first, and choosing it empties and
            // disables the levels below instead of requesting them. Example: all in city resets
            // both gu and dong, while all in gu resets only dong.
            if("1".compareTo(model.GetCode()) == 0)
            {
                if (_spnCity == parent || _spnGu == parent) {
                    ResetAdapter(_spnDong, null, SPINNER_GONG_HINT, -1);
                    _DongCode = null;
                }

                if (_spnCity == parent) {
                    ResetAdapter(_spnGu, null, SPINNER_GU_HINT, -1);
                    _GuCode = null;
                }

                return;
            }

            uLog.d("DarkAngel","Select C:" + model.GetCode() + " V : " + parent);

            // A pick in gu loads dong, a pick in city loads gu; a pick in dong loads nothing.
            if (_spnDong == parent)
                return;

            AppCompatSpinner target = _spnDong;
            if (_spnCity == parent) {
                target = _spnGu;
            }

            // The response also resets the levels below target before it fills target.
            RequestAddressList(model.GetCode(), target);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView)
        {

        }
    };

    /**
     * Stores codes only; they are read when address responses arrive, so they must be set before
     * the matching response comes back.
     */
    @Override
    public DgLocaleDialog SetAddress(String cityCode, String guCode, String dongCode)
    {
        _CityCode = cityCode;
        _GuCode = guCode;
        _DongCode = dongCode;
        return this;
    }

    /**
     * Rebuilds spnTarget's adapter. With a list, an all entry coded "1" is inserted at index 0 of
     * the caller's own list and the spinner is enabled; with null, one empty model stands in and
     * the spinner is disabled. The hint is always appended last, and a negative position asks for
     * index getCount(), the slot the rest of the class treats as the hint. Example: three server
     * items give all, the three items, then the hint; position -1 lands on the hint slot.
     */
    private void ResetAdapter(AppCompatSpinner spnTarget, ArrayList<DgAddressModel> list, String hint, int position)
    {
        DgHintAdapter adapter = new DgHintAdapter(_Ctx, R.layout.layout_signup_first_spinner, android.R.id.text1);
        adapter.setDropDownViewResource(R.layout.my_spinner_list);
        if(list != null)
        {
            DgAddressModel model = new DgAddressModel("전체","1");
            list.add(0,model);
            adapter.addAll(list);
            spnTarget.setEnabled(true);
        }
        else
        {
            adapter.add(new DgAddressModel());
            spnTarget.setEnabled(false);
        }

        adapter.add(new DgAddressModel(hint));
        spnTarget.setAdapter(adapter);
        if(position < 0)
            spnTarget.setSelection(adapter.getCount());
        else
            spnTarget.setSelection(position);
        uLog.d("DarkAngel","Set : " + spnTarget);
    }
    /**
     * On grant, logs a GPS event, asks the host DgMainActivity to run its GPS search and closes
     * the dialog, so _Ctx must be a DgMainActivity here. A denial is only logged.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            uLog.d("testDg", "권한허가");
            DgFirebase.trackBasic(_Ctx, DgFirebase.Type.billiard_GPS,"",0L);
            ((DgMainActivity)_Ctx).SearchGpsList("GPS",false);
            dismiss();
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            uLog.d("testDg", "권한 거부");
        }

    };
    /**
     * Sends code as the parent address code and routes the response back with the spinner it
     * should fill; _Ctx must be a DgActivity for the cast.
     */
    private void RequestAddressList(String code, AppCompatSpinner spnTarget)
    {
        uParam param = uParam.CreateRootParam();
        param.AddChild("code",code);

        DgLocaleDialog dlg = this;
        DgAPIFactory.RequestApi((DgActivity)_Ctx, DgAPI.ADDRESS_LIST, param, query->{
                dlg.ResponseAddressList(query,spnTarget);
        },null);
    }

    /**
     * Only a 200 status changes anything; any other status leaves every spinner as it was.
     */
    private void ResponseAddressList(uQuery query,AppCompatSpinner spnTarget)
    {
        uResponseParam param = query.GetResponseParam();
        int statusCode = param.GetHeader().SelectChild("statusCode").GetInteger();

        uLog.d("DarkAngel","Code : " + statusCode);
        if(statusCode == 200)
        {


            // The hint and the lower levels to reset follow from which spinner is the target: city
            // resets gu and dong, gu resets dong, and dong resets none.
            String hint = SPINNER_GONG_HINT;
            if(_spnCity == spnTarget || _spnGu == spnTarget)
            {
                ResetAdapter(_spnDong,null, SPINNER_GONG_HINT,-1);

                hint = SPINNER_GU_HINT;
            }

            if(_spnCity == spnTarget) {
                ResetAdapter(_spnGu, null, SPINNER_GU_HINT, -1);

                hint = SPINNER_CITY_HINT;
            }

            // Picks the preset code for the target's level, with dong as the default.
            String selectedCode = _DongCode;
            if(_spnCity == spnTarget)
                selectedCode = _CityCode;

            if(_spnGu == spnTarget)
                selectedCode = _GuCode;

            ArrayList<uValueObject> arrItem = param.GetBody().SelectChild("address").GetArray();
            ArrayList<DgAddressModel> listItem = new ArrayList<>();
            int selectIdx =-1;
            for(int idx=0;idx < arrItem.size();idx++)
            {
                uParam item = arrItem.get(idx).GetData();

                DgAddressModel model = new DgAddressModel(item);
                if(selectedCode != null && model.GetCode().compareTo(selectedCode) == 0)
                    selectIdx = idx + 1;

                // A preset of "1" selects the all entry at 0; with no match selectIdx stays -1 and
                // the hint slot is chosen.
                if(selectedCode != null && "1".compareTo(selectedCode) == 0)
                    selectIdx = 0;

                listItem.add(model);
            }

            // The new selection reaches _AddressListener, which requests the next level, so preset
            // codes are restored down the chain.
            ResetAdapter(spnTarget,listItem,hint,selectIdx);



        }
    }

    /**
     * Joins the selected names of the three levels with single spaces, city first.
     */
    public String GetAddressString()
    {

        DgAddressModel cityModel = GetAddressItem(_spnCity);

        DgAddressModel guModel = GetAddressItem(_spnGu);

        DgAddressModel dongModel = GetAddressItem(_spnDong);

        // A level with no selection, for which GetAddressItem returns null, adds an empty name.
        return (cityModel != null ? cityModel.GetName() : "") + " "
                + (guModel != null ? guModel.GetName() : "") + " "
                + (dongModel != null ? dongModel.GetName() : "");
    }

    /**
     * Returns the selected city model, not a code string; it is null while the hint is selected or
     * before the list has loaded.
     */
    public DgAddressModel GetCityCode()
    {
        return GetAddressItem(_spnCity);
    }

    public DgAddressModel GetGuCode()
    {
        return GetAddressItem(_spnGu);
    }

    public DgAddressModel GetDongCode()
    {
        return GetAddressItem(_spnDong);
    }

    /**
     * Returns null when the spinner has no adapter yet or when its selection sits at the hint slot
     * getCount().
     */
    private DgAddressModel GetAddressItem(AppCompatSpinner spnTarget)
    {
        Adapter adapter = spnTarget.getAdapter();
        if(adapter == null)
            return null;

        if(adapter.getCount() == spnTarget.getSelectedItemPosition())
            return null;

        return (DgAddressModel)spnTarget.getSelectedItem();
    }
}
