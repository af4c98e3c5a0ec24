/*
 * An ImageView that is always measured square: ImageView measures it normally, and the resulting
 * width is then reused as the height.
 */
package com.dorvira.alsong.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AlbumTabGridImageView extends ImageView {
    public AlbumTabGridImageView(Context context) {
        super(context);
    }

    public AlbumTabGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumTabGridImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
        // The width wins, so in a 120-pixel-wide grid cell the view becomes 120 by 120 whatever
        // height the parent offered.
        int width = getMeasuredWidth();  
        setMeasuredDimension(width, width);  
    } 
    
}
