/*
 * Declares the binding for a settings layout that has no variables. It only exposes final
 * references to a login button and login text, a head image, three constraint layouts and three
 * image views. The implementing class passes the located views to the constructor, which stores
 * each one once.
 */
package com.ellelin.test.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ellelin.test.util.ImageViewPlus;

public abstract class SettingsBinding extends ViewDataBinding {

    // views
    @NonNull
    public final Button btnLogin;
    @NonNull
    public final ConstraintLayout clAboutMe;
    @NonNull
    public final ConstraintLayout clOpinion;
    @NonNull
    public final ConstraintLayout clUpdate;
    @NonNull
    public final ImageView ivAboutMe;
    @NonNull
    public final ImageViewPlus ivHeadImg;
    @NonNull
    public final ImageView ivOpinion;
    @NonNull
    public final ImageView ivUpdate;
    @NonNull
    public final TextView tvLogin;

    /**
     * Parameter order must match the field order. The three ImageView parameters share a type, so
     * mixing them up still compiles and assigns the wrong view.
     */
    protected SettingsBinding(Object bindingComponent, View root, int localFieldCount, Button btnLogin, ConstraintLayout clAboutMe, ConstraintLayout clOpinion, ConstraintLayout clUpdate, ImageView ivAboutMe, ImageViewPlus ivHeadImg, ImageView ivOpinion, ImageView ivUpdate, TextView tvLogin) {
        super(bindingComponent, root, localFieldCount);

        this.btnLogin = btnLogin;
        this.clAboutMe = clAboutMe;
        this.clOpinion = clOpinion;
        this.clUpdate = clUpdate;
        this.ivAboutMe = ivAboutMe;
        this.ivHeadImg = ivHeadImg;
        this.ivOpinion = ivOpinion;
        this.ivUpdate = ivUpdate;
        this.tvLogin = tvLogin;
    }

}
