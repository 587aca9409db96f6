/*
 * Binds news and video rows, inflating whichever layout resource id the caller passes in. That
 * layout must contain every view id the ViewHolder looks up. Each bind first resets the row to its
 * item state and hides the ad container. It then toggles the notice icon and branches on whether
 * the row has a YouTube id. Video rows show a play icon and the start date, with a thumbnail from
 * the model or from YouTube. Other rows show the insertion date and the model thumbnail.
 */
package com.wellavik.billiardsmate.Activity.Main.Event;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Model.DgEventModel;
import com.wellavik.billiardsmate.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DgEventAdapterNews extends DgAdapter<DgEventModel>
{

    private Context _Ctx;
    private ImageLoader _ImageLoader;
    private DisplayImageOptions _Options;
    /**
     * The layout resource inflated for every row. It is fixed at construction, so all rows of one
     * adapter share a single view type.
     */
    private int RES_ID = 0;

    public DgEventAdapterNews(ArrayList datas_, int res_id)
    {
        super(datas_);
        RES_ID = res_id;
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
        _Ctx = parent.getContext();
        // Inflates the caller-chosen layout instead of a fixed one, so one adapter can serve
        // differently styled lists.
        View view = LayoutInflater.from(_Ctx).inflate(RES_ID, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {
        ViewHolder viewHolder = (ViewHolder) holder;
        final DgEventModel model = GetItem(position);

        // Recycled holders keep their old visibility. The item view is therefore forced visible
        // and the ad container hidden on every bind.
        viewHolder.ly_item.setVisibility(View.VISIBLE);
        viewHolder.ly_adcont.setVisibility(View.GONE);

        if (_ItemClickListener != null) {
            viewHolder.view.setOnClickListener(view ->
                    _ItemClickListener.OnItemClick(position));
        }

        // Any positive notice value shows the status icon. Zero or negative hides it.
        if (model.GetIsNotice() > 0) {
            viewHolder.item_status.setVisibility(View.VISIBLE);
        }else{
            viewHolder.item_status.setVisibility(View.GONE);
        }

        viewHolder.title.setText(model.GetEventTitle());
        viewHolder.subtitle.setText(model.GetContentText());
        // Reset to visible on each bind, because the layout or an earlier use of the holder may
        // have hidden the date.
        viewHolder.date.setVisibility(View.VISIBLE);

        // A null or empty YouTube id counts as absent, so such rows take the non-video branch.
        if(model.GetYoutubeId() != null && !model.GetYoutubeId().equals("")){
            String YT_IMG_URL = "";
            if((model.GetThumbImg()+"").equals("")){
                YT_IMG_URL = "https://img.youtube.com/vi/"+model.GetYoutubeId()+"/maxresdefault.jpg";
            }else{
                YT_IMG_URL = model.GetThumbImg();
            }

            Glide.with(_Ctx)
                    .load(YT_IMG_URL)
                    .apply(new RequestOptions().override(800,  450))
                    .into(viewHolder.img);

            viewHolder.img_play.setVisibility(View.VISIBLE);
            // Keeps only the first ten characters of the start string. The string must be at least
            // ten characters long, or substring throws StringIndexOutOfBoundsException.
            viewHolder.date.setText(model.GetDateFrom().substring(0,10));
        }else{
            viewHolder.img_play.setVisibility(View.GONE);
            // Non-video rows date from the insertion time rather than the start date, with the
            // same ten-character minimum.
            viewHolder.date.setText(model.GetInsDate().substring(0,10));

            Glide.with(_Ctx)
                    .load(model.GetThumbImg())
                    .apply(new RequestOptions().override(800,  450))
                    .into(viewHolder.img);
        }


    }

    /**
     * Also holds the item and ad containers, which are looked up by ids ending in "2". The
     * inflated layout must supply both, since onBindViewHolder calls setVisibility on them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {

        public View view;
        public ImageView img;
        public ImageView img_play;
        public ImageView item_status;
        public TextView title;
        public TextView subtitle;
        public TextView date;
        public ConstraintLayout ly_item;
        public RelativeLayout ly_adcont;

        public ViewHolder(View itemView) {
            super(itemView);

            this.view = itemView;
            this.img = (ImageView) itemView.findViewById(R.id.img_event_item_thumbnail);
            this.img_play = (ImageView) itemView.findViewById(R.id.img_play);
            this.item_status = (ImageView) itemView.findViewById(R.id.item_status);
            this.title = (TextView) itemView.findViewById(R.id.txt_event_item_title);
            this.subtitle = (TextView) itemView.findViewById(R.id.txt_event_item_subtitle);
            this.date = (TextView) itemView.findViewById(R.id.txt_event_item_date);
            this.ly_item = (ConstraintLayout) itemView.findViewById(R.id.ly_item2);
            this.ly_adcont = (RelativeLayout) itemView.findViewById(R.id.ly_adcont2);
        }
    }
}
