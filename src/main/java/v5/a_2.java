package v5;

import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.PagerAdapter;

/** androidx PagerAdapter with its callbacks under their obfuscated names. */
public abstract class a_2 extends PagerAdapter {
    public abstract CharSequence d(int position);

    public abstract Object e(ViewGroup container, int position);

    public abstract void a(ViewGroup container, int position, Object object);

    public abstract int c();

    public abstract boolean f(View view, Object object);

    @Override
    public CharSequence getPageTitle(int position) {
        return d(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return e(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    @Override
    public int getCount() {
        return c();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return f(view, object);
    }
}
