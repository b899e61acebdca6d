/*
 * Lists news and notice board entries fetched page by page from the server. The type spinner picks
 * a section code, and the search field or icon supplies a text filter. A new search clears the
 * rows and asks for page 1, while the "more" button appends the next page. The activity's list
 * field and the adapter's data are the same ArrayList, so clearing or appending through the
 * adapter changes both. Setup order matters: init finds the views, setLanguage builds the spinner
 * labels, and setting wires the spinner and list that depend on both.
 */
package com.tormefen.global.mykia.service.customer.view.Etc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.global.mykia.service.customer.APIStructer.APIS_RESULT;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_NEWS_NOTICE;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_NEWS_NOTICE_PAGE_DATA;
import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.Common.BottombarView;
import com.tormefen.global.mykia.service.customer.Common.BoxNoResult;
import com.tormefen.global.mykia.service.customer.Common.KSALanguagePack;
import com.tormefen.global.mykia.service.customer.Common.TopbarView;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.net.RetrofitCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NewNoticeActivity extends BaseNavigationActivity {

    Spinner spType;
    EditText etSearch;
    ImageButton btnMore;
    RecyclerView rcList;

    BottombarView mBottombarView;

    /**
     * Display format for row dates: day, English month abbreviation and year separated by dots,
     * fixed to a US English locale whatever the device locale.
     */
    SimpleDateFormat dtf = new SimpleDateFormat("dd.MMM.yyyy", new Locale("en", "US"));

    TopbarView topbarView;

    ListAdapter listAdapter;

    /**
     * Holds the next page to request. Each call site passes pageNo++, sending the current value
     * and leaving the one after it.
     */
    int pageNo = 1;
    /**
     * Section code sent with each request. It stays empty until the spinner reports a selection.
     */
    String strType;
    private BoxNoResult boxNoResult;

    ImageView ivFamilyLikeCare;
    ImageView ivSearch;



    /**
     * Passed to ListAdapter as its data list, so it always holds exactly the rows on screen.
     */
    private ArrayList<AS_NEWS_NOTICE> list = new ArrayList<>();


    /**
     * Index-aligned with spTypeItem: the label at spinner position i maps to the code at the same
     * index.
     */
    String[] spTypeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_notice);
        topbarView = findViewById(R.id.topbarView);
        topbarView.setOnClickListenerBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mBottombarView = findViewById(R.id.bottombarView);
        mBottombarView.setParentActivity(this);

        // setLanguage must come before setting, because setting builds the spinner adapter from
        // spTypeItem, which only setLanguage fills.
        init();
        setLanguage();
        setting();

        // Requests page 1 and leaves pageNo at 2, ready for the first "more" tap.
        requestSetNewsNoticeList(pageNo++);
    }

    String[] spTypeItem;

    String strNews;
    String strNotice;

    void init() {
        strType = "";
        pageNo = 1;


        spType = findViewById(R.id.spType);

        etSearch = findViewById(R.id.etSearch);
        etSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search. Other actions return false, so
                // the default editor handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        btnMore = findViewById(R.id.btnMore);

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appends the page held in pageNo, then advances it. For example, after the
                // initial load this requests page 2 and leaves 3.
                requestSetNewsNoticeList(pageNo++);
            }
        });
        rcList = findViewById(R.id.rcList);

        boxNoResult = (BoxNoResult) findViewById(R.id.boxNoResult);
        boxNoResult.setVisibility(View.GONE);


        ivFamilyLikeCare = findViewById(R.id.ivFamilyLikeCare);
        ivSearch = findViewById(R.id.ivSearch);

        // Server codes for "all", "news" and "notice", in the same order as the labels built in
        // setLanguage.
        spTypeCode = new String[]{"boardKiaNewsSectionAll", "boardKiaNewsSectionNews", "boardKiaNewsSectionNotice"};

    }

    /**
     * A new search clears the shown rows and restarts paging: as in onCreate it asks for page 1
     * and leaves pageNo at 2 for the next "more" tap.
     */
    private void search() {
        listAdapter.clear();
        pageNo = 1;
        requestSetNewsNoticeList(pageNo++);
    }

    void setting() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_news_type, spTypeItem);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spType.setAdapter(adapter);
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A selection only records the code; nothing is fetched. The new type takes effect
                // on the next search or "more" tap.
                strType = spTypeCode[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The adapter gets the activity's own list, not a copy, so both names refer to one
        // ArrayList.
        listAdapter = new ListAdapter(list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        rcList.setLayoutManager(layoutManager);
        rcList.setAdapter(listAdapter);

        ivFamilyLikeCare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewNoticeActivity.this, FamilyLikeCareActivity.class);
                startActivity(intent);
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }


    void setLanguage() {
        topbarView.setTitle(KSALanguagePack.getString("mnu.menuKiaNewsNotice"));

        strNews = KSALanguagePack.getString("itm.kiaNewsSelectNews");
        strNotice = KSALanguagePack.getString("itm.kiaNewsSelectNotice");

        spTypeItem = new String[]{KSALanguagePack.getString("itm.kiaNewsSelectAll"), strNews, strNotice};

    }


    /**
     * The parameter shadows the pageNo field. Type and search text are read at call time, so edits
     * made after a search also apply to later "more" requests.
     */
    void requestSetNewsNoticeList(int pageNo) {
        String strPageNo = Integer.toString(pageNo);
        String strSelected = strType;
        String strSearch = etSearch.getText().toString();

        showProgressDlg();
        String accessToken = userPreference.getUserAccessToken();
        retrofitClient.create().getNewsNoticeList(accessToken, strPageNo, strSelected, strSearch).enqueue(new RetrofitCallback<APIS_RESULT<AS_NEWS_NOTICE, AS_NEWS_NOTICE_PAGE_DATA>>(this) {
            @Override
            protected void onSuccess(APIS_RESULT<AS_NEWS_NOTICE, AS_NEWS_NOTICE_PAGE_DATA> result) {
                hideProgressDlg();

                // The page's rows are appended to those already shown, so results build up across
                // "more" taps until a search clears them.
                ArrayList<AS_NEWS_NOTICE> list = (ArrayList<AS_NEWS_NOTICE>) result.getLIST_DATA();
                AS_NEWS_NOTICE_PAGE_DATA pageData = result.getPAGE_DATA();

                listAdapter.addList(list);


                // Checks the total row count rather than this page alone, so an empty later page
                // still leaves earlier rows and the button logic below in force.
                if (listAdapter.getItemCount() == 0) {
                    boxNoResult.setVisibility(View.VISIBLE);
                    btnMore.setVisibility(View.GONE);
                } else {
                    boxNoResult.setVisibility(View.GONE);
                    // "More" stays visible only while the server reports a current page below the
                    // last page. For example, page 3 of 3 hides it.
                    if (pageData.currentPageNo < pageData.lastPageNo) {
                        btnMore.setVisibility(View.VISIBLE);
                    } else {
                        btnMore.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected void onFail(String errorCode, String message) {
                hideProgressDlg();

                // A failed request shows the no-result box and hides "more", even when earlier
                // pages are still listed.
                boxNoResult.setVisibility(View.VISIBLE);
                btnMore.setVisibility(View.GONE);
            }
        });
    }


    class ListAdapter extends RecyclerView.Adapter {
        ArrayList<AS_NEWS_NOTICE> data = new ArrayList<>();

        ListAdapter(ArrayList<AS_NEWS_NOTICE> list) {
            data = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View itemView = inflater.inflate(R.layout.item_news, parent, false);

            ListItemViewHolder listItemViewHolder = new ListItemViewHolder(itemView);
            return listItemViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AS_NEWS_NOTICE as = data.get(position);
            ListItemViewHolder listItemViewHolder = (ListItemViewHolder) holder;
            try {
                // The server date is parsed as year-month-day and reformatted with dtf. If parsing
                // fails, the exception is only printed and the sub line is not set for this row.
                Date d = new SimpleDateFormat("yyyy-MM-dd").parse(as.boardKiaNewsInsertDay);
                listItemViewHolder.tvNewsSub.setText(dtf.format(d) + " | " + as.boardKiaNewsViewCnt);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Only the section code "KNS.NWS" gets the news label on a red badge. Every other code
            // is labelled as a notice on a grey badge.
            if (as.boardKiaNewsSectionCode.equals("KNS.NWS")) {
                listItemViewHolder.tvNewsType.setText(strNews);
                listItemViewHolder.tvNewsType.setBackground(ContextCompat.getDrawable(NewNoticeActivity.this, R.drawable.bg_radius_red));
            } else {
                listItemViewHolder.tvNewsType.setText(strNotice);
                listItemViewHolder.tvNewsType.setBackground(ContextCompat.getDrawable(NewNoticeActivity.this, R.drawable.bg_radius_grey));
            }


            listItemViewHolder.tvNewsTitle.setText(as.boardKiaNewsTitle);

            Log.d("KSA", position + "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewNoticeActivity.this, NewNoticeDetailActivity.class);
                    // Opens the detail screen, passing the tapped entry's sequence number under
                    // the "seq" extra.
                    intent.putExtra("seq", data.get(position).boardKiaNewsSeq);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Each item is inserted at the same index, so the batch ends up reversed: adding [A, B] at
         * 0 into [X] gives [B, A, X].
         */
        public void add(ArrayList<AS_NEWS_NOTICE> list, int position) {
            for (AS_NEWS_NOTICE item : list) {
                data.add(position, item);
            }
        }

        /**
         * Appends in place to the shared list and redraws every row.
         */
        public void addList(ArrayList<AS_NEWS_NOTICE> list) {
            data.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Empties the shared list, which is also the activity's list field, and redraws.
         */
        public void clear() {
            data.clear();
            notifyDataSetChanged();
        }

        public void refresh() {
            notifyDataSetChanged();
        }

    }

    /**
     * Caches the type badge, title and date/view-count text views of one news row so binding
     * doesn't repeat the lookups.
     */
    private static class ListItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvNewsType;
        TextView tvNewsTitle;
        TextView tvNewsSub;

        ListItemViewHolder(View itemView) {
            super(itemView);
            tvNewsType = (TextView) itemView.findViewById(R.id.tvNewsType);
            tvNewsTitle = (TextView) itemView.findViewById(R.id.tvNewsTitle);
            tvNewsSub = (TextView) itemView.findViewById(R.id.tvNewsSub);
        }
    }
}
