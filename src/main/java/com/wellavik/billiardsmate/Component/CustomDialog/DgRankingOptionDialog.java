/*
 * Dialog with two linked spinners for ranking options: a category spinner and an average spinner
 * whose list depends on the chosen category. GetView requests the "G_EVENT" code list for the
 * category spinner. Each category selection uses that category's code to request the average list.
 * SetData supplies the codes to preselect when the lists arrive, and GetCategory and GetAverage
 * return the chosen models afterwards.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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

public class DgRankingOptionDialog extends DgDialog
{

	private AppCompatSpinner _spnCategoty;
	private AppCompatSpinner _spnAverage;
	/**
	 * Codes to preselect in each spinner. _Average is matched again against every new average
	 * list, so it stays selected after a category change only if the new list contains it.
	 */
	private String _Category;
	private String _Average;

	public DgRankingOptionDialog(@NonNull Context context)
	{
		super(context);
	}

	public DgRankingOptionDialog(@NonNull Context context, int themeResId)
	{
		super(context, themeResId);
	}

	public DgRankingOptionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}

	@Override
	protected View GetView()
	{
		View v = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_ranking_option, null);
		_spnCategoty = (AppCompatSpinner)v.findViewById(R.id.spn_dialog_ranking_category);
		_spnAverage = (AppCompatSpinner)v.findViewById(R.id.spn_dialog_ranking_average);

		_spnCategoty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// The selected category's code becomes the cgCode of the average request, so the
				// average list reloads on every category selection.
				DgCodeModel model = (DgCodeModel)parent.getAdapter().getItem(position);
				String code = model.GetCCode() == null ? null : model.GetCCode();
				RequestCommonCode(code, _spnAverage, _Average);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		RequestCommonCode("G_EVENT", _spnCategoty, _Category);
		return GetTwoButtonView(v, "당친 옵션 선택", _Ctx.getString(R.string.dialog_ok), _Ctx.getString(R.string.dialog_cancel));
	}

	public DgRankingOptionDialog SetData(String category, String average)
	{
		_Category = category;
		_Average = average;
		return this;
	}

	/**
	 * Returns the selected category, or an empty model while no list has loaded.
	 */
	public DgCodeModel GetCategory()
	{
		if(_spnCategoty.getAdapter() == null)
			return new DgCodeModel();
		int index = _spnCategoty.getSelectedItemPosition();
		DgCodeModel model = (DgCodeModel)_spnCategoty.getAdapter().getItem(index);

		return model;
	}

	/**
	 * Returns the selected average, or a new "all" model while no list has loaded.
	 */
	public DgCodeModel GetAverage()
	{
		if(_spnAverage.getAdapter() == null)
			return new DgCodeModel("전체");
		int index = _spnAverage.getSelectedItemPosition();
		DgCodeModel model = (DgCodeModel)_spnAverage.getAdapter().getItem(index);
		return model;
	}

	/**
	 * Disables the spinner while the request is in flight. Only a 200 response re-enables it,
	 * through ResetAdapter, so after any other status it stays disabled.
	 */
	private void RequestCommonCode(String cCode, AppCompatSpinner spn, String selected_category)
	{
		spn.setEnabled(false);
		uParam rp = uParam.CreateRootParam();
		rp.AddChild("cgCode", cCode);

		DgAPIFactory.RequestApi(((DgActivity)_Ctx), DgAPI.CODE_LIST, rp, (q) ->
		{
			ResponseCommonCodeList(q, spn, selected_category);
		}, null);
	}

	/**
	 * Codes are matched exactly with compareTo; with duplicates, the last match wins. The category
	 * spinner gets no leading row, so if nothing matches, selected stays -1, which ResetAdapter
	 * turns into position 0.
	 */
	private void ResponseCommonCodeList(uQuery q, AppCompatSpinner spn, String _category)
	{
		uResponseParam rp = q.GetResponseParam();
		int value = rp.GetHeader().SelectChild("statusCode").GetInteger();

		if(value == 200)
		{
			ArrayList<uValueObject> vos = rp.GetBody().SelectChild("codes").GetArray();
			ArrayList<DgCodeModel> _list = new ArrayList<>();

			int selected = -1;

			for(int i = 0; i < vos.size(); i++)
			{
				uParam p = vos.get(i).GetData();
				DgCodeModel m = new DgCodeModel(p);

				if(_category != null)
					if(m.GetCCode().compareTo(_category) == 0)
					{
						selected = i;
					}

				_list.add(m);
			}
			String append = null;

			// The average spinner gets a leading "all" entry
			if(spn == _spnAverage)
			{
				// A match at list index 1 becomes position 2 once the "all" row is inserted; no
				// match gives 0, the "all" row itself.
				selected += 1;
				append = "전체";
			}

			ResetAdapter(_list, spn, append, selected);
		}
	}

	/**
	 * Inserts the caption row at the front of the passed list itself, loads that list into a new
	 * adapter, enables the spinner and applies the selection; zero or below selects the first row.
	 */
	private void ResetAdapter(ArrayList<DgCodeModel> list, AppCompatSpinner spn, String txt, int selected)
	{
		ArrayAdapter<DgCodeModel> adapter = new ArrayAdapter<DgCodeModel>(_Ctx, R.layout.layout_signup_first_spinner, android.R.id.text1);

		if(txt != null)
		{
			list.add(0, new DgCodeModel(txt));
		}

		adapter.setDropDownViewResource(R.layout.my_spinner_list);
		adapter.addAll(list);

		spn.setEnabled(true);
		spn.setAdapter(adapter);

		if(selected <= 0)
			spn.setSelection(0);
		else
			spn.setSelection(selected);
	}
}
