package app.articledetails;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.newspaperdirect.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleTitleImageTarget extends c9.i_2 {
    public final ArticleDetailsView view;

    @Override
    public final void d(@NonNull Object obj, d9.d_2 transition) {
        Bitmap bitmap = (Bitmap) obj;
        // The loaded image replaces the title text as a bottom drawable. The text is cleared so
        // only the image shows.
        this.view.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, new BitmapDrawable(this.view.publicationView.getResources(), bitmap));
        this.view.titleView.setText((CharSequence) null);
        ArticleDetailsView.onTitleImageLoaded(this.view);
    }

    public ArticleTitleImageTarget(ArticleDetailsView articleDetailsView) {
        this.view = articleDetailsView;
    }
}
