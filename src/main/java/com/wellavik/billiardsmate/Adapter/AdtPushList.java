/*
 * Binds push records to RecyclerView rows. The nested ViewHolder looks up the row's three text
 * views once, when the row is created. onBindViewHolder then fills them from the item at each
 * position: the location in the subject view, the message in the content view, and a shortened
 * registration date in the date view.
 */
package com.wellavik.billiardsmate.Adapter;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Model.DgPushModel;
import com.wellavik.billiardsmate.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AdtPushList extends DgAdapter<DgPushModel> {
    private AppCompatActivity _Activity;
    private ImageLoader _ImageLoader;
    private DisplayImageOptions _Options;
    private int cnt = 0;

    /**
     * The row is inflated with attachToRoot false, because RecyclerView attaches each row itself.
     */
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_push_list, viewGroup, false);
        return new ViewHolder(inflate);
    }

    public AdtPushList(AppCompatActivity appCompatActivity, ArrayList<DgPushModel> arrayList) {
        super(arrayList);
        this._Activity = appCompatActivity;
        this._ImageLoader = ImageLoader.getInstance();
        this._Options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(false).build();
    }

    public void SetCnt(int i) {
        this.cnt = i;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DgPushModel dgPushModel = GetItem(i);
        uLog.d("####:홀더실행", "홀더실행 positoin" + i);
        viewHolder.txt_subject.setText(dgPushModel.GetLocation());
        viewHolder.txt_content.setText(dgPushModel.GetMessage());
        String str = "";
        // GetRegDt() must not return null, and any value other than the literal text "null" must
        // have at least ten characters. Otherwise substring throws. The text "null" leaves the
        // date view empty.
        if (!dgPushModel.GetRegDt().equals("null")) {
            str = dgPushModel.GetRegDt().substring(0, 10);
        }
        viewHolder.txt_date.setText("" + str);
    }

    /**
     * Holding the view references spares a findViewById search on every bind of a recycled row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView txt_content;
        public TextView txt_date;
        public TextView txt_subject;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            this.txt_subject = (TextView) view.findViewById(R.id.txt_subject);
            this.txt_content = (TextView) view.findViewById(R.id.txt_content);
            this.txt_date = (TextView) view.findViewById(R.id.txt_date);
        }
    }
}
