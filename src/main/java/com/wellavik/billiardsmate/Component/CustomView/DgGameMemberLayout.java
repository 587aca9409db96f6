/*
 * Shows the players of a game as stacked member cards grouped by team, with a versus image between
 * teams. SetTeamMemberCnt fixes how many seats each team has and SetMembersData splits the member
 * list into per-team lists padded to that size with placeholder entries. SetViews inflates one
 * card per seat and records a ViewHolder for each in seat order; SetViewsData then fills each card
 * either as an empty seat or with a member's details. GetViewHolder turns a (team, seat) pair into
 * a flat position by summing earlier teams' seat counts, so _Views must always be built from the
 * current _TeamMemberCnt. Taps on seats, exile and add-friend buttons go to the
 * MemberLayoutClickListener.
 */
package com.wellavik.billiardsmate.Component.CustomView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Model.DgMembersModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;
import com.wellavik.billiardsmate.Util.DgUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class DgGameMemberLayout extends LinearLayout {
	public interface MemberLayoutClickListener {
		void OnChangeTeamClick(String StrTeam);
		void OnEmptyViewClick();
		void OnExileClick(DgMembersModel memberModel);
		void OnAddFriendClick(DgMembersModel memberModel);
	}
	///--------------------------------------------------------------------
	private Context _Ctx;
	/**
	 * Seat count per team, index 0 for A, 1 for B, 2 for C; null until SetTeamMemberCnt is called,
	 * which keeps SetViews from drawing anything.
	 */
	private int[] _TeamMemberCnt;
	/**
	 * One holder per seat card in inflation order, team by team; separators are not included.
	 */
	private ArrayList<ViewHolder> _Views;
	/**
	 * One list per team in team order, each padded with placeholders up to that team's seat count.
	 */
	private ArrayList<ArrayList<DgMembersModel>> _MemberList;
	private String _EventType;
	private String _Category;
	private String _CategoryNm;
	private ImageLoader _ImageLoader;
	private DisplayImageOptions _Options;
	private MemberLayoutClickListener _Listener;
	/**
	 * Team letter of the logged-in user, compared with a seat's team to decide whether tapping an
	 * empty seat moves or invites.
	 */
	private String _MyTeam;

	public void SetMemberClickListener(MemberLayoutClickListener listener) {
		_Listener = listener;
	}

	public DgGameMemberLayout(Context context) {
		super(context);
		Init(context);
	}

	public DgGameMemberLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}

	public DgGameMemberLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		Init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DgGameMemberLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		Init(context);
	}

	private void Init(Context context) {
		_Ctx = context;
		_Views = new ArrayList<>();

		_ImageLoader = ImageLoader.getInstance();
		// Profile images are cached in memory and on disk so rebinding cards does not refetch
		// them.
		_Options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(false)
				.build();
	}

	/**
	 * Rebuilds all cards; if member data was set earlier it is bound again through SetViews.
	 */
	public void SetTeamMemberCnt(int[] TeamMemberCnt) {
		_TeamMemberCnt = TeamMemberCnt;
		SetViews();
	}

	/**
	 * The TeamMemberCnt passed here only sizes the padding and is not stored, so cards are built
	 * only if SetTeamMemberCnt has also been called, before or after this.
	 */
	public void SetMembersData(int[] TeamMemberCnt,ArrayList<DgMembersModel> memberList,String category, String categoryNm, String StrEventType, String myTeam) {
		//Team 순서로 정렬
		Collections.sort(memberList, (o1, o2) -> o1.GetTeam().compareTo(o2.GetTeam()));
		_MyTeam = myTeam;
		_MemberList = new ArrayList<>();
		ArrayList<DgMembersModel> model1 = new ArrayList<>();
		ArrayList<DgMembersModel> model2 = new ArrayList<>();
		ArrayList<DgMembersModel> model3 = new ArrayList<>();

		// Only indexes 0 to 2 get a letter; a fourth team keeps an empty letter, matches no branch
		// and gets no list, so SetViewsData draws its seats as empty.
		for (int i=0;i<TeamMemberCnt.length;i++) {
			String Team = "";
			switch (i) {
				case 0:
					Team = "A";
					break;
				case 1:
					Team = "B";
					break;
				case 2:
					Team = "C";
					break;
			}

			if (TeamMemberCnt.length > 0) {
				if (Team.equals("A")) {
					for (int j=0;j<memberList.size();j++) {
						if (memberList.get(j).GetTeam().equals(Team)) {
							model1.add(memberList.get(j));

						}
					}
					uLog.d("게임맴버","설정0:" + model1.size());
					// Padding example: three A seats and one A member add two placeholders with
					// status "M", blank id and sex "M", giving a list of three; extra members
					// beyond the seat count stay in the list but are never drawn.
					if (TeamMemberCnt[0] > model1.size()) {
						// The size is captured before the loop because adding placeholders grows
						// the list, which would shorten the loop if it were read each pass.
						int size = model1.size();
						for (int x=0;x<(TeamMemberCnt[0] - size);x++) {
							DgMembersModel member = new DgMembersModel();
							member.SetTeam("A");
							member.SetOwnerYn("N");
							member.SetStatus("M");
							DgProfileModel profile = new DgProfileModel();
							profile.SetId(" ");
							profile.SetSex("M");
							member.SetMember(profile);
							member.SetFriendYn("N");
							model1.add(member);
							uLog.d("게임맴버","A추가됨");
						}
					}
					uLog.d("게임맴버","설정1:" + TeamMemberCnt[0]+ ":"+model1.size());

					_MemberList.add(model1);
				}

			}

			if (TeamMemberCnt.length > 1) {
				if (Team.equals("B")) {
					for (int j=0;j<memberList.size();j++) {
						if (memberList.get(j).GetTeam().equals(Team)) {
							model2.add(memberList.get(j));
						}
					}
					if (TeamMemberCnt[1] > model2.size()) {
						int size = model2.size();
						for (int x=0;x<(TeamMemberCnt[1] - size);x++) {
							DgMembersModel member = new DgMembersModel();
							member.SetTeam("B");
							member.SetOwnerYn("N");
							member.SetStatus("M");
							DgProfileModel profile = new DgProfileModel();
							profile.SetId(" ");
							profile.SetSex("M");
							member.SetMember(profile);
							member.SetFriendYn("N");
							model2.add(member);
						}
					}
					uLog.d("게임맴버","설정2:" + model2.size());
					_MemberList.add(model2);
				}
			}

			if (TeamMemberCnt.length > 2) {
				if (Team.equals("C")) {
					for (int j=0;j<memberList.size();j++) {
						if (memberList.get(j).GetTeam().equals(Team)) {
							model3.add(memberList.get(j));
						}
					}
					if (TeamMemberCnt[2] > model3.size()) {
						int size = model3.size();
						for (int x=0;x<(TeamMemberCnt[2] - size);x++) {
							DgMembersModel member = new DgMembersModel();
							member.SetTeam("C");
							member.SetOwnerYn("N");
							member.SetStatus("M");
							DgProfileModel profile = new DgProfileModel();
							profile.SetId(" ");
							profile.SetSex("M");
							member.SetMember(profile);
							member.SetFriendYn("N");
							model3.add(member);
						}
					}
					_MemberList.add(model3);
					uLog.d("게임맴버","설정3" + model3.size());
				}
			}
		}

		_EventType = StrEventType;
		_Category = category;
		_CategoryNm = categoryNm;

		SetViews();
	}

	/**
	 * Clears both the child views and _Views together so holder positions stay aligned with seat
	 * order; children also include the separators, e.g. counts {2,2} give card, card, versus
	 * image, card, card and four holders.
	 */
	private void SetViews() {
		if (_TeamMemberCnt == null) {
			return;
		}

		removeAllViews();
		_Views.clear();

		LayoutInflater inflater = LayoutInflater.from(_Ctx);
		for (int i=0; i<_TeamMemberCnt.length; i++) {
			if (i != 0) {
				AppCompatImageView imgSplit = new AppCompatImageView(_Ctx);
				imgSplit.setImageResource(R.drawable.ic_vs_148x148);
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Margins are given in dp and converted to pixels for the layout parameters.
				lp1.topMargin = DgUtils.DpToPixel(4.67f);
				lp1.bottomMargin = DgUtils.DpToPixel(4.33f);
				lp1.gravity = Gravity.CENTER_HORIZONTAL;
				addView(imgSplit, lp1);
			}

			for (int j=0; j<_TeamMemberCnt[i]; j++) {
				View view = inflater.inflate(R.layout.item_game_member, null);

				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp2.gravity = Gravity.CENTER_HORIZONTAL;
				lp2.topMargin = DgUtils.DpToPixel(8.33f);

				ViewHolder holder = new ViewHolder(view);
				_Views.add(holder);

				addView(view, lp2);
			}
		}
		// 데이터 로드
		if (_MemberList != null) {
			SetViewsData();
		}
		requestLayout();
	}

	/**
	 * Runs in two passes: the first decides whether the logged-in user owns the game, the second
	 * binds every seat card using that result.
	 */
	private void SetViewsData() {
		if (_MemberList != null) {
			if (getChildCount() > 0 && _TeamMemberCnt.length > 0) {
				// 로그인한 유저가 방장인지 확인
				boolean IsOwner = false;

				// Scans teams until one holding an owner entry is found; IsOwner becomes true only
				// when that owner's id equals the logged-in profile's id.
				for (int i = 0; i < _TeamMemberCnt.length; i++) {
					if (i >= _MemberList.size()) {
						break;
					}

					boolean isOwner = false;

					for (int j = 0; j < _TeamMemberCnt[i]; j++) {
						if (j >= _MemberList.get(i).size()) {
							break;
						}

						DgMembersModel model = _MemberList.get(i).get(j);
						DgProfileModel profile = model.GetMember();


						if (model.GetOwnerYn().compareTo("Y") == 0) {
							if (profile.GetId().compareTo(DgProfileModel.GetInstance().GetId()) == 0) {
								isOwner = true;
								IsOwner = true;
							} else {
								isOwner = true;
							}
						}
					}

					if (isOwner) {
						break;
					}
				}

				// Binds seats team by team; holders are fetched by (team, seat) so this loop must
				// use the same counts SetViews inflated from.
				for (int i = 0; i < _TeamMemberCnt.length; i++) {
					// True when a team has slots but no member list; those slots are drawn as
					// empty seats.
					boolean isEmptyView = (i >= _MemberList.size());

					for (int j = 0; j < _TeamMemberCnt[i]; j++) {
						uLog.d("게임맴버", ""+_TeamMemberCnt.length);
						ViewHolder viewHolder = GetViewHolder(i, j);

						// 자리가 비어있는 경우
						if (isEmptyView || j >= _MemberList.get(i).size() ||
								(_MemberList.get(i).get(j) == null || _MemberList.get(i).get(j).GetStatus().equals("M"))) {
							// The team letter is taken from the slot's member when there is one,
							// otherwise from the team's position.
							final String StrTeam = (isEmptyView || j >= _MemberList.get(i).size() || _MemberList.get(i).get(j) == null)
									? String.valueOf((char) ('A' + i)) : _MemberList.get(i).get(j).GetTeam();

							// Exactly one of the two sublayouts is shown, as the card is reused
							// for both states.
							viewHolder.existView.setVisibility(View.GONE);
							viewHolder.emptyView.setVisibility(View.VISIBLE);
							viewHolder.emptyView.setOnClickListener(v -> {
								if (_Listener != null) {

									// Team letter is read at tap time against _MyTeam: a seat in
									// another team requests a team change, a seat in the user's
									// own team asks to invite, matching the label set below.
									if (!StrTeam.equals(_MyTeam)) {
										_Listener.OnChangeTeamClick(StrTeam);
									} else {
										_Listener.OnEmptyViewClick();
									}

								}
							});

							if (!StrTeam.equals(_MyTeam)) {
								viewHolder.empty.setText("터치시 자리이동");
							} else {
								viewHolder.empty.setText("친구초대");

							}
						}

						// 이미 존재
						else {
							final DgMembersModel model = _MemberList.get(i).get(j);
							DgProfileModel profile = model.GetMember();

							boolean isMyProfile = (profile.GetId().compareTo(DgProfileModel.GetInstance().GetId()) == 0);

							viewHolder.existView.setVisibility(View.VISIBLE);
							viewHolder.emptyView.setVisibility(View.GONE);

							// 1. 프로필 이미지
							// 1-1 이미지 존재
							if (profile.GetProfileImg() != null && !profile.GetProfileImg().isEmpty()) {
								// Remote images load asynchronously; on failure the default
								// circular profile icon is shown instead.
								_ImageLoader.displayImage(profile.GetProfileImg(), viewHolder.imgProfile, _Options, new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri, View view) {

									}

									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
										viewHolder.imgProfile.setImageResource(R.drawable.circle_ic_profile_246x246_01);
									}

									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

									}

									@Override
									public void onLoadingCancelled(String imageUri, View view) {

									}
								});
							}
							// 1-2 이미지 비존재 (리소스 이미지를 가져온다)
							else {
								// 1. 자신일 경우
								if (isMyProfile) {
									// The user's own card without a remote image uses the locally
									// chosen image index stored under "ProfileImage", defaulting
									// to 0.
									int profileIdx = DgSharedPreferences.GetInstance().GetPreferencesInt("ProfileImage", 0);
									viewHolder.imgProfile.setImageResource(DgProfileModel.GetInstance().GetLocalProfileImageRes(profileIdx));
								}
								// 2. 타인의 경우
								else {
									// Other users without an image get one of five sex-specific
									// pictures picked at random, so each rebind may show a
									// different picture for the same person.
									Random random = new Random();
									int idx1 = random.nextInt(5);

									if (profile.GetSex().compareTo("M") == 0) {
										viewHolder.imgProfile.setImageResource(DgProfileModel.PROFILE_IMAGE_MAN[idx1]);
									} else {
										viewHolder.imgProfile.setImageResource(DgProfileModel.PROFILE_IMAGE_WOMAN[idx1]);
									}
								}
							}

							// 닉네임
							viewHolder.nick.setText(profile.GetNickname());

							// 추방버튼
							if (IsOwner) {
								// The owner sees the exile button on other cards; the owner's own
								// card hides it again below.
								viewHolder.btnExile.setVisibility(View.VISIBLE);
							} else {
								viewHolder.btnExile.setVisibility(View.GONE);
							}

							// 방장 마크
							if (model.GetOwnerYn().compareTo("Y")== 0) {
								viewHolder.imgOwner.setVisibility(View.VISIBLE);
								viewHolder.txtOwner.setVisibility(View.VISIBLE);
								viewHolder.btnExile.setVisibility(View.GONE);
							} else {
								viewHolder.imgOwner.setVisibility(View.GONE);
								viewHolder.txtOwner.setVisibility(View.GONE);
							}

							// The owner image ends hidden on every filled card, so the owner is
							// marked only by txtOwner.
							viewHolder.imgOwner.setVisibility(View.GONE);

							// 남여 아이콘
							if (profile.GetSex().equals("M")) {
								viewHolder.imgSex.setImageResource(R.drawable.m_icon);
							} else {
								viewHolder.imgSex.setImageResource(R.drawable.w_icon);
							}

							// 예외처리(이벤트일 경우는 방장 없음 삭제)
							if (_EventType.equals("G_TYPE_98")) {
								viewHolder.imgOwner.setVisibility(View.GONE);
							}

							// 3. 종목
							viewHolder.category.setText(_CategoryNm);

							// 4. 급수
							if (_Category.compareTo("CAROM3") == 0) {
								viewHolder.average.setText(profile.GetCarom3Nm() + "점");
							} else if (_Category.compareTo("CAROM4") == 0) {
								viewHolder.average.setText(profile.GetCarom4Nm() + "점");
							} else {
								viewHolder.average.setText(profile.GetPoolNm() + "Lv");
							}

							// 5. 주소
							viewHolder.address.setText(profile.GetSiCodeNm() + " " + profile.GetGuCodeNm() + " " + profile.GetDongCodeNm());

							// 6. 전적
							viewHolder.winning.setText(model.GetResultW() + "승 " + model.GetResultL() + "패");

							// 7. 내 프로파일이 아니면서 친구가 아닌 경우에만 추가
							if (isMyProfile || model.GetFriendYn().compareTo("Y") == 0) {
								viewHolder.btnAddFriend.setVisibility(View.GONE);
							} else {
								viewHolder.btnAddFriend.setVisibility(View.VISIBLE);
							}

							if (!IsOwner) {
								viewHolder.btnExile.setVisibility(View.GONE);
							}

							// Listeners are set on every bind and capture this seat's model, so a
							// tap always reports the member currently shown.
							viewHolder.btnExile.setOnClickListener(v -> {
								if (_Listener != null) {
									_Listener.OnExileClick(model);
								}
							});

							viewHolder.btnAddFriend.setOnClickListener(v -> {
								if (_Listener != null) {
									_Listener.OnAddFriendClick(model);
								}
							});
						}
					}
				}
			}
		}
	}

	/**
	 * Flat index is the seat count of all earlier teams plus the seat, e.g. counts {3,2}, team 1,
	 * seat 1 gives 3 + 1 = 4.
	 */
	private ViewHolder GetViewHolder(int team, int participants) {
		int idx = 0;
		for (int i=0; i<team; i++) {
			idx += _TeamMemberCnt[i];
		}
		idx += participants;
		return _Views.get(idx);
	}

	/**
	 * Caches the views of one seat card, holding both the filled layout and the empty-seat layout
	 * that SetViewsData toggles between.
	 */
	public class ViewHolder {
		// Views
		View itemView;

		// Exist
		ConstraintLayout existView;
		AppCompatImageView imgSex, imgProfile, imgOwner;
		AppCompatTextView nick, category, average, address, winning;
		AppCompatTextView txtOwner;
		AppCompatImageButton btnAddFriend, btnExile;

		// Empty
		ConstraintLayout emptyView;
		AppCompatTextView empty;

		public ViewHolder(View view) {
			itemView = view;

			existView = (ConstraintLayout)view.findViewById(R.id.ly_game_member_exist);
			imgSex = (AppCompatImageView)view.findViewById(R.id.img_sex);
			imgProfile = (AppCompatImageView)view.findViewById(R.id.img_game_member_icon);
			nick = (AppCompatTextView)view.findViewById(R.id.txt_game_member_nickname);
			imgOwner = (AppCompatImageView)view.findViewById(R.id.img_game_member_owner);
			txtOwner = (AppCompatTextView)view.findViewById(R.id.txt_game_member_owner);
			category = (AppCompatTextView)view.findViewById(R.id.txt_game_member_category);
			average = (AppCompatTextView)view.findViewById(R.id.txt_game_member_average);
			address = (AppCompatTextView)view.findViewById(R.id.txt_game_member_address);
			winning = (AppCompatTextView)view.findViewById(R.id.txt_game_member_winning);
			btnAddFriend = (AppCompatImageButton)view.findViewById(R.id.btn_game_member_add_friend);
			btnExile = (AppCompatImageButton)view.findViewById(R.id.btn_game_member_exile);

			emptyView = (ConstraintLayout)view.findViewById(R.id.ly_game_member_empty);
			empty = (AppCompatTextView)view.findViewById(R.id.txt_game_member_empty);
		}
	}
}
