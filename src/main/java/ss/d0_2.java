package ss;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;

/** RecyclerView ListAdapter with submitList/getItem under their obfuscated names. */
public abstract class d0_2<T, VH extends RecyclerView.ViewHolder> extends ListAdapter<T, VH> {
    protected d0_2(DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    public void e(List<T> list) {
        submitList(list);
    }

    public T d(int position) {
        return getItem(position);
    }
}
