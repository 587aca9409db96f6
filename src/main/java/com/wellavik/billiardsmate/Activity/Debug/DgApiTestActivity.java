/*
 * Debug screen that fills a spinner with the name of each DgAPI constant, after a placeholder
 * first entry, and logs every selection. onCreate looks up the views first, then builds the name
 * array, attaches the adapter and listener.
 */
package com.wellavik.billiardsmate.Activity.Debug;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.R;

import java.util.HashMap;

/**
 * Silences the unchecked warnings from the raw ArrayAdapter field.
 */
@SuppressWarnings("unchecked")
public class DgApiTestActivity extends AppCompatActivity {

    private Spinner _SpnApi;
    private TextView _TxtRequest;
    private TextView _TxtResponse;
    private ArrayAdapter _Adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apitest);

        _SpnApi = (Spinner) findViewById(R.id.spn_api);
        _TxtRequest = (TextView) findViewById(R.id.txt_api_request);
        _TxtResponse = (TextView) findViewById(R.id.txt_api_response);

        DgAPI[] apis = DgAPI.values();

        HashMap<String, DgAPI> api_Map = new HashMap<>();
        // There is one extra slot for the placeholder: with 5 constants the array holds 6 names,
        // and constant i sits at index i+1.
        String[] apiNames = new String[apis.length+1];

        // First entry is the "select" placeholder, API names follow
        apiNames[0] = "선택";
        for (int i = 0; i < apis.length; i++)
        {
            api_Map.put(apis[i].name(), apis[i]);
            apiNames[i+1] = apis[i].name();
        }

        // With only a layout resource, ArrayAdapter needs that layout's root to be a TextView,
        // since it writes each name into it.
        _Adapter = new ArrayAdapter<>(this, R.layout.item_simple_api, apiNames);
        _SpnApi.setAdapter(_Adapter);

        _SpnApi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so position p stands for apis[p-1]; Android also
                // calls this once when the spinner first lays out.
                uLog.d("ApiTest",((TextView)view).getText().toString() + " i : " + position + " >> " + id );
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
