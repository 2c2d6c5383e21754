/*
 * Preference row whose view is inflated from hmm_copyright_layout; binding adds nothing beyond the
 * base class.
 */
package com.sohu.inputmethod.settings.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.inputmethod.sogou.zui.R;

/**
 * 手写设置页面 版权信息
 */
public class HandWritingCopyRight extends Preference{
	
	private View copyrightView;
	
    @SuppressLint("Recycle")
	public HandWritingCopyRight(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public HandWritingCopyRight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		super.onCreateView(parent);
		copyrightView = LayoutInflater.from(getContext()).inflate(R.layout.hmm_copyright_layout, parent, false);
		return copyrightView;
	}
    
    

}
