/*
 * Search entry screen. It loads suggested searches from the server into a tag group and lets the
 * user type a keyword or tap a tag. In normal mode a tag opens that book's details and a keyword
 * opens SearchResult. In booklist mode (action extra ACTION_SHUDAN), both a tag and a keyword go
 * to SearchResult with the ids already in the booklist, started with request code 12. The result
 * of that request is passed straight back to this screen's caller. Three buttons open post lists
 * and one reloads the suggestions.
 */
package com.welvivia.xiashu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.resp.SearchwinResp;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.tag_group)
    TagContainerLayout tagGroup;
    @BindView(R.id.kwInput)
    EditText kwInput;

    /**
     * Entries are kept in the same order as tags, so the index a tag click reports selects its
     * entry here.
     */
    List<SearchwinResp> list;
    String[] tags;
    //书单中，搜索的排除去已经添加的书
    List<String> ids;
    /**
     * Stays empty unless the caller passes an action extra, which selects normal mode.
     */
    String action = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        ids = new ArrayList<>();
        if (bundle != null) {
            //书单操作，action为ACTION_SHUDAN
            action = bundle.getString("action", "");
            //书单中已有的书
            ids.addAll(JSON.parseArray(bundle.getString("ids", "[]"), String.class));
        }

        // ButterKnife.bind must follow setContentView because the binding looks views up in the
        // window, and initView relies on those bound fields.
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        list = new ArrayList<>();
        tagGroup.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int i, String s) {
                // In booklist mode the tag's name is used as a search keyword instead of opening
                // the book, so the chosen book comes back through onActivityResult.
                if ("ACTION_SHUDAN".equals(action)) {
                    Intent intent = new Intent(SearchActivity.this, SearchResult.class);
                    intent.putExtra("kw", list.get(i).name);
                    intent.putExtra("ids", JSON.toJSONString(ids));
                    intent.putExtra("action", action);
                    startActivityForResult(intent, 12);
                } else {
                    Intent intent = new Intent(SearchActivity.this, BookDetailActivity.class);
                    intent.putExtra("bookId", list.get(i).id);
                    intent.putExtra("lastTime", list.get(i).time);
                    startActivity(intent);
                }
            }

            @Override
            public void onSelectedTagDrag(int i, String s) {

            }

            @Override
            public void onTagCrossClick(int i) {

            }

            @Override
            public void onTagLongClick(int i, String s) {

            }
        });
        // The keyboard's search key behaves like the search button; returning true consumes that
        // action, and other editor actions fall through.
        kwInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                toSearch();
                return true;
            }
            return false;
        });
        getData();
    }

    /**
     * All five buttons share this handler, which tells them apart by view id; each post-list
     * button passes its own fixed title and section id to PostListActivity.
     */
    @OnClick({R.id.searchBtn, R.id.toShuhuang, R.id.toNvpin, R.id.toNanpin,R.id.refreshBtn})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.searchBtn:
                toSearch();
                break;
            case R.id.toShuhuang:
                Intent shuhuangIntent = new Intent(this, PostListActivity.class);
                shuhuangIntent.putExtra("title", "书荒求助");
                shuhuangIntent.putExtra("id", "4");
                startActivity(shuhuangIntent);
                break;
            case R.id.toNvpin:
                Intent nvpinIntent = new Intent(this, PostListActivity.class);
                nvpinIntent.putExtra("title", "女频推荐");
                nvpinIntent.putExtra("id", "3");
                startActivity(nvpinIntent);
                break;
            case R.id.toNanpin:
                Intent nanpinIntent = new Intent(this, PostListActivity.class);
                nanpinIntent.putExtra("title", "男频推荐");
                nanpinIntent.putExtra("id", "2");
                startActivity(nanpinIntent);
                break;
            case R.id.refreshBtn:
                getData();
                break;
        }

    }

    public void toSearch() {
        String kw = kwInput.getText().toString().trim();
        // The keyword is trimmed first, so input made only of spaces also shows the prompt.
        if ("".equals(kw)) {
            ToastUtils.show("请输入搜索内容");
            return;
        }

        Intent intent = new Intent(SearchActivity.this, SearchResult.class);
        intent.putExtra("kw", kw);
        if ("ACTION_SHUDAN".equals(action)) {
            intent.putExtra("action", action);
            // The ids are serialised again as JSON so that SearchResult can refuse books already
            // in the booklist.
            intent.putExtra("ids", JSON.toJSONString(ids));
            startActivityForResult(intent, 12);
        } else {
            startActivity(intent);
        }

    }

    public void getData() {
        // onError is empty, so a failed load keeps the tags already shown.
        Api.getInstance().getSearchwin(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(String data) {
                // On success the list is replaced from the "newsou" array, and tags is rebuilt in
                // parallel; for example, two entries give tags [name0, name1].
                list.clear();
                JSONObject jsonObject = JSON.parseObject(data);
                list.addAll(jsonObject.getJSONArray("newsou").toJavaList(SearchwinResp.class));
                tags = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    tags[i] = list.get(i).name;
                }
                tagGroup.setTags(tags);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 12 is used by both tag clicks and typed searches. Whatever SearchResult
        // returns, a picked book or a cancel, is forwarded unchanged to this screen's caller, and
        // this screen closes.
        if (requestCode == 12) {
            setResult(resultCode,data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
