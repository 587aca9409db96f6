/*
 * Lets the user choose a game type, event, number of players and average from server code lists,
 * plus a date and a join toggle. GetView inflates the layout, wires the listeners and calls
 * InitSpinnerData, which requests the type and event lists. Selecting an event triggers
 * RequestCommonCode for the person and average lists, whose group codes come from the event's
 * code. So those two spinners fill only after an event is selected. Every reply goes through
 * ResponseAverageCode, which builds DgCodeModel items, finds the preset default and hands them to
 * ResetAdapterCode. The getters read the widgets, so they work only after GetView.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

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
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class DgGameOptionDialog extends DgDialog
{
	private AppCompatSpinner _spnType;
	private String _Type;

	private AppCompatSpinner _spnCategory;
	/**
	 * _Category, _Person and _Average hold preset codes from SetData. They are passed as defCode
	 * so the matching entry is preselected once its list arrives.
	 */
	private String _Category;

	private AppCompatSpinner _spnPerson;
	private String _Person;

	private AppCompatSpinner _spnAverage;
	private String _Average;

	private LinearLayout _llDate;
	/**
	 * Only whether this is null matters to the date picker. When it is non-null, the picked day
	 * overwrites it; the initial text is today's date either way.
	 */
	private String _Date;
	private AppCompatTextView _txtDate;
	private AppCompatTextView _txtDateTitle;

	private AppCompatTextView _txtEnable;
	private ToggleButton _btnEnable;
	/**
	 * Only "W" starts the join toggle checked.
	 */
	private String _Enable;

	/**
	 * Read only inside GetView, so HideJoinOption must be called before the dialog builds its
	 * view.
	 */
	private boolean _HideJoinOption = false;

	public DgGameOptionDialog(@NonNull Context context)
	{
		super(context);
	}

	public DgGameOptionDialog(@NonNull Context context, int themeResId)
	{
		super(context, themeResId);
	}

	public DgGameOptionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}

	/**
	 * Must come before GetView: the presets are read when the requests are made and when an event
	 * is selected.
	 */
	public DgGameOptionDialog SetData(String Category, String Average, String Type, String Person, String Date, String Enable)
	{
		_Category = Category;
		_Average = Average;
		_Type = Type;
		_Person = Person;
		_Date = Date;
		_Enable = Enable;
		return this;
	}

	@Override
	protected View GetView()
	{
		View vContent = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_game_option, null);

		_spnType = (AppCompatSpinner)vContent.findViewById(R.id.spn_dialog_game_option_type);
		_spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// The type list is requested without a default and gets no "전체" entry, so
				// selection 0 (the first server entry) is chosen. Disabling the spinner on that
				// first selection keeps the user from changing it.
				_spnType.getSelectedView().setEnabled(false);
				_spnType.setEnabled(false);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});
		_spnCategory = (AppCompatSpinner)vContent.findViewById(R.id.spn_dialog_game_option_category);
		_spnPerson = (AppCompatSpinner)vContent.findViewById(R.id.spn_dialog_game_option_person);
		_spnAverage = (AppCompatSpinner)vContent.findViewById(R.id.spn_dialog_game_option_average);

		_spnCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// The leading "전체" item (its code is "전체") and events without a code clear and
				// disable both dependent spinners.
				DgCodeModel model = (DgCodeModel)parent.getAdapter().getItem(position);

				String cgCodePerson = null;
				String cgCodeAverage = null;
				if(model.GetCCode() == null || model.GetCCode().compareTo("전체") == 0)
				{
					cgCodePerson = null;
					cgCodeAverage = null;
				}
				else
				{
					// For example, event code CAROM3 requests person group CAROM3_P and average
					// group CAROM3.
					cgCodePerson = model.GetCCode() + "_P";
					cgCodeAverage = model.GetCCode();
				}

				// Every event change re-requests both lists, so each rebuild preselects _Person
				// and _Average again.
				RequestCommonCode("G_PERSON", cgCodePerson, _spnPerson, _Person);
				RequestCommonCode("G_AVERAGE", cgCodeAverage, _spnAverage, _Average);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		_llDate = (LinearLayout)vContent.findViewById(R.id.ll_dialog_game_option_date);
		_txtDate = (AppCompatTextView)vContent.findViewById(R.id.txt_dialog_game_option_date);
		_txtDateTitle = (AppCompatTextView)vContent.findViewById(R.id.txt_dialog_game_option_date_title);

		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1. Values are not zero-padded, so month index
		// 2 and day 5 show as "-3-5".
		_txtDate.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));
		DgGameOptionDialog This = this;
		_llDate.setOnClickListener((v) ->
		{
			Calendar cl = Calendar.getInstance();
			DatePickerDialog dpd = DatePickerDialog.newInstance((DatePickerDialog.OnDateSetListener)(view, year, monthOfYear, dayOfMonth) ->
			{
				// When a date was passed in through SetData, it is replaced by the picked day.
				if(This._Date != null)
				{
					This._Date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
					This._txtDate.setText(This._Date);
				}
				else
				{
					This._txtDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				}
			}
					, cl.get(Calendar.YEAR), cl.get(Calendar.MONTH), cl.get(Calendar.DATE));

			// The minimum is cloned before cl is advanced by two days, so the picker offers today
			// through two days ahead. Without the clone, both limits would move together.
			Calendar mindate = (Calendar)cl.clone();
			cl.add(Calendar.DATE, 2);
			dpd.setMaxDate(cl);
			dpd.setMinDate(mindate);
			// The picker needs a FragmentManager, so _Ctx must be a DgActivity or this cast
			// throws.
			dpd.show(((DgActivity)_Ctx).getFragmentManager(), "Date");
		});

		_txtEnable = (AppCompatTextView)vContent.findViewById(R.id.txt_dialog_game_option_enable_title);
		_btnEnable = (ToggleButton)vContent.findViewById(R.id.btn_dialog_game_option_enable);

		if(_Enable != null && _Enable.compareTo("W") == 0)
		{
			_btnEnable.setChecked(true);
		}
		else
		{
			_btnEnable.setChecked(false);
		}

		// GONE removes the join toggle and date row from the layout, but GetDate still returns the
		// date text, which defaults to today.
		if(_HideJoinOption)
		{
			_txtEnable.setVisibility(View.GONE);
			_btnEnable.setVisibility(View.GONE);

			_txtDateTitle.setVisibility(View.GONE);
			_llDate.setVisibility(View.GONE);
		}
		else
		{
			_txtEnable.setVisibility(View.VISIBLE);
			_btnEnable.setVisibility(View.VISIBLE);

			_txtDateTitle.setVisibility(View.VISIBLE);
			_llDate.setVisibility(View.VISIBLE);

		}

		// The requests are asynchronous, so the spinners have no adapter until the replies arrive.
		// Until then the getters below return the "전체" placeholder.
		InitSpinnerData();
		return GetTwoButtonView(vContent, "경기 옵션 선택", _Ctx.getString(R.string.dialog_ok), _Ctx.getString(R.string.dialog_cancel));
	}

	public DgGameOptionDialog HideJoinOption()
	{
		_HideJoinOption = true;
		return this;
	}

	private void InitSpinnerData()
	{

		RequestCommonCode("G_TYPE", "G_TYPE", _spnType, null);
		RequestCommonCode("G_EVENT", "G_EVENT", _spnCategory, _Category);
	}

	/**
	 * These getters assume GetView has run; before the server reply arrives the adapter is null and
	 * the "전체" placeholder is returned.
	 */
	public DgCodeModel GetType()
	{
		if(_spnType.getAdapter() == null)
			return new DgCodeModel("전체");
		int pos = _spnType.getSelectedItemPosition();
		return (DgCodeModel)_spnType.getAdapter().getItem(pos);
	}

	public DgCodeModel GetCategory()
	{
		if(_spnCategory.getAdapter() == null)
			return new DgCodeModel("전체");
		int pos = _spnCategory.getSelectedItemPosition();
		return (DgCodeModel)_spnCategory.getAdapter().getItem(pos);
	}

	public DgCodeModel GetPerson()
	{
		if(_spnPerson.getAdapter() == null)
			return new DgCodeModel("전체");
		int pos = _spnPerson.getSelectedItemPosition();
		return (DgCodeModel)_spnPerson.getAdapter().getItem(pos);
	}

	public DgCodeModel GetAverage()
	{
		if(_spnAverage.getAdapter() == null)
			return new DgCodeModel("전체");
		int pos = _spnAverage.getSelectedItemPosition();
		return (DgCodeModel)_spnAverage.getAdapter().getItem(pos);
	}

	public String GetDate()
	{
		return _txtDate.getText().toString();
	}

	public boolean GetEnable()
	{
		return _btnEnable.isChecked();
	}

	/**
	 * A null or empty group code skips the network call and installs a lone "전체" entry. The
	 * spinner is disabled after the reset because ResetAdapterCode always enables it.
	 */
	private void RequestCommonCode(String desc, String CGCode, AppCompatSpinner spinner, String defCode)
	{
		if(CGCode != null && !CGCode.isEmpty())
		{
			// 로그
			uLog.d("DarkAngel", "Start " + desc);

			// 파라미터 생성
			uParam param = uParam.CreateRootParam();
			param.AddChild("cgCode", CGCode);

			// 요청
			DgGameOptionDialog This = this;
			// Every group's reply goes through ResponseAverageCode with the same spinner and
			// default code.
			DgAPIFactory.RequestApi((DgActivity)_Ctx, DgAPI.CODE_LIST, param, (uQuery resp) -> This.ResponseAverageCode(desc, CGCode, resp, spinner, defCode), null);
		}
		else
		{
			ResetAdapterCode(spinner, null, "전체", -1);
			spinner.setEnabled(false);
		}
	}

	private void ResponseAverageCode(String desc, String CGCode, uQuery query, AppCompatSpinner spinner, String defCode)
	{
		uResponseParam resp = query.GetResponseParam();
		// Only status 200 touches the spinner; any other status leaves its current adapter in
		// place.
		int status = resp.GetHeader().SelectChild("statusCode").GetInteger();

		if(status == 200)
		{
			// Parsing
			ArrayList<uValueObject> codes = resp.GetBody().SelectChild("codes").GetArray();
			ArrayList<DgCodeModel> codeModels = new ArrayList<>();

			int iDefault = -1;
			for(int i = 0; i < codes.size(); i++)
			{
				uParam voChild = codes.get(i).GetData();
				DgCodeModel model = new DgCodeModel(voChild);

				// If several codes match defCode, the last match's index wins. No match leaves
				// iDefault at -1.
				if(defCode != null)
				{
					if(model.GetCCode().compareTo(defCode) == 0)
					{
						iDefault = i;
					}
				}

				codeModels.add(model);
			}

			// The groups listed below get a leading "전체" entry. iDefault is incremented to account
			// for it: a match at index 2 becomes 3, and no match (-1) becomes 0, which selects
			// "전체".
			String all = null;
			// "전체" 항목을 맨 앞에 추가하는 코드 그룹
			if(CGCode.compareTo("G_EVENT") == 0
			|| CGCode.compareTo("CAROM3_P") == 0
			|| CGCode.compareTo("CAROM4_P") == 0
			|| CGCode.compareTo("POOL_P") == 0
			|| CGCode.compareTo("CAROM3") == 0
			|| CGCode.compareTo("CAROM4") == 0
			|| CGCode.compareTo("POOL") == 0
			)
			{
				all = "전체";
				iDefault++;
			}

			ResetAdapterCode(spinner, codeModels, all, iDefault);
		}
	}

	/**
	 * The two branches differ only in the leading "전체" entry. In both, an iDefault of 0 or less
	 * selects the first item, so with no "전체" and no match the first server code is selected.
	 */
	private void ResetAdapterCode(AppCompatSpinner spinner, ArrayList<DgCodeModel> codeModels, String all, int iDefault)
	{
		if(all == null)
		{
			ArrayAdapter<DgCodeModel> adapter = new ArrayAdapter<DgCodeModel>(_Ctx, R.layout.layout_signup_first_spinner, android.R.id.text1);
			adapter.setDropDownViewResource(R.layout.my_spinner_list);
			adapter.addAll(codeModels);

			spinner.setEnabled(true);
			spinner.setAdapter(adapter);
			if(iDefault <= 0)
			{
				spinner.setSelection(0);
			}
			else
			{
				spinner.setSelection(iDefault);
			}
		}
		else
		{
			ArrayAdapter<DgCodeModel> adapter = new ArrayAdapter<DgCodeModel>(_Ctx, R.layout.layout_signup_first_spinner, android.R.id.text1);
			adapter.setDropDownViewResource(R.layout.my_spinner_list);
			adapter.add(new DgCodeModel(all));

			// codeModels is null only on the path from RequestCommonCode, which always passes
			// "전체", so the branch without a leading entry always receives a list.
			if(codeModels != null)
			{
				adapter.addAll(codeModels);
			}

			spinner.setEnabled(true);
			spinner.setAdapter(adapter);
			if(iDefault <= 0)
			{
				spinner.setSelection(0);
			}
			else
			{
				spinner.setSelection(iDefault);
			}
		}
	}

}
