/*
 * Emulates a radio group out of separate preference rows. The row whose key equals the shared
 * groupKey acts as the parent: each row, once attached to the activity, looks that parent up and
 * registers itself, and uncheckSiblings walks the parent's list. Checking a row switches its key
 * to groupKey for a moment, so every row writes its entryValue under one shared preference key,
 * and then restores its own key. At startup each row compares the value stored under groupKey with
 * its entryValue to decide whether it starts checked.
 */
package com.sohu.inputmethod.settings.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RadioButton;

import com.sohu.inputmethod.sogou.zui.R;

import java.util.ArrayList;
import java.util.List;

public class RadioGroupPreference extends Preference
{

	private boolean checked;
	private RadioButton radioButton;
	private List<RadioGroupPreference> children ;
	private Context context;
	private String groupKey;
	private String originalKey;
	private String entryValue;
	public RadioGroupPreference(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadioGroupPreference, 0, 0);
		CharSequence key = getKey();
		if(key != null)
		{
			originalKey = key.toString();
		}
		// Index 1 is the group key and index 0 the entry value. Either stays null when the
		// attribute is not set.
		groupKey = a.getText(1) != null ? a.getText(1).toString() : null;
		entryValue = a.getText(0) != null ? a.getText(0).toString() : null;
		if(TextUtils.isEmpty(originalKey) && !TextUtils.isEmpty(groupKey))
		{
			log("mKey is null");
		}
		a.recycle();
		log("groupKey:" + groupKey + "&entryValue:" + entryValue);
	}
	
	public RadioGroupPreference(Context context,AttributeSet attrs)
	{
		this(context,attrs,0);
		this.context = context;
		// The widget layout supplies the radio button that onBindView looks up by id.
		setWidgetLayoutResource(R.layout.preference_radiobutton);
		log("2 constructor");
		log("attrs:" + (attrs != null ? attrs.getAttributeCount() : 0));
	}	
	
	public RadioGroupPreference(Context context)
	{
		this(context,null);
	}
	
	@Override
	protected void onBindView(View view)
	{

		
		super.onBindView(view);
		ViewGroup layout = (ViewGroup)view;
		layout.setBackgroundColor(Color.WHITE);
		View rb = view.findViewById(R.id.ime_preference_radio_button);
		// Stored so that later setChecked calls can update the visible button; the field is null
		// until the row is bound.
		radioButton = (RadioButton)rb;
		if(rb != null && (rb instanceof Checkable))
		{
			log("onBindView radioButton");
			((Checkable)rb).setChecked(checked);
		}
		
	
	}
	
	
	@Override
	protected void onClick()
	{
	
		super.onClick();
		// Clicking a row that is already checked does nothing more, so a row is unchecked only
		// when another row gets checked.
		if(!isChecked())
		{
			setChecked(!isChecked());
		}
	}

	
	public void setChecked(boolean checked)
	{
		log("setChecked:" + checked);
		this.checked = checked;
		if(radioButton != null)
		{
			radioButton.setChecked(checked);
		}
		if(checked)
		{
			// The group shares one persisted value stored under the group key
			setKey(groupKey);
			persistString(entryValue);
			// Restoring originalKey straight after the write keeps the row identified by its own
			// key everywhere else.
			setKey(originalKey);
			
			notifyChanged();
			// Siblings are unchecked through setChecked(false), which does not persist, so only
			// the newly checked row writes to storage.
			uncheckSiblings();
		}
	}
	
	/**
	 * Shows the given state without storing it; checking still unchecks the siblings.
	 */
	public void setChecked2(boolean checked)
	{
		this.checked = checked;
		if(radioButton != null)
		{
			radioButton.setChecked(checked);
		}
		notifyChanged();
		if(checked)
		{
			uncheckSiblings();
		}
	}

	public boolean isChecked()
	{
		return checked;
	}
	
	/**
	 * The first call creates the list with the parent itself in front, so a parent P with rows A
	 * and B holds [P, A, B]; adding the same child twice lists it twice.
	 */
	public void addChild(RadioGroupPreference child)
	{
		if(children == null)
		{
			children = new ArrayList<RadioGroupPreference>();
			children.add(this);
		}
		children.add(child);
	}
	
	public List<RadioGroupPreference> getChildren()
	{
		return children;
	}
	
	private void uncheckSiblings()
	{
		// The cast expects the preference stored under groupKey to be a RadioGroupPreference.
		// Every list member other than this instance, the parent included, gets setChecked(false).
		RadioGroupPreference parent = (RadioGroupPreference)findPreferenceInHierarchy(groupKey);
		if(parent == null)
		{
			log("!!!!!!!!!!!!! Can NOT find any group preference" );
		}else
		{
			List<RadioGroupPreference> children = parent.getChildren();
			if(children == null)
			{
				log("!!!!!!!!!!!!! Can NOT find any group preference" );
			}else
			{
				for(int i = 0; i < children.size(); i++)
				{
					if(children.get(i) != this)
					{
						children.get(i).setChecked(false);
					}
				}
			}
		}
	}
	
	
	@Override 
	protected Object onGetDefaultValue(TypedArray a, int index) { 

		return a.getString(index);
	}
	
	
	@Override  
    protected void onSetInitialValue(boolean restorePersistedValue,  Object defaultValue) {  
		super.onSetInitialValue(restorePersistedValue, defaultValue);
		// Switching the key makes getPersistedString read the group's shared value. For example,
		// with "b" stored, the row whose entryValue is "b" becomes checked, writes "b" back and
		// unchecks the others.
		setKey(groupKey);
		log("restorePersistedValue: " + restorePersistedValue + ", defaultValue: " + defaultValue + ", mValue = " + entryValue + ", getPersistedString = " + getPersistedString(null));
        setChecked(entryValue.equals(getPersistedString(null)));
        setKey(originalKey);
    }
	
	@Override
	protected void onAttachedToActivity()
	{
		super.onAttachedToActivity();
		
		// Rows without a groupKey never join any group's list.
		if(!TextUtils.isEmpty(groupKey))
		{
			Preference p = findPreferenceInHierarchy(groupKey);
			if(p != null && (p instanceof RadioGroupPreference))
			{
				((RadioGroupPreference)p).addChild(this);
			}
		}
	}
	
	private static void log(String msg)
	{
	}
}
