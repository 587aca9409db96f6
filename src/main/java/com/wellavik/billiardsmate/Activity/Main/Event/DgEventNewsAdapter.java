/*
 * Binds news event rows from the shared DgAdapter items into a fixed news layout.
 * onCreateViewHolder captures the parent Context that onBindViewHolder later uses for Glide. Each
 * bind attaches the optional click listener, shows a notice icon for notice items, fills the
 * title, subtitle and "from ~ end" date range, and loads a thumbnail scaled to 800x450. The
 * constructor also prepares an image loader and its options.
 */
package com.wellavik.billiardsmate.Activity.Main.Event;

import android.content.Context;
import android.support.annotation.NonNull;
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

public class DgEventNewsAdapter extends DgAdapter<DgEventModel>
{

    private Context _Ctx;
    private ImageLoader _ImageLoader;
    private DisplayImageOptions _Options;

    public DgEventNewsAdapter(ArrayList datas_)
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
        // The Context is stored here because binding needs it for Glide. Creation always comes
        // before binding.
        _Ctx = parent.getContext();
        View view = LayoutInflater.from(_Ctx).inflate(R.layout.item_event_news_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {
        ViewHolder viewHolder = (ViewHolder) holder;
        final DgEventModel model = GetItem(position);

        // Rows bound before a listener is set stay unclickable until they are rebound. The
        // reported position is the one captured at this bind.
        if (_ItemClickListener != null) {
            viewHolder.view.setOnClickListener(view ->
                    _ItemClickListener.OnItemClick(position));
        }

        // A positive notice value shows the status icon, and zero or less hides it. The reset on
        // every bind matters because holders are recycled.
        if (model.GetIsNotice() > 0) {
            viewHolder.status.setVisibility(View.VISIBLE);
        }else{
            viewHolder.status.setVisibility(View.GONE);
        }

        viewHolder.title.setText(model.GetEventTitle());
        viewHolder.subtitle.setText(model.GetContentText());
        // Joins both date strings as given, for example "A ~ B", so their format comes from the
        // model.
        viewHolder.date.setText(model.GetDateFrom() + " ~ " + model.GetDateEnd());

        // The override fixes the decoded size at 800x450, whatever the size of the source image.
        Glide.with(_Ctx)
                .load(model.GetThumbImg())
                .apply(new RequestOptions().override(800,  450))
                .into(viewHolder.img);
    }

    /**
     * Caches the row views once per inflation. The status view is an ImageView, which is why
     * binding toggles its visibility instead of setting text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {

        public View view;
        public ImageView img;
        public ImageView status;
        public TextView title;
        public TextView subtitle;
        public TextView date;

        public ViewHolder(View itemView) {
            super(itemView);

            this.view = itemView;
            this.img = (ImageView) itemView.findViewById(R.id.img_event_item_thumbnail);
            this.status = (ImageView) itemView.findViewById(R.id.txt_event_item_status);
            this.title = (TextView) itemView.findViewById(R.id.txt_event_item_title);
            this.subtitle = (TextView) itemView.findViewById(R.id.txt_event_item_subtitle);
            this.date = (TextView) itemView.findViewById(R.id.txt_event_item_date);
        }
    }
}
