/*
 * Loads the typeface named by the app's ttf_name attribute, from a path under fonts/, and applies
 * it through TypefaceHelper. In the layout editor this is skipped.
 */
package com.nortaza.dailyfantasyshared;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nortaza.dailyfantasyshared.helpers.TypefaceHelper;

public class CustomFontTextView extends TextView
{
    private String ttfName;
    private Context context;
    private String TAG = getClass().getName();

    public CustomFontTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;

        if(!isInEditMode())
        {
            int length = attrs.getAttributeCount();

            // Runs once per attribute in the set, and each pass reads the same ttf_name, so the
            // result matches a single pass; an empty attribute set applies no typeface.
            for (int i = 0; i < length; i++)
            {
                ttfName = "fonts/" + attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "ttf_name");
                init();
            }
        }
    }

    /**
     * Needs ttfName and context assigned first, which the constructor does before calling it.
     */
    private void init()
    {
        setTypeface(TypefaceHelper.get(context, ttfName));
    }

    @Override
    public void setTypeface(Typeface typeFace)
    {
        super.setTypeface(typeFace);
    }
}
