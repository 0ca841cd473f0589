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
     * Most fields take arguments with other names: agreement from userAgreement, version from tag,
     * message from pushIcon, camera from mute, includes from headerSetting, clear from cache,
     * privacy from about, txtBtnOne from logout, update from switchMode.
     */
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull public final SettingItem account;

    @NonNull public final SettingItem agreement;

    @NonNull public final ConstraintLayout container;

    @NonNull public final TextView version;

    @NonNull public final SettingItem message;

    @NonNull public final ImageView camera;

    /**
     * includes is a UserHeaderBinding, so its views are reached as includes.avatar.
     */
    @NonNull public final UserHeaderBinding includes;

    @NonNull public final SettingItem languageItem;

    @NonNull public final SettingItem clear;

    @NonNull public final SettingItem privacy;

    @NonNull public final TextView txtBtnOne;

    @NonNull public final SettingItem update;

    @NonNull public final TextView nickName;

    @NonNull public final TextView txtDetailTitle;

    /**
     * Nine SettingItem arguments share this list, and order alone binds each one. A swap still
     * compiles.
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
        this.account = account;
        this.agreement = userAgreement;
        this.container = container;
        this.version = tag;
        this.message = pushIcon;
        this.camera = mute;
        this.includes = headerSetting;
        this.languageItem = language;
        this.clear = cache;
        this.privacy = about;
        this.txtBtnOne = logout;
        this.update = switchMode;
        this.nickName = nickName;
        this.txtDetailTitle = detailTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
