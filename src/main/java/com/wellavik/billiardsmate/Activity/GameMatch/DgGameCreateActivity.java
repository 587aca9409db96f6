/*
 * Runs the screen for creating a match room. onCreate reads the launch mode and preset codes from
 * the intent into fields, and only then does InitView wire the widgets and start the network
 * loads. Each code, address or hall response fills a spinner. Selecting an entry can load the
 * spinners that depend on it: the event loads player count, handicap and hall lists, and city
 * loads gu, which loads dong. _ProgressManager keys and the _SelectAddress flag link requests to
 * selections, so launch codes preselect entries only during the first loads. The create button
 * validates the inputs, sends GAME_SAVE, and on success returns the new game index as the activity
 * result.
 */
package com.wellavik.billiardsmate.Activity.GameMatch;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.amplitude.api.Amplitude;
import com.igaworks.v2.core.AdBrixRm;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.AddressSpinner.DgHintAdapter;
import com.wellavik.billiardsmate.Component.FireBase.GameMatch;
import com.wellavik.billiardsmate.Component.ProgressManager.DgProgressManager;
import com.wellavik.billiardsmate.Model.DgAddressModel;
import com.wellavik.billiardsmate.Model.DgBilliardHallModel;
import com.wellavik.billiardsmate.Model.DgCodeModel;
import com.wellavik.billiardsmate.Model.DgDateTime;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Model.Super.DgModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DgGameCreateActivity extends DgActivity {

    public static final String BUNDLE_KEY_SELECT_TYPE = "BUNDLE_KEY_SELECT_TYPE";
    public static final String BUNDLE_KEY_EVENT = "BUNDLE_KEY_EVENT";
    public static final String BUNDLE_KEY_PERSON = "BUNDLE_KEY_PERSON";
    public static final String BUNDLE_KEY_USER = "BUNDLE_KEY_USER";
    public static final String BUNDLE_KEY_CICODE = "BUNDLE_KEY_CICODE";
    public static final String BUNDLE_KEY_GUCODE = "BUNDLE_KEY_GUCODE";
    public static final String BUNDLE_KEY_DONGCODE = "BUNDLE_KEY_DONGCODE";
    public static final String BUNDLE_KEY_STORE = "BUNDLE_KEY_STORE";
    /**
     * Values for BUNDLE_KEY_SELECT_TYPE. Any other value, including a missing extra (read as 0),
     * takes the final else branch in onCreate, which uses the profile's address and no user or
     * store.
     */
    public static final int BUNDLE_VALUE_SELECT_USER_V2 = 3;
    public static final int BUNDLE_VALUE_SELECT_USER = 2;
    public static final int BUNDLE_VALUE_SELECT_STORE = 1;
    public static final int BUNDLE_VALUE_SELECT_DEFAULT = 0;

    /**
     * Hint labels, added as the last entry of the address and hall spinners. ResponseAddressList
     * picks one by which level a response belongs to.
     */
    private static final String SPINNER_CITY_HINT = "시/도";
    private static final String SPINNER_GU_HINT = "시/구/군";
    private static final String SPINNER_DONG_HINT = "읍/면/동";
    private static final String SPINNER_BILLIARD_HINT = "당구장";
    public static final int ACTIVITY_GAME_CREATE = 0xF003;
    /**
     * Set only in STORE mode, where these items fill the event spinner directly instead of being
     * requested from the server.
     */
    private List<DgCodeModel> _Events;
    private int _MatchType;
    private String _Event;
    private String _Person;
    /**
     * Launch-time codes used to preselect spinner entries while _SelectAddress is true. A value of
     * -1 means none.
     */
    private Integer _StoreCode;
    /**
     * -1 when no opponent was given. It must be greater than 0 to be sent as duelIdx, and at least
     * 0 to be returned as mIdx.
     */
    private Integer _UserCode;
    private String _CiCode;
    private String _GuCode;
    private String _DongCode;
    private LinearLayout _llDate;
    private AppCompatTextView _txtDay;
    /**
     * Package-private so StartTimeListener and EndTimeListener can write the chosen times into
     * these views.
     */
    AppCompatTextView _txtStartTime;
    AppCompatTextView _txtEndTime;
    private AppCompatEditText _edtPrivatePwd;
    private AppCompatButton _btnCreate;
    private AppCompatSpinner _spnType;
    private AppCompatSpinner _spnEvent;
    private AppCompatSpinner _spnAverage;
    private AppCompatSpinner _spnAverageTo;
    private AppCompatSpinner _spnPerson;
    private AppCompatSpinner _spnLocationCity;
    private AppCompatSpinner _spnLocationGu;
    private AppCompatSpinner _spnLocationDong;
    private AppCompatSpinner _spnLocationBilliard;
    private AppCompatEditText _spnTitle;
    private DgProgressManager _ProgressManager;
    /**
     * True from onCreate until CheckRequestStatus sees the progress manager finish. While true,
     * address and hall responses preselect the entries that match the launch codes.
     */
    private boolean _SelectAddress;

    /**
     * Started in onCreate and ended on a successful save. The elapsed value goes to the analytics
     * event.
     */
    DgDateTime between_time;

    /**
     * Shared by the city, gu and dong spinners. A real pick on one level requests the list for the
     * next level down.
     */
    private AdapterView.OnItemSelectedListener _AddressListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // STORE mode arrives with a fixed location, so the spinner is locked after its first
            // selection.
            if (_MatchType == BUNDLE_VALUE_SELECT_STORE) {
                adapterView.getSelectedView().setEnabled(false);
                adapterView.setEnabled(false);
            }
            Adapter ad = adapterView.getAdapter();
            String bundleKey = null;
            AppCompatSpinner spinner = null;

            // A position equal to the adapter's count is the hint entry. ResetAdapterAddress
            // selects this same index when it is given no position.
            if (position == ad.getCount()) {
                if (adapterView.getCount() >= 2) { // 첫 등록일 때는 아래 이벤트가 실행되면 안됨.
                    _ProgressManager.Response(BUNDLE_KEY_DONGCODE);
                    _ProgressManager.Response(BUNDLE_KEY_GUCODE);
                    _ProgressManager.Response(BUNDLE_KEY_CICODE);
                }
                CheckRequestStatus();
                return;
            }

            // The default target is the hall spinner. For that case (a dong pick) nothing is
            // requested here, because the hall list is loaded from the event listener.
            DgAddressModel model = (DgAddressModel) ad.getItem(position);
            bundleKey = BUNDLE_KEY_STORE;
            spinner = _spnLocationBilliard;
            // Every real pick acknowledges the dong key. A gu pick also acknowledges gu, and a
            // city pick also acknowledges city, so the keys of levels at or below the picked one
            // are cleared.
            _ProgressManager.Response(BUNDLE_KEY_DONGCODE);
            if (adapterView == _spnLocationGu) {
                _ProgressManager.Response(BUNDLE_KEY_GUCODE);
                spinner = _spnLocationDong;
                bundleKey = BUNDLE_KEY_DONGCODE;
            } else if (adapterView == _spnLocationCity) {
                _ProgressManager.Response(BUNDLE_KEY_CICODE);
                spinner = _spnLocationGu;
                bundleKey = BUNDLE_KEY_GUCODE;
            }
            if (spinner != _spnLocationBilliard) {
                RequestAddressList(bundleKey, model.GetCode(), spinner);
            }
            CheckRequestStatus();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.wellavik.billiardsmate.R.layout.activity_dg_game_create);

        // Starts timing from screen open until a room is created.
        between_time = new DgDateTime();
        between_time.setStartTime();


        DgFirebase.trackBasic(this, DgFirebase.Type.matching_open_view,  "", 0L);


        _SelectAddress = false;
        _ProgressManager = new DgProgressManager();
        final Intent extras = getIntent();
        if (extras != null) {
            // Missing extra defaults to 0, the DEFAULT mode.
            _MatchType = extras.getIntExtra(BUNDLE_KEY_SELECT_TYPE, BUNDLE_VALUE_SELECT_DEFAULT);
            if (_MatchType == BUNDLE_VALUE_SELECT_STORE) {
                // STORE mode: the location, hall and event list all come from the caller, and no
                // opponent is set.
                _UserCode = -1;
                _CiCode = extras.getStringExtra(BUNDLE_KEY_CICODE);
                _GuCode = extras.getStringExtra(BUNDLE_KEY_GUCODE);
                _DongCode = extras.getStringExtra(BUNDLE_KEY_DONGCODE);
                _StoreCode = extras.getIntExtra(BUNDLE_KEY_STORE, -1);
                _Events = extras.getParcelableArrayListExtra(BUNDLE_KEY_EVENT);
            } else if (_MatchType == BUNDLE_VALUE_SELECT_USER) {
                _UserCode = extras.getIntExtra(BUNDLE_KEY_USER, -1);
                _Event = extras.getStringExtra(BUNDLE_KEY_EVENT);
                _Person = extras.getStringExtra(BUNDLE_KEY_PERSON);
                _CiCode = DgProfileModel.GetInstance().GetSiCode();
                _GuCode = DgProfileModel.GetInstance().GetGuCode();
                _DongCode = DgProfileModel.GetInstance().GetDongCode();
                _StoreCode = -1;
            } else if (_MatchType == BUNDLE_VALUE_SELECT_USER_V2) {
                _UserCode = extras.getIntExtra(BUNDLE_KEY_USER, -1);
                _CiCode = DgProfileModel.GetInstance().GetSiCode();
                _GuCode = DgProfileModel.GetInstance().GetGuCode();
                _DongCode = DgProfileModel.GetInstance().GetDongCode();
                _StoreCode = -1;
            } else {
                _UserCode = -1;
                _CiCode = DgProfileModel.GetInstance().GetSiCode();
                _GuCode = DgProfileModel.GetInstance().GetGuCode();
                _DongCode = DgProfileModel.GetInstance().GetDongCode();
                _StoreCode = -1;
            }
            // Turns on preselection for the first round of responses. CheckRequestStatus clears it
            // later.
            _SelectAddress = true;
        }
        // Must run after the fields above are set, because InitSpinnerData and every listener
        // branch on _MatchType and the codes.
        InitView();
    }
    private void InitView() {
        _spnType = (AppCompatSpinner) findViewById(com.wellavik.billiardsmate.R.id.spn_game_create_type);
        // Locks the type spinner after its first selection. The G_TYPE list has no hint, so that
        // selection is the list's first entry, made when the list loads.
        _spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                _ProgressManager.Response("G_TYPE");
                CheckRequestStatus();
                _spnType.getSelectedView().setEnabled(false);
                _spnType.setEnabled(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        _spnTitle = (AppCompatEditText) findViewById(com.wellavik.billiardsmate.R.id.spn_game_create_title);

        _spnEvent = (AppCompatSpinner) findViewById(com.wellavik.billiardsmate.R.id.spn_game_create_event);
        _spnEvent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // In USER mode the event arrives preset, so the spinner is locked once the
                // preselected entry is applied.
                if (BUNDLE_VALUE_SELECT_USER == _MatchType) {
                    _spnEvent.getSelectedView().setEnabled(false);
                    _spnEvent.setEnabled(false);
                }
                final DgCodeModel model = (DgCodeModel) adapterView.getAdapter().getItem(position);
                // This changes the model held by the adapter, so the hint entry's code stays null
                // for later reads, including RequestGameSave's check.
                if ("선택".equals(model.GetCCode())) model.SetCCode(null);
                // Player counts use the event code with a "_P" suffix, for example CAROM3 becomes
                // CAROM3_P; a null code (the "선택" hint's is made null above) clears and disables
                // the dependent spinners instead of querying.
                RequestCommonCode("G_PERSON", model.GetCCode() == null ? null : model.GetCCode() + "_P", _spnPerson, _Person);
                // Both handicap spinners get the same list. Each reports the shared "G_AVERAGE"
                // key when it is selected.
                RequestCommonCode("G_AVERAGE", model.GetCCode() == null ? null : model.GetCCode(), _spnAverage, null);
                RequestCommonCode("G_AVERAGE", model.GetCCode() == null ? null : model.GetCCode(), _spnAverageTo, null);
                // In USER mode the hall list is not requested here. In other modes it is refreshed
                // for each event, passing an empty location code; a null event clears it to the
                // placeholder instead.
                if (BUNDLE_VALUE_SELECT_USER != _MatchType) {
                    RequestHallList("G_AVERAGE", "", model.GetCCode(), _spnLocationBilliard);
                }
                _ProgressManager.Response("G_EVENT");
                CheckRequestStatus();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        _spnPerson = (AppCompatSpinner) findViewById(com.wellavik.billiardsmate.R.id.spn_game_create_person);
        _spnPerson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (BUNDLE_VALUE_SELECT_USER == _MatchType) {
                    _spnPerson.getSelectedView().setEnabled(false);
                    _spnPerson.setEnabled(false);
                }
                _ProgressManager.Response("G_PERSON");
                CheckRequestStatus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Starts as a placeholder plus the hint and stays disabled until an event is chosen.
        // ResetAdapterCode enables the spinner, so it is disabled again right after.
        ResetAdapterCode(_spnPerson, null, "선택", -1);
        _spnPerson.setEnabled(false);

        _spnAverage = (AppCompatSpinner) findViewById(com.wellavik.billiardsmate.R.id.spn_game_create_average);
        _spnAverage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                _ProgressManager.Response("G_AVERAGE");
                CheckRequestStatus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        ResetAdapterCode(_spnAverage, null, "선택", -1);
        _spnAverage.setEnabled(false);

        _spnAverageTo = (AppCompatSpinner) findViewById(com.wellavik.billiardsmate.R.id.spn_game_create_averageTo);
        _spnAverageTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                _ProgressManager.Response("G_AVERAGE");
                CheckRequestStatus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        ResetAdapterCode(_spnAverageTo, null, "선택", -1);
        _spnAverageTo.setEnabled(false);

        _spnLocationCity = (AppCompatSpinner) findViewById(com.wellavik.billiardsmate.R.id.spn_game_create_location_city);
        _spnLocationCity.setOnItemSelectedListener(_AddressListener);

        _spnLocationGu = (AppCompatSpinner) findViewById(com.wellavik.billiardsmate.R.id.spn_game_create_location_gu);
        _spnLocationGu.setOnItemSelectedListener(_AddressListener);

        _spnLocationDong = (AppCompatSpinner) findViewById(com.wellavik.billiardsmate.R.id.spn_game_create_location_dong);
        _spnLocationDong.setOnItemSelectedListener(_AddressListener);

        // The address spinners are hidden but are still loaded and driven by _AddressListener, so
        // preselection from the launch codes still takes place.
        _spnLocationCity.setVisibility(View.GONE);
        _spnLocationGu.setVisibility(View.GONE);
        _spnLocationDong.setVisibility(View.GONE);

        _spnLocationBilliard = (AppCompatSpinner) findViewById(com.wellavik.billiardsmate.R.id.spn_game_create_location_billiard);
        _spnLocationBilliard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // getSelectedView can be null before the spinner has laid out its selected row,
                // hence the check.
                if (_MatchType == BUNDLE_VALUE_SELECT_STORE) {
                    if (_spnLocationBilliard.getSelectedView() != null)
                        _spnLocationBilliard.getSelectedView().setEnabled(false);
                    _spnLocationBilliard.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        _llDate = (LinearLayout) findViewById(com.wellavik.billiardsmate.R.id.ll_game_create_date);
        _txtDay = (AppCompatTextView) findViewById(com.wellavik.billiardsmate.R.id.txt_game_create_date);

        final Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence +1. Months and days are not zero-padded, unlike
        // the time fields.
        _txtDay.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        final DgGameCreateActivity mActivity = this;
        _llDate.setOnClickListener(view -> {
            Calendar now = Calendar.getInstance();
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    (dialog, year, monthOfYear, dayOfMonth) -> _txtDay.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth),
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)
            );
            //최대 5일 까지 선택 가능
            Calendar max = (Calendar) now.clone();
            max.add(Calendar.DAY_OF_MONTH, 5);

            dpd.setMaxDate(max);
            // The earliest allowed day is today, and the latest is five days later, as set above.
            dpd.setMinDate(now);
            dpd.show(mActivity.getFragmentManager(), "Date");
        });

        final Calendar c1 = Calendar.getInstance();
        // The default start is one hour from now, zero-padded as HH:mm. For example, at 8:05 the
        // start shows "09:05".
        c1.add(Calendar.HOUR_OF_DAY, 1);
        _txtStartTime = (AppCompatTextView) findViewById(R.id.txt_game_create_date_start_time);
        _txtStartTime.setText(new StringBuilder().append(c1.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + c1.get(Calendar.HOUR_OF_DAY) : c1.get(Calendar.HOUR_OF_DAY)).append(":")
                .append(c1.get(Calendar.MINUTE) < 10 ? "0" + c1.get(Calendar.MINUTE) : c1.get(Calendar.MINUTE)).toString());
        _txtStartTime.setOnClickListener(view -> {
            // The final false asks for 12-hour display in the dialog. StartTimeListener still
            // writes the result as 24-hour text.
            TimePickerDialog dialog = new TimePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, new StartTimeListener(this), c1.get(Calendar.HOUR_OF_DAY), c1.get(Calendar.MINUTE), false);
            dialog.setTitle("시작 시간");
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        });




        _txtEndTime = (AppCompatTextView) findViewById(R.id.txt_game_create_date_end_time);
        // c1 is advanced again here, so the end time defaults to two hours from now ("10:05" in
        // the example above). Both dialogs read c1 when clicked, so they open at this later value.
        c1.add(Calendar.HOUR_OF_DAY, 1);
        _txtEndTime.setText(new StringBuilder().append(c1.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + c1.get(Calendar.HOUR_OF_DAY) : c1.get(Calendar.HOUR_OF_DAY)).append(":")
                .append(c1.get(Calendar.MINUTE) < 10 ? "0" + c1.get(Calendar.MINUTE) : c1.get(Calendar.MINUTE)).toString());
        _txtEndTime.setOnClickListener(view -> {
            TimePickerDialog dialog = new TimePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, new EndTimeListener(this), c1.get(Calendar.HOUR_OF_DAY), c1.get(Calendar.MINUTE), false);
            dialog.setTitle("종료 시간");
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        });

        _edtPrivatePwd = (AppCompatEditText) findViewById(com.wellavik.billiardsmate.R.id.edt_game_create_private);
        _btnCreate = (AppCompatButton) findViewById(com.wellavik.billiardsmate.R.id.btn_game_create);
        _btnCreate.setOnClickListener(v -> RequestGameSave());
        // Runs last, so every spinner and listener exists before any response can arrive.
        InitSpinnerData();
    }

    /**
     * Requests the type list, fills the event list (from the intent in STORE mode, or from the
     * server, preselecting _Event), and starts the address cascade at the top level.
     */
    private void InitSpinnerData() {
        RequestCommonCode("G_TYPE", "G_TYPE", _spnType, null);
        if (_MatchType == BUNDLE_VALUE_SELECT_STORE) {
            ResetAdapterCode(_spnEvent, _Events, "선택", -1);
        } else {
            RequestCommonCode("G_EVENT", "G_EVENT", _spnEvent, _Event);
        }
        RequestAddressList(BUNDLE_KEY_CICODE, "1", _spnLocationCity);
    }

    /**
     * A null or empty group code does not hit the network. The spinner is reset to a disabled
     * placeholder and hint, which is how dependent lists clear when the event hint is chosen.
     */
    private void RequestCommonCode(String key, String ccode, final AppCompatSpinner adapterView, final String selectCCode) {
        if (ccode == null || ccode.isEmpty()) {

            ResetAdapterCode(adapterView, null, "선택", -1);
            adapterView.setEnabled(false);
            return;
        }

        uLog.d("GameCreate", "Start " + key);
        // Registers the key before the call. The matching Response comes from the spinner's
        // selection listener, not from ResponseCommonCode.
        _ProgressManager.Request(key);
        uParam param = uParam.CreateRootParam();
        param.AddChild("cgCode", ccode);
        final String _key = key;
        final String _code = ccode;
        DgAPIFactory.RequestApi(this, DgAPI.CODE_LIST, param, query -> ResponseCommonCode(_key, _code, query, adapterView, selectCCode), null);
    }

    /**
     * Non-200 responses leave the spinner as it was. The preselect index is the last code equal to
     * selectCCode.
     */
    private void ResponseCommonCode(String key, String ccode, uQuery query, AppCompatSpinner adapterView, String selectCCode) {
        uResponseParam res = query.GetResponseParam();
        int code = res.GetHeader().SelectChild("statusCode").GetInteger();
        if (code == 200) {
            ArrayList<uValueObject> arr = res.GetBody().SelectChild("codes").GetArray();
            List<DgCodeModel> codes = new ArrayList<>();
            int select = -1;
            for (int i = 0; i < arr.size(); i++) {
                uParam param = arr.get(i).GetData();
                DgCodeModel model = new DgCodeModel(param);
                if (selectCCode != null) {
                    if (selectCCode.compareTo(model.GetCCode()) == 0) {
                        select = i;
                    }
                }
                codes.add(model);
            }
            String hint = null;
            // Only the event group, the three player-count groups and the three handicap groups
            // get the "선택" hint. Any other group, such as G_TYPE, has no hint and selects its
            // first entry.
            if (ccode.compareTo("G_EVENT") == 0
                    || ccode.compareTo("CAROM3_P") == 0 || ccode.compareTo("CAROM4_P") == 0 || ccode.compareTo("POOL_P") == 0
                    || ccode.compareTo("CAROM3") == 0 || ccode.compareTo("CAROM4") == 0 || ccode.compareTo("POOL") == 0)
                hint = "선택";
            ResetAdapterCode(adapterView, codes, hint, select);
        }
    }

    /**
     * With a hint, a DgHintAdapter holds the items (or a single empty placeholder when items is
     * null) followed by the hint. Without a hint, a plain adapter holds items, which must then be
     * non-null.
     */
    private void ResetAdapterCode(AppCompatSpinner adapterView, List<DgCodeModel> items, String hint, int position) {
        ArrayAdapter ad = null;
        if (hint != null) {
            ad = new DgHintAdapter(this, R.layout.layout_signup_first_spinner, android.R.id.text1);
            ad.setDropDownViewResource(R.layout.my_spinner_list);
            if (items == null) {
                ad.add(new DgCodeModel());
            } else {
                ad.addAll(items);
            }
            ad.add(new DgCodeModel(hint));
            adapterView.setEnabled(true);
        } else {
            ad = new ArrayAdapter<>(this, R.layout.layout_signup_first_spinner, android.R.id.text1);
            ad.setDropDownViewResource(R.layout.my_spinner_list);
            ad.addAll(items);
            adapterView.setEnabled(true);
        }
        adapterView.setAdapter(ad);
        // An explicit position wins. Otherwise the hint index getCount() is used when a hint
        // exists, or else index 0.
        if (position >= 0)
            adapterView.setSelection(position);
        else if (hint != null)
            adapterView.setSelection(ad.getCount());
        else
            adapterView.setSelection(0);
    }

    private void initAdapterCode(AppCompatSpinner adapterView) {
        ArrayAdapter ad = null;
        ad = new DgHintAdapter(this, R.layout.layout_signup_first_spinner, android.R.id.text1);
        ad.setDropDownViewResource(R.layout.my_spinner_list);
        ad.add(new DgCodeModel("선택"));
        adapterView.setEnabled(true);

        adapterView.setAdapter(ad);
    }

    /**
     * Like ResetAdapterCode but always with a hint. With null items it shows an empty placeholder
     * plus the hint and leaves the spinner disabled.
     */
    private void ResetAdapterAddress(AppCompatSpinner adapterView, List<? extends DgModel> items, String hint, int position) {
        DgHintAdapter ad = null;
        ad = new DgHintAdapter(this, R.layout.layout_signup_first_spinner, android.R.id.text1);
        ad.setDropDownViewResource(R.layout.my_spinner_list);
        if (items != null) {
            ad.addAll(items);
            adapterView.setEnabled(true);
        } else {
            ad.add(new DgAddressModel());
            adapterView.setEnabled(false);
        }
        ad.add(new DgAddressModel(hint));
        adapterView.setAdapter(ad);
        if (position < 0)
            adapterView.setSelection(ad.getCount());
        else
            adapterView.setSelection(position);
    }

    /**
     * Registers the key, then asks ADDRESS_LIST for the children of the given code. The response
     * fills adapterView.
     */
    private void RequestAddressList(String key, String ccode, final AppCompatSpinner adapterView) {
        uLog.d("GameCreate", "Start " + key);
        _ProgressManager.Request(key);
        uParam param = uParam.CreateRootParam();
        param.AddChild("code", ccode);
        final String _key = key;
        final String _code = ccode;
        DgAPIFactory.RequestApi(this, DgAPI.ADDRESS_LIST, param, query -> ResponseAddressList(_key, _code, query, adapterView), null);
    }

    private void ResponseAddressList(String key, String ccode, uQuery query, AppCompatSpinner adapterView) {
        uResponseParam res = query.GetResponseParam();
        int code = res.GetHeader().SelectChild("statusCode").GetInteger();
        uLog.d("GameCreate", "Code : " + code);
        if (code == 200) {
            String hint = SPINNER_BILLIARD_HINT;
            // Clears every lower level before filling this one. A city response resets the hall,
            // dong and gu spinners; a gu response resets the hall and dong spinners; a dong
            // response resets only the hall spinner. The hint follows the level that was filled.
            if (_spnLocationCity == adapterView || _spnLocationGu == adapterView || _spnLocationDong == adapterView) {
                ResetAdapterAddress(_spnLocationBilliard, null, SPINNER_BILLIARD_HINT, -1);
                hint = SPINNER_DONG_HINT;
            }
            if (_spnLocationCity == adapterView || _spnLocationGu == adapterView) {
                ResetAdapterAddress(_spnLocationDong, null, SPINNER_DONG_HINT, -1);
                hint = SPINNER_GU_HINT;
            }
            if (_spnLocationCity == adapterView) {
                ResetAdapterAddress(_spnLocationGu, null, SPINNER_GU_HINT, -1);
                hint = SPINNER_CITY_HINT;
            }
            ArrayList<uValueObject> arr = res.GetBody().SelectChild("address").GetArray();
            List<DgAddressModel> addresses = new ArrayList<>();
            int select = -1;
            for (int i = 0; i < arr.size(); i++) {
                uParam param = arr.get(i).GetData();
                DgAddressModel model = new DgAddressModel(param);
                // During preselection, an entry matching any of the three launch codes is
                // selected; if several match, the last one wins.
                if (_SelectAddress) {
                    String _code = model.GetCode();
                    if (_code.compareTo(_CiCode) == 0 || _code.compareTo(_GuCode) == 0 || _code.compareTo(_DongCode) == 0) {
                        select = i;
                    }
                }
                addresses.add(model);
            }
            ResetAdapterAddress(adapterView, addresses, hint, select);
        }
    }

    /**
     * Requests only halls that have allianceYn "Y". The event is sent in every mode except STORE,
     * and the page is fixed at 0. The key passed in from the event listener is "G_AVERAGE", so
     * this request shares that progress key.
     */
    private void RequestHallList(String key, String ccode, String event, final AppCompatSpinner adapterView) {
        if (_MatchType != BUNDLE_VALUE_SELECT_STORE && event == null || ccode == null) {
            ResetAdapterAddress(adapterView, null, SPINNER_BILLIARD_HINT, -1);
            return;
        }
        String code;
        if (ccode == null) {
            DgAddressModel addressModel = (DgAddressModel) _spnLocationDong.getSelectedItem();
            code = addressModel.GetCode();
        } else {
            code = ccode;
        }
        // A null resolved code ends here without registering a request.
        if (code == null)
            return;
        _ProgressManager.Request(key);
        uParam param = uParam.CreateRootParam();
        param.AddChild("code", code);
        param.AddChild("allianceYn", "Y");
        uLog.d("testDg", ccode + ":" + key + " : " + adapterView);
        if (_MatchType != BUNDLE_VALUE_SELECT_STORE)
            param.AddChild("event", event);
        param.AddChild("pageNum", Integer.valueOf(0));
        final String _key = key;
        final String _code = code;
        DgAPIFactory.RequestApi(this, DgAPI.BILLIARDHALL_LIST, param, query -> ResponseHallList(_key, _code, query, adapterView), null);
    }

    private void ResponseHallList(String key, String ccode, uQuery query, AppCompatSpinner adapterView) {
        uResponseParam res = query.GetResponseParam();
        int code = res.GetHeader().SelectChild("statusCode").GetInteger();
        uLog.d("GameCreate", "Code : " + code);
        try {
            if (code == 200) {
                uParam seResponseParam = res.GetBody();
                ArrayList<uValueObject> singleValueList = seResponseParam.SelectChild("billiardHalls").GetArray();
                List<DgBilliardHallModel> stores = null;
                int select = -1;
                // An empty response leaves stores null, so the spinner is disabled. If the filter
                // below drops every hall, stores is an empty list, so the spinner is enabled with
                // only the hint.
                if (singleValueList.size() > 0) {
                    stores = new ArrayList<>();
                    for (int i = 0; i < singleValueList.size(); i++) {
                        uParam singleValue = singleValueList.get(i).GetData();
                        DgBilliardHallModel model = new DgBilliardHallModel(singleValue);
                        // The server result is filtered again to halls marked "Y". During
                        // preselection, the hall whose index equals _StoreCode is chosen.
                        if (model.GetAllianceYn().equals("Y")) {
                            if (_SelectAddress && model.GetBhIdx().intValue() == _StoreCode.intValue()) {
                                select = i;
                            }
                            stores.add(model);
                        }
                    }
                    if (stores.size() == 0) {
                        Toast.makeText(this, "선택하신 지역에 등록된 당구장이 없습니다.", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, "선택하신 지역에 등록된 당구장이 없습니다.", Toast.LENGTH_SHORT).show();
                }
                ResetAdapterAddress(adapterView, stores, SPINNER_BILLIARD_HINT, select);
            }
            // Runs for non-200 codes as well. Any exception while parsing is logged and swallowed,
            // leaving the hall spinner unchanged.
            CheckRequestStatus();
        }catch (Exception e){
            uLog.d("testDG", e.fillInStackTrace().toString() );
        }
    }

    /**
     * Once the manager's CheckStatus returns true, preselection stops, so later responses no
     * longer override what the user picks.
     */
    private void CheckRequestStatus() {
        if (_ProgressManager.CheckStatus()) {
            _SelectAddress = false;
        }
    }

    private void RequestGameSave() {
        // Before their code lists arrive the type and event spinners select nothing, which the
        // checks below report.
        String _type = _spnType.getSelectedItem() == null ? null : ((DgCodeModel) _spnType.getSelectedItem()).GetCCode();
        String _event = _spnEvent.getSelectedItem() == null ? null : ((DgCodeModel) _spnEvent.getSelectedItem()).GetCCode();
        // These casts rely on ResetAdapterCode having given every code spinner DgCodeModel items,
        // which InitView does before any click.
        String _person = ((DgCodeModel) _spnPerson.getSelectedItem()).GetCCode();
        String _average = ((DgCodeModel) _spnAverage.getSelectedItem()).GetCCode();
        String _averageTo = ((DgCodeModel) _spnAverageTo.getSelectedItem()).GetCCode();
        // The placeholder and hint are DgAddressModel entries, so only a real hall yields an
        // index. Anything else fails the place check below.
        Integer _bhIdx = null;
        if (_spnLocationBilliard.getSelectedItem() instanceof DgBilliardHallModel)
            _bhIdx = ((DgBilliardHallModel) _spnLocationBilliard.getSelectedItem()).GetBhIdx();

        String gameDate = _txtDay.getText().toString();
        String startTime = _txtStartTime.getText().toString();
        String endTime = _txtEndTime.getText().toString();
        String privatePwd = _edtPrivatePwd.getText().toString();
        String title = _spnTitle.getText().toString();
        // A member index of 5 always creates this fixed type, whatever the type spinner shows.
        if (DgProfileModel.GetInstance().GetMidx() == 5) {
            _type = "G_TYPE_98";
        }

        // An empty password box is treated as no password.
        if (privatePwd == null || privatePwd.compareTo("") == 0)
            privatePwd = null;
        // The checks run in this order and stop at the first failure: type, title, event, player
        // count, both handicaps, hall, then a password in either USER mode.
        if (_type == null) {
            ShowBasicDialog("알림", "대전유형을 선택해 주세요.");
            return;
        } else if (title == null || (title + "").equals("")) {
            ShowBasicDialog("알림", "제목을 입력해주세요.");
            return;
        } else if (_event == null) {
            ShowBasicDialog("알림", "종목을 선택해 주세요.");
            return;
        } else if (_person == null || _person.equals("선택")) {
            ShowBasicDialog("알림", "대전 인원을 선택해 주세요.");
            return;
        } else if (_average == null || _average.equals("선택") || _averageTo == null || _averageTo.equals("선택")) {
            ShowBasicDialog("알림", "대전 상대의 핸디를 선택해 주세요.");
            return;
        } else if (_bhIdx == null) {
            ShowBasicDialog("알림", "대전 장소를 선택해 주세요.");
            return;
        } else if ((_MatchType == BUNDLE_VALUE_SELECT_USER || _MatchType == BUNDLE_VALUE_SELECT_USER_V2) && privatePwd == null) {
            ShowBasicDialog("알림", "대전 신청의 경우 패스워드가 필요합니다.");
            return;
        }
        // At most four characters are allowed, so "12345" is refused.
        if (privatePwd != null && privatePwd.length() > 4) {
            ShowBasicDialog("알림", "패스워드는 최대 4자리 까지 가능합니다.");
            return;
        }
        if (gameDate == null || startTime == null || endTime == null) {
            ShowBasicDialog("알림", "대전 시간을 선택해 주세요.");
            return;
        }
        ShowProgress();
        uParam param = uParam.CreateRootParam();
        param.AddChild("title", title);
        param.AddChild("type", _type);
        param.AddChild("event", _event);
        param.AddChild("persons", _person);
        param.AddChild("average", _average);
        param.AddChild("averageTo", _averageTo);
        param.AddChild("bhIdx", _bhIdx);
        param.AddChild("gameDate", gameDate);
        param.AddChild("startTime", startTime);
        param.AddChild("endTime", endTime);
        // Opponent modes send the opponent as duelIdx. The -1 used by the other modes leaves it
        // out.
        if (_UserCode > 0)
            param.AddChild("duelIdx", _UserCode);
        if (privatePwd != null)
            param.AddChild("password", privatePwd);
        DgAPIFactory.RequestApi(this, DgAPI.GAME_SAVE, param, query -> ResponseGameSave(query), null);
    }

    /**
     * HideProgress runs before the branch, so both outcomes dismiss the indicator. On failure the
     * server's message is shown and the screen stays open so the user can retry.
     */
    private void ResponseGameSave(uQuery query) {
        uResponseParam res = query.GetResponseParam();
        uParam header = res.GetHeader();
        int code = header.SelectChild("statusCode").GetInteger();
        uLog.d("GameCreate", "Code : " + code);
        HideProgress();
        if (code == 200) {

            between_time.setEndTime();
            DgFirebase.trackBasic(this, DgFirebase.Type.matching_open_button, "", between_time.getTimes());

            uParam body = res.GetBody();
            // The new room's index is used for the result intent and for the GameMatch record
            // below.
            int gIdx = body.SelectChild("gIdx").GetInteger();
            Amplitude.getInstance().logEvent("matching_open_button");
            AdBrixRm.event("matching_open_button");
            Toast.makeText(this, "경기방이 생성되었습니다.", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.putExtra("gIdx", gIdx);
            // mIdx is added only when a user code was given; the -1 from store and default modes
            // leaves it out.
            if (_UserCode >= 0) {
                intent.putExtra("mIdx", _UserCode);
            }

            GameMatch gameMatch = new GameMatch();
            gameMatch.createGameMatch(gIdx, _spnTitle.getText().toString());

            // Returns result code 0x21 carrying gIdx (and mIdx when set) to the caller, then
            // closes the screen.
            setResult(0x21, intent);
            finish();
        } else {
            uParam message = header.SelectChild("message");
            Toast.makeText(this, message.GetString(), Toast.LENGTH_LONG).show();
        }
    }
}
