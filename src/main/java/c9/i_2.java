package c9;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import d9.d_2;

/** Glide bitmap target; the loaded bitmap goes to d. */
public abstract class i_2 extends CustomTarget<Bitmap> {
    public abstract void d(Object resource, d_2 transition);

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        d(resource, new d_2(transition));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
