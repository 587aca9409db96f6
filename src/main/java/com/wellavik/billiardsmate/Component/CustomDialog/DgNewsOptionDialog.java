/*
 * Lets the user choose a news category from a spinner filled by the server's code list. GetView
 * starts the request with KindCd as the code group and returns at once. ResponseCommonCodeList
 * later builds the items, puts an all entry with an empty code first and preselects the code given
 * to SetData. GetCategory reads the current choice and falls back to an empty model while no list
 * has arrived.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Model.DgCodeModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;

public class DgNewsOptionDialog extends DgDialog {

    private String _Category;
    /**
     * Sent as cgCode to choose which code group the server lists; it stays empty unless the
     * two-argument constructor sets it.
     */
    private String KindCd ="";
    private AppCompatSpinner _spnCategoty;

    public DgNewsOptionDialog(@NonNull Context context) {
        super(context);
    }

    public DgNewsOptionDialog(@NonNull Context context, String KindCd)
    {
        super(context);
        this.KindCd = KindCd;
    }

    public DgNewsOptionDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public DgNewsOptionDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Stores the category code to preselect; GetView reads it when it starts the request, so call
     * this before that.
     */
    public DgNewsOptionDialog SetData(String category)
    {
        _Category = category;
        return this;
    }

    @Override
    protected View GetView() {
        View dialogLyt = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_news_option,null);

        _spnCategoty = dialogLyt.findViewById(R.id.spn_dialog_news_category);
        RequestCommonCode(this.KindCd,_spnCategoty, _Category);

        return GetTwoButtonView(dialogLyt,"카테고리 선택",_Ctx.getString(R.string.dialog_ok),_Ctx.getString(R.string.dialog_cancel));
    }

    /**
     * Before the response has set an adapter, a model with no code (all categories) is returned.
     */
    public DgCodeModel GetCategory()
    {
        if(_spnCategoty.getAdapter() == null)
            return new DgCodeModel();
        // Position 0 is the all entry, so a new list with no match still yields a model whose code
        // is empty.
        int position = _spnCategoty.getSelectedItemPosition();

        return (DgCodeModel)_spnCategoty.getAdapter().getItem(position);
    }

    private void RequestCommonCode(String cgCode, AppCompatSpinner spnCategory,String category)
    {
        // Stays disabled until the response rebuilds the adapter and re-enables the spinner; a
        // failed status leaves it disabled.
        spnCategory.setEnabled(false);
        uParam param = uParam.CreateRootParam();
        param.AddChild("cgCode",cgCode);

        DgNewsOptionDialog dlg = this;
        DgAPIFactory.RequestApi((DgActivity)_Ctx, DgAPI.CODE_LIST, param, query->{
            dlg.ResponseCommonCodeList(query,spnCategory,category);
        },null);
    }

    private void ResponseCommonCodeList(uQuery query,AppCompatSpinner spnCategoty,String code)
    {
        uResponseParam param = query.GetResponseParam();

        Integer statusCode = param.GetHeader().SelectChild("statusCode").GetInteger();
        // Any status other than 200 leaves the spinner with no items and disabled.
        if(statusCode == 200)
        {

            ArrayList<uValueObject> arrItem = param.GetBody().SelectChild("codes").GetArray();

            ArrayList<DgCodeModel> listItem = new ArrayList<>();
            int selectIdx =-1;
            DgCodeModel all =  new DgCodeModel();
            all.SetCCode("");
            all.SetCName("전체");
            listItem.add(all);
            for(int idx=0;idx < arrItem.size();idx++)
            {
                uParam item = arrItem.get(idx).GetData();
                DgCodeModel model = new DgCodeModel(item);

                // idx + 1 accounts for the all entry at 0. Example: a code matching the third
                // server item (idx 2) selects position 3.
                if(code != null && model.GetCCode().compareTo(code) == 0)
                    selectIdx = idx + 1;

                listItem.add(model);
            }

            ResetAdapter(listItem,spnCategoty,null,selectIdx);



        }
    }

    /**
     * The only caller here passes a null hint, so nothing extra is inserted; any position of 0 or
     * below, including -1 for no match, selects the all entry at 0.
     */
    private void ResetAdapter(ArrayList<DgCodeModel> list,AppCompatSpinner spnTarget,String hint,int position)
    {

        ArrayAdapter<DgCodeModel> adapter = new ArrayAdapter<>(_Ctx, R.layout.layout_signup_first_spinner, android.R.id.text1);

        if(hint != null)
            list.add(0,new DgCodeModel(hint));

        adapter.setDropDownViewResource(R.layout.my_spinner_list);
        adapter.addAll(list);

        spnTarget.setEnabled(true);
        spnTarget.setAdapter(adapter);
        if(position <= 0)
            spnTarget.setSelection(0);
        else
            spnTarget.setSelection(position);
    }
}
