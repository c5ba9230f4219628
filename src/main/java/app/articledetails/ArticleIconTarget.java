/*
 * Glide target that turns a loaded bitmap into the publication icon of an article details view.
 */
package app.articledetails;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.newspaperdirect.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleIconTarget extends CustomTarget<Bitmap> {
    public final ArticleDetailsView view;

    @Override
    public final void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
        TextView labelView = this.view.publicationLabelView;
        // The icon goes to the left of publicationLabelView when that view exists, else to the
        // left of publicationView. In both cases publicationView's text is cleared, so the icon
        // takes the place of the text. Resources always come from publicationView.
        if (labelView != null) {
            labelView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(this.view.publicationView.getResources(), bitmap), null, null, null);
        } else {
            this.view.publicationView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(this.view.publicationView.getResources(), bitmap), null, null, null);
        }
        this.view.publicationView.setText("");
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    public ArticleIconTarget(ArticleDetailsView articleDetailsView) {
        this.view = articleDetailsView;
    }
}
