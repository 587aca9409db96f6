/*
 * Dialog that lets the user pick a point type and a start and end date, then reports the choice
 * through the base class's button listener. SetData stores the sort key, the type to preselect and
 * the date strings, and GetView reads them when it builds the layout, so they must be set before
 * the view is built. GetView fills each date label from the stored value or a default and wires
 * date pickers that rewrite those labels. It also starts a network request whose response fills
 * the type spinner. Callers then read the result through GetType, GetStartDate and GetEndDate,
 * which read the spinner and the labels directly.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Model.DgPointCodeModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class DgPointOptionDialog extends DgDialog
{
	private LinearLayout _llSDate;
	private AppCompatTextView _txtSDate;
	/**
	 * Sort key sent as the "sort" parameter of the point-info request.
	 */
	private String _Sort;
	/**
	 * Point index to preselect in the type spinner; null means the leading "all" entry is
	 * selected.
	 */
	private Integer _Type;
	/**
	 * Start date as "year-month-day"; null or empty makes GetView default to one month ago. The
	 * Y/M/D fields below hold its parts as strings and seed the start date picker.
	 */
	private String _SDate = "";
	private String _SDateY = "";
	private String _SDateM = "";
	private String _SDateD = "";
	private LinearLayout _llEDate;
	private AppCompatTextView _txtEDate;
	/**
	 * End date in the same form; null or empty defaults to today. Its Y/M/D parts seed the end
	 * date picker.
	 */
	private String _EDate = "";
	private String _EDateY = "";
	private String _EDateM = "";
	private String _EDateD = "";

	private AppCompatSpinner _spnType;

	private boolean _HideJoinOption = false;

	public DgPointOptionDialog(@NonNull Context context)
	{
		super(context);
	}

	public DgPointOptionDialog(@NonNull Context context, int themeResId)
	{
		super(context, themeResId);
	}

	public DgPointOptionDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}

	@Override
	protected View GetView()
	{

		View v = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_point_option, null);

		_spnType = (AppCompatSpinner)v.findViewById(R.id.spn_dialog_point_option_type);
		_spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		_llSDate = (LinearLayout)v.findViewById(R.id.ll_dialog_point_option_date_start);
		_txtSDate = (AppCompatTextView)v.findViewById(R.id.txt_dialog_point_option_date_start);

		// Calendar.add clamps the day when it does not exist in the earlier month, so the default
		// start can be that month's last day.
		Calendar nCal = Calendar.getInstance();

		// Default start date is one month ago
		nCal.add(Calendar.MONTH, -1);

		if(_SDate == null || _SDate.equals(""))
		{
			// Calendar months are zero-based, hence the +1; digit pads to two places, so month
			// index 2 gives "03".
			_txtSDate.setText(nCal.get(Calendar.YEAR) + "-" + digit(nCal.get(Calendar.MONTH) + 1) + "-" + digit(nCal.get(Calendar.DAY_OF_MONTH)));
			_SDateY = (nCal.get(Calendar.YEAR) + "");
			_SDateM = digit(nCal.get(Calendar.MONTH) + 1);
			_SDateD = digit(nCal.get(Calendar.DAY_OF_MONTH));
		}else
		{
			_txtSDate.setText(_SDate);
			// The stored text is split on "-" into year, month and day, and these later seed the
			// picker as integers.
			if(_SDate.split("-").length >= 2)
			{
				_SDateY = _SDate.split("-")[0];
				_SDateM = _SDate.split("-")[1];
				_SDateD = _SDate.split("-")[2];
			}
		}
		_llSDate.setOnClickListener( (v1) ->
		{
			Calendar nowCal = Calendar.getInstance();
			// The picker takes a zero-based month, so the stored one-based month is reduced by
			// one. The callback only rewrites the label and writes the parts unpadded: month index
			// 2 and day 5 give "-3-5", where the defaults give "-03-05".
			DatePickerDialog dpd = DatePickerDialog.newInstance( (view, year, monthOfYear, dayOfMonth) ->
			{
				_txtSDate.setText(year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth));
				uLog.d("달력선택1", year + ":" + monthOfYear);

			}, Integer.parseInt(_SDateY), Integer.parseInt(_SDateM) - 1, Integer.parseInt(_SDateD));
			// The start date is capped at one day before now, so the latest selectable start is
			// yesterday.
			nowCal.add(Calendar.DAY_OF_MONTH, -1);
			dpd.setMaxDate(nowCal);
			dpd.show(((DgActivity)_Ctx).getFragmentManager(), "Date");
		});

		_llEDate = (LinearLayout)v.findViewById(R.id.ll_dialog_point_option_date_end);
		_txtEDate = (AppCompatTextView)v.findViewById(R.id.txt_dialog_point_option_date_end);

		Calendar eCal = Calendar.getInstance();

		if(_EDate == null || _EDate.equals(""))
		{
			_txtEDate.setText(eCal.get(Calendar.YEAR) + "-" + digit(eCal.get(Calendar.MONTH) + 1) + "-" + digit(eCal.get(Calendar.DAY_OF_MONTH)));
			_EDateY = (eCal.get(Calendar.YEAR) + "");
			_EDateM = digit(eCal.get(Calendar.MONTH) + 1);
			_EDateD = digit(eCal.get(Calendar.DAY_OF_MONTH));
		}else
		{
			_txtEDate.setText(_EDate);
			if(_EDate.split("-").length >= 2)
			{
				_EDateY = _EDate.split("-")[0];
				_EDateM = _EDate.split("-")[1];
				_EDateD = _EDate.split("-")[2];
			}
		}
		_llEDate.setOnClickListener( (v1) ->
		{

			Calendar nowCal = Calendar.getInstance();
			DatePickerDialog dpd = DatePickerDialog.newInstance( (view, year, monthOfYear, dayOfMonth) ->
			{
				_txtEDate.setText(year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth));

			}, Integer.parseInt(_EDateY), Integer.parseInt(_EDateM) - 1, Integer.parseInt(_EDateD));
			// The end date is capped at the current moment, so today can still be picked.
			dpd.setMaxDate(nowCal);
			dpd.show(((DgActivity)_Ctx).getFragmentManager(), "Date");
		});

		// The type spinner is filled asynchronously and has no adapter until the response arrives.
		InitSpinnerData();
		// Wraps the option layout in the two-button frame with a fixed title and the OK and cancel
		// string resources.
		return GetTwoButtonView(v, "Q포인트 옵션 선택", _Ctx.getString(R.string.dialog_ok), _Ctx.getString(R.string.dialog_cancel));
	}

	/**
	 * Stores the preselection values and returns this for chaining; they only take effect when
	 * GetView builds the layout.
	 */
	public DgPointOptionDialog SetData(String sort, Integer position, String s_date, String e_date)
	{
		_Sort = sort;
		_Type = position;
		_SDate = s_date;
		_EDate = e_date;
		return this;
	}

	/**
	 * Hosts the option view inside the white two-button frame. The close icon and the negative
	 * button both report BUTTON_NEGATIVE, and the positive button reports BUTTON_POSITIVE; if no
	 * click listener is set, each of them just dismisses the dialog.
	 */
	@Override
	protected View GetTwoButtonView(View v, String title, String posiBtnStr, String negaBtnStr)
	{
		View cv = LayoutInflater.from(_Ctx).inflate(R.layout.layout_two_btn_white_dialog, null);
		LinearLayout vCustomDialog = (LinearLayout)cv.findViewById(R.id.v_custom_dialog);
		vCustomDialog.addView(v);

		AppCompatTextView txtTitle = (AppCompatTextView)cv.findViewById(R.id.txt_two_btn_dialog_title);
		txtTitle.setText(title);

		cv.findViewById(R.id.btn_two_btn_dialog_close).setOnClickListener(i ->
		{
			if(_ClickListener != null)
				_ClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			else
				dismiss();
		});

		_btnNega = (AppCompatButton)cv.findViewById(R.id.btn_dialog_nega);
		_btnNega.setVisibility(View.VISIBLE);
		_btnNega.setText(negaBtnStr);

		_btnNega.setOnClickListener(i ->
		{

			if(_ClickListener != null)
				_ClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			else
				dismiss();

		});

		_btnPosi = (AppCompatButton)cv.findViewById(R.id.btn_dialog_posi);
		_btnPosi.setVisibility(View.VISIBLE);
		_btnPosi.setText(posiBtnStr);

		_btnPosi.setOnClickListener(i ->
		{
			if(_ClickListener != null)
				_ClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			else
				dismiss();
		});

		return cv;
	}

	/**
	 * Pads a value to at least two digits: 7 gives "07", while 12 stays "12".
	 */
	public String digit(int param) {
		String _date = "";
		if (param >= 10) {
			_date = param + "";
		} else {
			_date = "0" + param;
		}
		return _date;
	}

	private void InitSpinnerData()
	{
			RequestPointInfo(_spnType, _Type);
	}

	/**
	 * Posts the sort key to the point-info API; the callback passes the response on with the
	 * spinner and the index to preselect.
	 */
	private void RequestPointInfo(AppCompatSpinner spnType, Integer selected_category)
	{
		uParam rp = uParam.CreateRootParam();
		rp.AddChild("sort",_Sort);

		DgAPIFactory.RequestApi(((DgActivity)_Ctx), DgAPI.POINT_POINT_INFO, rp, (q) ->
		{
			ResponsePointInfo(q, spnType, selected_category);
		}, null);
	}

	/**
	 * Only a 200 statusCode fills the spinner; any other status leaves it as it was. Each body
	 * element becomes a model, and the loop remembers the position of the model whose index equals
	 * the requested category; with duplicates, the last match wins.
	 */
	private void ResponsePointInfo(uQuery q, AppCompatSpinner spn, Integer _category)
	{
		uResponseParam rp = q.GetResponseParam();
		int value = rp.GetHeader().SelectChild("statusCode").GetInteger();

		if(value == 200)
		{
			ArrayList<uValueObject> vos = rp.GetBody().GetArray();
			ArrayList<DgPointCodeModel> _list = new ArrayList<>();

			int selected = -1;

			for(int i = 0; i < vos.size(); i++)
			{
				uParam p = vos.get(i).GetData();
				DgPointCodeModel m = new DgPointCodeModel(p);

				if(_category != null)
					if(m.GetPiIdx() == _category)
					{
						selected = i;
					}

				_list.add(m);
			}
			// Shift by one for the leading "all" entry
			selected += 1;
			// With no match, selected goes from -1 to 0, which is the "all" entry; a match at list
			// index 2 becomes spinner position 3.
			ResetAdapterCode(spn, _list, "전체", selected);
		}
	}

	/**
	 * Builds a new adapter whose first row is the caption entry, followed by the list. It then
	 * enables the spinner and applies the selection; any value of zero or below selects the
	 * caption row.
	 */
	private void ResetAdapterCode(AppCompatSpinner spn, ArrayList<DgPointCodeModel> list, String txt, int selected)
	{
		ArrayAdapter<DgPointCodeModel> adapter = new ArrayAdapter<DgPointCodeModel>(_Ctx, R.layout.layout_signup_first_spinner, android.R.id.text1);
		adapter.setDropDownViewResource(R.layout.my_spinner_list);

		adapter.add(new DgPointCodeModel(txt));

		if(list != null)
			adapter.addAll(list);

		spn.setEnabled(true);
		spn.setAdapter(adapter);

		if(selected <= 0)
			spn.setSelection(0);
		else
			spn.setSelection(selected);
	}

	/**
	 * Returns the selected model, or a new "all" model while the spinner has no adapter, as before
	 * the response arrives or after a non-200 status.
	 */
	public DgPointCodeModel GetType()
	{
		if(_spnType.getAdapter() == null)
			return new DgPointCodeModel("전체");
		int index = _spnType.getSelectedItemPosition();
		DgPointCodeModel model = (DgPointCodeModel)_spnType.getAdapter().getItem(index);
		return model;
	}

	/**
	 * Returns the label text rather than a stored field, so the caller receives a date the user
	 * picked in the dialog.
	 */
	public String GetStartDate()
	{
		return _txtSDate.getText().toString();
	}

	public String GetEndDate()
	{
		return _txtEDate.getText().toString();
	}
}
