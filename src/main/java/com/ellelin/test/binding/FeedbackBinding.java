/*
 * Abstract binding for a feedback form that exposes the submit button, the contact and opinion
 * inputs, and their title labels as public final fields, which the generated subclass supplies
 * from the views it locates.
 */
package com.ellelin.test.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public abstract class FeedbackBinding extends ViewDataBinding {
    @NonNull
    public final Button btnSubmit;
    @NonNull
    public final EditText edtContact;
    @NonNull
    public final EditText edtOpinion;
    @NonNull
    public final TextView tvContactTitle;
    @NonNull
    public final TextView tvOpinionTitle;

    /**
     * _localFieldCount is forwarded to ViewDataBinding; the five views are stored as given.
     */
    protected FeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btnSubmit
        , EditText edtContact
        , EditText edtOpinion
        , TextView tvContactTitle
        , TextView tvOpinionTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSubmit = btnSubmit;
        this.edtContact = edtContact;
        this.edtOpinion = edtOpinion;
        this.tvContactTitle = tvContactTitle;
        this.tvOpinionTitle = tvOpinionTitle;
    }
}
