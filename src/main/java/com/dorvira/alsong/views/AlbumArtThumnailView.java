/*
 * An ImageView that, after drawing its image, paints up to two overlays anchored to its right
 * edge: a full-height divider strip and a tag badge in the bottom-right corner. The drawables and
 * the divider width are set from outside, and the width starts from a dimension resource. The
 * setters only store values, so a change takes effect on the next draw.
 */
package com.dorvira.alsong.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorvira.alsong.R;

public class AlbumArtThumnailView extends ImageView {
	
	private int rightDividerWidth;
    
    private Drawable rightDividerDrawable;
    
    private Drawable tagDrawable;
    
    public AlbumArtThumnailView(Context context) {
        super(context);
        initView();
    }
    
    public AlbumArtThumnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AlbumArtThumnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    private void initView() {
        // In a layout editor the resource lookup is skipped, which leaves the width at 0 so the
        // divider takes no space.
        if(!isInEditMode()) {
        	rightDividerWidth = getContext().getResources().getDimensionPixelSize(R.dimen.width_default_album_art_divider);
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if(rightDividerDrawable != null) {
        	// The divider covers the right-most rightDividerWidth pixels; for example, a width of
        	// 100 and a divider of 2 give horizontal bounds 98 to 100.
        	rightDividerDrawable.setBounds(width - rightDividerWidth, 0, width, height);
        	rightDividerDrawable.draw(canvas);
        }
        // The tag is drawn after the divider, so it sits on top where they overlap; its intrinsic
        // size places it flush with the bottom-right corner.
        if(tagDrawable != null) {
        	tagDrawable.setBounds(width - tagDrawable.getIntrinsicWidth(), height - tagDrawable.getIntrinsicHeight(), width, height);
        	tagDrawable.draw(canvas);
        }
    }
    
    public void setRightDividerDrawable(Drawable rightDividerDrawable) {
        this.rightDividerDrawable = rightDividerDrawable;
   }
    
    public void setRightDividerWidth(int rightDividerWidth) {
        this.rightDividerWidth = rightDividerWidth;
    }
    
    public void setTagDrawable(Drawable drawable) {
    	this.tagDrawable = drawable;
    }
}
