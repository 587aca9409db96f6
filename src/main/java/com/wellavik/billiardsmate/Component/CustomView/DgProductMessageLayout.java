/*
 * Vertical list of product comments built by hand: each comment model becomes an inflated row with
 * nickname, content, date, an icon and a close button, appended to this layout. The current user's
 * member index is read from the profile singleton once at construction, and the creator index must
 * be given through setInit before lists are passed in, because both are consulted only while rows
 * are built. SetMsgList rebuilds every row, AddMsgList appends rows only for the new items, and
 * close taps are reported to the registered listener with the comment's index.
 */
package com.wellavik.billiardsmate.Component.CustomView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellavik.billiardsmate.Model.DgProductCommentModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;

public class DgProductMessageLayout extends LinearLayout
{
    private Context _Ctx;
    private ArrayList<DgProductCommentModel> _MsgList;
    protected ProductMessageClickListener ItemClickListener;
    /**
     * -1 means no logged-in member; CreateMidx also stays -1 until setInit runs.
     */
    private int CurrentMidx = -1;
    private int CreateMidx = -1;

    public DgProductMessageLayout(Context context)
    {
        super(context);
        Init(context);
    }

    public DgProductMessageLayout(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        Init(context);
    }

    public DgProductMessageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        Init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DgProductMessageLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        Init(context);
    }

    public interface ProductMessageClickListener
    {
        void OnclickClose(int _pcIdx);
    }

    public void SetItemClickListener(ProductMessageClickListener listener)
    {
        ItemClickListener = listener;
    }

    public void setInit(int midx)
    {
        CreateMidx = midx;
    }

    private void Init(Context context)
    {
        _Ctx = context;
        if (DgProfileModel.GetInstance().IsMember())
        {
            this.CurrentMidx = DgProfileModel.GetInstance().GetMidx();
        }
        else
        {
            this.CurrentMidx = -1;
        }
    }

    /**
     * Keeps the given list itself rather than a copy, so later AddMsgList calls append into the
     * caller's list.
     */
    public void SetMsgList(ArrayList list)
    {
        _MsgList = list;
        ResetViews();
    }

    /**
     * Only valid after SetMsgList or AddMsgList has set the list.
     */
    public int GetMsgCnt()
    {
        return _MsgList.size();
    }

    public void AddMsgList(ArrayList list)
    {
        if(_MsgList == null)
        {
            _MsgList = new ArrayList<>();
        }
        _MsgList.addAll(list);
        AddViews(list);
    }

    private void ResetViews()
    {
        removeAllViews();
        AddViews(_MsgList);
    }

    private void AddViews(ArrayList<DgProductCommentModel> list)
    {
        LayoutInflater inflater = LayoutInflater.from(_Ctx);

        for(final DgProductCommentModel model : list)
        {
            View msgView = inflater.inflate(R.layout.item_product_message, null);
            AppCompatTextView nickNameView = (AppCompatTextView)msgView.findViewById(R.id.nick_name);
            AppCompatTextView contentView = (AppCompatTextView)msgView.findViewById(R.id.content);
            AppCompatTextView regDtView = (AppCompatTextView)msgView.findViewById(R.id.reg_dt);
            AppCompatImageView icon = (AppCompatImageView) msgView.findViewById(R.id.icon);
            ImageView close = (ImageView) msgView.findViewById(R.id.btnX);

            nickNameView.setText(model.GetNickName());
            contentView.setText(model.GetContentEncode());
            regDtView.setText(model.GetRegDt());

            //pm or not
            String currentMidx = model.GetMIdx().toString();
            // Indices are compared as strings: a model index of 42 gives "42", which matches a
            // CreateMidx of 42 and picks the shop_a icon; any other value picks shop_q.
            if(currentMidx.equals("" + CreateMidx))
            {
                icon.setImageResource(R.drawable.shop_a);
            }
            else
            {
                icon.setImageResource(R.drawable.shop_q);
            }

            // The close button appears only on the viewer's own comments; for a non-member
            // CurrentMidx is -1, so it stays hidden unless a comment's index is also -1.
            if(currentMidx.equals("" + CurrentMidx))
            {
                close.setVisibility(VISIBLE);
            }
            else
            {
                close.setVisibility(GONE);
            }
            close.setOnClickListener(v -> {
                // The listener is looked up at tap time, so it may be registered after the rows
                // are built.
                if(ItemClickListener != null)
                    ItemClickListener.OnclickClose(model.GetPcIdx());
            });

            addView(msgView);
        }
        requestLayout();
    }

}
