/*
 * Full-screen progress dialog that plays a frame animation while it is visible. GetView sets the
 * animation drawable as the image background and keeps a reference to it. The show override starts
 * the animation after showing, and the dismiss and hide overrides stop it after closing.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;

import com.wellavik.billiardsmate.R;

public class DgProgressDialog extends DgDialog
{

	private AnimationDrawable _Ani;
	private AppCompatImageView _imgAni;

	public DgProgressDialog(@NonNull Context context)
	{
		// Always uses the platform's light no-title theme; callers cannot choose a theme.
		super(context, android.R.style.Theme_Light_NoTitleBar);
	}

	@Override
	protected View GetView()
	{
		View v = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_progress, null);
		_imgAni = (AppCompatImageView)v.findViewById(R.id.img_dialog_progress);
		_imgAni.setBackgroundResource(R.drawable.ani_progress);
		_Ani = (AnimationDrawable)_imgAni.getBackground();

		return v;
	}

	@Override
	public void show()
	{
		super.show();
		_Ani.start();
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
		_Ani.stop();
	}

	@Override
	public void hide()
	{
		super.hide();
		_Ani.stop();
	}
}
