/*
 * Pairs an on-screen drum image with a sound loaded into one SoundPool shared by every instance,
 * which mixes up to 13 streams. calculateSizes must run after the view is laid out. It caches a
 * circle from the view's screen position and size, and isInsideViewCoords then tests touches
 * against that circle.
 */
package com.dalbetec.real.drumset;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.widget.ImageView;

public class Instrument {
    private ImageView imgView;
    private int soundId;
    private int soundPoolId;
    private float centerX, centerY, radius;

    private static SoundPool soundPool =  new SoundPool(13, AudioManager.STREAM_MUSIC, 0);

    public Instrument(Context ctx, ImageView imgView, int id) {
        this.imgView = imgView;
        soundId = id;
        // An id of -1 loads nothing, and playSound then stays silent.
        if(id != -1)
            soundPoolId = soundPool.load(ctx, id, 0);
    }

    public void calculateSizes() {
        int[] location = new int[2];
        imgView.getLocationOnScreen(location);
        centerX = location[0] + imgView.getWidth()/2;
        centerY = location[1] + imgView.getHeight()/2;

        // The hit circle fits the smaller side: a 100x80 view at screen (10,20) gets center
        // (60,60) and radius 40.
        if(imgView.getWidth() < imgView.getHeight())
            radius = imgView.getWidth()/2;
        else
            radius = imgView.getHeight()/2;
    }

    public ImageView getImageView() {
        return imgView;
    }

    public boolean isInsideViewCoords(float x, float y) {
        return imgView.getVisibility() == View.VISIBLE &&
                (x - centerX)*(x - centerX) + (y - centerY)*(y - centerY) <
                        radius*radius;
    }

    public void playSound() {
        if(soundId != -1)
            soundPool.play(soundPoolId, 1, 1, 0, 0, 1);
    }
}
