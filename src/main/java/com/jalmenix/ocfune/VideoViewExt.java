/*
 * Measures the video view as the largest 16:9 box that fits the given space and offsets the view
 * so the frame is centred.
 */
package com.jalmenix.ocfune;

import android.content.Context;
import android.widget.VideoView;

public class VideoViewExt extends VideoView {
    public VideoViewExt(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeausureSpec) {
        int x = MeasureSpec.getSize(widthMeasureSpec);
        int y = MeasureSpec.getSize(heightMeausureSpec);


        // The offsets are reset first so a shift from an earlier pass does not remain.
        setX(0);
        setY(0);

        // Fit a 1920x1080 frame into the available space and center it
        double widthScale = x/1920.0;
        double heightScale = y/1080.0;

        // Example: 2400x1080 gives scales 1.25 and 1.0, so the width becomes 1920 and setX(240).
        if (widthScale>heightScale)
        {
            x = (int) (heightScale*1920);
            int xPos=(MeasureSpec.getSize(widthMeasureSpec)-x)/2;

            setX(xPos);
        }
        else
        {
            y = (int) (widthScale*1080);
            int yPos=(MeasureSpec.getSize(heightMeausureSpec)-y)/2;

            setY(yPos);
        }
        setMeasuredDimension(x, y);

    }
}
