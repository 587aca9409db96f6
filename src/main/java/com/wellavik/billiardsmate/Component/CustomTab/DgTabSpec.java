/*
 * Builds TabHost tab specs whose indicator is a view inflated from layout_tab with the given text,
 * which also serves as the tab's tag.
 */
package com.wellavik.billiardsmate.Component.CustomTab;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.wellavik.billiardsmate.R;

public class DgTabSpec {

	public static TabHost.TabSpec GetTabSpec(TabHost host, String txt){
		TabHost.TabSpec spec = host.newTabSpec(txt);
		spec.setIndicator(GetTabView(host, txt));
		return spec;
	}

	private static View GetTabView(TabHost host, String txt){
		// Inflating with a null parent means the root's layout attributes in layout_tab are
		// ignored and the TabHost supplies its own when it adds the indicator.
		View view = LayoutInflater.from(host.getContext()).inflate(R.layout.layout_tab, null);
		TextView tv = (TextView)view.findViewById(R.id.txt_tab);
		tv.setText(txt);

		return view;
	}
}
