/*
 * Lets the user pick exactly six shortcut menus from a three-column grid, then sends the chosen
 * order to the server and stores it locally. initCtrl builds one MenuInfo per entry of
 * MainMenuButton.menuRsid and marks the ones already saved in the settings preference. Grid clicks
 * update menuMap (keyed by 1-based grid position) and sortTmpMap (keyed by a sort key from "1" to
 * "6") together, so both hold the same selected menus. Saving walks sortTmpMap in key order to
 * build the request string and the list written back to the preference. Leaving with unsaved
 * changes asks for confirmation first.
 */
package com.tormefen.global.mykia.service.customer.view.Configuration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_MENULIST;
import com.tormefen.global.mykia.service.customer.Adapters.SettingMenuGridAdapter;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.ManagementMainMenuButton;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.widgets.MainMenuButton;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.MenuInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;
import com.tormefen.global.mykia.service.customer.net.RetrofitClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public class MainSettingActivity extends BaseNavigationActivity implements View.OnClickListener {
	private Context context;

	//위젯 리스트
	private RecyclerView menuRecyclerView;
	private Button btnSave;

	private BottombarView mBottombarView;

	//그리드 아답터
	private SettingMenuGridAdapter settingMenuGridAdapter;

	//메뉴리스트 선택 Map
	private LinkedHashMap<Integer, MenuInfo> menuMap = new LinkedHashMap<>();
	/**
	 * Maps each sort key handed out by getSortKey to its selected menu; these keys decide the
	 * order in which the selections are saved.
	 */
	private LinkedHashMap<String, MenuInfo> sortTmpMap = new LinkedHashMap<>();

	//메뉴 Resource 리스트
	private List<MenuInfo> menuList = new ArrayList<>();

	//API 전송 메뉴 리스트
	private ArrayList<AS_MENULIST> menuSaveList = new ArrayList<>();

	//메뉴 변경 여부
	private boolean isChangedMenu = false;

	//여기서 그리드초기화 + 이벤트처리
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_setting);
		context = this;
		// initCtrl runs before initBottomMenu, so mBottombarView is still null while the grid is
		// set up; onBackPressed checks for that.
		initCtrl();//위젯 초기화

		//상단바 처리
		TopbarView mTopbarView = (TopbarView) findViewById(R.id.topbarView);
		mTopbarView.setOnClickListenerBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Any accepted grid click sets the flag, even one that is later undone, so the
				// confirmation shows whenever the selection was touched.
				if (isChangedMenu) {
					changeMenuPopup();
				} else {
					finish();
				}
			}
		});
		initBottomMenu();
	}

	void initCtrl() {
		//여기서 메뉴 리스트 만들어주고
		for (int i = 0; i < MainMenuButton.menuRsid.length; i++) {
			// The tire pressure entry is listed but created disabled; its seq is still i + 1, like
			// every other entry, so grid positions and seq numbers stay aligned.
			if (MainMenuButton.menuRsid[i].equals("icon_Tire-pressure")) {
				MenuInfo info = new MenuInfo();
				info.setResId(MainMenuButton.menuRsid[i]);
				info.setTitle(ksaLanguagePack.getString(MainMenuButton.menuTitle[i]));
				info.setSeq(i + 1);
				info.setEnabled(false);
				menuList.add(info);
			} else {
				MenuInfo info = new MenuInfo();
				info.setResId(MainMenuButton.menuRsid[i]);
				info.setTitle(ksaLanguagePack.getString(MainMenuButton.menuTitle[i]));
				info.setSeq(i + 1);
				info.setEnabled(true);
				menuList.add(info);
			}

		}

		// Restores the saved selection. Each saved MENU_SEQ is a 1-based grid position, so seq 4
		// marks menuList index 3; a non-numeric value throws NumberFormatException and a seq
		// beyond the list throws IndexOutOfBoundsException.
		menuSaveList = ExtendApplication.getInstance().getSettingPreference().getMainMenu();

		//첫 화면 부터 체크된 표시를 해줘야 해서 여기서 한번 처리해줌
		for(int i=0; i < menuSaveList.size(); i++){
			int seq = Integer.valueOf(menuSaveList.get(i).MENU_SEQ);
			String sortKey = menuSaveList.get(i).MENU_SORT_KEY;

			int listPosition = seq - 1;

			MenuInfo info = menuList.get(listPosition);
			info.setSelected(true);
			info.setSeq(seq);
			info.setSortKey(sortKey);
			menuList.set(listPosition, info);
			// Both maps are filled from the same entry, so later removal by seq and by sort key
			// affects the same menu.
			menuMap.put(seq, info);
			sortTmpMap.put(sortKey, info);
		}

		menuRecyclerView = (RecyclerView) findViewById(R.id.menuRecyclerView);
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 3);
		menuRecyclerView.setLayoutManager(layoutManager);

		//Adapter에 리스닝 처리하고
		settingMenuGridAdapter = new SettingMenuGridAdapter(Glide.with(context), context, gridAdapterListener, menuList);
		//리사이클러뷰에 연결
		menuRecyclerView.setAdapter(settingMenuGridAdapter);

		ManagementMainMenuButton.getInstance().InitSetupMainButton(this);
		//메뉴 저장 시작
		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);

		findViewById(R.id.btnCancel).setOnClickListener(this);

		//저장시 메뉴 글수에 따른 활성 비활성화 처리
		if(menuMap.size() < 6){
			findViewById(R.id.btnSave).setEnabled(false);
			findViewById(R.id.btnSave).setAlpha(0.4f);
		}else{
			findViewById(R.id.btnSave).setEnabled(true);
			findViewById(R.id.btnSave).setAlpha(1f);
		}
	}

	//알람팝업
	private void showAlert(String msg) {
		CommonAlertDlg dlg = new CommonAlertDlg(context, CommonAlertDlg.DLG_TYPE.ONE_BTN, msg, null);
		dlg.show();
	}

	//리스너 객체
	SettingMenuGridAdapter.SettingMenuGridAdapterListener gridAdapterListener =
			new SettingMenuGridAdapter.SettingMenuGridAdapterListener() {
		@Override
		public void itemClickListener(View view, int position, MenuInfo menuInfo) {
			// Grid position 0 maps to seq 1, matching the seq assigned in initCtrl.
			int menuSeq = position + 1;
			// A seventh selection is refused, but clicking an already selected menu still goes
			// through so it can be deselected.
			if (menuMap.size() >= 6 && !menuMap.containsKey(menuSeq)) {
				//알람팝업
				showAlert(getString(R.string.message_only_6_menu));
				return;
			}

			isChangedMenu = true;
			//현재누른 메뉴값 가져와서
			MenuInfo info = settingMenuGridAdapter.getData(position);
			if (info.isSelected()) {
				// 값이 있으면
				sortTmpMap.remove(info.getSortKey());
				menuMap.remove(menuSeq);
				info.setSelected(false);
				info.setSortKey("");
			} else {
				// 값이 없으면
				String sortKey = getSortKey();

				menuMap.put(menuSeq, menuInfo);
				info.setSelected(true);
				info.setSortKey(sortKey);
				sortTmpMap.put(sortKey, menuInfo);
			}

			//저장시 메뉴 글수에 따른 활성 비활성화 처리
			if(menuMap.size() == 6){
				btnSave.setEnabled(true);
			}else{
				btnSave.setEnabled(false);
			}

			settingMenuGridAdapter.setData(position, info);
			settingMenuGridAdapter.notifyItemChanged(position);
		}
	};

	//메뉴 변경시 순서에 필요한 번호 생성
	private String getSortKey() {
		String sortKey = "";
		// Returns the smallest of "1" to "6" not yet used in sortTmpMap; with "1" and "3" taken it
		// returns "2". With all six taken it returns an empty string, but a click that would need
		// it is already rejected by the six-menu guard.
		for (int i = 1; i < 7; i++) {
			//안겹치는 6개 메뉴 시퀀스번호
			if (!sortTmpMap.containsKey(String.valueOf(i))) {
				sortKey = String.valueOf(i);
				return sortKey;
			}
		}
		return sortKey;
	}

	private boolean checkMenu() {
		// Taken together, these conditions hold only when exactly six menus are selected.
		if(menuMap.size() > 0 && (menuMap.size() >= 6 && menuMap.size() <= 6)){
			return true;
		}
		showAlert(getString(R.string.message_only_6_menu));
		return false;
	}

	//OnClick 리스너 처리
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnSave: {
				if (checkMenu()) {
					requestInsertMenuList();
				}
				break;
			}
			case R.id.btnCancel: {
				if(isChangedMenu){
					changeMenuPopup();
				}else {
					finish();
				}
				break;
			}
		}
	}

	//리스트 저장 실행 (서버 API 호출)
	void requestInsertMenuList() {
		if (menuMap.size() > 0 && sortTmpMap.size() > 0) {

			// TreeMap orders the keys as strings; because every key is a single digit from "1" to
			// "6", this matches numeric order.
			TreeMap<String, MenuInfo> treeMap = new TreeMap<>(sortTmpMap);
			Iterator<String> iter = treeMap.keySet().iterator();
			menuSaveList.clear();

			String insertValue = "";
			while (iter.hasNext()) {
				String key = iter.next();
				if (insertValue.isEmpty()) {
					// Builds a comma-separated seq list with a trailing comma: sort key "1"
					// holding seq 4 and sort key "2" holding seq 2 give "4,2,". menuSaveList is
					// filled in the same order.
					insertValue = sortTmpMap.get(key).getSeq() + ",";
				} else {
					insertValue += sortTmpMap.get(key).getSeq() + ",";
				}

				AS_MENULIST dto = new AS_MENULIST();
				dto.MENU_NAME = sortTmpMap.get(key).getTitle();
				dto.MENU_SEQ = String.valueOf(sortTmpMap.get(key).getSeq());
				dto.MENU_ICON = sortTmpMap.get(key).getResId();
				dto.MENU_SORT_KEY = sortTmpMap.get(key).getSortKey();

				menuSaveList.add(dto);
			}

			String accessToken = userPreference.getUserAccessToken();
			String menuList = insertValue;
			showProgressDlg();
			RetrofitClient.getInstance()
					.create()
					.requestInsertMenuList(accessToken, menuList)
					.enqueue(new RetrofitCallback<APIS_RESULT<Object, Object>>(context) {
						@Override
						protected void onSuccess(APIS_RESULT result) {
							hideProgressDlg();
							//메뉴내용 저장하기 서버에서는 따로 받아오지 않고 선택된 메뉴 자체를 Preference에 저장
							ExtendApplication.getInstance().getSettingPreference().setMainMenu(menuSaveList);
							ExtendApplication.getInstance().setMainmenuState(true);
							// commonAlertDlgListener closes the screen when this dialog is
							// confirmed.
							new CommonAlertDlg(MainSettingActivity.this.context, CommonAlertDlg.DLG_TYPE.ONE_BTN, ksaLanguagePack.getString("m.msg.saveComplete"), commonAlertDlgListener).show();
						}

						@Override
						protected void onFail(String errorCode, String errorMessage) {
							hideProgressDlg();
							// On failure the screen stays open with the current selection, so
							// saving can be tried again.
							CommonAlertDlg dlg = new CommonAlertDlg(MainSettingActivity.this.context, CommonAlertDlg.DLG_TYPE.ONE_BTN, errorMessage, null);
							dlg.show();
						}
					});
		} else {
			//알람팝업
			showAlert(getResources().getString(R.string.message_no_select_menu));
		}
	}

	//공통 다이얼로그 리스너
	private CommonAlertDlg.CommonAlertDlgListener commonAlertDlgListener = new CommonAlertDlg.CommonAlertDlgListener() {
		@Override
		public void onOk() {
			finish();
		}

		@Override
		public void onCancel() {

		}
	};

	@Override
	public void onBackPressed(){
		// The bottom bar is closed before deciding whether to leave; super.onBackPressed is not
		// called, so the screen closes only through finish.
		if(mBottombarView != null) {
			if (mBottombarView.opened()) {
				mBottombarView.setOpened(false);
			}
		}
		if(isChangedMenu) {
			changeMenuPopup();
		}else{
			finish();
		}
	}

	void initBottomMenu(){
		mBottombarView = (BottombarView) findViewById(R.id.bottombarView);
		mBottombarView.setParentActivity(this);
	}

	/**
	 * OK discards unsaved changes by finishing; Cancel only closes the dialog and keeps the
	 * current selection.
	 */
	private void changeMenuPopup(){
		CommonAlertDlg dlg = new CommonAlertDlg(context, CommonAlertDlg.DLG_TYPE.TWO_BTN, ksaLanguagePack.getString("m.msg.cancelMsg"),
				new CommonAlertDlg.CommonAlertDlgListener() {
					@Override
					public void onOk() {
						finish();
					}

					@Override
					public void onCancel() {

					}
				});
		dlg.show();
	}
}
