/*
 * Binds event rows to a RecyclerView on top of the shared DgAdapter base, which supplies the
 * items, GetItem and the optional row-click listener. onCreateViewHolder captures the parent's
 * Context, and onBindViewHolder then relies on it for colours and for Glide. Each row shows a
 * status badge, a title, a subtitle and a "from ~ end" date range, and loads its thumbnail with
 * Glide. The constructor also builds a Universal Image Loader instance and options.
 */
package com.wellavik.billiardsmate.Activity.Main.Event;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Model.DgEventModel;
import com.wellavik.billiardsmate.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DgEventAdapter extends DgAdapter<DgEventModel>
{

    /**
     * Set only in onCreateViewHolder, so it is null until the first holder has been created.
     * Binding always follows creation, so onBindViewHolder can use it safely.
     */
    private Context _Ctx;
    private ImageLoader _ImageLoader;
    private DisplayImageOptions _Options;

    public DgEventAdapter(ArrayList datas_)
    {
        super(datas_);
        _ImageLoader = ImageLoader.getInstance();
        _Options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(false)
                .build();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder
    onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Taking the Context from the parent means the adapter needs no Context at construction
        // time.
        _Ctx = parent.getContext();
        View view = LayoutInflater.from(_Ctx).inflate(R.layout.item_event_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {
        ViewHolder viewHolder = (ViewHolder) holder;
        final DgEventModel model = GetItem(position);

        // The listener is attached only if it was already set when the row was bound. The lambda
        // reports the position captured at bind time.
        if (_ItemClickListener != null) {
            viewHolder.view.setOnClickListener(view ->
                    _ItemClickListener.OnItemClick(position));
        }

        // Maps the status code to the badge. "Y" gives a yellow background with dark text and
        // "진행중". "N" gives black with white text and "종료". Any other value gives black with white
        // text and "준비중". GetStatus must not return null, because compareTo is called on it
        // directly.
        if (model.GetStatus().compareTo("Y")== 0) {
            viewHolder.status.setBackgroundResource(R.drawable.text_bg_yellow);
            viewHolder.status.setTextColor(ContextCompat.getColor(_Ctx, R.color.dg_color_dark));
            viewHolder.status.setText("진행중");
        }else if (model.GetStatus().compareTo("N")== 0){
            viewHolder.status.setBackgroundResource(R.drawable.text_bg_black);
            viewHolder.status.setTextColor(ContextCompat.getColor(_Ctx, R.color.dg_color_white));
            viewHolder.status.setText("종료");
        }else{
            viewHolder.status.setBackgroundResource(R.drawable.text_bg_black);
            viewHolder.status.setTextColor(ContextCompat.getColor(_Ctx, R.color.dg_color_white));
            viewHolder.status.setText("준비중");
        }

        viewHolder.title.setText(model.GetEventTitle());
        viewHolder.subtitle.setText(model.GetContentText());
        // The start and end strings are joined as shown, for example "A ~ B", with no
        // reformatting.
        viewHolder.date.setText(model.GetDateFrom() + " ~ " + model.GetDateEnd());

        // The override makes Glide decode the thumbnail at 800x450, a 16:9 size, whatever the
        // source resolution.
        Glide.with(_Ctx)
                .load(model.GetThumbImg())
                .apply(new RequestOptions().override(800,  450))
                .into(viewHolder.img);
    }

    /**
     * Caches the row's child views once per inflated layout, so binding skips repeated
     * findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {

        public View view;
        public ImageView img;
        public TextView status;
        public TextView title;
        public TextView subtitle;
        public TextView date;

        public ViewHolder(View itemView) {
            super(itemView);

            this.view = itemView;
            this.img = (ImageView) itemView.findViewById(R.id.img_event_item_thumbnail);
            this.status = (TextView) itemView.findViewById(R.id.txt_event_item_status);
            this.title = (TextView) itemView.findViewById(R.id.txt_event_item_title);
            this.subtitle = (TextView) itemView.findViewById(R.id.txt_event_item_subtitle);
            this.date = (TextView) itemView.findViewById(R.id.txt_event_item_date);
        }
    }
}
