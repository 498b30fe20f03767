/*
 * Builds the "我的" screen from the user data Api keeps. setUserData runs on every onResume; it
 * fills the avatar and nickname and shows or hides each menu item according to itemLogin. itemTap
 * handles every tap; it judges login by a nonzero Api UID, while setUserData checks for a saved
 * UserInfo with an id. An avatar change runs through startActivityForResult with CODE_ALBUM, then
 * onActivityResult turns the returned Uri into a file path, and uploadAvatar scales, encodes and
 * sends the image. Logout and a successful upload both refresh this screen at once and post a
 * BaseEvent.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.event.BaseEvent;
import com.welvivia.xiashu.event.NavigationPage;
import com.welvivia.xiashu.event.SwitchNavigationEvent;
import com.welvivia.xiashu.event.SwitchPageEvent;
import com.welvivia.xiashu.event.SwitchTabEvent;
import com.welvivia.xiashu.model.bean.UserInfo;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.remote.MySimpleCallBack;
import com.welvivia.xiashu.model.resp.SaveAvatarResp;
import com.welvivia.xiashu.ui.activity.BangzhuActivity;
import com.welvivia.xiashu.ui.activity.GuanyuActivity;
import com.welvivia.xiashu.ui.activity.LoginActivity;
import com.welvivia.xiashu.ui.activity.MianzeActivity;
import com.welvivia.xiashu.ui.activity.MyShudanActivity;
import com.welvivia.xiashu.ui.activity.QiandaoActivity;
import com.welvivia.xiashu.ui.activity.RegisterActivity;
import com.welvivia.xiashu.ui.activity.UserInfoActivity;
import com.welvivia.xiashu.ui.activity.ZujiActivity;
import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.utils.ToastUtils;
import com.welvivia.xiashu.utils.getPhotoFromPhotoAlbum;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The "我的" tab: the user's avatar and name, and the account menu. Logged out it offers login and
 * register; logged in, the profile, book lists, sign-in, footprints and logout. A tap on the
 * avatar uploads a new one from the photo album.
 */
public class PersonalFragment extends BaseFragment {
    /**
     * Request code that onActivityResult matches to recognise the album pick.
     */
    static final int CODE_ALBUM = 1;
    /**
     * Longest side, in px, of the avatar sent to the server.
     */
    static final int AVATAR_SIZE = 300;

    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.nickname)
    TextView nickname;
    /**
     * In this order: login, reg, info, shujia, history, shudan, qiandao, zuji, logout, bangzhu,
     * guanyu, mianze.
     */
    @BindViews({R.id.item_login, R.id.item_reg, R.id.item_info, R.id.item_shujia, R.id.item_history, R.id.item_shudan,
            R.id.item_qiandao, R.id.item_zuji, R.id.item_logout, R.id.item_bangzhu, R.id.item_guanyu, R.id.item_mianze})
    List<LinearLayout> itemLayoutList;

    /**
     * Per item of itemLayoutList: 1 shown only when logged in, -1 only when logged out, 0 always.
     */
    static final int[] itemLogin = {-1, -1, 1, 0, 0, 1, 1, 1, 1, 0, 0, 0};

    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nav_fragment_personal, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from login, register, profile or logout: show the account as it is now.
        setUserData();
    }

    public void setUserData() {
        UserInfo userInfo = Api.getInstance().getSpUserInfo();
        // A saved UserInfo whose id is null counts as logged out, the same as no UserInfo at all.
        boolean login = userInfo != null && userInfo.id != null;
        if (login) {
            // Glide.with(this) ties the image load to this fragment's lifecycle.
            Glide.with(this).load(userInfo.avatar).apply(App.glide_options_myavatar).into(avatar);
            // Example: nickname "abc" with id "123" shows "abc [ID: 123]".
            nickname.setText(String.format("%s [ID: %s]", userInfo.nickname, userInfo.id));
        } else {
            avatar.setImageResource(R.mipmap.user_avatar);
            nickname.setText("点击登录");
        }
        // Index i of itemLayoutList is read against itemLogin[i], so both must keep the same order
        // and length.
        for (int i = 0; i < itemLayoutList.size(); i++) {
            // Example: login (-1) gives (false)==login, so it is shown only when logged out; info
            // (1) gives true==login, so it is shown only when logged in; shujia (0) is always
            // shown.
            boolean shown = itemLogin[i] == 0 || (itemLogin[i] == 1) == login;
            itemLayoutList.get(i).setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick({R.id.avatar, R.id.item_login, R.id.item_reg, R.id.item_info, R.id.item_shujia, R.id.item_history,
            R.id.item_qiandao, R.id.item_zuji, R.id.item_logout, R.id.item_bangzhu, R.id.item_guanyu, R.id.item_mianze,
            R.id.item_shudan})
    public void itemTap(View view) {
        int id = view.getId();
        // This uses getUID() != 0, not the saved-UserInfo check in setUserData.
        boolean login = Api.getInstance().getUID() != 0;
        if (id == R.id.avatar) {
            if (login) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, CODE_ALBUM);
            } else {
                // Logged out, the avatar acts as a login entry, in line with the "点击登录" text.
                startActivity(new Intent(getContext(), LoginActivity.class));
            }
        } else if (id == R.id.item_login) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else if (id == R.id.item_reg) {
            startActivity(new Intent(getContext(), RegisterActivity.class));
        } else if (id == R.id.item_shujia || id == R.id.item_history) {
            // The shelf tab: page 0 history, page 1 shelf.
            int page = id == R.id.item_shujia ? 1 : 0;
            // Posted in this order: a navigation switch to 0, then the SHUJIA tab event, then the
            // SHUJIA page event with the same page, so the shelf tab opens on history or shelf.
            EventBus.getDefault().post(new SwitchNavigationEvent(0));
            EventBus.getDefault().post(new SwitchTabEvent(NavigationPage.SHUJIA, page));
            EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHUJIA, page));
        } else if (id == R.id.item_bangzhu) {
            // Help, about and disclaimer are reached before the login check, so they open without
            // an account.
            startActivity(new Intent(getContext(), BangzhuActivity.class));
        } else if (id == R.id.item_guanyu) {
            startActivity(new Intent(getContext(), GuanyuActivity.class));
        } else if (id == R.id.item_mianze) {
            startActivity(new Intent(getContext(), MianzeActivity.class));
        } else if (!login) {
            // The remaining items are the user's own.
            ToastUtils.show("请先登录");
        } else if (id == R.id.item_info) {
            // From here on login is already established by the !login branch above.
            startActivity(new Intent(getContext(), UserInfoActivity.class));
        } else if (id == R.id.item_shudan) {
            startActivity(new Intent(getContext(), MyShudanActivity.class));
        } else if (id == R.id.item_qiandao) {
            startActivity(new Intent(getContext(), QiandaoActivity.class));
        } else if (id == R.id.item_zuji) {
            startActivity(new Intent(getContext(), ZujiActivity.class));
        } else if (id == R.id.item_logout) {
            // Logout asks for confirmation first; only the positive button calls logout, and the
            // negative button just closes the dialog.
            new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("确定退出登录？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> logout())
                    .show();
        }
    }

    public void logout() {
        // The saved user is removed before setUserData, so the screen switches to the logged-out
        // menu at once instead of waiting for onResume.
        Api.getInstance().removeSpUserInfo();
        setUserData();
        // Posted after local state is cleared, so anything that reloads user info on this event
        // sees the user logged out.
        EventBus.getDefault().post(new BaseEvent("重新加载用户信息"));
        ToastUtils.show("已退出登录");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick fails the result check, and null data or a null Uri gives nothing to
        // read.
        if (requestCode == CODE_ALBUM && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            String path = getPhotoFromPhotoAlbum.getRealPathFromUri(getContext(), data.getData());
            // A Uri that cannot be resolved to a path is dropped without a message.
            if (path != null) {
                uploadAvatar(path);
            }
        }
    }

    /**
     * Sends the picture, scaled down to AVATAR_SIZE and as JPEG in base64, as the new avatar; on
     * success the saved user gets the avatar's URL and the avatar is shown anew everywhere.
     */
    public void uploadAvatar(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass: with inJustDecodeBounds set, decodeFile only fills outWidth and outHeight
        // and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: 4000x3000 gives 4000/300 = 13, though the decoder may round this down to a
        // power of two, so the result can exceed 300 px. An image of 250 px gives 0, which max
        // raises to 1 (full size).
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / AVATAR_SIZE);
        // Second pass: decodes the pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Null when the file can't be decoded, for example when it is not an image.
        if (bitmap == null) {
            ToastUtils.show("图片读取失败");
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // Quality 80 JPEG. NO_WRAP keeps the base64 text on one line with no line breaks.
        String data = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        Api.getInstance().saveAvatar(data, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                SaveAvatarResp resp = JSON.parseObject(s, SaveAvatarResp.class);
                // An unparsable reply or one without savatar is reported as failure and changes
                // nothing.
                if (resp == null || resp.savatar == null) {
                    ToastUtils.show("头像设置失败");
                    return;
                }
                // Only status "1" updates the saved avatar; any other status just shows the
                // server's message.
                if ("1".equals(resp.savatar.status)) {
                    // The new URL and modification time are stored before setUserData, which reads
                    // the avatar from the saved user info.
                    Api.getInstance().updateAvatar(resp.savatar.avatar);
                    Api.getInstance().updateAvatarModifyTime();
                    // The reply can arrive after the fragment has left its activity; setUserData
                    // touches bound views and Glide.with(this), so it runs only while the fragment
                    // is added.
                    if (isAdded()) {
                        setUserData();
                    }
                    EventBus.getDefault().post(new BaseEvent("重新加载用户信息"));
                }
                // The server's msg is shown on success and failure alike.
                ToastUtils.show(resp.savatar.msg);
            }
        });
    }
}
