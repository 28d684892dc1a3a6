/*
 * Shows a paged list of question-and-answer cards from BaseData, with each answer passed through
 * JieMi.show before display, and a search field that swaps the list for lookupzhongwen results.
 * Both modes share list_cards, which the inner adapter reads on every call, so each query reaches
 * the screen by replacing or appending to that field and then calling notifyDataSetChanged.
 * Scrolling near the end fetches the next page of 20 rows. That page comes from lookup() while the
 * field is blank, or from lookupzhongwen() while totalMatches exceeds the rows shown. A back
 * button closes the screen and a submit button opens PublishedActivity.
 */
package me.dordalio.shengwudashi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.dordalio.shengwudashi.bean.Cards_model;
import me.dordalio.shengwudashi.database.BaseData;
import me.dordalio.shengwudashi.database.JieMi;
import me.dordalio.shengwudashi.pic.activity.PublishedActivity;

public class DordaLioAnswerActivity extends MyBaseActivity {
    /**
     * Rows currently shown; replaced wholesale by the first page or by a new search, and extended
     * by addNews while scrolling.
     */
    List<Cards_model> list_cards;
    private int totalpage;
    /**
     * Page size used to turn a row count into a page number when scrolling.
     */
    private int everyNum = 20;
    private ListView list;
    private Main_Answer_List_Adpter adpter;
    private boolean loadfinish = true;
    /**
     * Row count of the page-0 search for the current text; onScroll stops asking for search pages
     * once the rows shown reach it.
     */
    private int totalMatches;
    private EditText answer_edit;
    private ImageView answer_back;
    private TextView myquestion_sumbit;
    private ImageView close;

    List<Cards_model> moreCards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dordalio_answer);
        super.onCreate(savedInstanceState);

        list = (ListView) findViewById(R.id.dordalio_answer_listview);
        answer_back = (ImageView) findViewById(R.id.answer_back);
        answer_back.setOnClickListener(this);

        myquestion_sumbit = (TextView) findViewById(R.id.myquestion_sumbit);
        close = (ImageView) this.findViewById(R.id.iv_answer_close_icon);
        myquestion_sumbit.setOnClickListener(this);

        // The first page must be in list_cards before the adapter is attached, because getCount
        // reads that field directly.
        this.loadFirstPage();
        adpter = new Main_Answer_List_Adpter();

        answer_edit = (EditText) this.findViewById(R.id.answer_edit);
        answer_edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the soft keyboard; returning true consumes the key so the field does
                // not handle Enter itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) v
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires the watcher below, whose afterTextChanged shows the icon again, so
                // hiding it has to come after this call.
                answer_edit.setText("");
                close.setVisibility(View.GONE);
            }
        });

        // Any edit first hides the clear icon in onTextChanged and then shows it in
        // afterTextChanged, so it ends up visible even when the text becomes empty.
        answer_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                close.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                close.setVisibility(View.VISIBLE);
                String str = answer_edit.getText().toString();
                // A new search replaces list_cards with its first page. Clearing the field also
                // lands here with an empty string, so the list then holds the lookupzhongwen
                // result for "" while later scrolling pages through lookup().
                list_cards = BaseData.getInstance().lookupzhongwen(str, 1);
                totalMatches = BaseData.getInstance().lookupzhongwen(str, 0).size();
                // Decodes the answers in place, the same way jiemi() does, before the adapter
                // renders them.
                for (int i = 0; i < list_cards.size(); i++) {
                    list_cards.get(i).setAnswer(
                            JieMi.show(list_cards.get(i).getAnswer()));
                }
                adpter.notifyDataSetChanged();
            }
        });

        list.setAdapter(adpter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row is the second-to-last one: with 20 rows, a last
                // visible index of 18 gives 18 + 2 = 20.
                int lastitemid = list.getLastVisiblePosition();
                if ((lastitemid + 2 == totalItemCount) && (totalItemCount > 0)) {
                    if (answer_edit.getText().toString().trim().equals("")) {
                        int currentpage;
                        // Rounds the row count up to whole pages: 20 rows give 1, so page 2 is
                        // fetched; 25 rows give 2, so page 3 is fetched.
                        int i = totalItemCount % everyNum == 0 ? totalItemCount
                                / everyNum : totalItemCount / everyNum + 1;
                        // i is the last page shown; the next one is asked for.
                        currentpage = i + 1;
                        i++;
                        // loadfinish is set back to true only by addNews, and only when the list
                        // has a footer view.
                        loadfinish = false;
                        moreCards = BaseData.getInstance().lookup(currentpage);
                        jiemi(moreCards);
                        if (!moreCards.isEmpty()) { // past the last row: nothing to add, the list stays put
                            addNews(moreCards);
                        }
                    } else {
                        // Example: 20 rows shown and 45 matches give i = 1 and 20 < 45, so search
                        // page 2 is appended; at 40 rows, 40 < 45 still fetches page 3, and at 60
                        // rows nothing more is asked for.
                        int i = totalItemCount % everyNum == 0 ? totalItemCount
                                / everyNum : totalItemCount / everyNum + 1;
                        // More search pages are asked for while fewer than all matches are
                        // shown; i is the last page shown.
                        if (i * everyNum < totalMatches) {
                            moreCards = BaseData.getInstance().lookupzhongwen(
                                    answer_edit.getText().toString(), i + 1);
                            jiemi(moreCards);
                            addNews(moreCards);
                        }
                    }
                }
            }
        });
    }

    /**
     * Appends to the very list the adapter reads, then refreshes; the added rows must already be
     * decoded.
     */
    public void addNews(List<Cards_model> add_list) {
        list_cards.addAll(add_list);
        adpter.notifyDataSetChanged();
        if (list.getFooterViewsCount() > 0) {
            loadfinish = true;
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answer_back:
                finish();
                break;
            case R.id.myquestion_sumbit:
                Intent intent = new Intent(DordaLioAnswerActivity.this,
                        PublishedActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void loadFirstPage() {
        list_cards = new ArrayList<Cards_model>();
        // totalpage is the page-0 result size divided by 20 with integer division, so 45 rows give
        // 2.
        totalpage = BaseData.getInstance().lookup(0).size() / everyNum;
        list_cards = BaseData.getInstance().lookup(1);
        jiemi(list_cards);
    }

    /**
     * Replaces each card's answer with JieMi.show of it, changing the models in place; every query
     * result in this activity goes through here or the equivalent loop in the watcher once before
     * it is shown.
     */
    public void jiemi(List<Cards_model> jiemi_list) {
        for (int i = 0; i < jiemi_list.size(); i++) {
            jiemi_list.get(i).setAnswer(
                    JieMi.show(jiemi_list.get(i).getAnswer()));
        }
    }

    /**
     * Reads list_cards at call time and keeps no copy of its own, so it follows whatever list that
     * field points to.
     */
    public class Main_Answer_List_Adpter extends BaseAdapter {
        public TextView text_wen;
        public TextView text_da;
        public Boolean flag = false;

        @Override
        public int getCount() {
            return list_cards.size();
        }

        @Override
        public Object getItem(int postion) {
            return list_cards.get(postion);
        }

        @Override
        public long getItemId(int postion) {
            return postion;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            flag = true;
            View view = convertView;
            // A row is inflated only when no recycled view is offered; its text views are looked
            // up again on every call and stored in the shared fields text_wen and text_da, which
            // end up holding only the last row bound.
            if (view == null) {
                view = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.dordalio_answer_listview_item, null);
            }
            text_wen = (TextView) view.findViewById(R.id.answer_list_textwen);
            text_da = (TextView) view.findViewById(R.id.answer_list_textda);

            // Prefixes the question and the decoded answer with their labels.
            text_wen.setText("问:" + list_cards.get(position).getQuestion());
            text_da.setText("答:" + list_cards.get(position).getAnswer());

            return view;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only reached when the activity handles the configuration change itself; the clear icon
        // is shown exactly when the trimmed text is non-empty.
        if ("".equals(answer_edit.getText().toString().trim())) {
            close.setVisibility(View.GONE);
        } else {
            close.setVisibility(View.VISIBLE);
        }
    }

}
