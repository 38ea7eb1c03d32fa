/*
 * Binds the opinion form's views: after the base class binds its own, the constructor finds the
 * two edit texts and the submit button by id and stores them in OpinionActivity's package-private
 * fields, failing with the quoted field name if a view is missing.
 */
package com.ellelin.test.module.me;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.ellelin.test.R;
import com.ellelin.test.base.view.BaseTitleActivity_ViewBinding;

public class OpinionActivity_ViewBinding<T extends OpinionActivity> extends BaseTitleActivity_ViewBinding<T> {
    @UiThread
    public OpinionActivity_ViewBinding(T target, View source) {
        super(target, source);
        target.edtOpinion = Utils.findRequiredViewAsType(source, R.id.edt_opinion, "field 'edtOpinion'", EditText.class);
        target.edtContact = Utils.findRequiredViewAsType(source, R.id.edt_contact, "field 'edtContact'", EditText.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    }
}
