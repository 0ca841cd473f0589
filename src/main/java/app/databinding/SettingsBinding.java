/*
 * Binds a settings screen. The constructor takes a ConstraintLayout root, a run of SettingItem
 * rows, containers, text views and a nested UserHeaderBinding, and stores them under field names
 * that differ from most parameter names. getRoot returns the root, and the fields are set only in
 * the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tallerex.kepai.customviews.SettingItem;

/**
 * ViewBinding implementation.
 */
public final class SettingsBinding implements ViewBinding {

    /**
     * Most fields take arguments with other names: itemPrivacy from userAgreement, versionText from
     * tag, itemNotify from pushIcon, arrow from mute, profileHeader from headerSetting, itemCache
     * from cache, itemAbout from about, bioText from logout, itemFeedback from switchMode.
     */
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull public final SettingItem itemAccount;

    @NonNull public final SettingItem itemPrivacy;

    @NonNull public final ConstraintLayout profileContainer;

    @NonNull public final TextView versionText;

    @NonNull public final SettingItem itemNotify;

    @NonNull public final ImageView arrow;

    /**
     * profileHeader is a UserHeaderBinding, so its views are reached as profileHeader.avatar.
     */
    @NonNull public final UserHeaderBinding profileHeader;

    @NonNull public final SettingItem itemLanguage;

    @NonNull public final SettingItem itemCache;

    @NonNull public final SettingItem itemAbout;

    @NonNull public final TextView bioText;

    @NonNull public final SettingItem itemFeedback;

    @NonNull public final TextView nicknameText;

    @NonNull public final TextView logoutText;

    /**
     * Seven parameters are SettingItem and five are TextView, so a swap within a type compiles but
     * moves a row into the wrong field; swapping cache and about, for example, would make
     * itemCache the about row. The logout parameter goes to bioText, while logoutText is filled
     * from detailTitle.
     */
    public SettingsBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull SettingItem account, @NonNull ConstraintLayout agreementContainer,
            @NonNull SettingItem userAgreement, @NonNull ConstraintLayout container,
            @NonNull CardView userJoinIcon, @NonNull TextView tag, @NonNull SettingItem pushIcon,
            @NonNull ImageView mute, @NonNull UserHeaderBinding headerSetting,
            @NonNull SettingItem language, @NonNull SettingItem cache,
            @NonNull SettingItem about, @NonNull TextView logout, @NonNull SettingItem switchMode,
            @NonNull TextView welcome, @NonNull TextView nickName, @NonNull TextView detailTitle) {
        this.rootView = rootView;
        this.itemAccount = account;
        this.itemPrivacy = userAgreement;
        // profileContainer is filled from container, not from agreementContainer.
        this.profileContainer = container;
        this.versionText = tag;
        this.itemNotify = pushIcon;
        this.arrow = mute;
        this.profileHeader = headerSetting;
        this.itemLanguage = language;
        this.itemCache = cache;
        this.itemAbout = about;
        this.bioText = logout;
        this.itemFeedback = switchMode;
        this.nicknameText = nickName;
        this.logoutText = detailTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
