/*
 * Builds a vertical, centred view that shows an account's avatar above its detail text. It starts
 * an avatar download only when the account has a non-empty avatar URL; otherwise the system
 * placeholder icon stays. The download's listener is given this view and reaches the image through
 * the static getImageView.
 */
package com.evrovan.passportsdk.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.passportsdk.network.AccountInfoHolder;
import com.evrovan.passportsdk.network.BitmapLoadTask;
import com.evrovan.passportsdk.network.DynasticUserImageListener;

/**
 * One stored account on the single-sign-on screen: its avatar (loaded from the account's avatar
 * URL) above its name.
 */
public class PassportDynasticUserView extends LinearLayout {

    private final AccountInfoHolder userInfo;
    private final ImageView frontIv;

    public PassportDynasticUserView(Context context, AccountInfoHolder userInfo) {
        super(context);
        this.userInfo = userInfo;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        frontIv = new ImageView(context);
        // Placeholder shown until a downloaded avatar replaces it, and kept for good when there is
        // no URL.
        frontIv.setImageResource(android.R.drawable.sym_def_app_icon);
        addView(frontIv);
        TextView name = new TextView(context);
        name.setText(userInfo.detail);
        addView(name);
        if (userInfo.avatarUrl != null && userInfo.avatarUrl.length() > 0) {
            // The account's userId is passed as the task's tag.
            new BitmapLoadTask(userInfo.avatarUrl, new DynasticUserImageListener(this), userInfo.userId).execute();
        }
    }

    public ImageView getFrontIv() {
        return frontIv;
    }

    public AccountInfoHolder getUserInfoEntity() {
        return userInfo;
    }

    public static ImageView getImageView(PassportDynasticUserView view) {
        return view.frontIv;
    }
}
