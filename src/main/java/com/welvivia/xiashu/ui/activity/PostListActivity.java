/*
 * Shows one board's post list by putting a ShequPostFragment into the base fragment layout, and
 * adds a publish-post button to the action-menu area. onCreate reads title and board id from the
 * intent extras before it calls initView, which uses both. The publish button reads id when tapped
 * and passes it to PublishPostActivity.
 */
package com.welvivia.xiashu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.ui.fragmet.ShequPostFragment;

public class PostListActivity extends BaseActivity {
    /**
     * Relies on title and id already being read from the extras; replace swaps out any fragment
     * already in the frame.
     */
    public void initView() {
        setActionBarTitle(title);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ShequPostFragment shequFragment = ShequPostFragment.newInstance(id);
        fragmentTransaction.replace(R.id.frameLayout,shequFragment);
        fragmentTransaction.commit();
    }
    MaterialButton fatie;
    FrameLayout frameLayout;
    View actionView;
    String title="";
    String id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment_activity);
        ButterKnife.bind(this);
        frameLayout=findViewById(R.id.actionMenuLayout);
        actionView=getLayoutInflater().inflate(R.layout.view_action_fatie,null);
        fatie=actionView.findViewById(R.id.actionPublishPost);
        // The listener reads the id field at tap time, so it sees the value loaded further down in
        // onCreate.
        fatie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PostListActivity.this,PublishPostActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
        frameLayout.addView(actionView);
        Bundle bundle=getIntent().getExtras();
        // With no extras, or a missing key, title and id stay empty strings.
        if(bundle!=null){
            title=bundle.getString("title","");
            id=bundle.getString("id","");
        }
        // Must come after the extras are read, or the title and the fragment would get empty
        // values.
        initView();
    }
}
