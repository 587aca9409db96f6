package com.wellavik.billiardsmate.Util;

import android.content.Context;
import android.os.Bundle;

import com.QuameTia.Debug.uLog;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Thin wrapper over Firebase Analytics; each call fetches the shared FirebaseAnalytics instance
 * for the given context.
 */
public class DgFirebase
{
	/**
	 * Each constant's name() is sent verbatim as the Firebase event name, so renaming any
	 * constant, verify_sucess included, starts a separate event in the reports. Ordinals are never
	 * read, so reordering or appending constants is harmless.
	 */
	public enum Type
	{
		/**
		 * Names must follow Firebase event-name rules: letters, digits and underscores, starting
		 * with a letter, at most 40 characters. The longest here,
		 * eventmatching_infomessage_confirm, has 33.
		 */
		splash,								//스플레쉬
		login,								//로그인 화면 진입
		verify_sucess,						//본인인증 성공, 실패 진입
		signup,								//회원 가입 완료(계정 생성)
		login_kakao,						//카카오 로그인 클릭
		login_fb,							//페북 로그인 클릭
		login_general,						//일반 로그인 클릭
		login_kakao_complete,			    //카카오 로그인 완료
		login_fb_complete,					//페북 로그인 완료
		login_general_complete,				//일반 로그인 완료
		main,								//메인(당구장) 화면 진입
		main_off,							//메인(당구장) 화면 빠져나감
		main_topbanner,						//메인(당구장) 화면 상단 배너 클릭
		/**
		 * Event names are case-sensitive, so main_TV, TV_banner and TV_post stay distinct from the
		 * lower-case tv constants.
		 */
		main_TV,							//메인(당구장) 화면 TV 클릭
		main_qstore,						//메인(당구장) 화면 Q-store 클릭
		main_howtouse,						//메인(당구장) 화면 이용방법 클릭
		main_chatbot,					    //메인(당구장) 화면 Q&AChat bot 클릭
		main_battle,						//메인(당구장) 화면 Battle 클릭
		main_addmate,						//메인(당구장) 화면 추가 메이트 클릭
		main_middlebanner,					//메인(당구장) 화면 중간 배너 클릭
		billiard,							//당구장 화면 진입
		billiard_off,						//당구장 화면 빠져나감
		billiard_GPS,						//당구장 화면에서 내위치 클릭(지도에서 지도중심으로 검색 or 리스트에서 지역검색)
		billiard_location,					//당구장 화면에서 로케이션 클릭(지역 설정 및 변경)
		billiard_location_search,			//당구장 화면에서 필터 검색 클릭(전용타대 or VIP 검색)
		billiard_map,						//당구장 화면에서 맵으로 보기 클릭
		billiard_add,						//당구장 화면에서 당구장 등록 클릭
		billiard_detail_click,			    //당구장 리스트에서 클릭으로 디테일 진입
		billiard_detail,					//당구장 디테일 화면 진입
		billiard_detail_off,				//당구장 화면 빠져나감
		billiard_detail_review,				//당구장 디테일 화면 리뷰보기 클릭
		billiard_detail_review_register,	//당구장 디테일 화면 리뷰등록 클릭
		billiard_detail_review_thumb,		//당구장 디테일 화면 리뷰 하트 클릭
		billiard_detail_select,				//당구장 디테일 화면 당구장 선정 클릭
		billiard_detail_location,			//당구장 디테일 화면 위치보기 클릭(올레길 클릭)
		billiard_detail_bookmark,			//당구장 디테일 화면 즐겨찾기 클릭
		matching,							//당구 매칭 화면 진입
		owner_price,						//팀오너 & 내기 화면 진입
		matching_off,						//모든 매칭화면 빠져나감 (당구매칭, 팀오너&내기 공통)
		matching_location,					//당구 매칭 화면 로케이션 클릭(지역 설정 및 변경)
		matching_location_search,			//당구 매칭 화면에서 필터 검색 클릭(룰, VIP 검색)
		matching_option_result,				//당구 매칭 화면 옵션 설정 완료
		matching_open,						//당구 매칭 화면 열기 클릭
		matching_open_view,					//당구 매칭 화면 세부보기 클릭(방제, 오픈게임, 오픈포인트, 복식 설정 및 변경)
		matching_open_button,				//당구 매칭 화면 열기완료 클릭
		matching_room,						//당구 매칭 화면 매칭되어 방에 입장
		matching_room_off,					//당구 매칭 화면 매칭방 퇴장
		matching_room_mate,					//당구 매칭 화면 매칭방 메이트 클릭(친구추가)
		matching_room_message,				//당구 매칭 화면 매칭방 메시지 쓰기 클릭
		matching_room_refresh,				//당구 매칭 화면 매칭방 갱신 클릭
		matching_room_navi,					//당구 매칭 화면 매칭방 오시는 길 클릭
		matching_room_ready,				//당구 매칭 화면 매칭방 준비 클릭
		matching_room_start,				//당구 매칭 화면 매칭방 시작 클릭
		matching_room_out,					//당구 매칭 화면 매칭방 나가기 클릭
		matching_room_addmate,				//당구 매칭 화면 매칭방 메이트 추가 클릭
		matching_room_pw,					//당구 매칭 화면 매칭방 비밀번호 변경 클릭
		matching_room_select,				//당구 매칭 화면 매칭방 컬링, 랜덤 결정 클릭
		matching_room_option_result,		//당구 매칭 화면 매칭방 옵션 변경 클릭
		owner_price_click,				    //팀오너 & 내기 리스트에서 클릭으로 디테일 화면 진입
		owner_price_location_search,		//팀오너 & 내기 화면에서 필터 검색
		owner_price_add,					//팀오너 & 내기 렌탈 글 등록 클릭
		ranking,							//랭킹 화면 진입
		ranking_off,						//랭킹 화면 빠져나감
		ranking_battle,				        //랭킹 화면에서 배틀 완료(배틀에서 갔다올때)
		ranking_addmate,					//랭킹 화면에서 메이트 클릭
		ranking_location_search,			//랭킹 화면에서 필터 검색 클릭(지역, 칭호 검색)
		ranking_option_result,				//랭킹 화면에서 필터링 설정 변경 클릭
		event_banner,						//이벤트 화면에서 이벤트 배너 클릭
		event,							    //이벤트 화면 진입
		event_off,						    //이벤트 화면 빠져나감
		navi_main,							//네비게이션 메인 화면 진입
		navi_billiard,						//네비게이션 당구장 클릭
		navi_matching,						//네비게이션 당구매칭 클릭
		navi_owner_price,					//네비게이션 팀오너&내기 클릭
		navi_ranking,						//네비게이션 랭킹  클릭
		navi_friend,						//네비게이션 메이트 클릭
		navi_event,							//네비게이션 이벤트 클릭
		navi_tv,							//네비게이션 TV 클릭
		navi_news,							//네비게이션 중계방 클릭
		navi_product,						//네비게이션 쇼핑몰(Q-STORE) 클릭
		product_detail_click,				//쇼핑몰(Q-STORE) 리스트에서 클릭으로 디테일 진입
		product_detail,					    //쇼핑몰(Q-STORE) 상세페이지 진입
		product_detail_off,					//쇼핑몰(Q-STORE) 상세페이지 빠져나감
		product_register_click,				//쇼핑몰(Q-STORE) 상품판매등록 클릭
		qstore,                             //내 메뉴에서 Q-Store 클릭
		qstore_off,                         //Q-Store 화면에서 빠져나감
		qstore_option,						//Q-Store 화면에서 Q캐시 정보, 충전정책 클릭
		qstore_purchase,                    //Q-Store 화면에서 Q캐시 구매 클릭
		qstore_purchase_success,            //Q-Store 화면에서 Q캐시 구매 성공
		qstore_purchase_fail,               //Q-Store 화면에서 Q캐시 구매 실패
		barcode,							//메인 화면에서 바코드 클릭(당구장, 이벤트, Q-STORE 구매)
		mymenu,								//내 정보 클릭
		my_mate,						    //내 메이트 화면 진입
		my_mate_battle,					    //내 메이트 화면에서 Battle 완료(배틀에서 갔다올때)
		my_mate_kakao,					    //내 메이트 화면에서 친구초대 카카오톡 클릭
		my_bookmark,					    //내 북마크 화면 진입
		my_pay,						        //내가 쓴 비용 클릭
		my_vip,						        //내가 쓴 비용에서 VIP 신청 클릭
		my_vip_mem,			                //내가 쓴 비용에서 특별회원 신청 클릭
		my_bookmark_detail,                 //북마크 화면에서 당구장 디테일로 진입
		my_customer_FAQ,                    //내메뉴에서 FAQ  게시판 클릭
		my_myprofile_quit,                  //내 정보 수정에서 회원탈퇴 클릭
		my_logout,                          //내 정보 수정에서 로그아웃 클릭
		my_myprofile,                       //내 정보 수정에서 수정화면 진입
		my_qlist,                           //내 메뉴에서 Q-List 클릭
		my_quselist,                        //내 메뉴에서 Q-Use List 클릭
		my_shoppinglist, 					//내 메뉴에서 shopping list 클릭
		my_gamelist,						//내 메뉴에서 게임 리스트 클릭
		my_mathinglist,						//내 메뉴에서 매칭 리스트 클릭
		main_tutorials_click,				//메인화면에서 당구장 클릭 네비바 클릭
		main_tutorials, 					//당구장 화면 네비바 클릭
		my_barcode_click, 					//마이페이지에서 바코드 클릭
		news_banner, 						//게시판 화면에서 상단에군 배너 터치
		TV_banner, 							//TV화면에서 상단에군 배너 터치
		friends_chat_click,					//친구탭에서 채팅 클릭
		news,								//게시판 전체 클릭
		tv,									//TV 게시판 클릭
		news_off,							//게시판 화면에서 빠져나감
		tv_off,					 			//TV게시판에서 빠져나감
		product_off, 						//상품판매목록화면에서 빠져나감
		news_option_result,  				//새글 클릭
		TV_option_result,  					//새글 클릭
		news_post,    						//게시판 화면에서 새글 클릭(일반게시판)
		TV_post, 							//TV화면에서 새글 클릭(TV 게시판)
		friedns_addmate, 					//친구탭에서 친구추가(초대) 클릭
		main_chat_click, 					//단구장탭에서 하단탭 채팅 클릭
		main_chat1_click, 					//단구장탭에서 Q&A-chat bot 클릭
		myprofile_quit, 					//탈퇴하기 클릭
		chat_friend_chat_click, 					//톡 목록 진입
		main_middlead_click, 				//단구장 광고 클릭
		main_bottomad_click, 				//단구장 하단 광고 클릭
		billiard_bottomad_click, 			//당구장 화면에서 하단 광고 클릭
		match_bottomad_click, 				//매칭 화면에서 하단 광고 클릭
		friends_bottomad_click, 			//친구 화면에서 하단 광고 클릭
		event_bottomad_click, 				//이벤트 화면에서 하단 광고 클릭
		main_middlead_impression, 			//단구장탭에서 광고노출
		main_bottomad_impression, 			//단구장탭에서 디스크립션 광고 노출
		billiard_bottomad_impression, 		//당구장 화면에서 하단 광고 노출
		match_bottomad_impression, 			//매칭 화면에서 하단 광고 노출
		friends_bottomad_impression, 		//친구 화면에서 하단 광고 노출
		event_bottomad_impression, 			//이벤트 화면에서 하단 광고 노출
		tv_bottomad_impression, 			//TV 화면에서 하단 광고 노출
		news_bottomad_impression, 			//공지사항 화면에서 하단 광고 노출
		product_bottomad_impression, 		//상품판매목록 화면에서 하단 광고 노출
		matching_calendar_click, 			//매칭 화면에서 캘린더 클릭
		owner_price_calendar_click,			//오너&내기 화면에서 캘린더 클릭
		matching_readycancle_click, 		//매칭화면에서 준비시간 취소 클릭
		eventmatching_infomessage_confirm, 	//유료 Q결제 광고보기 confirm
		friends,
		friends_off,						//친구 화면에서 빠져나감
		friends_option_result, 				//친구탭 새글클릭
		friends_location_search, 			//친구탭 검색
		product,
		main_tv_exelbid_game_click,         //중계방 - 배너
		main_tv_exelbid_lesson_click,       //교습방 - 배너
		main_news_exelbid_click,            //공지사항 - 배너
		TV_post_exelbid_click,              //중계방 - 글
		news_post_exelbid_click,            //공지사항 - 글
		main_tv_game_click,                 //중계방 - 1
		main_tv_lesson_click,               //교습방 - 2
		main_news_click,                    //공지사항
		main_event_click,                   //이벤트
		main_product_click,                 //Q-Store
		main_deal_click,                    //거래
		main_rec_billiard,					//메인화면 추천당구장
		main_tv_title,						//중계방 타이틀
		main_news_title,					//공지사항타이틀
		main_event_title,					//이벤트타이틀
		main_product_title,					//상점타이틀
		main_deal_title,					//거래 타이틀
		vip_left_menu,						//내정보에서 vip버튼클릭
		vip_buy,							//VIP가격화면에서 vip구매버튼클릭
		vip_buy_click,						//VIP 구매하기 클릭
		vip_mem,							//VIP가격화면에서 회원가격화면클릭
		vip_mem_click,						//VIP 회원이 된 후 VIP 클릭
	}

	/**
	 * Logs eventName with eventValue as ITEM_NAME and price as VALUE. VALUE is always sent, so
	 * pass 0 when there is no price.
	 */
	public static void trackBasic(Context context, Type eventName, String eventValue, long price)
	{
		try
		{
			// Analytics failures are swallowed here. The debug log below still runs, so it does
			// not prove the event was sent.
			FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, eventValue);
			bundle.putLong(FirebaseAnalytics.Param.VALUE, price);

			mFirebaseAnalytics.logEvent(eventName.name(), bundle);
		}
		catch(Exception e)
		{
		}
		// A null eventName is caught above but throws again here, outside the try.
		uLog.d("###LOG:", eventName.name() + " : " +eventValue + " : " + price);
	}
}
