/*
 * A two-button dialog with three spinners, each filled from the server's code list for one code
 * (CAROM3, CAROM4, POOL). SetData stores the current values before the view is built. GetView
 * inflates the layout and sends one CODE_LIST request per spinner. Each response builds an adapter
 * and preselects the item whose code equals the stored value. The getters read the selected
 * DgCodeModel back and fall back to a placeholder until a spinner has an adapter.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Model.DgCodeModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;

public class DgAverageDialog extends DgDialog {

    /**
     * Values stored by SetData; each is matched against item codes to choose the preselected
     * position, and null matches nothing.
     */
    private String _Carom3;
    private String _Carom4;
    private String _Pool;

    private AppCompatSpinner _spnCarom3;
    private AppCompatSpinner _spnCarom4;
    private AppCompatSpinner _spnPool;

    public DgAverageDialog(@NonNull Context context) {
        super(context);
    }

    public DgAverageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public DgAverageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * GetView reads these fields when it runs, so this must be called first; it returns this so
     * calls can be chained.
     */
    public DgAverageDialog SetData(String ave3, String ave4, String ave_p){
        _Carom3 = ave3;
        _Carom4 = ave4;
        _Pool = ave_p;
        return this;
    }

    @Override
    protected View GetView() {
        View view = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_average, null);
        _spnCarom3 = view.findViewById(R.id.spn_dialog_average_chrome3);
        _spnCarom4 = view.findViewById(R.id.spn_dialog_average_chrome4);
        _spnPool = view.findViewById(R.id.spn_dialog_average_pool);

        InitSpinnerData();

        return GetTwoButtonView(view, "핸디 선택", _Ctx.getString(R.string.dialog_ok), _Ctx.getString(R.string.dialog_cancel));
    }


    private void InitSpinnerData() {
        // The requests are asynchronous and independent, so the spinners may fill in any order.
        RequestCommonCode("G_AVERAGE", "CAROM3", _spnCarom3, _Carom3);
        RequestCommonCode("G_AVERAGE", "CAROM4", _spnCarom4, _Carom4);
        RequestCommonCode("G_AVERAGE", "POOL", _spnPool, _Pool);
    }

    /**
     * Until the response arrives the spinner has no adapter, and the getters return the "전체"
     * placeholder.
     */
    public DgCodeModel GetCarom3(){
        if(_spnCarom3.getAdapter() == null)
            return new DgCodeModel("전체");
        // The position indexes the adapter directly; an adapter built from a successful response
        // has no placeholder, so position 0 is the first server code.
        int position = _spnCarom3.getSelectedItemPosition();
        return (DgCodeModel)_spnCarom3.getAdapter().getItem(position);
    }

    public DgCodeModel GetCarom4(){
        if(_spnCarom4.getAdapter() == null)
            return new DgCodeModel("전체");
        int position = _spnCarom4.getSelectedItemPosition();
        return (DgCodeModel)_spnCarom4.getAdapter().getItem(position);
    }

    public DgCodeModel GetPool(){
        if(_spnPool.getAdapter() == null)
            return new DgCodeModel("전체");
        int position = _spnPool.getSelectedItemPosition();
        return (DgCodeModel)_spnPool.getAdapter().getItem(position);
    }


    /** 평균값 공통코드 리스트 선택 **/
    private void RequestCommonCode(String commonGroup, String code, final AppCompatSpinner spn, String setValue) {
        // The else branch handles a null or empty code by showing only the placeholder.
        if (code != null && !code.isEmpty()) {


            uLog.d("DarkAngel", "Start " + commonGroup);
            uParam param = uParam.CreateRootParam();
            param.AddChild("cgCode", code);


            // _Ctx must be a DgActivity or this cast throws; the lambda captures the spinner and
            // preset value so each response fills its own spinner.
            DgAPIFactory.RequestApi((DgActivity) _Ctx, DgAPI.CODE_LIST, param,
                    qry -> ResponseAverageCode(commonGroup, code, qry, spn, setValue), null);
        } else {
            ResetAdapterCode(spn, null, "전체", -1);
            // Runs after ResetAdapterCode, which enables the spinner, so this order is what leaves
            // it disabled.
            spn.setEnabled(false);
        }
    }



    /**
     * On any non-200 status the spinner gets a disabled adapter that holds only the "전체"
     * placeholder.
     */
    private void ResponseAverageCode(String cgCode, String code, uQuery query, AppCompatSpinner spn, String setValue) {
        uResponseParam res = query.GetResponseParam();

        int statusCode = res.GetHeader().SelectChild("statusCode").GetInteger();
        if (statusCode == 200) {
            ArrayList<uValueObject> codes = res.GetBody().SelectChild("codes").GetArray();
            ArrayList<DgCodeModel> list = new ArrayList<>();
            int setPosition = -1;
            for (int i = 0; i < codes.size(); i++) {
                uParam codeData = codes.get(i).GetData();
                DgCodeModel data = new DgCodeModel(codeData);
                // A later match overwrites an earlier one, so with duplicate codes the last index
                // wins.
                if (setValue != null && data.GetCCode().compareTo(setValue) == 0) {
                    setPosition = i;
                }

                list.add(data);
            }

            //평균값 코드 받아와서 리스트에 뿌려주기
            ResetAdapterCode(spn, list, null, setPosition);
        } else {
            uLog.d("DarkAngel", "Code list failed " + cgCode + " " + statusCode);
            ResetAdapterCode(spn, null, "전체", -1);
            spn.setEnabled(false);
        }
    }

    /** 평균값 받아와서 어댑터 등록 **/
    private void ResetAdapterCode(final AppCompatSpinner spn, ArrayList<DgCodeModel> data, String noneSelect, int setPosition) {
        // With a placeholder, index 0 is the placeholder and setPosition indexes the combined
        // list.
        if (noneSelect != null) {
            //선택 안 함 항목을 맨 앞에 추가
            ArrayAdapter<DgCodeModel> adapter = new ArrayAdapter<DgCodeModel>(_Ctx,
                    R.layout.layout_signup_first_spinner, android.R.id.text1);
            adapter.setDropDownViewResource(R.layout.my_spinner_list);
            adapter.add(new DgCodeModel(noneSelect));
            if (data != null) {
                adapter.addAll(data);
            }
            spn.setEnabled(true);
            spn.setAdapter(adapter);
            // Zero and negative positions both select index 0; for example, -1 (no match) selects
            // the first item.
            if (setPosition <= 0) {
                spn.setSelection(0);
            } else {
                spn.setSelection(setPosition);
            }
        } else {
            ArrayAdapter<DgCodeModel> adapter = new ArrayAdapter<DgCodeModel>(_Ctx,
                    R.layout.layout_signup_first_spinner, android.R.id.text1);
            adapter.setDropDownViewResource(R.layout.my_spinner_list);
            // data must be non-null on this path, since addAll throws on null.
            adapter.addAll(data);
            spn.setEnabled(true);
            spn.setAdapter(adapter);
            if (setPosition <= 0) {
                spn.setSelection(0);
            } else {
                spn.setSelection(setPosition);
            }
        }


    }
}
