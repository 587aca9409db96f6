/*
 * Runs one screen where a member registers a new special-price listing, or revises or deletes an
 * existing one, depending on the integer extra "op_idx". onCreate binds every view and fills the
 * fourteen time spinners from one shared half-hour adapter. initData then either fetches the
 * stored listing through OWNER_INFO or leaves the blank form. The start and end date labels feed
 * changeWeek, which shows only the weekday rows that fall inside the period and unchecks the
 * others. Save, edit and delete each send one request through DgAPIFactory; responseSave or
 * responseDelete reports the result and either closes the screen or reloads the listing.
 */
package com.wellavik.billiardsmate.Activity.Owner;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Model.DgCodeModel;
import com.wellavik.billiardsmate.Model.DgOwnerPriceModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Form state lives in the view fields plus OP_IDX, IS_EDIT and staticInfo. The view fields are
 * null until initController runs, so every other method assumes onCreate has finished binding.
 */
public class StaticPriceActivity extends DgActivity {

    /**
     * Listing id from the launching intent. 0, the default when the extra is absent, means a new
     * listing; editProduct and delProduct send this value as op_idx.
     */
    int OP_IDX = 0;
    /**
     * Set by initData and written again in responseSave, which reads it to choose between
     * reloading the listing (true) and closing the screen (false).
     */
    boolean IS_EDIT = false;

    AppCompatButton btn_save,btn_edit,btn_del;

    /**
     * Free-text venue fields plus three numeric groups (tbl, prc, stc), each split into big, mid
     * and pock; saveProduct checks each prc/stc pair together.
     */
    AppCompatEditText op_name,op_tel,op_desc,op_addr,
            op_tbl_big,op_tbl_mid,op_tbl_pock,
            op_prc_big,op_prc_mid,op_prc_pock,
            op_stc_big,op_stc_mid,op_stc_pock,
            op_service;


/**
 * Per-weekday enable flags. Index 1 is Monday through index 7 Sunday, following the DAY_OF_WEEK
 * mapping in changeWeek, and each flag is sent as 1 or 0.
 */
CheckBox op_week_on1,op_week_on2,op_week_on3,op_week_on4,op_week_on5,op_week_on6,op_week_on7;
    /**
     * Only the first button of each pair is read; saveProduct sends Y when it is checked and N
     * otherwise.
     */
    RadioButton op_smoking1,op_smoking2;
    RadioButton op_parking1,op_parking2;

    /**
     * Start-time spinners, one per weekday row, numbered like the checkboxes.
     */
    AppCompatSpinner op_week_s1,op_week_s2,op_week_s3,op_week_s4,op_week_s5,op_week_s6,op_week_s7;
    /**
     * End-time spinners; all fourteen spinners share the single adapter built in UI_CHECK_SPINNER.
     */
    AppCompatSpinner op_week_e1,op_week_e2,op_week_e3,op_week_e4,op_week_e5,op_week_e6,op_week_e7;
    /**
     * Hold the period as yyyy-MM-dd text. changeWeek parses these labels, so any text written here
     * must stay in a form that SimpleDateFormat with that pattern accepts.
     */
    AppCompatTextView op_sdate,op_edate;
    /**
     * Row containers toggled by changeWeek; a row is VISIBLE only when its weekday occurs
     * somewhere in the chosen period.
     */
    LinearLayout ly_week_1,ly_week_2,ly_week_3,ly_week_4,ly_week_5,ly_week_6,ly_week_7;
    /**
     * Sections that initView hides in edit mode, leaving only the period and the weekday schedule
     * editable.
     */
    LinearLayout ly_top,ly_tbl,ly_etc,ly_price;
    AppCompatImageView s_cal,e_cal;

    /**
     * Listing loaded from the server. It is null in create mode, and initView fills the form only
     * when it is non-null.
     */
    DgOwnerPriceModel staticInfo;
    /**
     * Inflates the layout and turns away non-members with a long toast and finish(). It then binds
     * views before initData, so the data that arrives later has views to fill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_price);

        // Membership is read from the shared profile singleton, which also supplies m_idx for the
        // requests below.
        if (!DgProfileModel.GetInstance().IsMember()) {
            Toast.makeText(this,"잘못된 접근입니다.", Toast.LENGTH_LONG).show();
            finish();
        }

        // Must come before initData, because both ResponseStaticInfo and initView write into the
        // bound views and the spinner adapters.
        initController();
        initData();
    }

    /**
     * Order matters here. The spinner adapters need the spinner fields found first, and
     * UI_CONTROLLER_BUTTON writes the default dates into op_sdate and wires s_cal and e_cal, which
     * the edit-text and layout lookups bind earlier.
     */
    private void initController() {
        UI_CONTROLLER_EDIT_TEXT();
        UI_CONTROLLER_SPINNER();
        UI_CONTROLLER_CHECKBOX();
        UI_CONTROLLER_RADIOBUTTON();
        UI_CONTROLLER_LAYOUT();
        UI_CHECK_SPINNER();
        UI_CONTROLLER_BUTTON();
    }
    /**
     * Builds 48 half-hour slots from 00:00 to 23:30, so a slot's position is hour * 2 plus 1 for
     * the half hour. For example, 09:30 sits at 9 * 2 + 1 = 19.
     */
    private void UI_CHECK_SPINNER() {
        ArrayList<DgCodeModel> selectList = new ArrayList<>();

        selectList.add(new DgCodeModel("00:00"));
        selectList.add(new DgCodeModel("00:30"));
        selectList.add(new DgCodeModel("01:00"));
        selectList.add(new DgCodeModel("01:30"));
        selectList.add(new DgCodeModel("02:00"));
        selectList.add(new DgCodeModel("02:30"));
        selectList.add(new DgCodeModel("03:00"));
        selectList.add(new DgCodeModel("03:30"));
        selectList.add(new DgCodeModel("04:00"));
        selectList.add(new DgCodeModel("04:30"));
        selectList.add(new DgCodeModel("05:00"));
        selectList.add(new DgCodeModel("05:30"));
        selectList.add(new DgCodeModel("06:00"));
        selectList.add(new DgCodeModel("06:30"));
        selectList.add(new DgCodeModel("07:00"));
        selectList.add(new DgCodeModel("07:30"));
        selectList.add(new DgCodeModel("08:00"));
        selectList.add(new DgCodeModel("08:30"));
        selectList.add(new DgCodeModel("09:00"));
        selectList.add(new DgCodeModel("09:30"));
        selectList.add(new DgCodeModel("10:00"));
        selectList.add(new DgCodeModel("10:30"));
        selectList.add(new DgCodeModel("11:00"));
        selectList.add(new DgCodeModel("11:30"));
        selectList.add(new DgCodeModel("12:00"));
        selectList.add(new DgCodeModel("12:30"));
        selectList.add(new DgCodeModel("13:00"));
        selectList.add(new DgCodeModel("13:30"));
        selectList.add(new DgCodeModel("14:00"));
        selectList.add(new DgCodeModel("14:30"));
        selectList.add(new DgCodeModel("15:00"));
        selectList.add(new DgCodeModel("15:30"));
        selectList.add(new DgCodeModel("16:00"));
        selectList.add(new DgCodeModel("16:30"));
        selectList.add(new DgCodeModel("17:00"));
        selectList.add(new DgCodeModel("17:30"));
        selectList.add(new DgCodeModel("18:00"));
        selectList.add(new DgCodeModel("18:30"));
        selectList.add(new DgCodeModel("19:00"));
        selectList.add(new DgCodeModel("19:30"));
        selectList.add(new DgCodeModel("20:00"));
        selectList.add(new DgCodeModel("20:30"));
        selectList.add(new DgCodeModel("21:00"));
        selectList.add(new DgCodeModel("21:30"));
        selectList.add(new DgCodeModel("22:00"));
        selectList.add(new DgCodeModel("22:30"));
        selectList.add(new DgCodeModel("23:00"));
        selectList.add(new DgCodeModel("23:30"));

        // ArrayAdapter shows each DgCodeModel through its toString in text1. saveProduct,
        // editProduct and selectValue read that same toString text, so that string is what gets
        // sent to and matched against the server.
        ArrayAdapter<DgCodeModel> adapter = new ArrayAdapter<DgCodeModel>(this, R.layout.layout_signup_first_spinner, android.R.id.text1);
        adapter.addAll(selectList);
        adapter.setDropDownViewResource(R.layout.my_spinner_list);

        // One adapter instance serves all fourteen spinners. Each spinner still keeps its own
        // selection, but changing the adapter's items would change every list at once.
        op_week_s1.setAdapter(adapter);
        op_week_s2.setAdapter(adapter);
        op_week_s3.setAdapter(adapter);
        op_week_s4.setAdapter(adapter);
        op_week_s5.setAdapter(adapter);
        op_week_s6.setAdapter(adapter);
        op_week_s7.setAdapter(adapter);

        op_week_e1.setAdapter(adapter);
        op_week_e2.setAdapter(adapter);
        op_week_e3.setAdapter(adapter);
        op_week_e4.setAdapter(adapter);
        op_week_e5.setAdapter(adapter);
        op_week_e6.setAdapter(adapter);
        op_week_e7.setAdapter(adapter);
    }

    /**
     * Binds the text inputs and the two date labels; the labels must be bound before
     * UI_CONTROLLER_BUTTON writes the default period into them.
     */
    private void UI_CONTROLLER_EDIT_TEXT() {
        op_name = (AppCompatEditText)findViewById(R.id.op_name);
        op_tel = (AppCompatEditText)findViewById(R.id.op_tel);
        op_desc = (AppCompatEditText)findViewById(R.id.op_desc);
        op_addr = (AppCompatEditText)findViewById(R.id.op_addr);
        op_tbl_big = (AppCompatEditText)findViewById(R.id.op_tbl_big);
        op_tbl_mid = (AppCompatEditText)findViewById(R.id.op_tbl_mid);
        op_tbl_pock = (AppCompatEditText)findViewById(R.id.op_tbl_pock);
        op_prc_big = (AppCompatEditText)findViewById(R.id.op_prc_big);
        op_prc_mid = (AppCompatEditText)findViewById(R.id.op_prc_mid);
        op_prc_pock = (AppCompatEditText)findViewById(R.id.op_prc_pock);
        op_stc_big = (AppCompatEditText)findViewById(R.id.op_stc_big);
        op_stc_mid = (AppCompatEditText)findViewById(R.id.op_stc_mid);
        op_stc_pock = (AppCompatEditText)findViewById(R.id.op_stc_pock);
        op_sdate = (AppCompatTextView)findViewById(R.id.op_sdate);
        op_edate = (AppCompatTextView)findViewById(R.id.op_edate);
        op_service = (AppCompatEditText)findViewById(R.id.op_service);
    }

    private void UI_CONTROLLER_CHECKBOX() {
        op_week_on1 = (CheckBox)findViewById(R.id.op_week_on1);
        op_week_on2 = (CheckBox)findViewById(R.id.op_week_on2);
        op_week_on3 = (CheckBox)findViewById(R.id.op_week_on3);
        op_week_on4 = (CheckBox)findViewById(R.id.op_week_on4);
        op_week_on5 = (CheckBox)findViewById(R.id.op_week_on5);
        op_week_on6 = (CheckBox)findViewById(R.id.op_week_on6);
        op_week_on7 = (CheckBox)findViewById(R.id.op_week_on7);
    }
    private void UI_CONTROLLER_SPINNER() {
        op_week_s1 = (AppCompatSpinner)findViewById(R.id.op_week_s1);
        op_week_s2 = (AppCompatSpinner)findViewById(R.id.op_week_s2);
        op_week_s3 = (AppCompatSpinner)findViewById(R.id.op_week_s3);
        op_week_s4 = (AppCompatSpinner)findViewById(R.id.op_week_s4);
        op_week_s5 = (AppCompatSpinner)findViewById(R.id.op_week_s5);
        op_week_s6 = (AppCompatSpinner)findViewById(R.id.op_week_s6);
        op_week_s7 = (AppCompatSpinner)findViewById(R.id.op_week_s7);

        op_week_e1 = (AppCompatSpinner)findViewById(R.id.op_week_e1);
        op_week_e2 = (AppCompatSpinner)findViewById(R.id.op_week_e2);
        op_week_e3 = (AppCompatSpinner)findViewById(R.id.op_week_e3);
        op_week_e4 = (AppCompatSpinner)findViewById(R.id.op_week_e4);
        op_week_e5 = (AppCompatSpinner)findViewById(R.id.op_week_e5);
        op_week_e6 = (AppCompatSpinner)findViewById(R.id.op_week_e6);
        op_week_e7 = (AppCompatSpinner)findViewById(R.id.op_week_e7);
    }
    private void UI_CONTROLLER_RADIOBUTTON() {
        op_smoking1 = (RadioButton)findViewById(R.id.op_smoking1);
        op_smoking2 = (RadioButton)findViewById(R.id.op_smoking2);
        op_parking1 = (RadioButton)findViewById(R.id.op_parking1);
        op_parking2 = (RadioButton)findViewById(R.id.op_parking2);
    }
    private void UI_CONTROLLER_LAYOUT() {
        ly_week_1 = (LinearLayout)findViewById(R.id.ly_week_1);
        ly_week_2 = (LinearLayout)findViewById(R.id.ly_week_2);
        ly_week_3 = (LinearLayout)findViewById(R.id.ly_week_3);
        ly_week_4 = (LinearLayout)findViewById(R.id.ly_week_4);
        ly_week_5 = (LinearLayout)findViewById(R.id.ly_week_5);
        ly_week_6 = (LinearLayout)findViewById(R.id.ly_week_6);
        ly_week_7 = (LinearLayout)findViewById(R.id.ly_week_7);

        ly_top = (LinearLayout)findViewById(R.id.ly_top);
        ly_tbl = (LinearLayout)findViewById(R.id.ly_tbl);
        ly_etc = (LinearLayout)findViewById(R.id.ly_etc);
        ly_price = (LinearLayout)findViewById(R.id.ly_price);
        s_cal = (AppCompatImageView)findViewById(R.id.s_cal);
        e_cal = (AppCompatImageView)findViewById(R.id.e_cal);

    }
    /**
     * Wires the three action buttons and both calendar icons, and fills in the default period from
     * today through seven days later.
     */
    private void UI_CONTROLLER_BUTTON() {
        btn_save = (AppCompatButton)findViewById(R.id.btn_save);
        btn_edit = (AppCompatButton)findViewById(R.id.btn_edit);
        btn_del = (AppCompatButton)findViewById(R.id.btn_del);

        StaticPriceActivity activity = this;
        btn_save.setOnClickListener(v->{
            activity.saveProduct();
        });
        btn_edit.setOnClickListener(v->{
            activity.editProduct();
        });
        btn_del.setOnClickListener(v->{
            activity.delProduct();
        });

         // Default period: start is today and end is today plus 7 days, with Calendar.add rolling
         // over month and year boundaries.
         Calendar today =  Calendar.getInstance();
         Calendar aweek =  Calendar.getInstance();
        aweek.add(Calendar.DAY_OF_MONTH,7);

        // Calendar.MONTH is zero-based, hence the + 1 before padding. The month goes through
        // digit, but the day is appended unpadded, which the yyyy-MM-dd parse in changeWeek still
        // accepts.
        op_sdate.setText(today.get(Calendar.YEAR)+"-"+digit((today.get(Calendar.MONTH) + 1))+"-"+today.get(Calendar.DAY_OF_MONTH));
        op_edate.setText(aweek.get(Calendar.YEAR)+"-"+digit((aweek.get(Calendar.MONTH) + 1))+"-"+aweek.get(Calendar.DAY_OF_MONTH));

        // Start picker: it opens on today and limits the choice to today through three months
        // ahead. The chosen date goes through changeDate so the weekday rows refresh.
        s_cal.setOnClickListener(v->{

            Calendar now = Calendar.getInstance();

            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                    (view, year, monthOfYear, dayOfMonth)->{
                        // monthOfYear arrives zero-based, so month 0, day 5 becomes "-01-05" after
                        // the + 1 and the digit padding.
                        activity.changeDate("sdate",year+"-"+activity.digit((monthOfYear + 1))+"-"+activity.digit(dayOfMonth));
                    },
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)
            );
            // Cloned so that adding three months to the maximum does not also move now, which is
            // passed as the minimum date.
            Calendar maxDate  = (Calendar)now.clone();

            maxDate.add(Calendar.MONTH,3);
            datePickerDialog.setMaxDate(maxDate);
            datePickerDialog.setMinDate(now);
            datePickerDialog.show(activity.getFragmentManager(), "Date");
        });

        // End picker: same flow with a five-year upper bound. Neither picker reads the other
        // field's date; if the end precedes the start, changeWeek's loop runs zero times and every
        // row ends up hidden and unchecked.
        e_cal.setOnClickListener(v->{
            Calendar now = Calendar.getInstance();

            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                    (view, year, monthOfYear, dayOfMonth)->{
                        activity.changeDate("edate",year+"-"+activity.digit((monthOfYear + 1))+"-"+activity.digit(dayOfMonth));
                    },
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)
            );
            Calendar maxDate  = (Calendar)now.clone();

            maxDate.add(Calendar.YEAR,5);
            datePickerDialog.setMaxDate(maxDate);
            datePickerDialog.setMinDate(now);
            datePickerDialog.show(activity.getFragmentManager(), "Date");
        });

    }

    /**
     * Writes the picked date to the start label when s is exactly "sdate", and to the end label
     * for any other key, then recomputes the visible weekday rows.
     */
    public void changeDate(String s,String string) {
        if (s.equals("sdate")) {
            op_sdate.setText(string);
        }
        else {
            op_edate.setText(string);
        }
        changeWeek();

    }

    /**
     * Recomputes which weekday rows apply to the period in the two date labels. All rows are
     * hidden first, then each date from start through end shows its row. Finally, checkboxes of
     * rows left hidden are cleared, so a day outside the period cannot stay selected.
     */
    public void changeWeek() {
        try {
            // Both labels are parsed before any row is hidden, so a label that fails to parse
            // throws into the empty catch and leaves rows and checkboxes as they were.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date start= sdf.parse(op_sdate.getText().toString());//시작날짜 입력
            java.util.Date end= sdf.parse(op_edate.getText().toString()); //끝 날짜 입력
            //입력한 시작 날짜와 끝날짜 사이의 요일을 구함
            Calendar scal = Calendar.getInstance();
            scal.setTime(start);
            Calendar ecal = Calendar.getInstance();
            ecal.setTime(end);
            // The end is moved one day past the last date because the loop runs only while scal is
            // strictly before ecal; without this, the end date itself would be skipped.
            ecal.add(Calendar.DATE,1);

            ly_week_1.setVisibility(View.GONE);
            ly_week_2.setVisibility(View.GONE);
            ly_week_3.setVisibility(View.GONE);
            ly_week_4.setVisibility(View.GONE);
            ly_week_5.setVisibility(View.GONE);
            ly_week_6.setVisibility(View.GONE);
            ly_week_7.setVisibility(View.GONE);

            java.util.Date date = scal.getTime();
            int i =0;

            // Walks one day at a time. For a Friday start and a Sunday end, the loop visits three
            // dates and shows rows 5, 6 and 7.
            while (scal.before(ecal)){
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so the chain below maps
                // Monday (2) to row 1 and Sunday (1) to row 7.
                int week = cal.get(Calendar.DAY_OF_WEEK);

                //날짜에 해당하는 요일 가져오기...
                uLog.d("특가요일",date.getTime()+":"+week);

                if (week == 2) {
                    ly_week_1.setVisibility(View.VISIBLE);
                }
                else if (week == 3) {
                    ly_week_2.setVisibility(View.VISIBLE);
                }
                else if (week == 4) {
                    ly_week_3.setVisibility(View.VISIBLE);
                }
                else if (week == 5) {
                    ly_week_4.setVisibility(View.VISIBLE);
                }
                else if (week == 6) {
                    ly_week_5.setVisibility(View.VISIBLE);
                }
                else if (week == 7) {
                    ly_week_6.setVisibility(View.VISIBLE);
                }
                else if (week == 1) {
                    ly_week_7.setVisibility(View.VISIBLE);
                }

                // Caps the walk at 11 dates: i becomes 11 on the eleventh pass and the loop stops.
                // Any 7 consecutive dates already cover every weekday, so longer periods show all
                // rows.
                if (++i > 10) {
                    break;
                }
                scal.add(Calendar.DATE,1);
                date = scal.getTime();
            }
            // Runs after the walk so it sees the final visibility. A checkbox is only cleared
            // here, never set, so rows that stay visible keep whatever the user or initView chose.
            if (ly_week_1.getVisibility() == View.GONE) {
                op_week_on1.setChecked(false);
            }
            if (ly_week_2.getVisibility() == View.GONE) {
                op_week_on2.setChecked(false);
            }
            if (ly_week_3.getVisibility() == View.GONE) {
                op_week_on3.setChecked(false);
            }
            if (ly_week_4.getVisibility() == View.GONE) {
                op_week_on4.setChecked(false);
            }
            if (ly_week_5.getVisibility() == View.GONE) {
                op_week_on5.setChecked(false);
            }
            if (ly_week_6.getVisibility() == View.GONE) {
                op_week_on6.setChecked(false);
            }
            if (ly_week_7.getVisibility() == View.GONE) {
                op_week_on7.setChecked(false);
            }

        }
        catch (Exception e) {

        }
    }
    /**
     * Left-pads month and day numbers to two digits: 7 gives "07", and 12 gives "12".
     */
    public String digit(int number) {
        if (number >= 10) {
            return ""+number;
        }
        else {
            return "0"+number;
        }
    }


    /**
     * A positive op_idx selects edit mode and starts the fetch. Zero, a missing extra or a
     * negative value selects create mode, where initView changes nothing because staticInfo is
     * still null.
     */
    private void initData() {
        OP_IDX = getIntent().getIntExtra("op_idx",0);

        if (OP_IDX > 0) {
            IS_EDIT = true;
            RequestStaticInfo(OP_IDX);
        }
        else {
            IS_EDIT = false;
            initView();
        }

    }

    /**
     * Asks OWNER_INFO for one listing by op_idx together with the member's m_idx; the form is
     * filled later, in the ResponseStaticInfo callback.
     */
    private void RequestStaticInfo(int op_idx) {
        uLog.d("특가정보",""+op_idx);
        int m_idx = DgProfileModel.GetInstance().GetMidx();
        uParam root = uParam.CreateRootParam();
        root.AddChild("op_idx",op_idx);
        root.AddChild("m_idx",m_idx);

        StaticPriceActivity activity = this;
        // Each API call in this class passes a callback that forwards the returned uQuery to a
        // handler method on this activity.
        DgAPIFactory.RequestApi(this, DgAPI.OWNER_INFO, root, uQuery -> {activity.ResponseStaticInfo(uQuery);}, null);
    }

    /**
     * On status 200, wraps the body's info child in a DgOwnerPriceModel and fills the form. On any
     * other status, it shows the server message and leaves the form as it is, still in edit mode.
     */
    private void ResponseStaticInfo(uQuery uQuery) {
        uResponseParam responseParam = uQuery.GetResponseParam();
        uParam header = responseParam.GetHeader();

        int status = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();

        if (status == 200) {
            uParam body = responseParam.GetBody();
            // Only the body's info child is used; its fields fill the date labels, the checkboxes
            // and the fourteen spinners in initView.
            staticInfo = new DgOwnerPriceModel(body.SelectChild("info"));

            if (staticInfo != null) {

                initView();
            }
            else {
                Toast.makeText(this,"잘못된 접근입니다.", Toast.LENGTH_LONG).show();
                finish();
            }
        }
        else {
            Toast.makeText(this,message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * In edit mode, hides the venue, table, price and extra sections and swaps the save button for
     * edit and delete, so only the period and the weekday schedule remain changeable.
     */
    private void initView() {

        //여기서 화면 세팅
        if (staticInfo != null) {

            ly_top.setVisibility(View.GONE);
            ly_tbl.setVisibility(View.GONE);
            ly_price.setVisibility(View.GONE);
            ly_etc.setVisibility(View.GONE);

            btn_save.setVisibility(View.GONE);
            btn_edit.setVisibility(View.VISIBLE);
            btn_del.setVisibility(View.VISIBLE);
            // substring(0,10) keeps the leading yyyy-MM-dd part of the stored value, which must be
            // at least 10 characters long or this throws StringIndexOutOfBoundsException.
            op_sdate.setText(staticInfo.getOp_sdate().substring(0,10));
            op_edate.setText(staticInfo.getOp_edate().substring(0,10));
            // Called after both labels are set because it parses them. The stored flags are
            // applied afterwards, so they overwrite the clearing that changeWeek does for hidden
            // rows.
            changeWeek();
            // A stored flag of exactly 1 checks its box; any other value leaves it unchecked.
            op_week_on1.setChecked((staticInfo.getOp_week_on1() == 1)?true:false);
            op_week_on2.setChecked((staticInfo.getOp_week_on2() == 1)?true:false);
            op_week_on3.setChecked((staticInfo.getOp_week_on3() == 1)?true:false);
            op_week_on4.setChecked((staticInfo.getOp_week_on4() == 1)?true:false);
            op_week_on5.setChecked((staticInfo.getOp_week_on5() == 1)?true:false);
            op_week_on6.setChecked((staticInfo.getOp_week_on6() == 1)?true:false);
            op_week_on7.setChecked((staticInfo.getOp_week_on7() == 1)?true:false);

            // Restores each weekday's times by text match; a stored value not found among the 48
            // slots leaves that spinner where it was.
            selectValue(op_week_s1,staticInfo.getOp_week_s1());
            selectValue(op_week_s2,staticInfo.getOp_week_s2());
            selectValue(op_week_s3,staticInfo.getOp_week_s3());
            selectValue(op_week_s4,staticInfo.getOp_week_s4());
            selectValue(op_week_s5,staticInfo.getOp_week_s5());
            selectValue(op_week_s6,staticInfo.getOp_week_s6());
            selectValue(op_week_s7,staticInfo.getOp_week_s7());
            selectValue(op_week_e1,staticInfo.getOp_week_e1());
            selectValue(op_week_e2,staticInfo.getOp_week_e2());
            selectValue(op_week_e3,staticInfo.getOp_week_e3());
            selectValue(op_week_e4,staticInfo.getOp_week_e4());
            selectValue(op_week_e5,staticInfo.getOp_week_e5());
            selectValue(op_week_e6,staticInfo.getOp_week_e6());
            selectValue(op_week_e7,staticInfo.getOp_week_e7());

        }
    }


    /**
     * Selects the first item whose text matches the given value. If nothing matches, the
     * spinner keeps its current selection.
     */
    private void selectValue(AppCompatSpinner spinner, Object value) {
        // value is compared with String.equals, so a value that is not a String never matches,
        // even if its text looks the same.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(value)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    // 등록하기
    private void saveProduct() {
        // Registers a new listing. It reads every field, stops at the first failed check with a
        // notice dialog, then sends all fields to OWNER_REGISTER. Any exception, including one
        // from URL encoding, ends in an error dialog showing its message.
        try {
            uParam root = uParam.CreateRootParam();

            int m_idx = DgProfileModel.GetInstance().GetMidx();
            String sdate = op_sdate.getText().toString();
            String edate = op_edate.getText().toString();
            // Selected slot texts are read before validation. A spinner with a non-empty adapter
            // selects position 0 (the 00:00 slot) by default until changed.
            String s1 = op_week_s1.getItemAtPosition(op_week_s1.getSelectedItemPosition()).toString();
            String s2 = op_week_s2.getItemAtPosition(op_week_s2.getSelectedItemPosition()).toString();
            String s3 = op_week_s3.getItemAtPosition(op_week_s3.getSelectedItemPosition()).toString();
            String s4 = op_week_s4.getItemAtPosition(op_week_s4.getSelectedItemPosition()).toString();
            String s5 = op_week_s5.getItemAtPosition(op_week_s5.getSelectedItemPosition()).toString();
            String s6 = op_week_s6.getItemAtPosition(op_week_s6.getSelectedItemPosition()).toString();
            String s7 = op_week_s7.getItemAtPosition(op_week_s7.getSelectedItemPosition()).toString();
            String e1 = op_week_e1.getItemAtPosition(op_week_e1.getSelectedItemPosition()).toString();
            String e2 = op_week_e2.getItemAtPosition(op_week_e2.getSelectedItemPosition()).toString();
            String e3 = op_week_e3.getItemAtPosition(op_week_e3.getSelectedItemPosition()).toString();
            String e4 = op_week_e4.getItemAtPosition(op_week_e4.getSelectedItemPosition()).toString();
            String e5 = op_week_e5.getItemAtPosition(op_week_e5.getSelectedItemPosition()).toString();
            String e6 = op_week_e6.getItemAtPosition(op_week_e6.getSelectedItemPosition()).toString();
            String e7 = op_week_e7.getItemAtPosition(op_week_e7.getSelectedItemPosition()).toString();

            // Checks run in screen order and each returns on the first failure, before
            // ShowProgress, so a rejected form never leaves the progress indicator up.
            if (op_name.getText().toString().equals("")) {
                ShowBasicDialog("알림", "당구장 명을 입력해주세요.");
                return;
            }

            if (op_addr.getText().toString().equals("")) {
                ShowBasicDialog("알림", "주소를 입력해주세요.");
                return;
            }

            if (op_tel.getText().toString().equals("")) {
                ShowBasicDialog("알림", "전화번호를 입력해주세요.");
                return;
            }


            // For tables, usage prices and special prices, at least one of big, mid or pock must
            // be non-empty. Whitespace counts as filled, because only the exact empty string is
            // rejected.
            if (op_tbl_big.getText().toString().equals("") && op_tbl_mid.getText().toString().equals("") && op_tbl_pock.getText().toString().equals("")) {
                ShowBasicDialog("알림", "테이블 숫자는 하나이상 입력해 합니다.");
                return;
            }

            if (op_prc_big.getText().toString().equals("") && op_prc_mid.getText().toString().equals("") && op_prc_pock.getText().toString().equals("")) {
                ShowBasicDialog("알림", "이용가격은 하나이상 입력해 합니다.");
                return;
            }

            if (op_stc_big.getText().toString().equals("") && op_stc_mid.getText().toString().equals("") && op_stc_pock.getText().toString().equals("")) {
                ShowBasicDialog("알림", "특가가격은 하나이상 입력해 합니다.");
                return;
            }

            // Usage and special price must be filled together for each table type. A big usage
            // price with an empty big special price, or the reverse, stops the save; both empty
            // passes.
            if (    (!op_prc_big.getText().toString().equals("") && op_stc_big.getText().toString().equals("")) || (!op_stc_big.getText().toString().equals("") && op_prc_big.getText().toString().equals(""))    ) {
                ShowBasicDialog("알림", "대대 이용가격,특가가격은 둘다 입력해야합니다.");
                return;
            }

            if (    (!op_prc_mid.getText().toString().equals("") && op_stc_mid.getText().toString().equals("")) || (!op_stc_mid.getText().toString().equals("") && op_prc_mid.getText().toString().equals(""))    ) {
                ShowBasicDialog("알림", "중대 이용가격,특가가격은 둘다 입력해야합니다.");
                return;
            }

            if (    (!op_prc_pock.getText().toString().equals("") && op_stc_pock.getText().toString().equals("")) || (!op_stc_pock.getText().toString().equals("") && op_prc_pock.getText().toString().equals(""))    ) {
                ShowBasicDialog("알림", "포켓 이용가격,특가가격은 둘다 입력해야합니다.");
                return;
            }

            if (op_sdate.getText().toString().equals("") || op_edate.getText().toString().equals("") ) {
                ShowBasicDialog("알림", "특가 기간을 입력해주세요.");
                return;
            }
            // At least one of the seven weekday boxes must be checked.
            if ( !op_week_on1.isChecked() && !op_week_on2.isChecked()  && !op_week_on3.isChecked() && !op_week_on4.isChecked()  && !op_week_on5.isChecked()  &&!op_week_on6.isChecked()  && !op_week_on7.isChecked()) {
                ShowBasicDialog("알림", "특가 기간을 입력해주세요.");
                return;
            }

            ShowProgress();
            // Only the description is form-encoded as UTF-8, so spaces become + and non-ASCII
            // characters become %XX bytes; the other text fields are sent as typed.
            String op_desc_data = URLEncoder.encode(op_desc.getText().toString(),"UTF-8");
            uParam param = root;
            param.AddChild("op_name",op_name.getText().toString());
            param.AddChild("m_idx",m_idx);
            param.AddChild("op_tel",op_tel.getText().toString());
            param.AddChild("op_desc",op_desc_data);
            param.AddChild("op_addr",op_addr.getText().toString());
            // Counts and prices go through DgUtils.GetEmptyZero, since the checks above let some
            // of these fields stay empty.
            param.AddChild("op_tbl_big", DgUtils.GetEmptyZero(op_tbl_big.getText().toString()));
            param.AddChild("op_tbl_mid",DgUtils.GetEmptyZero(op_tbl_mid.getText().toString()));
            param.AddChild("op_tbl_pock",DgUtils.GetEmptyZero(op_tbl_pock.getText().toString()));
            param.AddChild("op_prc_big",DgUtils.GetEmptyZero(op_prc_big.getText().toString()));
            param.AddChild("op_prc_mid",DgUtils.GetEmptyZero(op_prc_mid.getText().toString()));
            param.AddChild("op_prc_pock",DgUtils.GetEmptyZero(op_prc_pock.getText().toString()));
            param.AddChild("op_stc_big",DgUtils.GetEmptyZero(op_stc_big.getText().toString()));
            param.AddChild("op_stc_mid",DgUtils.GetEmptyZero(op_stc_mid.getText().toString()));
            param.AddChild("op_stc_pock",DgUtils.GetEmptyZero(op_stc_pock.getText().toString()));

            // Checkboxes become 1 or 0, the same encoding initView reads back, where only 1 counts
            // as checked.
            param.AddChild("op_week_on1",((op_week_on1.isChecked()) ? 1:0));
            param.AddChild("op_week_on2",((op_week_on2.isChecked()) ? 1:0));
            param.AddChild("op_week_on3",((op_week_on3.isChecked()) ? 1:0));
            param.AddChild("op_week_on4",((op_week_on4.isChecked()) ? 1:0));
            param.AddChild("op_week_on5",((op_week_on5.isChecked()) ? 1:0));
            param.AddChild("op_week_on6",((op_week_on6.isChecked()) ? 1:0));
            param.AddChild("op_week_on7",((op_week_on7.isChecked()) ? 1:0));


            // Start and end times are sent as the slot text read before validation, not read again
            // from the spinners.
            param.AddChild("op_week_s1",s1);
            param.AddChild("op_week_s2",s2);
            param.AddChild("op_week_s3",s3);
            param.AddChild("op_week_s4",s4);
            param.AddChild("op_week_s5",s5);
            param.AddChild("op_week_s6",s6);
            param.AddChild("op_week_s7",s7);

            param.AddChild("op_week_e1",e1);
            param.AddChild("op_week_e2",e2);
            param.AddChild("op_week_e3",e3);
            param.AddChild("op_week_e4",e4);
            param.AddChild("op_week_e5",e5);
            param.AddChild("op_week_e6",e6);
            param.AddChild("op_week_e7",e7);

            param.AddChild("op_service",op_service.getText().toString());
            // Only the first radio button of each pair decides: checked sends Y, and anything
            // else, including neither being checked, sends N.
            param.AddChild("op_smoking",(op_smoking1.isChecked()) ?"Y":"N");
            param.AddChild("op_parking",(op_parking1.isChecked()) ?"Y":"N");
            // New listings and edits both send status I.
            param.AddChild("op_status","I");
            param.AddChild("op_sdate",sdate);
            param.AddChild("op_edate",edate);


            StaticPriceActivity activity = this;
            // The reply goes to responseSave, whose branch depends on IS_EDIT.
            DgAPIFactory.RequestApi(this, DgAPI.OWNER_REGISTER,param,uQuery -> {activity.responseSave(uQuery);}, null);

        }catch (Exception e) {
            ShowBasicDialog("당구친구 오류", e.getMessage());
        }

    }
    /**
     * Deletes the listing by OP_IDX through OWNER_DELETE; the reply goes to responseDelete, which
     * closes the screen on success.
     */
    private void delProduct() {
        try {
            uParam root = uParam.CreateRootParam();


            ShowProgress();
            uParam param = root;
            param.AddChild("op_idx",OP_IDX);

            StaticPriceActivity activity = this;
            DgAPIFactory.RequestApi(this, DgAPI.OWNER_DELETE,param,uQuery -> {activity.responseDelete(uQuery);}, null);

        }catch (Exception e) {
            ShowBasicDialog("당구친구 오류", e.getMessage());
        }

    }
    // 수정하기
    private void editProduct() {
        // Updates the listing at OP_IDX through OWNER_UPLOAD with only the period, weekday flags,
        // times and status, matching the sections initView leaves visible. Venue, table and price
        // fields are not sent.
        try {
            uParam root = uParam.CreateRootParam();

            int m_idx = DgProfileModel.GetInstance().GetMidx();
            String sdate = op_sdate.getText().toString();
            String edate = op_edate.getText().toString();

            // Same period and weekday checks as saveProduct, run before ShowProgress so a
            // rejection leaves no progress indicator.
            if (op_sdate.getText().toString().equals("") || op_edate.getText().toString().equals("") ) {
                ShowBasicDialog("알림", "특가 기간을 입력해주세요.");
                return;
            }
            if ( !op_week_on1.isChecked() && !op_week_on2.isChecked()  && !op_week_on3.isChecked() && !op_week_on4.isChecked()  && !op_week_on5.isChecked()  &&!op_week_on6.isChecked()  && !op_week_on7.isChecked()) {
                ShowBasicDialog("알림", "특가 시간을 입력해주세요.");
                return;
            }

            ShowProgress();
            String op_desc_data = URLEncoder.encode(op_desc.getText().toString(),"UTF-8");
            uParam param = root;


            param.AddChild("op_week_on1",((op_week_on1.isChecked()) ? 1:0));
            param.AddChild("op_week_on2",((op_week_on2.isChecked()) ? 1:0));
            param.AddChild("op_week_on3",((op_week_on3.isChecked()) ? 1:0));
            param.AddChild("op_week_on4",((op_week_on4.isChecked()) ? 1:0));
            param.AddChild("op_week_on5",((op_week_on5.isChecked()) ? 1:0));
            param.AddChild("op_week_on6",((op_week_on6.isChecked()) ? 1:0));
            param.AddChild("op_week_on7",((op_week_on7.isChecked()) ? 1:0));


            // Times are read straight from each spinner's selected item text, the same form
            // saveProduct sends.
            param.AddChild("op_week_s1",op_week_s1.getItemAtPosition(op_week_s1.getSelectedItemPosition()).toString());
            param.AddChild("op_week_s2",op_week_s2.getItemAtPosition(op_week_s2.getSelectedItemPosition()).toString());
            param.AddChild("op_week_s3",op_week_s3.getItemAtPosition(op_week_s3.getSelectedItemPosition()).toString());
            param.AddChild("op_week_s4",op_week_s4.getItemAtPosition(op_week_s4.getSelectedItemPosition()).toString());
            param.AddChild("op_week_s5",op_week_s5.getItemAtPosition(op_week_s5.getSelectedItemPosition()).toString());
            param.AddChild("op_week_s6",op_week_s6.getItemAtPosition(op_week_s6.getSelectedItemPosition()).toString());
            param.AddChild("op_week_s7",op_week_s7.getItemAtPosition(op_week_s7.getSelectedItemPosition()).toString());

            param.AddChild("op_week_e1",op_week_e1.getItemAtPosition(op_week_e1.getSelectedItemPosition()).toString());
            param.AddChild("op_week_e2",op_week_e2.getItemAtPosition(op_week_e2.getSelectedItemPosition()).toString());
            param.AddChild("op_week_e3",op_week_e3.getItemAtPosition(op_week_e3.getSelectedItemPosition()).toString());
            param.AddChild("op_week_e4",op_week_e4.getItemAtPosition(op_week_e4.getSelectedItemPosition()).toString());
            param.AddChild("op_week_e5",op_week_e5.getItemAtPosition(op_week_e5.getSelectedItemPosition()).toString());
            param.AddChild("op_week_e6",op_week_e6.getItemAtPosition(op_week_e6.getSelectedItemPosition()).toString());
            param.AddChild("op_week_e7",op_week_e7.getItemAtPosition(op_week_e7.getSelectedItemPosition()).toString());

            param.AddChild("op_status","I");
            param.AddChild("op_sdate",sdate);
            param.AddChild("op_edate",edate);
            // op_idx tells the server which stored listing the update applies to.
            param.AddChild("op_idx",OP_IDX);

            StaticPriceActivity activity = this;
            DgAPIFactory.RequestApi(this, DgAPI.OWNER_UPLOAD,param,uQuery -> {activity.responseSave(uQuery);}, null);

        }catch (Exception e) {
            ShowBasicDialog("당구친구 오류", e.getMessage());
        }

    }

    /**
     * Shared reply handler for register and edit. It hides progress, then on status 200 either
     * reloads the listing (edit) so the form shows the server's saved state, or closes the screen
     * (create). Otherwise it shows the server message and keeps the form for another try.
     */
    private void responseSave(uQuery uQuery) {
        uParam header = uQuery.GetResponseParam().GetHeader();

        int status = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();
        HideProgress();
        if (status == 200) {

            if (IS_EDIT) {
                Toast.makeText(this,"정보가 수정 되었습니다.", Toast.LENGTH_SHORT).show();
                IS_EDIT = true;
                // Reloading goes back through ResponseStaticInfo and initView, which reapply the
                // dates, changeWeek, the flags and the stored spinner values.
                RequestStaticInfo(OP_IDX);
            }
            else {
                Toast.makeText(this,"정보가 등록되었습니다.", Toast.LENGTH_SHORT).show();
                finish();
            }

        }
        else {
            Toast.makeText(this,message, Toast.LENGTH_SHORT).show();
        }
        HideProgress();
    }
    /**
     * On status 200, shows a short notice and closes the screen; otherwise shows the server
     * message and stays open.
     */
    private void responseDelete(uQuery uQuery) {
        uParam header = uQuery.GetResponseParam().GetHeader();

        int status = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();
        HideProgress();
        if (status == 200) {

                Toast.makeText(this,"정보가 삭제 되었습니다.", Toast.LENGTH_SHORT).show();
                finish();


        }
        else {
            Toast.makeText(this,message, Toast.LENGTH_SHORT).show();
        }
        HideProgress();
    }
}
