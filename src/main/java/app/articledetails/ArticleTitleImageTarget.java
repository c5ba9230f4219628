/*
 * Glide target that shows a loaded bitmap as the title image of an article details view.
 */
package app.articledetails;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.newspaperdirect.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleTitleImageTarget extends CustomTarget<Bitmap> {
    public final ArticleDetailsView view;

    @Override
    public final void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
        // The bitmap becomes the bottom compound drawable of titleView and the title text is
        // cleared, so the image stands in for the text. The view is told through
        // onTitleImageLoaded only after the drawable is in place.
        this.view.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, new BitmapDrawable(this.view.publicationView.getResources(), bitmap));
        this.view.titleView.setText((CharSequence) null);
        ArticleDetailsView.onTitleImageLoaded(this.view);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    public ArticleTitleImageTarget(ArticleDetailsView articleDetailsView) {
        this.view = articleDetailsView;
    }
}
