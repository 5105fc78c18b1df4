/*
 * Scales its drawable by a factor picked from the screen density and then pins the scaled image to
 * the bottom edge of the view through an image matrix, so any overflow is cut from the top and
 * from one side. The two scale factors come from styled attributes in the constructor, and the
 * constructor switches the view to matrix scaling so that the matrix takes effect. The crop side
 * comes from the orientation field: RIGHT_CUT pins the right edge, and any other value pins the
 * left edge. A new orientation takes effect at the next setFrame.
 */
package com.daldato.powermanager.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.daldato.powermanager.R;

import unnamed.CropOrientation;

public class LeftBottomCropImageView extends ImageView {
    
    private float lowDensityScale;
    private float mediumDensityScale;
    
    private CropOrientation orientation = CropOrientation.LEFT_CUT;
    
    public LeftBottomCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeftBottomCropImage);
        lowDensityScale = a.getFloat(R.styleable.LeftBottomCropImage_lowDensityScale, 1.0f);
        mediumDensityScale = a.getFloat(R.styleable.LeftBottomCropImage_mediumDensityScale, 1.0f);
        a.recycle();
        setMatrixScaleType();
    }
    
    private void setMatrixScaleType() {
        setScaleType(ScaleType.MATRIX);
    }
    
    public void setOrientation(CropOrientation orientation) {
        this.orientation = orientation;
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        float sx = 1;
        float frameWidth = r - l;
        float frameHeight = b - t;
        float imageWidth = getDrawable().getIntrinsicWidth();
        float imageHeight = getDrawable().getIntrinsicHeight();
        
        // When the frame is larger than the image in either dimension, the image is not scaled. On
        // densities other than medium and low, sx also stays 1.
        if ((frameWidth > imageWidth) || (frameHeight > imageHeight)) {
            sx = 1.0f;
        } else if (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            sx = Math.max(320 * mediumDensityScale / imageWidth, 480 * mediumDensityScale / imageHeight);
        } else if (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW) {
            sx = Math.max(240 * lowDensityScale / imageWidth, 360 * lowDensityScale / imageHeight);
        }
        
        float newImageWidth = imageWidth * sx;
        float newImageHeight = imageHeight * sx;

        Matrix matrix = getImageMatrix();
        matrix.setScale(sx, sx, 0, 0);
        // The vertical shift is negative when the image is taller than the frame, so the bottom
        // edges line up; for example, a 300x400 frame and a 320x480 image at sx 1 give (0, -80)
        // for a left cut and (-20, -80) for RIGHT_CUT.
        matrix.postTranslate(orientation.equals(CropOrientation.RIGHT_CUT) ? frameWidth - newImageWidth : 0, frameHeight
                - newImageHeight);
        setImageMatrix(matrix);

        return super.setFrame(l, t, r, b);
    }
}
