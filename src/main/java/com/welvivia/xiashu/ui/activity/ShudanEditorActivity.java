/*
 * Lets the user create a new book list or edit an existing one, made of a name, an intro, a set of
 * novels and one novel chosen as the cover. When started with a "shudanId" extra, it loads that
 * list from the server and fills in the fields. Novels are added by starting the search or shelf
 * screen for a result. The publish button validates the input and then sends an edit request or an
 * add request, depending on whether shudanId is empty. The list field is shared with the adapter,
 * so each change to it is followed by a notify call, and the adapter's coverIdx marks which row is
 * the cover.
 */
package com.welvivia.xiashu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.resp.ShudanDetailResp;
import com.welvivia.xiashu.model.resp.ShudanNovel;
import com.welvivia.xiashu.ui.adapter.ShudanNovelAdapter;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class ShudanEditorActivity extends BaseActivity {
    /**
     * These request codes let onActivityResult tell a single novel picked on the search screen
     * apart from a list of novels returned by the shelf screen.
     */
    public final static int REQ_SHUJIA = 11;
    public final static int REQ_SHUKU = 12;
    /**
     * Sent as the "action" extra to SearchActivity so that the pick is marked as being for a book
     * list.
     */
    public static final String ACTION_SHUDAN = "ACTION_SHUDAN";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.shudanName)
    EditText shudanName;
    @BindView(R.id.shudanDesc)
    EditText shudanDesc;

    ShudanNovelAdapter mAdapter;
    List<ShudanNovel> list;
    /**
     * Empty means a new list. Any other value changes the title, triggers getData and makes
     * publish call editBookList instead of addBookList.
     */
    String shudanId = "";
    /**
     * Seconds since the epoch at construction, as a string, so 12345678 ms gives "12345"; it is
     * sent with the detail request.
     */
    String lasttime = String.valueOf(System.currentTimeMillis()/1000);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getIntent().getExtras();
        if(bundle !=null ){
            // Read before setContentView and initView, because initView picks the title and
            // decides whether to load data from this id.
            shudanId = bundle.getString("shudanId","");
        }
        setContentView(R.layout.activity_shudan_editor);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        if(!"".equals(shudanId)){
            setActionBarTitle("修改书单");
        }else {
            setActionBarTitle("创建书单");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        // The adapter holds this same list instance, so every change made to list here has to be
        // announced to it.
        mAdapter = new ShudanNovelAdapter(this,list);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ToastUtils.show("设定《" + list.get(position).getTitle()+"》为书单封面");
            // Setting coverIdx and redrawing every row moves the cover mark to the tapped novel,
            // and publish later reads the cover id from this index.
            mAdapter.coverIdx = position;
            mAdapter.notifyDataSetChanged();
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if(view.getId() == R.id.novelDel){
                // A trace of the steps below with four novels and the cover at row 2: deleting row
                // 0 moves coverIdx to 1, still on the same book; deleting row 2 keeps coverIdx at
                // 2, which is the book that slid up; if instead the cover is on the last row 3,
                // deleting it drops coverIdx to 2.
                boolean coverGone = position == mAdapter.coverIdx;
                adapter.notifyItemRemoved(position);
                list.remove(position);
                // The cover stays on its book when a row above it goes.
                if(position < mAdapter.coverIdx || mAdapter.coverIdx >= list.size()){
                    // Math.max keeps coverIdx at 0 when the list empties, so it never goes
                    // negative.
                    mAdapter.coverIdx = Math.max(0, mAdapter.coverIdx - 1);
                }
                // When the cover itself goes, the book now at coverIdx is the cover and shows its tag.
                if(coverGone && list.size() > 0){
                    mAdapter.notifyItemChanged(mAdapter.coverIdx);
                }
            }
        });
        // Only an existing list has server data to load; a new list starts empty.
        if(!"".equals(shudanId)) getData();
    }
    public void getData(){
        Api.getInstance().getShudanbooklist(shudanId, lasttime, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                ShudanDetailResp data = JSON.parseObject(response,ShudanDetailResp.class);
                shudanName.setText(data.getTitle());
                shudanDesc.setText(data.getIntro());
                List<ShudanNovel> newlist = data.getBooklist();
                // Picks the first row whose id equals the cover id; if none matches, coverIdx
                // keeps its previous value.
                for(int i=0 ; i < newlist.size() ; i++){
                    if(data.getCoverid().equals(newlist.get(i).getId())) {
                        mAdapter.coverIdx = i;
                        break;
                    }
                }
                // Clearing and refilling the same list object, instead of assigning a new one,
                // keeps the adapter pointing at the shown data.
                list.clear();
                list.addAll(newlist);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    @OnClick({R.id.fromShujia,R.id.fromShuku,R.id.actionPublish})
    public void onclick(View v){
        switch (v.getId()){
            case R.id.fromShuku:
                Intent search = new Intent(this,SearchActivity.class);
                search.putExtra("action",ACTION_SHUDAN);
                // The ids of the novels already in the list are sent as a JSON array string.
                search.putExtra("ids",JSON.toJSONString(getNovelIds()));
                startActivityForResult(search,REQ_SHUKU);
                break;
            case R.id.fromShujia:
                Intent intent = new Intent(this,ShujiaActivity.class);
                intent.putExtra("ids",JSON.toJSONString(getNovelIds()));
                startActivityForResult(intent,REQ_SHUJIA);
                break;
            case R.id.actionPublish:
                // The checks run in the order name, intro, novels; the first one that fails shows
                // a toast and returns before any request is sent.
                String nameStr = shudanName.getText().toString().trim();
                if("".equals(nameStr)){
                    ToastUtils.show("请输入书单名称");
                    return;
                }
                String intro = shudanDesc.getText().toString().trim();
                if("".equals(intro)){
                    ToastUtils.show("请输入书单介绍");
                    return;
                }
                if(list.size() == 0){
                    ToastUtils.show("请添加小说");
                    return;
                }
                // The cover is sent as the id of the novel at the adapter's coverIdx.
                String cover = list.get(mAdapter.coverIdx).getId();
                if(!"".equals(shudanId)){
                    Api.getInstance().editBookList(shudanId,nameStr,intro,cover,list, new SimpleCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            JSONObject json = JSON.parseObject(response);
                            // The activity closes only when the status is 1, but the server's msg
                            // is shown as a toast either way.
                            if(json.getIntValue("status") == 1){
                                finish();
                            }
                            ToastUtils.show(json.getString("msg"));
                        }

                        @Override
                        public void onError(ApiException e) {

                        }
                    });
                }else {
                    Api.getInstance().addBookList(nameStr,intro,cover,list, new SimpleCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            JSONObject json = JSON.parseObject(response);
                            if(json.getIntValue("status") == 1){
                                finish();
                            }
                            ToastUtils.show(json.getString("msg"));
                        }

                        @Override
                        public void onError(ApiException e) {

                        }
                    });
                }
                break;
        }
    }

    /**
     * Collects the id of each novel in list order; an empty list gives an empty result.
     */
    protected List<String> getNovelIds(){
        List<String> ids = new ArrayList<>();
        for(int i = 0; i < list.size(); i++){
            ids.add(list.get(i).getId());
        }
        return ids;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches act only on RESULT_OK, so a cancelled pick leaves the list unchanged.
        if(requestCode == REQ_SHUKU){
            if(resultCode == RESULT_OK){
                Bundle bundle = data.getExtras();
                // Builds one novel from the single book's extras, using an empty string for any
                // missing key, and appends it at the end so that only the new row is announced.
                ShudanNovel item = new ShudanNovel();
                item.setId(bundle.getString("bookId",""));
                item.setTitle(bundle.getString("bookName",""));
                item.setCover(bundle.getString("bookCover",""));
                item.setAuthor(bundle.getString("bookAuthor",""));
                item.setLastchapter(bundle.getString("lastChapter",""));
                list.add(item);
                mAdapter.notifyItemInserted(list.size()-1);
            }
        }else if(requestCode == REQ_SHUJIA){
            if(resultCode == RESULT_OK){
                Bundle bundle = data.getExtras();
                String jsonStr = bundle.getString("novelList");
                // The shelf returns a JSON array of novels under "novelList", and all of them are
                // appended after the existing rows.
                list.addAll(JSON.parseArray(jsonStr,ShudanNovel.class));
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
