/*
 * Shows a paged list of push messages for the user's vehicle and opens the detail screen for a
 * tapped message or for the one that launched this screen. onCreate reads a push sequence number
 * from the "push_etc_seq" extra or from an "EXT" extra, then checkPushNotification either loads
 * the list or hands that number to the intro page. reqPushList fetches page currentPageNo and
 * setData appends it to the adapter, updates the more button and empty view, then looks for the
 * notified message in the new page. Row taps either offer delete through an action sheet or mark
 * the message read and open its detail, and on success each delete or read call updates the
 * adapter row at the tapped position.
 */
package com.tormefen.global.mykia.service.customer.view.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.Adapters.PushListAdapter;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Base.Foreground;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.BoxNoResult;
import com.tormefen.global.mykia.service.customer.Common.Dialog.ActionSheetDialog;
import com.tormefen.global.mykia.service.customer.Common.Dialog.CommonAlertDlg;
import com.tormefen.global.mykia.service.customer.Common.GlobalValues;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.PushListInfo;
import com.tormefen.global.mykia.service.customer.model.PushPageInfo;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @Class Name : MessageBoxActivity
 */
public class MessageBoxActivity extends BaseNavigationActivity implements View.OnClickListener {

    private Context context;
    private RecyclerView rcPush;
    private PushListAdapter adapter;
    /**
     * Backing list handed to the adapter when it is built in initView.
     */
    private List<PushListInfo> vhcList = new ArrayList<>();
    private BoxNoResult boxNoResult;
    private BottombarView bottombarView;
    private TopbarView topbarView;
    private TextView btnMore;
    /**
     * One-based page to fetch next; only the more button advances it, and it is never reset while
     * the screen lives.
     */
    private int currentPageNo = 1;
    /**
     * Last page number reported by the server; starts at 1 so the more button stays hidden until a
     * response arrives.
     */
    private int totalPageNo = 1;
    /**
     * Action sheet entries keyed by the value the sheet returns; key 1 is the one the delete
     * branch in adapterListener checks for.
     */
    private LinkedHashMap<Integer, String> dlgMap = new LinkedHashMap<>();
    /**
     * Sequence number from the launching notification; it stays set, so every page load searches
     * for it again.
     */
    private String pushSeqNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_box);

        context = this;

        // The key 1 here must match the `key == 1` test in the action sheet listener, or delete
        // can never be chosen.
        dlgMap.put(1, "Delete");

        initView();

        // An explicit "push_etc_seq" extra takes precedence; the bundle scan runs only when it is
        // absent.
        if (getIntent() != null && getIntent().hasExtra("push_etc_seq")) {
            pushSeqNo = getIntent().getStringExtra("push_etc_seq");
        } else if (getIntent() != null && getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    if (key.equals("EXT")) {
                        // EXT 형식: 필드들이 '|'로 구분되며, 세 번째 필드의 '=' 뒤 값이 푸시 시퀀스
                        String[] temp = bundle.get(key).toString().split("\\|");
                        if (temp.length >= 3) {
                            // Example: an EXT of "a|b|seq=123" gives temp[2] = "seq=123" and
                            // pushData = "123"; a third field without '=' makes index 1 out of
                            // range.
                            String pushData = temp[2].split("=")[1];
                            pushSeqNo = pushData;
                        }
                    }
                    if (key.equals("click_action")) {
                        String clickAction = bundle.get(key).toString();
                        LogHelper.getInstance().logDebug("TEST1", "Click_Action Value [MsgBox] = " + clickAction);
                    }
                }
            }
        }
        // Must run after initView, because the list load it may start writes to the adapter and
        // views created there.
        checkPushNotification();
    }

    private void initView() {
        TopbarView topbarView = (TopbarView) findViewById(R.id.topbarView);
        topbarView.setParentActivity(this);
        topbarView.setOnClickListenerRSA(navigationClickListener);

        //푸터
        BottombarView bottombarView = (BottombarView)findViewById(R.id.bottombarView);
        bottombarView.setParentActivity(this);

        //푸터
        this.bottombarView = (BottombarView)findViewById(R.id.bottombarView);

        this.btnMore = (TextView) findViewById(R.id.btnMore);

        boxNoResult = (BoxNoResult) findViewById(R.id.boxNoResult);
        // Kept hidden until the first response tells setData whether there is anything to show.
        boxNoResult.setVisibility(View.INVISIBLE);

        rcPush = (RecyclerView) findViewById(R.id.rcPush);

        //상단바
        this.topbarView = (TopbarView)findViewById(R.id.topbarView);

        adapter = new PushListAdapter(context, adapterListener, vhcList);
        rcPush.setLayoutManager(new LinearLayoutManager(MessageBoxActivity.this));
        rcPush.setAdapter(adapter);

        btnMore.setOnClickListener(this);
        // Stays hidden until setData learns that more pages exist.
        btnMore.setVisibility(View.INVISIBLE);
    }

    //빈 화면 표시
    private void showEmptyLayout(boolean isEmpty) {
        // The two views are always toggled opposite, so exactly one of the empty box and the list
        // is visible.
        if (isEmpty) {
            boxNoResult.setVisibility(View.VISIBLE);
            rcPush.setVisibility(View.INVISIBLE);
        }else {
            boxNoResult.setVisibility(View.INVISIBLE);
            rcPush.setVisibility(View.VISIBLE);
        }
    }

    private void reqPushList() {

        // Without a VIN the method returns before showing progress, so the screen stays as
        // initView left it.
        String vin = globalValues.getUserVin();

        if (ObjectUtils.isEmpty(vin)) {
            return;
        }
        showProgressDlg();
        // Results are appended by setData, so each call adds one page after those already loaded.
        retrofitClient.create().getPushList(
                userPreference.getUserAccessToken(),
                vin,
                String.valueOf(this.currentPageNo)
        ).enqueue(new RetrofitCallback<APIS_RESULT<PushListInfo, PushPageInfo>>(this) {
            // totalPageNo must be stored before setData, because setData compares it with
            // currentPageNo to decide on the more button.
            @Override
            protected void onSuccess(APIS_RESULT<PushListInfo, PushPageInfo> result) {
                //응답 결과 처리
                hideProgressDlg();

                //페이지 데이터 설정
                totalPageNo = result.getPAGE_DATA().getLastPageNo();

                //어탭터 데이터 설정
                setData(result.getLIST_DATA());
            }

            @Override
            protected void onFail(String code, String message) {
                hideProgressDlg();
                showFailPopup(message);
            }
        });

    }

    private void setData(List<PushListInfo> list) {

        // Posted to the UI thread because every step below changes views or the adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //어탭터 데이터 설정
                if (list != null && list.size() > 0) {
                    adapter.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                // Example: with currentPageNo 1 and totalPageNo 3 the button shows; after two more
                // taps currentPageNo is 3 and it is removed with GONE.
                if (currentPageNo < totalPageNo) {
                    btnMore.setVisibility(View.VISIBLE);
                } else {
                    btnMore.setVisibility(View.GONE);
                }

                // Uses the adapter's total rather than this page's size, so an empty later page
                // still leaves earlier rows visible.
                if (adapter.getItemCount() > 0) {
                    //빈화면
                    showEmptyLayout(false);
                } else {
                    //빈화면
                    showEmptyLayout(true);
                }

                // Only the page just loaded is searched for pushSeqNo, so a notified message opens
                // once its page has been fetched.
                if (list != null && list.size() > 0) {
                    LogHelper.getInstance().logDebug("TEST1", "Push Seq [MsgBox 1] = " + pushSeqNo);
                    openPushDetail(pushSeqNo, list);
                }
            }
        });
    }

    /**
     * Created as a field initializer, so it already exists when initView passes it to the adapter.
     */
    PushListAdapter.AdapterListener adapterListener = new PushListAdapter.AdapterListener() {
        @Override
        public void itemClickListener(View view, int position, PushListInfo info) {
            //조회 항목이 없는 경우에는 미노출
            if (ObjectUtils.isEmpty(info)) {
                return;
            }

            // The edit icon opens the action sheet; a tap anywhere else on the row marks the
            // message read and opens its detail.
            if (view.getId() == R.id.ivEdit) {
                //편집
                showActionDlg(new ActionSheetDialog.ActionSheetDlgListener() {
                    @Override
                    public void itemClickListener(View view, int position, int key) {
                        // -999 is the sheet's value for dismissing without a choice, which simply
                        // closes the sheet.
                        if (key != -999) {
                            if (key == 1) {
                                // Deletion needs a second confirmation; onOk closes the sheet
                                // first and then deletes using the position captured at tap time.
                                // SEQNO must be a numeric string for Integer.parseInt.
                                new CommonAlertDlg(context, CommonAlertDlg.DLG_TYPE.TWO_BTN, "Are you sure you want to delete?", new CommonAlertDlg.CommonAlertDlgListener() {
                                    @Override
                                    public void onOk() {
                                        //선택 팝업 닫기
                                        hideActionDlg();
                                        //삭제처리
                                        reqPushDelete(Integer.parseInt(info.getSEQNO()), position);

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }).show();
                            }
                        } else {
                            hideActionDlg();
                        }
                    }
                }, dlgMap, position);

            } else {
                //읽음 처리
                reqPushRead(Integer.parseInt(info.getSEQNO()), position);

                //상세
                Intent beforedrivingIntent = new Intent((MessageBoxActivity)context, MessageBoxDetailActivity.class);
                beforedrivingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                beforedrivingIntent.putExtra("push_info", info);
                // The detail screen opens at once, without waiting for the read request to finish.
                context.startActivity(beforedrivingIntent);
            }

        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        //더보기
        if (id == R.id.btnMore) {
            //다음페이지가 있는 경우
            if (currentPageNo < totalPageNo) {
                currentPageNo++;
                reqPushList();
            }
        }
    }

    private void reqPushDelete(int seq, int position) {
        // A zero sequence or a negative position sends no request and shows no progress dialog.
        if (ObjectUtils.isEmpty(seq) || seq == 0 || position < 0) {
            return;
        }

        showProgressDlg();

        retrofitClient.create().deletePush(
                userPreference.getUserAccessToken(),
                String.valueOf(seq)
        ).enqueue(new RetrofitCallback<APIS_RESULT<Object, Object>>(context) {
            @Override
            protected void onSuccess(APIS_RESULT<Object, Object> result) {
                //응답 결과 처리
                hideProgressDlg();

                // Removes the row by the position captured when it was tapped, then redraws the
                // whole list.
                adapter.delete(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(String code, String message) {
                hideProgressDlg();
                showFailPopup(message);
            }
        });
    }

    private void reqPushRead(int seq, int position) {
        if (ObjectUtils.isEmpty(seq) || seq == 0 || position < 0) {
            return;
        }

        showProgressDlg();

        retrofitClient.create().readPush(
                userPreference.getUserAccessToken(),
                String.valueOf(seq)
        ).enqueue(new RetrofitCallback<APIS_RESULT<Object, Object>>(context) {
            @Override
            protected void onSuccess(APIS_RESULT<Object, Object> result) {
                //응답 결과 처리
                hideProgressDlg();
                //읽음 처리
                PushListInfo info = adapter.get(position);
                // The read state is set locally to "Y" so the row redraws as read without
                // reloading the page.
                info.setREAD_YN("Y");
                adapter.setAt(position, info);
                adapter.notifyItemChanged(position);
            }

            @Override
            protected void onFail(String code, String message) {
                hideProgressDlg();
                showFailPopup(message);
            }
        });
    }

    /**
     * Sends the same read request as the two-argument version and updates the row at position the
     * same way.
     */
    private void reqPushRead(int seq, String sendDate, int position) {
        if (ObjectUtils.isEmpty(seq) || seq == 0 || position < 0) {
            return;
        }

        showProgressDlg();

        retrofitClient.create().readPush(
                userPreference.getUserAccessToken(),
                String.valueOf(seq)
        ).enqueue(new RetrofitCallback<APIS_RESULT<Object, Object>>(context) {
            @Override
            protected void onSuccess(APIS_RESULT<Object, Object> result) {
                //응답 결과 처리
                hideProgressDlg();
                //읽음 처리
                PushListInfo info = adapter.get(position);
                info.setREAD_YN("Y");
                adapter.setAt(position, info);
                adapter.notifyItemChanged(position);
            }

            @Override
            protected void onFail(String code, String message) {
                hideProgressDlg();
                showFailPopup(message);
            }
        });
    }
    private void checkPushNotification() {
        if (!ObjectUtils.isEmpty(pushSeqNo)) {
            LogHelper.getInstance().logDebug("TEST1", "Push Seq [MsgBox 2] = " + pushSeqNo);
            // The list is loaded only when the app is in the foreground with a logged-in user;
            // otherwise the intro page receives the sequence number.
            if (Foreground.get().getAppStatus() == Foreground.AppStatus.FOREGROUND) {
                if (GlobalValues.getInstance().isLogin()) {
                    reqPushList();
                } else {
                    gotoIntroPage(pushSeqNo);
                }
            } else {
                gotoIntroPage(pushSeqNo);
            }
        } else {
            // Without a notified message the screen just loads the first page.
            reqPushList();
        }
    }

    /**
     * Compares str with the value after '=' in the third EXT field of each item; the first match
     * is marked read and opened in the detail screen, and the loop stops.
     */
    private void openPushDetail(String str, List<PushListInfo> list) {
        try {
            if (ObjectUtils.isEmpty(str) || ObjectUtils.isEmpty(list)) {
                return;
            }
            for (PushListInfo pi : list) {
                if (pi.getEXT().split("|").length >= 4) {
                    // Example: EXT "a|b|seq=123|text" yields "123", which matches a str of "123".
                    String pushData = pi.getEXT().split("\\|")[2].split("=")[1];
                    if (str.equals(pushData)) {
                        reqPushRead(Integer.parseInt(pi.getSEQNO()), pi.getDATETIME(), 0);
                        Intent beforedrivingIntent = new Intent(context, MessageBoxDetailActivity.class);
                        beforedrivingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        beforedrivingIntent.putExtra("push_info", pi);
                        context.startActivity(beforedrivingIntent);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // A malformed EXT or a non-numeric SEQNO lands here; the search stops and only a log
            // entry is written.
            LogHelper.getInstance().logError("TEST1", "openPushDetail() Exception -> " + e.getMessage());
        }
    }
}
